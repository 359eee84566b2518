// Stand-in for Umeng share's UMImage (com.umeng.socialize.media): the thumbnail is not sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
