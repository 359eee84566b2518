package com.prilato.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilato.R;
import com.prilato.api.RxService;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Logs every banner path at error level.
        Log.e("pathPath",path+"...............");
        // The banner passes a relative path, which is appended straight onto the server address.
        Glide.with(context).load(RxService.host()+path).placeholder(R.mipmap.default_error).into(imageView);
    }
}
