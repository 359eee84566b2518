/*
 * Fragment version of `ActionController`, built on `BaseFController`. Here `parameterMap` is
 * created in `init`, which overrides the empty parent `init` without calling super. There is no
 * default `handelResult`, so every subclass must implement it to receive replies.
 */
package com.prilato.common;

import android.os.Bundle;

import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.ActionDeal;
import com.tp.tiptimes.common.DynamicDeal;
import com.tp.tiptimes.common.ParameterMap;

public abstract class ActionFController extends BaseFController implements ActionRequest, ActionResult {

	/**
	 * 当前页面请求的东西
	 */
	private int action = -1;

	public String url;
	public Class dataClass;
	public ParameterMap parameterMap;

	/**
	 * 是否是列表数据
	 */
	public boolean isList = false;

	// json的key
	public String dataName = "";

	@Override
	public void setRequest(int action) {
		this.action = action;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		parameterMap = new ParameterMap();
	}

	/**
	 * The fields are read at call time. Results carry the last `setRequest` value, or -1.
	 */
	public ActionDeal actionDeal = new ActionDeal() {

		@Override
		public void doAction() {
			actionPerformed(this, new DynamicDeal(isList, dataClass, url), parameterMap);
		}

		@Override
		public void handleResult(ActionBundle actionBundle) {
			ActionFController.this.handelResult(action, actionBundle);
		}
	};
}
