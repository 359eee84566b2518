/*
 * Binds single-category auxiliary-material search results to rows laid out like
 * AuxiliaryMaterialAdapter's: title, read and collect counts, time and a hot badge. Tapping a row
 * opens AuxiliaryMaterialDetailActivity with the id parsed to an int and model 3, the same extras
 * the non-search list sends.
 */
package com.prilato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.prilato.R;
import com.prilato.model.SearchAllSingle;
import com.prilato.ui.activity.AuxiliaryMaterialDetailActivity;
import com.prilato.utils.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchAuxiliarayAdapter extends CommonAdapter<SearchAllSingle> {
    private Context context;

    public SearchAuxiliarayAdapter(Context context, int layoutId, List<SearchAllSingle> data) {
        super(context, layoutId, data);
        // Only the context is kept; the list lives in the superclass.
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final SearchAllSingle item, int position) {

        viewHolder.setText(R.id.material_news_titles, item.getTitle());
        viewHolder.setText(R.id.material_see_number, item.getRead_count());
        viewHolder.setText(R.id.material_collection_number, item.getCollect());
        viewHolder.setText(R.id.material_time, TimeUtil.stringToString(item.getTime(), "yyyy-MM-dd  HH:mm"));
        final ImageView materialStickTop = viewHolder.getView(R.id.material_stick_top);
        final ImageView materialHeat = viewHolder.getView(R.id.material_heat);

        // Only the hot badge is handled. Rows are recycled, so it is hidden first and shown only
        // when hot is "1". The stick-top view is fetched but left as the layout sets it.
        String heat = item.getHot();
        materialHeat.setVisibility(View.GONE);
        if ("1".equals(heat)) {
            materialHeat.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, so a recycled row always opens the item it
        // currently shows.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AuxiliaryMaterialDetailActivity.class);
                Log.e("iddddddddd", item.getId());
                // getId() must be a decimal integer string; otherwise parseInt throws
                // NumberFormatException and no activity starts.
                intent.putExtra("id", Integer.parseInt(item.getId()));
                intent.putExtra("model", 3);
                context.startActivity(intent);
            }
        });
    }

}
