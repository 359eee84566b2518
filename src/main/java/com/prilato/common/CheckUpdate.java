/*
 * Asks the server for the latest app version and compares its code with the installed one. A
 * higher server code shows a dialog whose update button starts `UpdateService`; otherwise a toast
 * says the app is current. `check` refuses a null controller, then `doAction` shows a wait dialog
 * and sends the request through the controller's `actionPerformed`. `handleResult` hides the
 * dialog and decides. All UI goes through the controller given to the constructor.
 */
package com.prilato.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.prilato.model.AppVersion;
import com.prilato.service.UpdateService;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.ActionDeal;
import com.tp.tiptimes.common.DynamicDeal;
import com.tp.tiptimes.controller.AController;
import com.tp.tiptimes.util.L;
import com.tp.tiptimes.util.Toolkit;
import com.tp.tiptimes.widget.dialog.MaterialDialog;

public class CheckUpdate {
    private AController aController;
    public static long loadId = -1;
    public static int NOTIFICATION_ID = 1011010;
    private AppVersion appVersion;
    private NotificationManager nm;
    private Notification notification;

    public CheckUpdate(AController aController) {
        this.aController = aController;
    }

    public void check() {
        if (aController == null) {
            // A null controller is only logged; no request is made and nothing is shown.
            L.e(L.TAG, "aController不能为null");
        } else {
            appVersionActionDeal.doAction();
        }
    }

    private ActionDeal<AppVersion> appVersionActionDeal = new ActionDeal<AppVersion>() {

        @Override
        public void handleResult(ActionBundle<AppVersion> acitonBundle) {
            aController.hideWaitDialog();
            // On a failed request, the server's message is shown as a toast.
            if (acitonBundle.isNomal) {
                int code = Toolkit.getAppVersionCode();
                appVersion = acitonBundle.data;
                L.i(L.TAG, appVersion.getCode() + "::" + code);

                // Strictly greater: a server code of 13 against installed 12 opens the dialog,
                // while 12 against 12 shows the up-to-date toast.
                if (appVersion.getCode() > code) {
                    MaterialDialog dialog = new MaterialDialog(aController);
                    // The negative-side button carries the update action and the positive-side one
                    // cancels. Both dismiss the dialog.
                    dialog.setTitle("版本更新").setMessage(appVersion.getDescription()).setNegativeButton("更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent updateIntent = new Intent(aController, UpdateService.class);
                            aController.startService(updateIntent);
                            dialog.dismiss();
                        }
                    }).setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    aController.showCentenrToast("已经是最新版本了 ^ ^");
                }
            } else {
                aController.showCentenrToast(acitonBundle.msg);
            }
        }

        @Override
        public void doAction() {
            // Shown before the request and hidden first thing in `handleResult`, so it closes on
            // both outcomes.
            aController.showWaitDialog("", false);
            // A single-object request parsed into `AppVersion`, with no parameter map.
            aController.actionPerformed(this, new DynamicDeal(false, AppVersion.class,
                    "https://www.learnportal.example/api.php?_R=Modules&_M=AppClient&_C=AppClient&_A=checkUpdate&type=1"), null);

        }
    };

}
