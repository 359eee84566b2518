/*
 * Binds the user's message notifications to recycler rows: the sender's nickname and avatar, the
 * title, the time and an action phrase chosen by the message type. The type string drives both the
 * phrase and where a tap goes, and it has four handled values. Types "1" and "2" (a reply to the
 * user's topic or comment) open InteractionDetailActivity. Types "3" and "4" (a question put to
 * the user or an answer to theirs) open AllQuestionDetailActivity. In every case the "id" extra is
 * the message's topic id.
 */
package com.prilato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.model.MyMessage;
import com.prilato.ui.activity.AllQuestionDetailActivity;
import com.prilato.ui.activity.InteractionDetailActivity;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyMessageAdapter extends CommonAdapter<MyMessage> {

    private Context context;

    public MyMessageAdapter(Context context, int layoutId, List<MyMessage> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final MyMessage myMessage, int position) {
        holder.setText(R.id.nickname, myMessage.getNickname());
        ImageView header = holder.getView(R.id.header);
        // The avatar URL is the server address followed directly by getHead(), loaded without a
        // placeholder.
        Glide.with(context).load(RxService.host() + myMessage.getHead()).into(header);

        holder.setText(R.id.title, myMessage.getTitle());

        final TextView title_replay = holder.getView(R.id.title_replay);
        holder.setText(R.id.time, TimeUtil.stringToString(myMessage.getCreate_time(), "yyyy-MM-dd  HH:mm"));


        // type is dereferenced with equals, so it must be non-null. The final copy is also what
        // the click listener switches on.
        final String type = myMessage.getType();
        if (type.equals("1")) {
            title_replay.setText("回复了您的主题:");
        }
        if (type.equals("2")) {
            title_replay.setText("回复了您的评论:");
        }
        if (type.equals("3")) {
            title_replay.setText("向您提出了问题:");
        }
        if (type.equals("4")) {
            title_replay.setText("回答了您的问题:");
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A type outside "1" to "4" matches no case, so the tap does nothing.
                switch (type) {
                    case "1": {
                        Intent intent = new Intent(context, InteractionDetailActivity.class);
                        intent.putExtra("id", myMessage.getTopic_id());
                        context.startActivity(intent);
                        break;
                    }
                    case "2": {
                        Intent intent = new Intent(context, InteractionDetailActivity.class);
                        intent.putExtra("id", myMessage.getTopic_id());
                        context.startActivity(intent);
                        break;
                    }
                    case "3": {
                        Intent intent = new Intent(context, AllQuestionDetailActivity.class);
                        intent.putExtra("id", myMessage.getTopic_id());
                        context.startActivity(intent);
                        break;
                    }
                    case "4": {
                        Intent intent = new Intent(context, AllQuestionDetailActivity.class);
                        intent.putExtra("id", myMessage.getTopic_id());
                        context.startActivity(intent);
                        break;
                    }
                }


            }
        });

    }
}
