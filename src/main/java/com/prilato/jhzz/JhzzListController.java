/*
 * Shows a paged list of Jhzz items for one category and opens the detail screen on a tap. The
 * category comes from the fragment arguments and goes into each list request with the base class's
 * page counter and PAGE_SIZE. A C_JHZZ_LIST signal with a true booleanValue, as the detail screens
 * send after a collect or download, restarts the list with a refresh.
 */
package com.prilato.jhzz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilato.R;
import com.prilato.common.ListFController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

@C(Layout = R.layout.c_jhzz_list)
public class JhzzListController extends ListFController {

	@Override
	public void setRequest(int action) {
		super.setRequest(action);
		url = "http://www.portal.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=jianghualist";
		dataClass = Jhzz.class;
		// The name depends on the category; for example, category 3 gives "Category3".
		dataName = "Category" + category;
		parameterMap.clear();
		parameterMap.put("category", category + "");
		parameterMap.put("page", request_page_num + "");
		parameterMap.put("page_size", PAGE_SIZE + "");
	}

	@Override
	public void handelResult(int action, ActionBundle actionBundle) {
		super.handelResult(action, actionBundle);
	}

	@Override
	@S(name = "C_JHZZ_LIST")
	public boolean handleSignal(Signal signal) {
		if (signal.booleanValue) {
			listView.startRefresh();
		}
		return super.handleSignal(signal);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// Read before super.init so the category is already set when the base init runs.
		category = this.getArguments().getInt("category");
		super.init(savedInstanceState);
		initListView();
	}

	private void initListView() {
		// The string array names the Jhzz fields the adapter binds into each item_jhzz row.
		adapter = new XListAdapter(getActivity(), dataList, Jhzz.class,
				R.layout.item_jhzz, new String[] { "picture", "hot", "title",
						"read_count", "download", "time" });
		listView.setAdapter(adapter);
		adapter.setDoSomeForView(new ListViewActionListenner());
	}

	private int category;

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows on return, so a read count raised by a tap shows up.
		adapter.notifyDataSetChanged();

	}

	private class ListViewActionListenner implements XListAdapter.DoSomeForView {

		@Override
		public void doSome(final int position, View doSomeItmeView,
				View listViewItemView) {
			final TextView readCountView = (TextView) listViewItemView
					.findViewById(R.id.item_read_count);
			listViewItemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Jhzz jhzz = (Jhzz) dataList.get(position);
					// The read count is raised only in the local list; the detail screen gets the
					// id and title by signal before it is pushed.
					jhzz.setRead_count(jhzz.getRead_count() + 1);
					SignalManager.sendSignal(new Signal.Bulider().setTarget("C_JHZZ_DETAIL").setIntValue(jhzz.getId()).setAction(jhzz.getTitle()).Build());
					pushController(JhzzDetailController.class);

				}
			});

		}
	}

}
