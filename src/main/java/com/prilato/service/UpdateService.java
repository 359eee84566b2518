/*
 * Started service that downloads an APK with FinalHttp to update/prilato.apk under the app's
 * external files directory. The "url" extra is a path appended to RxService.host(). On success or
 * failure the service passes a message to ToastUtils.showMessage and stops itself.
 */
package com.prilato.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prilato.api.RxService;
import com.prilato.utils.ToastUtils;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Downloads the new version of the app, from the path the update check gave.
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File file = new File(getExternalFilesDir(null), "update/prilato.apk");
        // mkdirs creates the update folder on first use and does nothing once it exists; the
        // download needs the parent directory in place.
        file.getParentFile().mkdirs();
        new FinalHttp().download(RxService.host() + intent.getStringExtra("url"), file.getAbsolutePath(), new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                ToastUtils.showMessage(UpdateService.this, "下载完成");
                // stopSelf is called in both callbacks, so the service ends once the download
                // finishes either way.
                stopSelf();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.showMessage(UpdateService.this, "下载失败");
                stopSelf();
            }
        });
        // START_NOT_STICKY means a download killed with the process is not restarted with a null
        // intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only startService reaches this service, since binding yields no interface.
        return null;
    }
}
