// Stand-in for afinal's FinalHttp (net.tsz.afinal) over okhttp3: post sends multipart/form-data,
// download streams the body to a file; every callback runs on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FinalHttp {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void post(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
        Request request = new Request.Builder().url(url).post(params.getEntity()).build();
        start(request, callBack, new Reader<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T read(Response response) throws IOException {
                return (T) response.body().string();
            }
        });
    }

    public void download(String url, final String targetPath, final AjaxCallBack<File> callBack) {
        start(new Request.Builder().url(url).build(), callBack, new Reader<File>() {
            @Override
            public File read(Response response) throws IOException {
                File file = new File(targetPath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                long total = response.body().contentLength();
                long current = 0;
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        current += n;
                    }
                } finally {
                    out.close();
                }
                // Progress is reported only once, after the whole body is written, with count
                // equal to the bytes read when the length is unknown; afinal reports progress
                // during the transfer when the callback enables it.
                loading(callBack, total < 0 ? current : total, current);
                return file;
            }
        });
    }

    private interface Reader<T> {
        T read(Response response) throws IOException;
    }

    private <T> void start(Request request, final AjaxCallBack<T> callBack, final Reader<T> reader) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e, 0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new IOException("HTTP " + response.code()), response.code(), response.message());
                        return;
                    }
                    final T result = reader.read(response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, e, 0, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void loading(final AjaxCallBack<?> callBack, final long count, final long current) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private void fail(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }
}
