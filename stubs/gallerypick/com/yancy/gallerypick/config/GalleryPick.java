// Stand-in for GalleryPick's GalleryPick (com.yancy.gallerypick.config): open() starts the
// stand-in's GalleryPickActivity, which asks the system picker for one image.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.yancy.gallerypick.activity.GalleryPickActivity;

public class GalleryPick {

    private static final GalleryPick INSTANCE = new GalleryPick();
    private static GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig config) {
        galleryConfig = config;
        return this;
    }

    public GalleryConfig getGalleryConfig() {
        return galleryConfig;
    }

    public void open(Activity activity) {
        if (galleryConfig == null || galleryConfig.getIHandlerCallBack() == null) {
            Log.e("GalleryPick", "no config or callback, not opening");
            return;
        }
        galleryConfig.getIHandlerCallBack().onStart();
        activity.startActivity(new Intent(activity, GalleryPickActivity.class));
    }
}
