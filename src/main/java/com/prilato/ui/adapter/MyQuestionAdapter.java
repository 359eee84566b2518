/*
 * Binds the questions the user has asked to recycler rows, each showing the name from
 * getTea_name(), the avatar from getTea_head(), the title, the time and an answer-status label.
 * The label's text and color come from the question's type field. Tapping a row opens
 * AllQuestionDetailActivity with the question id.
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
import com.prilato.model.MyQuestion;
import com.prilato.ui.activity.AllQuestionDetailActivity;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyQuestionAdapter extends CommonAdapter<MyQuestion> {

    private Context context;

    public MyQuestionAdapter(Context context, int layoutId, List<MyQuestion> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final MyQuestion myQuestion, int position) {
        holder.setText(R.id.header_time, TimeUtil.stringToString(myQuestion.getTime(), "yyyy-MM-dd  HH:mm"));
        // String.valueOf turns a null name into the text "null" instead of passing null to
        // setText.
        holder.setText(R.id.header_name, String.valueOf(myQuestion.getTea_name()));
        holder.setText(R.id.question_content, myQuestion.getTitle());
        ImageView image = holder.getView(R.id.header);

        Glide.with(context)
                .load(RxService.host() + myQuestion.getTea_head())
                .placeholder(R.mipmap.default_error)
                .into(image);
        final TextView status = holder.getView(R.id.status);

        // Type "1" shows 未回答 (unanswered) in red, "2" shows 已回答 (answered) in green, and "3" shows
        // 已拒绝 (rejected) in the home_text color. Any other value leaves the label untouched.
        if ("1".equals(myQuestion.getType())) {
            status.setText("未回答");
            status.setTextColor(context.getResources().getColor(R.color.red));
        } else if ("2".equals(myQuestion.getType())) {
            status.setText("已回答");
            status.setTextColor(context.getResources().getColor(R.color.green));
        } else if ("3".equals(myQuestion.getType())) {
            status.setText("已拒绝");
            status.setTextColor(context.getResources().getColor(R.color.home_text));
        }

        // The listener is replaced on every bind, so a recycled row always opens the question it
        // currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllQuestionDetailActivity.class);
                intent.putExtra("id", myQuestion.getId());
                context.startActivity(intent);
            }
        });

    }
}
