/*
 * Base for list handlers: doAction does nothing, while subclasses supply refresh and load-more
 * behavior.
 */
package com.tp.tiptimes.widget.xlistview;

import com.tp.tiptimes.common.ActionDeal;

public abstract class XListViewDeal<T> implements ActionDeal<T>{
	
	@Override
	public void doAction(){
		
	}
	
	public abstract void onRefresh();
	
	public abstract void onLoadMore();
	
	public XListViewDeal(){
		
	}
}
