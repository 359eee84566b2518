/*
 * Shown as the guide screen. It records that the first launch has happened, and its single view
 * opens the home screen and removes the guide.
 */
package com.prilato.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilato.R;
import com.prilato.common.BaseController;
import com.prilato.home.HomeController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.Preference;

@C(Layout = R.layout.c_guide)
public class GuideController extends BaseController {

    private TextView IB_guide;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Both a missing value and "true" become "false"; any other stored value is left as it is.
        if (Preference.get("FIRST_ENTER") == null || Preference.get("FIRST_ENTER").equals("true")) {
            Preference.set("FIRST_ENTER", "false");
        }

        IB_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes home and then pops the guide, so the guide no longer sits under the home
                // screen.
                pushController(HomeController.class);
                popController();
            }
        });
    }
}
