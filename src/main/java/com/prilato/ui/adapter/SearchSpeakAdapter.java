/*
 * Binds search results into list rows that show a title, read and download counts, a formatted
 * time and a hot marker, and opens SpeakWorksDetailActivity for the tapped row. CommonAdapter
 * calls convert once for each row it binds, passing the item and a recycled ViewHolder.
 */
package com.prilato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.prilato.R;
import com.prilato.model.SearchAllSingle;
import com.prilato.ui.activity.SpeakWorksDetailActivity;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchSpeakAdapter extends CommonAdapter<SearchAllSingle> {
    /**
     * Kept so the click handler can build the Intent and start the activity from it.
     */
    private Context context;

    public SearchSpeakAdapter(Context context, int layoutId, List<SearchAllSingle> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final SearchAllSingle searchAllSingle, int position) {
        viewHolder.setText(R.id.speak_news_titles,searchAllSingle.getTitle());
        viewHolder.setText(R.id.speak_see_number,searchAllSingle.getRead_count());
        viewHolder.setText(R.id.speak_down_number,searchAllSingle.getDownload());
        viewHolder.setText(R.id.speak_time, TimeUtil.stringToString(searchAllSingle.getTime(),"yyyy-MM-dd  HH:mm"));
        ImageView speak_heat = viewHolder.getView(R.id.speak_heat);
        String heat = searchAllSingle.getHot();
        // Rows are recycled, so the icon is hidden first; otherwise a row reused from a hot item
        // would keep showing it. Calling equals on the literal means a null hot value cannot
        // throw, and the icon stays hidden.
        speak_heat.setVisibility(View.GONE);
        if ("1".equals(heat)) {
            speak_heat.setVisibility(View.VISIBLE);
        }
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,SpeakWorksDetailActivity.class);
                Log.e("iddddddddd", searchAllSingle.getId());
                // The id arrives as a string and must parse as an int, or parseInt throws
                // NumberFormatException before the activity starts.
                intent.putExtra("id",Integer.parseInt(searchAllSingle.getId()));
                intent.putExtra("model",1);
                context.startActivity(intent);
            }
        });
    }
}
