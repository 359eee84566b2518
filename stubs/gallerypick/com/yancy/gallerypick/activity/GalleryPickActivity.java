// Stand-in for GalleryPick's picker screen (com.yancy.gallerypick.activity): asks the system
// picker for one image, copies it under the config's filePath and reports it to the callback.
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class GalleryPickActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GalleryConfig config = GalleryPick.getInstance().getGalleryConfig();
        IHandlerCallBack callBack = config == null ? null : config.getIHandlerCallBack();
        if (callBack != null) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                try {
                    // This reports a fresh copy under filePath, or under app storage if that is
                    // not writable, rather than the picked image's own path, which GalleryPick
                    // returns for a plain pick.
                    String path = copy(data.getData(), config.getFilePath());
                    callBack.onSuccess(Collections.singletonList(path));
                } catch (IOException e) {
                    Log.e("GalleryPick", "copy failed", e);
                    callBack.onError();
                }
            } else {
                callBack.onCancel();
            }
            callBack.onFinish();
        }
        finish();
    }

    private String copy(Uri uri, String filePath) throws IOException {
        String sub = filePath == null ? "" : filePath;
        File dir = new File(Environment.getExternalStorageDirectory(), sub);
        if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            File base = getExternalFilesDir(null);
            dir = new File(base != null ? base : getCacheDir(), sub);
            dir.mkdirs();
        }
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        InputStream in = uri.getScheme() == null || "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } finally {
            in.close();
            os.close();
        }
        return out.getAbsolutePath();
    }
}
