/*
 * Adapter that forwards every onBCChange call to onDataChanged, which does nothing here.
 * Subclasses override onDataChanged to react to broadcasts, and the Context field is kept for
 * their use.
 */
package com.evrotia.ggheart.data;

import android.content.Context;

import java.util.List;

public class BroadcastChangeAdapter extends BroadcastDataBase implements
		BroadcastChangeListener {
	public Context context;

	public BroadcastChangeAdapter(Context context) {
		super();
		this.context = context;
	}

	public void onBCChange(int type, int subType, Object objValue,
			List allValue) {
		onDataChanged(type, subType, objValue, allValue);
	}

	protected void onDataChanged(int type, int subType, Object objValue,
			List allValue) {
	}

}
