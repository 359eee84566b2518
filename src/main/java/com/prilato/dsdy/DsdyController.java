/*
 * Hosts the tutor Q&A screen. init places a DsdyListController fragment in the dsdy_tab container.
 * The toolbar menu is chosen by the user's identity, and its items push DsdyAddQuestionController
 * or DsdyMyQuestionController.
 */
package com.prilato.dsdy;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.BaseController;
import com.tp.tiptimes.annotation.C;

/**
 * <p>Description:
 * <br>导师答疑
 */
@C(Layout = R.layout.c_dsdy)
public class DsdyController extends BaseController {
    private FrameLayout IB_tab;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar(R.mipmap.btn_back, "导师答疑");
        DsdyListController fragment = new DsdyListController();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.dsdy_tab, fragment)
                .commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Identity 1 gets menu_dsdy and identity 2 gets menu_teacher; any other identity, or no
        // signed-in user, leaves the menu empty.
        if (App.getInstance().getUser() != null) {
            if (App.getInstance().getUser().getIdentity() == 1) {
                getMenuInflater().inflate(R.menu.menu_dsdy, menu);
            } else if (App.getInstance().getUser().getIdentity() == 2) {
                getMenuInflater().inflate(R.menu.menu_teacher, menu);
            }

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_tiwen:
                pushController(DsdyAddQuestionController.class);
                break;
            case R.id.action_my_tiwen:
                pushController(DsdyMyQuestionController.class);
                break;
            // action_my_tiwen and action_my_answer both open DsdyMyQuestionController.
            case R.id.action_my_answer:
                pushController(DsdyMyQuestionController.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
