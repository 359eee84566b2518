/*
 * Main topic screen with three board tabs plus a "more boards" tab, a swipeable paged list of
 * topics for the selected board, and entries for publishing and searching. Boards come from the
 * app-wide list when it has at least three entries; otherwise a board request runs, fills the tab
 * labels, and then starts the first topic load. In both paths the list is stored in CacheManager
 * under "BKList". bkId chooses which board setRequest asks for and names the result per board.
 * Rows open the detail screen through a C_HDJL_DETAIL signal; identity-3 users can also swipe a
 * row to delete its topic after a confirm dialog, and the list refreshes on success.
 */
package com.prilato.hdjl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ListController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.common.NoData;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.dialog.MaterialDialog;
import com.tp.tiptimes.widget.swipe.SwipeLayout;
import com.tp.tiptimes.widget.swipe.adapters.BaseSwipeAdapter;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

import java.util.List;

@C(Layout = R.layout.c_hdjl)
public class HdjlListController extends ListController {
	private RelativeLayout IB_search;
	private RelativeLayout IB_publish;
	/**
	 * Request ids handled by setRequest and handelResult alongside ACTION_LIST_VIEW.
	 */
	private static final int DEL_HDJL = 0;
	private static final int GET_HDJL_BK = 2;
	/**
	 * Topic chosen in the delete dialog. It is set before setRequest(DEL_HDJL) copies it into
	 * topicid.
	 */
	private int deleteId = 0;
	/**
	 * Selected board id. It stays 0 until a board list is known, and then starts as the first
	 * board's id.
	 */
	private int bkId = 0;

	private ImageView IB_item_1_img;
	private TextView IB_item_1_txt;
	private ImageView IB_item_2_img;
	private TextView IB_item_2_txt;
	private ImageView IB_item_3_img;
	private TextView IB_item_3_txt;
	private ImageView IB_item_4_img; // 更多板块

	/**
	 * While this is null or has fewer than three entries, the tab clicks are ignored.
	 */
	private List<BK> bkList;

	@Override
	public void setRequest(int id) {
		super.setRequest(id);
		switch (id) {
		case ACTION_LIST_VIEW:
			url = "http://www.server.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=getTopicList";
			dataClass = Hdjl.class;
			// One result name per board, e.g. board 7 gives "BK7".
			dataName = "BK" + bkId;
			parameterMap.clear();
			parameterMap.put("bkid", bkId + "");
			parameterMap.put("page", request_page_num + "");
			parameterMap.put("page_size", PAGE_SIZE + "");
			break;
		case DEL_HDJL:
			url = "http://www.server.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=delTiezi";
			dataClass = NoData.class;
			// The delete call returns no list, while the board call returns one, so each sets
			// isList before its request goes out.
			this.isList = false;
			parameterMap.clear();
			parameterMap.put("type", "1");
			parameterMap.put("topicid", deleteId + "");
			break;
		case GET_HDJL_BK:
			url = "http://www.server.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=getBKlist";
			dataClass = BK.class;
			this.isList = true;
			parameterMap.clear();
			break;
		default:
			break;
		}
	}

	@Override
	public void handelResult(int id, ActionBundle actionBundle) {
		super.handelResult(id, actionBundle);
		switch (id) {
		case DEL_HDJL:
			hideWaitDialog();
			if (actionBundle.isNomal) {// 请求成功时

				// A successful delete refreshes the list so the removed topic no longer shows.
				listView.startRefresh();
			} else {
				// On failure the visible rows are emptied and the server message is shown.
				dataList.clear();
				adapter.notifyDataSetChanged();
				showBottomToast(actionBundle.msg);
			}
			break;
		case GET_HDJL_BK:
			if (actionBundle.isNomal) {
				@SuppressWarnings("unchecked")
				List<BK> bk = (List<BK>) actionBundle.data;
				CacheManager.putData("BKList", bk);
				bkList = bk;
				// The response is expected to hold at least three boards, one per tab label. The
				// first board becomes the selection, matching the first tab that init marks as
				// selected.
				bkId = bk.get(0).getId();
				IB_item_1_txt.setText(bk.get(0).getName());
				IB_item_2_txt.setText(bk.get(1).getName());
				IB_item_3_txt.setText(bk.get(2).getName());
				// The first topic load is chained here so that it uses the bkId that was just set.
				setRequest(ACTION_LIST_VIEW);
				actionDeal.doAction();
			} else {
				showBottomToast("获取板块失败");
			}
			break;
		default:
			break;
		}

	}

