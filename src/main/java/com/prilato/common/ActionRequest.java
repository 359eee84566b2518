package com.prilato.common;

/**
 * 进入页面请求的动作接口,对应的Controller必须实现handelResult方法
 *
 */
public interface ActionRequest {

	/**
	 * 设置请求
	 * 
	 * @param action
	 */
	public void setRequest(int action);
}
