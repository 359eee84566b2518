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

/**
 * Connects MyDownLoadActivity to its layout. The constructor looks up the required recycler view
 * and search row in source, stores them in the target's fields, and routes clicks on the row to
 * target.onClick through a debouncing listener. unbind reverses this once, clearing the fields and
 * the listener; a second call throws IllegalStateException.
 */
public class MyDownLoadActivity_ViewBinding<T extends MyDownLoadActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been cleared.
   */
  private View relativeView;

  @UiThread
  public MyDownLoadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.speak_work_recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.relative, "field 'relativeLayout' and method 'onClick'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.relativeLayout = null;

    relativeView.setOnClickListener(null);
    relativeView = null;

    this.target = null;
  }
}
