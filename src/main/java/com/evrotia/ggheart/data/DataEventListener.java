package com.evrotia.ggheart.data;

/**
 * 数据事件监听接口
 * 
 */
public interface DataEventListener {
	/**
	 * 数据变化事件
	 */
	public void onEvent(int what, int which, Object obj);
}
