package com.go.launcher.taskmanager;

/**
 * 持有一个对象实例
 */
interface Holder {
	Object get();

	void set(Object obj);
}
