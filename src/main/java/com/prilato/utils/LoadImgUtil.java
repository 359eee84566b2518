/*
 * Loads a URL into an ImageView with Glide. It shows a header placeholder while loading and an
 * error image if the load fails, and caches on disk.
 */
package com.prilato.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prilato.R;

public class LoadImgUtil {

    public static void getImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.header).crossFade().error(R.mipmap.default_error).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
