/*
 * Lists the replies to one topic and lets the user like a reply, reply to the topic, or reply to a
 * commenter. A C_COMMENT signal supplies the topic id, used for the list request and its dataName,
 * and the Hdjl topic, whose title and time fill the header; booleanValue true restarts the
 * refresh. setRequest builds either the paged list request or the like request. The row binder
 * sends the like after storing the liked reply's id in the shared hfid field. A like is shown
 * locally at once, and a failed request only shows the server message.
 */
package com.prilato.hdjl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilato.R;
import com.prilato.common.ListController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.NoData;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.xlistview.XListAdapter;

@C(Layout = R.layout.c_comment)
public class CommentController extends ListController {

	private final static int GET_DETAIL = 0;
	/**
	 * Request id for the like call, handled in both setRequest and handelResult.
	 */
	private final static int ZAN = 1;

	private TextView IB_title;
	private TextView IB_create_time;
	private TextView IB_reply;

	private Hdjl hdjl;
	/**
	 * Id of the reply being liked. It is set just before setRequest(ZAN), which copies it into the
	 * parameters.
	 */
	private int hfid;
	/**
	 * Topic id from the last signal with a nonzero intValue. It is used both as the request
	 * parameter and in the result name.
	 */
	private int id;

	@Override
	public void setRequest(int id) {
		super.setRequest(id);
		switch (id) {
		case ACTION_LIST_VIEW:
			url = "http://www.server.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=getReply";
			dataClass = Comment.class;
			// One result name per topic, e.g. topic 42 gives "ID42".
			dataName = "ID" + this.id;
			parameterMap.clear();
			parameterMap.put("id", this.id + "");
			parameterMap.put("page", request_page_num + "");
			parameterMap.put("page_size", PAGE_SIZE + "");
			break;
		case ZAN:
			url = "http://www.server.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=Zan";
			// The like call returns nothing to bind, so only the ActionBundle status matters.
			dataClass = NoData.class;
			parameterMap.clear();
			parameterMap.put("hfid", hfid + "");
			break;

		default:
			break;
		}
	}

	@Override
	public void handelResult(int id, ActionBundle actionBundle) {
		super.handelResult(id, actionBundle);
		switch (id) {
		case ZAN:
			// Only failure needs handling, because the row already shows the new like before the
			// request is sent.
			if (!actionBundle.isNomal) {
				showBottomToast(actionBundle.msg);
			}
			break;

		default:
			break;
		}
	}

	@S(name = "C_COMMENT")
	@Override
	public boolean handleSignal(Signal signal) {
		if (signal.intValue != 0) {
			id = signal.intValue;
		}
		if (signal.objectValue != null) {
			// objectValue must be an Hdjl, as HdjlDetailController sends it.
			hdjl = (Hdjl) signal.objectValue;
			IB_title.setText(hdjl.getTitle());
			IB_create_time.setText(hdjl.getCreate_time());
		}
		if (signal.booleanValue) {
			listView.startRefresh();
		}

		return super.handleSignal(signal);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initToolBar(R.mipmap.btn_back, "评论");
		initListView();
		IB_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A topic reply sends the action "reply_theme", while a row reply sends the
				// commenter's uid as the action. ReplyController receives one of these two forms.
				Signal signal = new Signal.Bulider().setTarget("C_REPLY").setIntValue(hdjl.getId()).setAction("reply_theme").Build();
				SignalManager.sendSignal(signal);
				pushController(ReplyController.class);
			}
		});
	}

	private void initListView() {
		adapter = new XListAdapter(this, dataList, Comment.class, R.layout.item_comment, new String[] { "username", "head", "replyname",
				"zan", "content", "create_time" });
		listView.setAdapter(adapter);
		adapter.setDoSomeForView(new ListViewActionListenner());
	}

	private class ListViewActionListenner implements XListAdapter.DoSomeForView {
		@Override
		public void doSome(int position, View convertView, final View itemView) {
			// Captured as final so the click listeners below act on this row's reply.
			final Comment comment = (Comment) dataList.get(position);

			// Both branches set visibility, so a reused row view does not keep the marker from the
			// reply it showed before.
			if (comment.getReply_id() != 0) {
				itemView.findViewById(R.id.item_huifu).setVisibility(View.VISIBLE);
			} else {
				itemView.findViewById(R.id.item_huifu).setVisibility(View.GONE);
			}
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// The icon's selected state mirrors zan_status. Liked replies also get a non-clickable
			// icon, but the like tap is handled by item_zan_ll, which the check below guards.
			if (comment.getZan_status() == 0) {
				itemView.findViewById(R.id.item_zan_ico).setSelected(false);
			} else {
				itemView.findViewById(R.id.item_zan_ico).setSelected(true);
				itemView.findViewById(R.id.item_zan_ico).setClickable(false);
			}

			itemView.findViewById(R.id.item_reply).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Replies to this commenter under the same topic: the topic id goes in
					// intValue and the uid as a decimal string in action.
					Signal signal = new Signal.Bulider().setTarget("C_REPLY").setIntValue(comment.getTopic_id())
							.setAction("" + comment.getUid()).Build();
					SignalManager.sendSignal(signal);
					pushController(ReplyController.class);
				}
			});

			itemView.findViewById(R.id.item_zan_ll).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Allows one like per reply locally. A second tap while zan_status is 1 only
					// shows a toast.
					if (comment.getZan_status() == 0) {
						itemView.findViewById(R.id.item_zan_ico).setSelected(true);

						// The count and state change before the server answers, e.g. zan 4 becomes
						// 5 and the TextView shows "5" at once.
						comment.setZan(comment.getZan() + 1);
						comment.setZan_status(1);
						int zanSum = comment.getZan();
						((TextView) itemView.findViewById(R.id.item_zan)).setText(zanSum + "");

						// hfid must be set before setRequest(ZAN) reads it. doAction then sends
						// the request that was just built.
						hfid = comment.getId();
						setRequest(ZAN);
						actionDeal.doAction();
					} else {
						showBottomToast("不可重复赞！");
					}
				}
			});
		}
	}
}
