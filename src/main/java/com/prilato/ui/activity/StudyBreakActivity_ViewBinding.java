/*
 * Binds StudyBreakActivity's web view and share layout from a source view and routes share clicks
 * to target.onClick(); unbind releases them again.
 */
package com.prilato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilato.R;

public class StudyBreakActivity_ViewBinding<T extends StudyBreakActivity> implements Unbinder {

  protected T target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View shareView;

  @UiThread
  public StudyBreakActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.material_webView, "field 'webView'",
        WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", RelativeLayout.class);
    shareView = view;
    // DebouncingOnClickListener drops a click that closely follows another, so a burst of taps
    // does not run onClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.share = null;

    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
