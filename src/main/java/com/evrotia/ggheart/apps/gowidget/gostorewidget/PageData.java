/*
 * Holds one snapshot of loaded or displayed content: the paging header and two lists, one of sorts
 * and one of recommended items. Only the item list is wrapped as a synchronized list, and
 * getElement and clear lock on it so that the size check and the read happen together.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.RecommendItemInfo;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ResourceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 由网络线程set，UI线程get
 * 
 * 存在一个问题就是在解析的过程中会并发访问同一个数据对象。
 * 这个地方使用同步块。
 */

class PageData {	
	final GoStoreDataLoader mIn;
	
	long timestamp;
	int currentPage;
	int totalPage;
	
	ArrayList sortElements;
	List elements;
	
	public PageData(GoStoreDataLoader in) {
		mIn = in;
		timestamp = 0;
		currentPage = 0;
		// totalPage starts at 1 so that an empty instance does not count as the last page.
		totalPage = 1;
		
		sortElements = new ArrayList<ResourceInfo>();
		elements = Collections.synchronizedList(new ArrayList<RecommendItemInfo>());
	}
	
	public void clear() {
		if (sortElements != null) {
			sortElements.clear();
		}
		
		if (elements != null) {
			synchronized (elements) {
				elements.clear();
			}
		}
	}
	
	public RecommendItemInfo getElement(int index) {
		RecommendItemInfo info = null;
		
		synchronized (elements) {
			if (index < elements.size()) {
				info = (RecommendItemInfo)elements.get(index);
			}
			
			return info;
		}
	}
	
}
