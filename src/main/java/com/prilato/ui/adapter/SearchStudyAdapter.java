/*
 * Binds search results into rows that show a title and a formatted last time, and opens
 * OfflineDetailActivity with the item's id when a row is tapped.
 */
package com.prilato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.prilato.R;
import com.prilato.model.SearchAllSingle;
import com.prilato.ui.activity.OfflineDetailActivity;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchStudyAdapter extends CommonAdapter<SearchAllSingle>{
    private Context context;

    public SearchStudyAdapter(Context context, int layoutId, List<SearchAllSingle> datas) {
        super(context, layoutId, datas);
        this.context=context;
    }

    @Override
    protected void convert(ViewHolder holder, final  SearchAllSingle searchAllSingle, int position) {
        holder.setText(R.id.offline_news_titles,searchAllSingle.getTitle());
        // This adapter uses last_time rather than time, and the pattern puts two spaces between
        // the date and the clock time.
        holder.setText(R.id.offline_time, TimeUtil.stringToString(searchAllSingle.getLast_time(),"yyyy-MM-dd  HH:mm"));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OfflineDetailActivity.class);
                Log.e("iddddddddd", searchAllSingle.getId());
                // The id string must parse as an int, or parseInt throws NumberFormatException
                // before the activity starts. The detail screen gets model 2 here, where the speak
                // adapters pass 1.
                intent.putExtra("id",Integer.parseInt(searchAllSingle.getId()));
                intent.putExtra("model",2);
                context.startActivity(intent);
            }
        });
    }
}
