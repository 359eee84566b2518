/*
 * Looks up OfflineActivity's recycler view and header layout in a source view and stores them in
 * the activity's fields. It also routes header clicks to target.onClick through a debouncing
 * listener. unbind reverses this by clearing the fields, detaching the listener and dropping the
 * target, so a second unbind throws.
 */
package com.prilato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilato.R;
import com.prilato.utils.SwipeRecyclerView;

public class OfflineActivity_ViewBinding<T extends OfflineActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View relativeView;

  @UiThread
  public OfflineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.offline_recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    // A single lookup serves both the field and the click handler, so the error text names both.
    View view = Utils.findRequiredView(source, R.id.relative, "field 'relativeLayout' and method 'onClick'");
    target.relativeLayout = Utils.castView(view, R.id.relative, "field 'relativeLayout'", RelativeLayout.class);
    relativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.relativeLayout = null;

    // The listener captures target, so it is detached before the references are dropped.
    relativeView.setOnClickListener(null);
    relativeView = null;

    this.target = null;
  }
}
