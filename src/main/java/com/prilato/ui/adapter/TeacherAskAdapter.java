/*
 * Binds a teacher's asked questions into rows that show a student's name and avatar, the question
 * title, a time and a coloured status label. Tapping a row opens AllQuestionDetailActivity with
 * the item's id. Glide loads each avatar asynchronously from the server host joined with the
 * item's path.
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
import com.prilato.model.TeacherMyAsk;
import com.prilato.ui.activity.AllQuestionDetailActivity;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TeacherAskAdapter extends CommonAdapter<TeacherMyAsk>{
    private Context context;

    public TeacherAskAdapter(Context context, int layoutId, List<TeacherMyAsk> datas) {
        super(context, layoutId, datas);
        this.context=context;
    }

    @Override
    protected void convert(ViewHolder holder, final TeacherMyAsk teacherMyAsk, int position) {
        holder.setText(R.id.header_time, TimeUtil.stringToString(teacherMyAsk.getTime(),"yyyy-MM-dd  HH:mm"));
        holder.setText(R.id.header_name,teacherMyAsk.getStu_name());
        holder.setText(R.id.question_content,teacherMyAsk.getTitle());
        // The header is a plain ImageView, and Glide replaces its drawable when the load finishes.
        ImageView image = holder.getView(R.id.header);
        // The avatar path is appended directly to the server address with no separator added. The
        // placeholder shows while the image loads.
        Glide.with(context).load(RxService.host()+teacherMyAsk.getStu_head()).placeholder(R.mipmap.default_error).into(image);
        TextView tv = holder.getView(R.id.status);
        // The type field picks the label and its colour: "1" gets red, "2" gets green and "3" gets
        // the home_text colour. Any other value, null included, sets nothing on the status view
        // here.
        if ("1".equals(teacherMyAsk.getType())){
            tv.setText("未回答");
            tv.setTextColor(context.getResources().getColor(R.color.red));
        }else if ("2".equals(teacherMyAsk.getType())){
            tv.setText("已回答");
            tv.setTextColor(context.getResources().getColor(R.color.green));
        }else if ("3".equals(teacherMyAsk.getType())){
            tv.setText("已拒绝");
            tv.setTextColor(context.getResources().getColor(R.color.home_text));
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllQuestionDetailActivity.class);
                // The id is passed exactly as getId returns it, with no parsing, unlike the search
                // and speak adapters.
                intent.putExtra("id",teacherMyAsk.getId());
                context.startActivity(intent);
            }
        });
    }
}
