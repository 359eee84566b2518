/*
 * Binds teacher questions into rows that show the student's name and head image, the ask time, the
 * question text, the title followed by a question mark, and the teacher's name. A tap checks the
 * logged-in user that AppContext holds at that moment. Users with no session go to LoginActivity
 * instead of AllQuestionDetailActivity.
 */
package com.prilato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.model.TeacherQuestion;
import com.prilato.ui.activity.AllQuestionDetailActivity;
import com.prilato.ui.activity.LoginActivity;
import com.prilato.utils.RoundImageView;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TeacherQuestionAdapter extends CommonAdapter<TeacherQuestion>{
    private Context context;

    public TeacherQuestionAdapter(Context context, int layoutId, List<TeacherQuestion> datas) {
        super(context, layoutId, datas);
        this.context=context;
    }

    @Override
    protected void convert(ViewHolder holder, final TeacherQuestion teacherQuestion, int position) {
        holder.setText(R.id.header_name,teacherQuestion.getStu_name());
        holder.setText(R.id.header_time,TimeUtil.stringToString(teacherQuestion.getAsk_time(),"yyyy-MM-dd  HH:mm"));
        holder.setText(R.id.question_content,teacherQuestion.getQuestion());
        holder.setText(R.id.reply,teacherQuestion.getTitle()+"?");
        holder.setText(R.id.teacher,teacherQuestion.getTea_name());
        RoundImageView image = holder.getView(R.id.header);
        // The head path is appended to the server address as given, with no separator added.
        Glide.with(context).load(RxService.host()+teacherQuestion.getHead()).placeholder(R.mipmap.default_error).into(image);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is read when the row is tapped, not when it is bound, so a login
                // made after the list was drawn takes effect without rebinding.
                if (AppContext.getInstance().getCurrentUser()==null){
                    Intent intent = new Intent(context,LoginActivity.class);
                    // Only the login screen is started here; the question id is not passed along.
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, AllQuestionDetailActivity.class);
                    // The id goes through exactly as getId returns it, without being parsed to an
                    // int.
                    intent.putExtra("id", teacherQuestion.getId());
                    context.startActivity(intent);
                }
            }
        });
    }
}
