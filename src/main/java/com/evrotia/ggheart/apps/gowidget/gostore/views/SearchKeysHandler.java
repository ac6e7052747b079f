/*
 * Takes search-keyword results delivered to this handler and refills the input view's keyword list
 * from each SearchKeysBean in the message's list. If the keyword list does not exist yet, it is
 * created and its titles go straight into keywordsView with an animation. Otherwise the list is
 * cleared, refilled and shown through showKeywords. A bean with no keys clears cacheHit instead.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SearchKeysBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SearchKeysBean.KeyElement;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 获取搜索关键的异步消息
 */
class SearchKeysHandler extends Handler
{
	
	final SearchInputView inputView;
	
	SearchKeysHandler(SearchInputView view) {
		inputView = view;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Results that arrive before the keyword view exists are dropped.
		if (inputView.keywordsView == null) {
			return;
		}
		ArrayList beans = null;
		Object data = msg.obj;
		beans = data != null ? (ArrayList)data : null;
		if(beans != null && beans.size() > 0){
			int len = beans.size();
			for(int i = 0; i < len; i++){
				BaseBean bean = (BaseBean)beans.get(i);
				if(bean instanceof SearchKeysBean){
					// justAdd records whether the list was just created, and that chooses the
					// first-show path below.
					boolean justAdd = false;
					if (inputView.keywordList == null) {
						inputView.keywordList = new ArrayList();
						justAdd = true;
					} else {
						inputView.keywordList.clear();
					}
					ArrayList keys = ((SearchKeysBean) bean).mKeyElements;
					if (keys.size() > 0) {
						SortItemInfo sortItemInfo = null;
						SearchKeysBean.KeyElement keyElement = null;
						for (Iterator iterator = keys.iterator(); iterator
								.hasNext();) {
							keyElement = (KeyElement) iterator.next();
							sortItemInfo = new SortItemInfo();
							sortItemInfo.code = 0;
							sortItemInfo.title = keyElement.mKeyword;
							inputView.keywordList.add(sortItemInfo);
						}
						if (justAdd) {
							SearchInputView.addKeywords(inputView.keywordsView, 
									inputView.keywordList);
							inputView.keywordsView.animate(2);
						} else { 
							inputView.showKeywords();
						}
					} else {
						inputView.cacheHit = false;
					}
				}
			}
		}
	}

}
