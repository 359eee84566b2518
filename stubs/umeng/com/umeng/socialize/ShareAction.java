// Stand-in for Umeng share's ShareAction (com.umeng.socialize): open() hands the link to the
// system share chooser (ACTION_SEND, text/plain) and reports start and result to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Opens the system share chooser instead of Umeng's share board, reports onResult as soon as the
 * chooser opens, and never calls onCancel or onError.
 */
public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        SHARE_MEDIA media = platforms != null && platforms.length > 0 ? platforms[0] : null;
        String text = web.getDescription() != null ? web.getDescription() : web.getTitle();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text + " " + web.toUrl());
        if (listener != null) {
            listener.onStart(media);
        }
        activity.startActivity(Intent.createChooser(send, "分享到"));
        if (listener != null) {
            listener.onResult(media);
        }
    }
}
