// Stand-in for afinal's AjaxParams (net.tsz.afinal.http): form fields and files sent by
// FinalHttp.post as multipart/form-data.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AjaxParams {

    private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public void put(String key, String value) {
        builder.addFormDataPart(key, value == null ? "" : value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        builder.addFormDataPart(key, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    /**
     * This is always multipart, even with no files; afinal sends a URL-encoded form when there are
     * no files.
     */
    public RequestBody getEntity() {
        return builder.build();
    }
}
