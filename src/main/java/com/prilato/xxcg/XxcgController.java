/*
 * Shows a server-chosen page in a WebView and offers sharing from the toolbar menu. setRequest
 * fills url, dataClass and parameterMap for one request index, actionDeal.doAction() sends it, and
 * handelResult gets the reply under the same index. Every doAction call here comes right after
 * setRequest, so the fields hold that request's settings. init sets up the WebView and sends
 * GET_DETAIL, whose reply gives the page path; the share menu item sends SHARE_GAME, and a
 * successful reply opens the share sheet through ShareUtil.
 */
package com.prilato.xxcg;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilato.App;
import com.prilato.R;
import com.prilato.common.ActionController;
import com.prilato.common.ShareUtil;
import com.prilato.model.GameShare;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.util.L;

@C(Layout = R.layout.c_xxcg)
public class XxcgController extends ActionController{

	/**
	 * Returning false lets the WebView load every link tapped inside the page itself instead of
	 * passing it to another app.
	 */
	public class xWebViewClientent extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}
	private WebView IB_webview;


	/**
	 * Request indices shared by setRequest and handelResult: the same constant picks the URL and
	 * result class on sending and the branch on reply.
	 */
	private static final int GET_DETAIL=0;
	private static final int SHARE_GAME=1;

	@Override
	public void setRequest(int index) {
		super.setRequest(index);
		switch (index) {
			case GET_DETAIL:
				url = "http://www.studyhost.example/api.php?_R=Modules&_M=JDI&_C=Game&_A=DTgame";
				dataClass = String.class;
				// Cleared first so parameters from the previous request do not carry over; both
				// requests send only the current user's uid.
				parameterMap.clear();
				parameterMap.put("uid",App.getInstance().getUser().getUid());
				break;
			case SHARE_GAME:
				url = "http://www.studyhost.example/api.php?_R=Modules&_M=JDI&_C=Game&_A=shareScore";
				dataClass = GameShare.class;
				parameterMap.clear();
				parameterMap.put("uid",App.getInstance().getUser().getUid());
				break;
		}
	}

	@Override
	public void handelResult(int action, ActionBundle actionBundle) {
		super.handelResult(action, actionBundle);
		switch (action) {
			case GET_DETAIL:
				if (actionBundle.isNomal) {
					L.e(L.TAG,"URL "+actionBundle.data);
					// The reply data is a path appended to the host, e.g. data "/a/b.html" becomes
					// host plus "/a/b.html".
					IB_webview.loadUrl("http://www.studyhost.example"+actionBundle.data);
				} else {
					showBottomToast(actionBundle.msg);
				}
				break;
			case SHARE_GAME:
				if (actionBundle.isNomal) {
					// getInstance(this) is called before the static share call; its return value
					// is not used.
					ShareUtil.getInstance(this);
					ShareUtil.share("http://www.studyhost.example/api.php?_R=Modules&_M=AppClient&_C=AppClient&_A=downLoadApp","titke","des");
				} else {
					showBottomToast(actionBundle.msg);
				}
				break;
		}

	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initToolBar(R.mipmap.btn_back,"学习闯关");
		// JavaScript is switched on so the loaded page's scripts run.
		IB_webview.getSettings().setJavaScriptEnabled(true);
		IB_webview.setWebViewClient(new xWebViewClientent());
		// Sent only after the WebView is configured, because the reply handler loads the page into
		// it.
		setRequest(GET_DETAIL);
		actionDeal.doAction();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_game_share, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
			// Starts the share request; the result is handled later in handelResult, and super's
			// return value is still passed back.
			case R.id.action_share:
				setRequest(SHARE_GAME);
				actionDeal.doAction();
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
