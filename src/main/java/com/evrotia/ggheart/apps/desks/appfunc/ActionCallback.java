package com.evrotia.ggheart.apps.desks.appfunc;

/**
 * 
 * <br>类描述:行为Action的回调接口
 */
public interface ActionCallback {
	
	/**
	 * <br>功能简述:执行动作准备函数
	 */
	void onPrepare();
	
	/**
	 * <br>功能简述:执行完成后的回调
	 */
	void onFinish();
}
