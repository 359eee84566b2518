/*
 * Binds offline items to recycler rows with a title and a formatted last time, and opens
 * OfflineDetailActivity on tap. The extras are the id parsed to an int and model 2, matching what
 * SearchAllAdapter sends for category "1".
 */
package com.prilato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilato.R;
import com.prilato.model.Offline;
import com.prilato.ui.activity.OfflineDetailActivity;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OfflineAdapter extends CommonAdapter<Offline> {
    private Context context;
    /**
     * This is the same list the superclass receives, and convert only tests it for null.
     */
    private List<Offline> datas;

    public OfflineAdapter(Context context, int layoutId, List<Offline> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final Offline offline, int position) {
        if (datas == null) {
            View item_data = LayoutInflater.from(context).inflate(R.layout.item_data, null);
            TextView text_data = (TextView) item_data.findViewById(R.id.text_data);
            text_data.setText("无数据");
        }

        holder.setText(R.id.offline_news_titles, offline.getTitle());
        holder.setText(R.id.offline_time, TimeUtil.stringToString(offline.getLast_time(), "yyyy-MM-dd  HH:mm"));

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, OfflineDetailActivity.class);
                Log.e("iddddddddd", offline.getId());
                // getId() must be a decimal integer string; otherwise Integer.parseInt throws
                // NumberFormatException and the activity is not started.
                intent.putExtra("id", Integer.parseInt(offline.getId()));
                intent.putExtra("model", 2);
                context.startActivity(intent);
            }
        });

    }
}
