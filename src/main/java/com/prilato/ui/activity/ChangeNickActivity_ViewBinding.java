/*
 * Generated view binding that fills the nickname and changeFinish fields of a ChangeNickActivity
 * from a root view and routes clicks on change_finish to the target's onClick. The constructor
 * does all lookups and wiring, and unbind reverses them and may run only once.
 */
package com.prilato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilato.R;

public class ChangeNickActivity_ViewBinding<T extends ChangeNickActivity> implements Unbinder {
  protected T target;

  private View changeFinishView;

  @UiThread
  public ChangeNickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.change_finish, "field 'changeFinish' and method 'onClick'");
    target.changeFinish = Utils.castView(view, R.id.change_finish, "field 'changeFinish'", RelativeLayout.class);
    // Kept so that unbind can detach the click listener after the target's fields are cleared.
    changeFinishView = view;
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
    // A second unbind finds target already null and fails here instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nickname = null;
    target.changeFinish = null;

    changeFinishView.setOnClickListener(null);
    changeFinishView = null;

    this.target = null;
  }
}
