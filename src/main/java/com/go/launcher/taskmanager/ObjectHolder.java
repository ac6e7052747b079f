/*
 * Plain holder for one instance cached by ObjectRegistry; the class argument is not stored.
 */
package com.go.launcher.taskmanager;

/**
 * 对象实例持有器
 * 
 */
class ObjectHolder implements Holder {
	final ObjectRegistry owner;

	private Object value;

	ObjectHolder(ObjectRegistry objectRegistry, Class clazz) {
		owner = objectRegistry;
	}

	public Object get() {
		return value;
	}

	public void set(Object obj) {
		value = obj;

	}
}
