/*
 * Binds SpeakWorks items the same way as the plain speak-work list, but sends taps to
 * SpeakWorksDetailDownActivity and turns a long press into a delete request. The adapter removes
 * nothing itself. It passes the item's id to an OnReminderClickListener that the owner registers
 * through setOnReminderClickListener, and that listener must be set before the first long press.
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
import com.prilato.ui.activity.SpeakWorksDetailDownActivity;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SpeakWorkDownAdapter extends CommonAdapter<SpeakWorks> {
    private Context context;
    private List<SpeakWorks> datas;

    public SpeakWorkDownAdapter(Context context, int layoutId, List<SpeakWorks> datas) {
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
        viewHolder.setText(R.id.speak_news_titles, speakWorks.getTitle());
        viewHolder.setText(R.id.speak_see_number, speakWorks.getRead_count());
        viewHolder.setText(R.id.speak_down_number, speakWorks.getDownload());
        viewHolder.setText(R.id.speak_time, TimeUtil.stringToString(speakWorks.getTime(),"yyyy-MM-dd  HH:mm"));
        ImageView speak_stick_top = viewHolder.getView(R.id.speak_stick_top);
        ImageView speak_heat = viewHolder.getView(R.id.speak_heat);
        ImageView eyes = viewHolder.getView(R.id.eyes);
        ImageView down = viewHolder.getView(R.id.down);
        down.setImageResource(R.mipmap.downloads_item);
        eyes.setImageResource(R.mipmap.eye_item);
        String top = speakWorks.getTop();
        String heat = speakWorks.getHot();
        // Both markers are reset to hidden first, because a recycled row may still show a marker
        // from an earlier item. Each one shows only for the value "1".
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
                Intent intent = new Intent(context,SpeakWorksDetailDownActivity.class);
                Log.e("iddddddddd", speakWorks.getId());
                // The id must be a numeric string; otherwise parseInt throws
                // NumberFormatException.
                intent.putExtra("id",Integer.parseInt(speakWorks.getId()));
                intent.putExtra("model",1);
                context.startActivity(intent);
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The id is passed as the raw string, unlike the int sent to the detail screen. If
                // no listener has been set, this call throws NullPointerException.
                onReminderClickListener.deleteDown(speakWorks.getId());
                // Returning true consumes the long press, so releasing the finger does not also
                // fire the click listener and open the detail screen.
                return true;
            }
        });

    }
    /**
     * Callback that the hosting screen implements to act on a long-pressed row; it receives that
     * row's id string.
     */
    public interface OnReminderClickListener {
        void deleteDown(String id);
    }

    private OnReminderClickListener onReminderClickListener;

    public void setOnReminderClickListener(
            OnReminderClickListener onReminderClickListener) {
        this.onReminderClickListener = onReminderClickListener;
    }
}
