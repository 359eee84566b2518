/*
 * Binds auxiliary-material items to recycler rows: title, read and collect counts, a formatted
 * time, and two badges driven by the item's top and hot flags. CommonAdapter calls convert for
 * each row it binds and may pass a recycled ViewHolder, so all per-row view state is set there.
 * Tapping a row opens AuxiliaryMaterialDetailActivity with the id parsed to an int and model 3,
 * the same extras SearchAllAdapter sends for category "3".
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
import com.prilato.model.AuxiliaryMaterial;
import com.prilato.ui.activity.AuxiliaryMaterialDetailActivity;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AuxiliaryMaterialAdapter extends CommonAdapter<AuxiliaryMaterial> {
    private Context context;
    /**
     * The same list reference is handed to the superclass; convert only tests it for null.
     */
    private List<AuxiliaryMaterial> datas;

    public AuxiliaryMaterialAdapter(Context context, int layoutId, List<AuxiliaryMaterial> data) {
        super(context, layoutId, data);
        this.context = context;
        this.datas = data;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final AuxiliaryMaterial item, int position) {
        if (datas == null) {
            View item_data = LayoutInflater.from(context).inflate(R.layout.item_data, null);
            TextView text_data = (TextView) item_data.findViewById(R.id.text_data);
            text_data.setText("无数据");
        }


        viewHolder.setText(R.id.material_news_titles, item.getTitle());
        viewHolder.setText(R.id.material_see_number, item.getRead_count());
        viewHolder.setText(R.id.material_collection_number, item.getCollect());
        viewHolder.setText(R.id.material_time, TimeUtil.stringToString(item.getTime(), "yyyy-MM-dd  HH:mm"));
        final ImageView materialStickTop = viewHolder.getView(R.id.material_stick_top);
        final ImageView materialHeat = viewHolder.getView(R.id.material_heat);
        // Both badges are hidden before the flag checks because rows are recycled; without this, a
        // badge shown for an earlier item would stay on a later one.
        materialStickTop.setVisibility(View.GONE);
        materialHeat.setVisibility(View.GONE);

        String stickTop = item.getTop();
        String heat = item.getHot();

        // Only the exact string "1" shows a badge; null or any other value leaves it hidden.
        if ("1".equals(stickTop)) {
            materialStickTop.setVisibility(View.VISIBLE);
        }
        if ("1".equals(heat)) {
            materialHeat.setVisibility(View.VISIBLE);
        }

        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AuxiliaryMaterialDetailActivity.class);
                Log.e("iddddddddd", item.getId());
                // getId() must be a decimal integer string, or Integer.parseInt throws
                // NumberFormatException before the activity starts.
                intent.putExtra("id", Integer.parseInt(item.getId()));
                intent.putExtra("model", 3);
                context.startActivity(intent);
            }
        });
    }

}
