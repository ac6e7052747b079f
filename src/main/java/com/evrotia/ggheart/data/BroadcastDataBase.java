/*
 * An observable base that keeps a list of distinct, non-null observers and calls each one's
 * onBCChange on the broadcasting thread.
 */
package com.evrotia.ggheart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 可被观察的数据基类，变化时广播给所有注册的观察者
 */
public class BroadcastDataBase {
	private ArrayList<BroadcastChangeListener> mObservers;

	public BroadcastDataBase() {
		mObservers = new ArrayList<BroadcastChangeListener>();
	}

	/**
	 * Returns false for null or for an observer already registered, so each one is called at most
	 * once per broadcast.
	 */
	public boolean registerObserver(BroadcastChangeListener observer) {
		if (observer == null) {
			return false;
		}
		synchronized (mObservers) {
			if (mObservers.contains(observer)) {
				return false;
			}
			return mObservers.add(observer);
		}
	}

	public boolean unRegisterObserver(BroadcastChangeListener observer) {
		synchronized (mObservers) {
			return mObservers.remove(observer);
		}
	}

	public void clearAllObserver() {
		synchronized (mObservers) {
			mObservers.clear();
		}
	}

	public ArrayList<BroadcastChangeListener> getObserver() {
		// Returns the live list, not a copy.
		return mObservers;
	}

	public void broadCast(int msgId, int param, Object object, List objects) {
		ArrayList<BroadcastChangeListener> observers;
		synchronized (mObservers) {
			// Copies the list under the lock and then calls observers outside it, so a callback
			// can register or unregister without disturbing the loop.
			observers = new ArrayList<BroadcastChangeListener>(mObservers);
		}
		for (BroadcastChangeListener observer : observers) {
			observer.onBCChange(msgId, param, object, objects);
		}
	}
}
