/*
 * Binds the comments under an interaction topic and hands the like and reply taps to the hosting
 * screen through OnReminderClickListener. convert fills in the name, content, time, like count and
 * avatar. It shows a reply-to label when the comment names someone, and it picks the like icon
 * from the comment's like status.
 */
package com.prilato.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.model.Comment;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class InteractionDetailAdapter extends CommonAdapter<Comment> {

    private Context context;

    public InteractionDetailAdapter(Context context, int layoutId, List<Comment> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final Comment comment, int position) {
        holder.setText(R.id.header_name, comment.getUsername());
        holder.setText(R.id.question_content, comment.getContent());
        holder.setText(R.id.header_time, TimeUtil.stringToString(comment.getCreate_time(), "yyyy-MM-dd  HH:mm"));
        ImageView header = holder.getView(R.id.header);
        final TextView like_num = holder.getView(R.id.like_num);
        like_num.setText("" + comment.getZan());
        final TextView reply_name = holder.getView(R.id.reply_name);
        final ImageView like = holder.getView(R.id.like);
        TextView reply_comment = holder.getView(R.id.reply_comment);

        String replayName = comment.getReplyname();

        // An empty reply name hides the label, because a recycled row may still show it from an
        // earlier comment.
        if (!"".equals(replayName)) {
            reply_name.setVisibility(View.VISIBLE);
            reply_name.setText("回复  " + replayName);
        } else {
            reply_name.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(RxService.host() + comment.getHead())
                .placeholder(R.mipmap.default_error)
                .into(header);

        // Comments already liked (status "1") get the filled icon and a null listener, so this row
        // cannot send a second like. The else branch resets a recycled row to the unliked icon and
        // listener.
        if ("1".equals(comment.getZan_status())) {
            like.setVisibility(View.VISIBLE);
            like.setImageResource(R.mipmap.like_true);
            like.setOnClickListener(null);
        } else {
            like.setVisibility(View.VISIBLE);
            like.setImageResource(R.drawable.like);
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon and count change locally right after the listener is notified,
                    // without waiting for a reply: a count of "5" shows as 6. getZan() must parse
                    // as an int here.
                    onReminderClickListener.zan(v, comment.getId());
                    like.setImageResource(R.mipmap.like_true);
                    int zan = Integer.parseInt(comment.getZan());

                    like_num.setText("" + (zan + 1));

                }
            });
        }


        reply_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commenter's uid goes along with this row's reply_name view, so the listener
                // gets direct access to that label.
                onReminderClickListener.replay(v, comment.getUid(), reply_name);
            }
        });
    }

    /**
     * This stays null until setOnReminderClickListener runs, and both tap handlers call it with no
     * null check, so it must be set before the first like or reply tap.
     */
    private OnReminderClickListener onReminderClickListener;

    public void setOnReminderClickListener(OnReminderClickListener onReminderClickListener) {
        this.onReminderClickListener = onReminderClickListener;
    }

    public interface OnReminderClickListener {
        void zan(View v, String id);

        void replay(View v, String uid, TextView reply_name);
    }
}
