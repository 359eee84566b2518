package com.tp.tiptimes.controller;

import android.os.Bundle;
import android.view.View;

import com.tp.tiptimes.common.ActionDeal;
import com.tp.tiptimes.common.DataParser;
import com.tp.tiptimes.common.DynamicDeal;
import com.tp.tiptimes.common.JDIParamParser;
import com.tp.tiptimes.common.ParameterMap;
import com.tp.tiptimes.common.SignalListener;

/**
 * 所有UI控制器的父接口
 * 
 */
public interface Controller extends SignalListener {
	
	/**
	 * 初始化前置工作
	 */
	public void beforeInitView();

	/**
	 * 初始化视图
	 */
	public void init(Bundle savedInstanceState);
	
	/**
	 * 执行业务请求
	 * @param ad 业务请求封装
	 * @param deal 业务结果处理
	 * @param dataProcess 数据解析
	 * @param parser 请求参数处理
	 * @param parameterMap 请求参数
	 */
	public void actionPerformed(ActionDeal ad, DynamicDeal deal,
			DataParser dataProcess,JDIParamParser parser,ParameterMap parameterMap);
	
	/**
	 * 根据id找到view
	 */
	public View findViewById(int id);
	

}
