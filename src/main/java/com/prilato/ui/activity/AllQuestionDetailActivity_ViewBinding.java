/*
 * Binds the views of AllQuestionDetailActivity. The constructor finds each view by id in the given
 * source view, assigns it to the matching field of the target, and attaches a click listener to
 * change_finish that calls target.onClick(). unbind undoes all of this and may run only once per
 * binding.
 */
package com.prilato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilato.R;
import com.prilato.utils.RoundImageView;

public class AllQuestionDetailActivity_ViewBinding<T extends AllQuestionDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener it attached.
   */
  private View changeFinishView;

  @UiThread
  public AllQuestionDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the view is missing or
    // has the wrong type, so layout mistakes show up here instead of later.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RoundImageView.class);
    target.headerTeacher = Utils.findRequiredViewAsType(source, R.id.header_teacher, "field 'headerTeacher'", RoundImageView.class);
    target.headerName = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'headerName'", TextView.class);
    target.headerTime = Utils.findRequiredViewAsType(source, R.id.header_time, "field 'headerTime'", TextView.class);
    target.questionContent = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'questionContent'", TextView.class);
    target.reply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'reply'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
    target.teacherTime = Utils.findRequiredViewAsType(source, R.id.teacher_time, "field 'teacherTime'", TextView.class);
    target.replyQuestion = Utils.findRequiredViewAsType(source, R.id.reply_question, "field 'replyQuestion'", TextView.class);
    target.append = Utils.findRequiredViewAsType(source, R.id.append, "field 'append'", LinearLayout.class);
    // change_finish is first fetched as a plain view because it serves as both a field and a click
    // source, and is then cast for the field.
    view = Utils.findRequiredView(source, R.id.change_finish, "field 'change_finish' and method 'onClick'");
    target.change_finish = Utils.castView(view, R.id.change_finish, "field 'change_finish'", RelativeLayout.class);
    changeFinishView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not open the
    // reply screen twice.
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
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.headerTeacher = null;
    target.headerName = null;
    target.headerTime = null;
    target.questionContent = null;
    target.reply = null;
    target.teacherName = null;
    target.teacherTime = null;
    target.replyQuestion = null;
    target.append = null;
    target.change_finish = null;

    // Removing the listener stops its reference to target from keeping the activity alive after
    // unbinding.
    changeFinishView.setOnClickListener(null);
    changeFinishView = null;

    this.target = null;
  }
}
