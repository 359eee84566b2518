/*
 * Connects MyInformationActivity to its layout. The constructor finds seven required views in
 * source and assigns them to the target's fields. The two rows get debouncing click listeners that
 * pass the clicked view to target.onClick, which picks the screen by view id. unbind clears every
 * field and both listeners, and throws IllegalStateException if called a second time.
 */
package com.prilato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilato.R;
import com.prilato.utils.RoundImageView;

public class MyInformationActivity_ViewBinding<T extends MyInformationActivity> implements Unbinder {
  protected T target;

  /**
   * The two row views are kept here so that unbind can still remove their listeners after the
   * target's fields are cleared.
   */
  private View myInformationView;

  private View myCollectionView;

  @UiThread
  public MyInformationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.personalHeader = Utils.findRequiredViewAsType(source, R.id.personal_header, "field 'personalHeader'", RoundImageView.class);
    target.personalName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'card'", TextView.class);
    // Each row is looked up as a plain view first, so the same instance can be cast into the field
    // and also given the listener.
    view = Utils.findRequiredView(source, R.id.my_information, "field 'myInformation' and method 'onClick'");
    target.myInformation = Utils.castView(view, R.id.my_information, "field 'myInformation'", RelativeLayout.class);
    myInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets the single onClick tell the two rows apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_collection, "field 'myCollection' and method 'onClick'");
    target.myCollection = Utils.castView(view, R.id.my_collection, "field 'myCollection'", RelativeLayout.class);
    myCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.realname = Utils.findRequiredViewAsType(source, R.id.realname, "field 'realname'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released. The local copy is taken before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.personalHeader = null;
    target.personalName = null;
    target.card = null;
    target.myInformation = null;
    target.myCollection = null;
    target.realname = null;
    target.nickname = null;

    myInformationView.setOnClickListener(null);
    myInformationView = null;
    myCollectionView.setOnClickListener(null);
    myCollectionView = null;

    // Clearing target last makes any later unbind fail at the check above.
    this.target = null;
  }
}
