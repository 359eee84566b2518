/*
 * An ImageView that also implements XListAdapter.VisiableAndGone, adding only the plain and
 * XML-attribute constructors, each passed straight to ImageView.
 */
package com.prilato.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tp.tiptimes.widget.xlistview.XListAdapter;

public class VisableGoneView extends ImageView implements XListAdapter.VisiableAndGone{
    public VisableGoneView(Context context) {
        super(context);
    }

    public VisableGoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
