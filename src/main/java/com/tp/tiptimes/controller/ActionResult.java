package com.tp.tiptimes.controller;

import com.tp.tiptimes.common.ActionBundle;

/**
 * 和业务请求相应的业务结果处理
 * 
 */
public interface ActionResult {
	
	/**
	 * 处理业务结果
	 * 
	 * @param bundle
	 *            业务请求结果附带信息
	 */
	public void handelResult(ActionBundle bundle);

}
