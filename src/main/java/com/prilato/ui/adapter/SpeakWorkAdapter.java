/*
 * Binds SpeakWorks items into rows that show a title, read and download counts, a time, and pinned
 * and hot markers, then opens SpeakWorksDetailActivity for a tapped row. CommonAdapter calls
 * convert for each bound row with a recycled ViewHolder. The list given to the constructor is also
 * kept in datas.
 */
package com.prilato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilato.R;
import com.prilato.model.SpeakWorks;
import com.prilato.ui.activity.SpeakWorksDetailActivity;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class  SpeakWorkAdapter extends CommonAdapter<SpeakWorks> {
    private Context context;
    /**
     * Holds the same list reference that was handed to the superclass, so it is null here exactly
     * when null was passed in.
     */
    private List<SpeakWorks> datas;
    public SpeakWorkAdapter(Context context, int layoutId, List<SpeakWorks> datas) {
        super(context, layoutId, datas);
        this.context=context;
        this.datas=datas;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final SpeakWorks speakWorks, int position) {
        if (datas==null) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_data,null);
            TextView text_data = (TextView) view.findViewById(R.id.text_data);
            text_data.setText("无数据");
        }

        viewHolder.setText(R.id.speak_news_titles,speakWorks.getTitle());
        viewHolder.setText(R.id.speak_see_number,speakWorks.getRead_count());
        viewHolder.setText(R.id.speak_down_number,speakWorks.getDownload());
        viewHolder.setText(R.id.speak_time, TimeUtil.stringToString(speakWorks.getTime(),"yyyy-MM-dd  HH:mm"));
        ImageView speak_stick_top = viewHolder.getView(R.id.speak_stick_top);
        ImageView speak_heat = viewHolder.getView(R.id.speak_heat);
        ImageView eyes = viewHolder.getView(R.id.eyes);
        ImageView down = viewHolder.getView(R.id.down);
        // The eye and download icons are set again on every bind instead of being left to the
        // layout.
        down.setImageResource(R.mipmap.downloads_item);
        eyes.setImageResource(R.mipmap.eye_item);
        String top = speakWorks.getTop();
        String heat = speakWorks.getHot();
        // Both markers are hidden before the checks because the row may be recycled from a pinned
        // or hot item. Each marker shows only when its field equals "1", so a null or any other
        // value keeps it hidden.
        speak_stick_top.setVisibility(View.GONE);
        speak_heat.setVisibility(View.GONE);
        if ("1".equals(top)) {
            speak_stick_top.setVisibility(View.VISIBLE);
        }
        if ("1".equals(heat)) {
            speak_heat.setVisibility(View.VISIBLE);
        }
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,SpeakWorksDetailActivity.class);
                Log.e("iddddddddd", speakWorks.getId());
                // parseInt needs a numeric id string and throws NumberFormatException otherwise.
                // The value model 1 is sent along with the id.
                intent.putExtra("id",Integer.parseInt(speakWorks.getId()));
                intent.putExtra("model",1);
                context.startActivity(intent);
            }
        });
    }

}
