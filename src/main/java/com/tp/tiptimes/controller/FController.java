/*
 * Provides a support Fragment base for UI controllers that routes work through a DynamicCode built
 * for this fragment. onCreate creates that DynamicCode and registers the fragment as a signal
 * listener. onCreateView then inflates the layout id that DynamicCode reports, calls bind and
 * finally the subclass's init. Both actionPerformed overloads and getModuleName depend on
 * dynamicCode, so they need onCreate to have run first. onDestroy reports the controller to
 * ThreadPoolManager and removes the signal registration.
 */
package com.tp.tiptimes.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tp.tiptimes.common.ActionDeal;
import com.tp.tiptimes.common.DataParser;
import com.tp.tiptimes.common.DynamicCode;
import com.tp.tiptimes.common.DynamicDeal;
import com.tp.tiptimes.common.JDIDataParser;
import com.tp.tiptimes.common.JDIParamParser;
import com.tp.tiptimes.common.ParameterMap;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.common.ThreadPoolManager;
import com.tp.tiptimes.widget.dialog.SimpleHUD;

public abstract class FController extends Fragment implements Controller {

	private DynamicCode dynamicCode;
	/**
	 * mView is null until onCreateView, so findViewById only works after inflation.
	 */
	public View mView;

	@Override
	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the root's layout params are not taken from container.
		mView = inflater.inflate(dynamicCode.getLayoutId(), null);
		// bind runs after mView is set and before init, so init sees the bound state.
		dynamicCode.bind();
		init(savedInstanceState);
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView reads the layout id from this object.
		dynamicCode = new DynamicCode(this);
		SignalManager.addSignalListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This is paired with the listener registration done in onCreate.
		ThreadPoolManager.getInstance().controllerDestory(this);
		SignalManager.removeSignalListener(this);
	}

	public void pushController(Class<? extends Activity> ac) {
		Intent intent = new Intent(getActivity(), ac);
		startActivity(intent);
	}

	/**
	 * This finishes the whole hosting Activity, not only this fragment.
	 */
	public final void popController() {
		getActivity().finish();
	}

	@Override
	public void actionPerformed(ActionDeal ad, DynamicDeal deal,
			DataParser dataProcess, JDIParamParser parser,
			ParameterMap parameterMap) {
		dynamicCode.actionPerformed(ad, deal, dataProcess, parser, parameterMap);
	}

	public void actionPerformed(ActionDeal ad, DynamicDeal deal,
			ParameterMap parameterMap) {
		// The short overload creates a new JDIDataParser and a new JDIParamParser on each call.
		dynamicCode.actionPerformed(ad, deal, new JDIDataParser(),
				new JDIParamParser(), parameterMap);
	}

	public void showCentenrToast(String msg) {
		// A null message shows nothing; the toast is moved to the screen center.
		if (msg != null) {
			Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public void showBottomToast(String msg) {
		if (msg != null) {
			Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 显示等待框
	 */
	protected void showWaitDialog(String msg, boolean lock) {
		SimpleHUD.showLoadingMessage(getActivity(), msg, lock);
	}

	/**
	 * 隐藏等待框
	 */
	protected void hideWaitDialog() {
		SimpleHUD.dismiss();
	}

	public String getModuleName() {
		return dynamicCode.getModuleName();
	}

}
