package com.go.launcher.taskmanager;

import java.util.HashMap;
import java.util.Map;

/**
 * 对象实例注册器
 * 
 */
public class ObjectRegistry {
	private final Map objects;
	private static final ObjectRegistry instance = new ObjectRegistry();

	public static ObjectRegistry getInstance() {
		return instance;
	}

	private ObjectRegistry() {
		objects = new HashMap();

	}

	/**
	 * One shared instance per class, made with its no-arg constructor on first request. If
	 * creation fails, null is cached and returned on every later call. Locking on the shared
	 * map serialises all callers.
	 */
	public Object getOrCreate(Class clazzIn) {
		Class clazz = clazzIn;
		Object object = null;
		Holder holder = null;
		synchronized (objects) {
			if (objects.containsKey(clazz)) {
				holder = (Holder) objects.get(clazz);

			} else {
				holder = new ObjectHolder(this, clazz);
				try {
					object = clazz.newInstance();
					holder.set(object);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
				objects.put(clazz, holder);
			}
		}
		return holder.get();
	}
}
