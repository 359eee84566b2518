/*
 * Wraps a PopupWindow that shows a given view full width at the bottom of an activity, with an
 * animation style and a translucent background. The constructor builds the window at once, so
 * showPopupWindow and hidePopupWindow can be called right away. Any dismissal runs the dismiss
 * listener, which sets the activity window's alpha back to 1.
 */
package com.prilato.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prilato.R;

public class PopupWindowUtil {

    private PopupWindow popupWindow;
    private Activity context;
    private View view;
    private int layoutID;

    public PopupWindowUtil(Activity context, View view, int layoutID) {
        this.context = context;
        this.view = view;
        this.layoutID = layoutID;
        init();
    }

    public void init() {
        // The last argument makes the popup focusable, so it receives key input such as back.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        ColorDrawable dw = new ColorDrawable(0x66000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new popupDismissListener());

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    public void showPopupWindow() {
        backgroundAlpha(1f);
        popupWindow.showAtLocation(context.getLayoutInflater().inflate(layoutID, null),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void hidePopupWindow() {
        // Does nothing if the window was never shown or is already dismissed.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Changes the opacity of the whole activity window, not just the area behind the popup.
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
