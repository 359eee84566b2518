/*
 * Binds interaction search results to rows like InteractionAdapter's but without the nickname:
 * time, title, reply count and avatar. A tap opens InteractionDetailActivity with the id from
 * getId() when AppContext has a current user. Otherwise the tap only shows a login toast.
 */
package com.prilato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.api.RxService;
import com.prilato.model.Interaction;
import com.prilato.ui.activity.InteractionDetailActivity;
import com.prilato.utils.TimeUtil;
import com.prilato.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchInteractionAdapter extends CommonAdapter<Interaction> {

    private Context context;

    public SearchInteractionAdapter(Context context, int layoutId, List<Interaction> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final Interaction interaction, int position) {
        // header_name is not set here, so it keeps whatever the layout gives it.
        holder.setText(R.id.header_time, TimeUtil.stringToString(interaction.getUpdata_time(), "yyyy-MM-dd  HH:mm"));
        holder.setText(R.id.question_content, interaction.getTitle());
        holder.setText(R.id.reply_num, interaction.getReply_num());
        ImageView imageView = holder.getView(R.id.header);

        // The avatar URL is the server address followed directly by getHead(), with no separator
        // added.
        Glide.with(context)
                .load(RxService.host() + interaction.getHead())
                .placeholder(R.mipmap.default_error)
                .into(imageView);


        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check happens on each tap, so the outcome depends on who is logged in
                // then, not at bind time.
                if (AppContext.getInstance().getCurrentUser() != null) {
                    Intent intent = new Intent(context, InteractionDetailActivity.class);
                    // Unlike the parsed ids in the other search adapters, this id goes in as
                    // returned by getId(), matching category "4" in SearchAllAdapter.
                    intent.putExtra("id", interaction.getId());
                    context.startActivity(intent);
                } else {
                    ToastUtils.showMessage(context, "请先登录");
                }
            }
        });
    }
}
