package com.evrotia.ggheart.launcher;

import android.content.Context;

import com.evrotia.ggheart.data.BroadcastChangeListener;

import java.util.List;

/**
 * Keeps the launcher's state over restarts: the package whose settings changed last.
 */
public class LauncherStateManager implements BroadcastChangeListener {
	private static LauncherStateManager sInstance;
	private final Context context;

	private LauncherStateManager(Context context) {
		this.context = context;
	}

	public static synchronized void init(Context context) {
		if (sInstance == null) {
			sInstance = new LauncherStateManager(context.getApplicationContext());
		}
	}

	public static LauncherStateManager getInstance() {
		return sInstance;
	}

	public static synchronized void release() {
		sInstance = null;
	}

	@Override
	public void onBCChange(int type, int subType, Object objValue, List allValue) {
		if (objValue instanceof String) {
			context.getSharedPreferences("launcher_state", Context.MODE_PRIVATE).edit()
					.putString("last_package", (String) objValue).commit();
		}
	}
}
