/*
 * Declares one no-argument, no-result method for running a request.
 */
package com.tp.tiptimes.controller;

public interface ActionRequest {
	
	/**
	 * 执行请求
	 */
	public void setRequest();

}
