/*
 * Shows one category of paged items in a pull-to-refresh list, fetched from a list endpoint and
 * bound to a row layout. The category comes from the fragment arguments and is read before
 * super.init, because setRequest builds both the cate parameter and the dataName key from it. A
 * C_FDCL_LIST signal with booleanValue true restarts the refresh. Tapping a row raises its read
 * count locally, sends a C_FDCL_DETAIL signal with the item's id and title, then pushes the detail
 * controller.
 */
package com.prilato.fdcl;

import android.os.Bundle;
import android.view.View;

import com.prilato.R;
import com.prilato.common.ListFController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

@C(Layout = R.layout.c_fdcl_list)
public class FdclListController extends ListFController {
	private int category;

	@Override
	public void setRequest(int id) {
		super.setRequest(id);
		url = "http://www.server.example/api.php?_R=Modules&_M=JDI&_C=Active&_A=fudaolist";
		dataClass = Fdcl.class;
		// Gives each category its own result name, e.g. category 3 gives "Category3".
		dataName = "Category" + category;
		// The map is cleared and rebuilt on every call, so the page number always reflects the
		// current request_page_num.
		parameterMap.clear();
		parameterMap.put("cate", category + "");
		parameterMap.put("page", request_page_num + "");
		parameterMap.put("page_size", PAGE_SIZE + "");
	}

	@Override
	public void handelResult(int id, ActionBundle actionBundle) {
		super.handelResult(id, actionBundle);
	}

	@S(name = "C_FDCL_LIST")
	@Override
	public boolean handleSignal(Signal signal) {
		if (signal.booleanValue) {
			listView.startRefresh();
		}
		return super.handleSignal(signal);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// The fragment must be created with a Bundle, as FdclMoreController does. Bundle.getInt
		// returns 0 when the "category" key is absent.
		category = this.getArguments().getInt("category");
		super.init(savedInstanceState);
		initListView();

	}

	private void initListView() {
		adapter = new XListAdapter(this.getActivity(), dataList, Fdcl.class, R.layout.item_fdjc, new String[] { "title", "hot",
				"read_count", "collect", "time" });
		listView.setAdapter(adapter);
		adapter.setDoSomeForView(new ListViewActionListenner());
	}

	private class ListViewActionListenner implements XListAdapter.DoSomeForView {
		@Override
		public void doSome(final int index, View convertView, View itemView) {
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// index is captured when the row is bound, so the click reads the item that
					// was at that position when it was bound.
					Fdcl fdcl = (Fdcl) dataList.get(index);
					// The read count is raised only in the local item, and notifyDataSetChanged
					// redraws the row so the new count shows at once.
					fdcl.setRead_count(fdcl.getRead_count() + 1);
					adapter.notifyDataSetChanged();
					// The id and title go out as a signal before the detail screen is pushed, the
					// same send-then-push order used by the other controllers here.
					Signal signal = new Signal.Bulider().setTarget("C_FDCL_DETAIL").setIntValue(fdcl.getId()).setAction(fdcl.getTitle())
							.Build();
					SignalManager.sendSignal(signal);
					pushController(FdclDetailController.class);
				}
			});
		}
	}
}
