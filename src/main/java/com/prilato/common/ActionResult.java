/*
 * Callback through which a controller receives a finished request's `ActionBundle`, tagged with
 * its action number.
 */
package com.prilato.common;

import com.tp.tiptimes.common.ActionBundle;

public interface ActionResult {

	/**
	 * 处理数据返回
	 */
	public void handelResult(int action, ActionBundle actionBundle);
}
