/*
 * Shows one topic's content page in a WebView, with buttons to reply to the topic or open its
 * comments. A C_HDJL_DETAIL signal carries the title in action and the topic id in intValue. A
 * nonzero id at once shows a wait dialog and starts the detail request. On success the returned
 * Hdjl is kept and the page at its address, under the server host, is loaded; on failure the
 * server message is shown. Both buttons do nothing until that Hdjl has arrived.
 */
package com.prilato.hdjl;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.prilato.R;
import com.prilato.common.ActionController;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;

@C(Layout = R.layout.c_hdjl_detail)
public class HdjlDetailController extends ActionController {
	private final static int GET_DETAIL = 0;

	private Hdjl hdjl;
	private int id;
	private String title;
	private WebView IB_content;
	private RelativeLayout IB_reply;
	private RelativeLayout IB_comment;

	@Override
	public void setRequest(int id) {
		super.setRequest(id);
		switch (id) {
		case GET_DETAIL:

			url = "http://www.server.example/api.php?_R=Modules&_M=JDI&_C=Tiezi&_A=getContent";
			dataClass = Hdjl.class;
			parameterMap.clear();
			// this.id is the topic id from the signal. The parameter id that shadows it is the
			// request kind.
			parameterMap.put("id", this.id + "");
			break;

		default:
			break;
		}

	}

	@Override
	public void handelResult(int id, ActionBundle actionBundle) {
		super.handelResult(id, actionBundle);
		switch (id) {
		case GET_DETAIL:
			// The wait dialog started in handleSignal is hidden whether the request succeeds or
			// fails.
			hideWaitDialog();
			if (actionBundle.isNomal) {
				hdjl = (Hdjl) actionBundle.data;
				// A successful response with no data loads nothing, and hdjl stays null, so the
				// buttons still do nothing.
				if (hdjl != null) {
					loadLocationUrl();
				}
			} else {
				showBottomToast(actionBundle.msg);
			}
			break;
		default:
			break;
		}
	}

	@S(name = "C_HDJL_DETAIL")
	@Override
	public boolean handleSignal(Signal signal) {
		// The title is overwritten even when action is null. init reads it for the toolbar, so the
		// title present when init runs is the one shown.
		title = signal.action;

		if (signal.intValue != 0) {
			id = signal.intValue;
			showWaitDialog("", false);
			setRequest(GET_DETAIL);
			actionDeal.doAction();
		}

		return super.handleSignal(signal);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initToolBar(R.mipmap.btn_back, title);
		// JavaScript, built-in zoom and single-column layout are turned on, and the wide viewport
		// is turned off, for the server's content page.
		IB_content.getSettings().setJavaScriptEnabled(true);
		IB_content.requestFocus();
		IB_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		IB_content.getSettings().setBuiltInZoomControls(true);
		IB_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		IB_content.getSettings().setUseWideViewPort(false);
		IB_content.setBackgroundColor(1);
		IB_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hdjl == null) {
					return;
				}
				Signal signal = new Signal.Bulider().setTarget("C_REPLY").setIntValue(hdjl.getId()).setAction("reply_theme").Build();
				SignalManager.sendSignal(signal);
				pushController(ReplyController.class);
			}
		});
		IB_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hdjl == null) {
					return;
				}
				// The id drives CommentController's list request, and the Hdjl object fills its
				// header.
				Signal signal = new Signal.Bulider().setTarget("C_COMMENT").setIntValue(hdjl.getId()).setObjectValue(hdjl).Build();
				SignalManager.sendSignal(signal);
				pushController(CommentController.class);
			}
		});
	}

	private void loadLocationUrl() {
		IB_content.loadUrl("http://www.server.example" + hdjl.getAddress());
	}
}
