/*
 * Binds mixed search results to rows showing a title and time, and sends each tap to a detail
 * screen chosen by the result's category string. Categories "1" to "3" send the id parsed to an
 * int, with model numbers 2, 1 and 3. Category "4" requires a logged-in user. A category outside
 * "1" to "4" matches no case, so its tap does nothing.
 */
package com.prilato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.prilato.AppContext;
import com.prilato.R;
import com.prilato.model.Search;
import com.prilato.ui.activity.AuxiliaryMaterialDetailActivity;
import com.prilato.ui.activity.InteractionDetailActivity;
import com.prilato.ui.activity.OfflineDetailActivity;
import com.prilato.ui.activity.SpeakWorksDetailActivity;
import com.prilato.utils.TimeUtil;
import com.prilato.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchAllAdapter extends CommonAdapter<Search> {

    private Context context;

    public SearchAllAdapter(Context context, int layoutId, List<Search> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final Search search, int position) {


        holder.setText(R.id.offline_news_titles, search.getTitle());
        holder.setText(R.id.offline_time, TimeUtil.stringToString(search.getTime(), "yyyy-MM-dd  HH:mm"));
        // Read once at bind time and captured as final, so the click switches on the category of
        // the item bound to this row. A null category would throw when the switch runs.
        final String cate = search.getCate();

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                switch (cate) {
                    case "1": { //公众线下
                        Intent intent = new Intent(context, OfflineDetailActivity.class);
                        Log.e("iddddddddd", search.getId());
                        // For categories "1" to "3", the id must be a decimal integer string, or
                        // parseInt throws NumberFormatException before startActivity.
                        intent.putExtra("id", Integer.parseInt(search.getId()));
                        intent.putExtra("model", 2);
                        context.startActivity(intent);
                        break;
                    }
                    case "2": { //讲话稿
                        Intent intent = new Intent(context, SpeakWorksDetailActivity.class);
                        Log.e("iddddddddd", search.getId());
                        intent.putExtra("id", Integer.parseInt(search.getId()));
                        // The model numbers match the dedicated list adapters: 2 for offline and 3
                        // for auxiliary material, while 1 goes with SpeakWorksDetailActivity.
                        intent.putExtra("model", 1);
                        context.startActivity(intent);
                        break;
                    }
                    case "3": { // 辅助材料
                        Intent intent = new Intent(context, AuxiliaryMaterialDetailActivity.class);
                        Log.e("iddddddddd", search.getId());
                        intent.putExtra("id", Integer.parseInt(search.getId()));
                        intent.putExtra("model", 3);
                        context.startActivity(intent);
                        break;
                    }
                    case "4": { //互动通信快
                        // As InteractionAdapter: with no current user, only a login toast and no screen.
                        if (AppContext.getInstance().getCurrentUser() == null) {
                            ToastUtils.showMessage(context, "请先登录");
                            // The break leaves the switch, so no intent is built.
                            break;
                        }
                        Intent intent = new Intent(context, InteractionDetailActivity.class);
                        // Category "4" passes the id string unparsed and no model.
                        intent.putExtra("id", search.getId());
                        context.startActivity(intent);
                        break;
                    }

                }

            }
        });


    }
}
