package com.sytadex.utils.net;

import android.content.Context;

/**
 * The launcher's shared request queue (DataManager keeps one).
 */
public class NetworkManager extends RequestManager {
	public NetworkManager(Context context) {
		super(context);
	}
}