	@S(name = "C_HDJL_LIST")
	@Override
	public boolean handleSignal(Signal signal) {
		if (signal.booleanValue) {
			listView.startRefresh();
		}
		return super.handleSignal(signal);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		bkList = App.getInstance().getBkList();
		// Reuses the app-wide boards only when there are enough for the three tabs; otherwise they
		// are fetched.
		if (bkList == null || bkList.size() < 3) {
			setRequest(GET_HDJL_BK);
			actionDeal.doAction();
		} else {
			CacheManager.putData("BKList", bkList);
			bkId = bkList.get(0).getId();
			IB_item_1_txt.setText(bkList.get(0).getName());
			IB_item_2_txt.setText(bkList.get(1).getName());
			IB_item_3_txt.setText(bkList.get(2).getName());
		}
		super.init(savedInstanceState);
		initToolBar(R.mipmap.btn_back, "互动交流");
		initListView();

		// The first tab starts selected, matching bkId taken from the first board.
		IB_item_1_img.setSelected(true);
		IB_item_1_img.setOnClickListener(new BkItemOnClickListner());
		IB_item_2_img.setOnClickListener(new BkItemOnClickListner());
		IB_item_3_img.setOnClickListener(new BkItemOnClickListner());
		IB_item_4_img.setOnClickListener(new BkItemOnClickListner());

		IB_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushController(HdjlPublishController.class);
			}
		});
		IB_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pushController(SearchController.class);
			}
		});
	}

	private void initListView() {

		adapter = new BaseSwipeAdapter(this, dataList, Hdjl.class, R.layout.item_hdjl, new String[] { "top", "title", "nickname",
				"reply_num", "updata_time" });
		listView.setAdapter(adapter);
		adapter.setDoSomeForView(new ListViewActionListenner());
	}

	private class BkItemOnClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// No boards until the board list has loaded
			if (bkList == null || bkList.size() < 3) {
				return;
			}
			switch (v.getId()) {
			case R.id.hdjl_item_1_img:
				// Each board tab sets bkId and marks only its own image as selected. It rebuilds
				// the list request with the new bkid before starting the refresh.
				bkId = bkList.get(0).getId();
				IB_item_1_img.setSelected(true);
				IB_item_2_img.setSelected(false);
				IB_item_3_img.setSelected(false);
				setRequest(ACTION_LIST_VIEW);
				listView.startRefresh();
				break;
			case R.id.hdjl_item_2_img:
				IB_item_2_img.setSelected(true);
				IB_item_1_img.setSelected(false);
				IB_item_3_img.setSelected(false);
				bkId = bkList.get(1).getId();
				setRequest(ACTION_LIST_VIEW);
				listView.startRefresh();
				break;
			case R.id.hdjl_item_3_img:
				IB_item_3_img.setSelected(true);
				IB_item_1_img.setSelected(false);
				IB_item_2_img.setSelected(false);
				bkId = bkList.get(2).getId();
				setRequest(ACTION_LIST_VIEW);
				listView.startRefresh();
				break;
			case R.id.hdjl_item_4_img:
				// The fourth tab opens the more-boards screen and leaves the current selection and
				// bkId unchanged.
				pushController(MoreHdjlController.class);
				break;
			default:
				break;
			}
		}
	}

	private class ListViewActionListenner implements XListAdapter.DoSomeForView {
		@Override
		public void doSome(int position, View convertView, View itemView) {
			// Captured as final so the row and delete listeners act on this row's topic.
			final Hdjl hdjl = (Hdjl) dataList.get(position);
			itemView.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Signal signal = new Signal.Bulider().setTarget("C_HDJL_DETAIL").setIntValue(hdjl.getId()).setAction(hdjl.getTitle())
							.Build();
					SignalManager.sendSignal(signal);
					pushController(HdjlDetailController.class);
				}
			});

			// Only users with identity 3 may swipe to delete a topic
			if (App.getInstance().getUser() != null) {
				if (App.getInstance().getUser().getIdentity() == 3) {
					// The trash button only opens a confirm dialog; the delete request is sent
					// only from the positive button.
					itemView.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final MaterialDialog dialog = new MaterialDialog(HdjlListController.this);
							dialog.setTitle("删除");
							dialog.setMessage("确定删除\"" + hdjl.getTitle() + "\"?");
							dialog.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The topic id is stored before setRequest reads it. The wait
									// dialog stays up until handelResult hides it.
									deleteId = hdjl.getId();
									showWaitDialog("", false);
									setRequest(DEL_HDJL);
									actionDeal.doAction();
									dialog.dismiss();
								}
							});
							dialog.setNegativeButton("取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
				} else {
					((SwipeLayout) itemView.findViewById(R.id.swipe)).setRightSwipeEnabled(false);
				}
			} else {
				((SwipeLayout) itemView.findViewById(R.id.swipe)).setRightSwipeEnabled(false);
			}
		}

	}
}
