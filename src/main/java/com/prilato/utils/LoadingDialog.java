/*
 * Builds an untitled dialog whose only content is centred text announcing a sign-in and one
 * credit. It is returned unshown.
 */
package com.prilato.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

public class LoadingDialog {

    public static Dialog createSign(Context context) {
        // Turns 24 dp into pixels; at density 2.0 this gives 48.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        TextView text = new TextView(context);
        text.setText("签到成功\n学分+1");
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        text.setPadding(padding, padding, padding, padding);
        Dialog dialog = new Dialog(context);
        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(text);
        return dialog;
    }
}
