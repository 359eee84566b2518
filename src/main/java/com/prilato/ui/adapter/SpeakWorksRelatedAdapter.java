/*
 * Fills each row of a RecyclerView list of related articles with the article's title and time. A
 * tap on the row opens SpeakWorksDetailActivity, passing the article id as an int and a fixed
 * model extra of 1.
 */
package com.prilato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prilato.R;
import com.prilato.model.Relatedarticles;
import com.prilato.ui.activity.SpeakWorksDetailActivity;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SpeakWorksRelatedAdapter extends CommonAdapter<Relatedarticles> {
    /**
     * Kept so the click listener can build the Intent and start the activity.
     */
    private Context context;

    public SpeakWorksRelatedAdapter(Context context, int layoutId, List<Relatedarticles> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Relatedarticles relatedarticles, int position) {
        viewHolder.setText(R.id.related_title, relatedarticles.getTitle());
        // TimeUtil reads the time as Unix seconds and formats it with two spaces before the hour.
        // A time that is not a number is shown unchanged, and a null time shows as an empty
        // string.
        viewHolder.setText(R.id.related_time, TimeUtil.stringToString(relatedarticles.getTime(), "yyyy-MM-dd  HH:mm"));
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpeakWorksDetailActivity.class);
                // getId must be a decimal integer string, or parseInt throws on tap.
                intent.putExtra("id", Integer.parseInt(relatedarticles.getId()));
                intent.putExtra("model", 1);
                context.startActivity(intent);
            }
        });
    }
}
