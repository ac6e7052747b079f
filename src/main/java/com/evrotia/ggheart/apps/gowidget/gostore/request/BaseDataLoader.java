/*
 * Abstract base for loaders: a subclass implements fetchData, and results reach the LoadCallback
 * given at construction through notifyResult. requestData runs the fetch on the calling thread,
 * and requestDataAsync runs it on a LoadTask. The destroyed flag is shared with subclasses and
 * handlers so that late results can be dropped.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.content.Context;

/**
 * 
 * <br>类描述: 数据加载抽象类，提供了基本的加载接口，子类要实现的是abstract Object fetchData(int type, Object param)
 * 			初步定义数据获取类的机制为
 * 			1、子类会去尝试从缓存或者网络中获取数据
 * 			2、子类维护一个Message消息的Handler
 * 			3、子类可以选择性的将处理过的数据通过notifyResult 通知给真正使用该数据Loader的调用者。
 * 				（调用者在构建Loader的时候会传入LoadCallback，然后通过回调函数得到返回的结果）
 * 
 */
abstract public class BaseDataLoader {

	public Context	        context		= null;

	/**
	 * 数据结果接口
	 */
	protected LoadCallback	    callback	= null;

	

	protected boolean				destroyed  = false;
	
	/**
	 * <br>功能简述: 构造函数
	 * @param callback  数据结果回调接口
	 */
	public BaseDataLoader(Context context, LoadCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * <br>功能简述: 数据的加载操作
	 */
	abstract protected Object fetchData(int type, Object param);

	/**
	 * <br>功能简述: 通过该函数将结果通知给该DataLoader的使用者
	 */
	public void notifyResult(int type, int code, Object result) {
		if (callback != null) {
			callback.onResult(type, code, result);
		}
	}
	/**
	 * 
	 * <br>功能简述:向网络请求数据
	 * <br>注意:此函数为同步模式，可能会阻塞
	 */
	public void requestData(int type, Object param) {
		try {
			Object data = fetchData(type, param);
			// Integer.MAX_VALUE marks a fetch that returned and Integer.MIN_VALUE one that threw;
			// a null callback silently drops both.
			notifyResult(type, Integer.MAX_VALUE, data);
		} catch (Exception e) {
			Object data = null;
			notifyResult(type, Integer.MIN_VALUE, data);
		}
	}
	
	/**
	 * 
	 * <br>功能简述:向网络请求数据
	 * <br>注意:此函数为异步模式，不会阻塞
	 */
	public void requestDataAsync(int type, Object param) {
		// The argument to execute is not read, because LoadTask uses the param passed to its
		// constructor.
		new LoadTask(this, type, param).execute(param);
	}
}
