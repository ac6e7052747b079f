package com.evrotia.ggheart.data.theme.adrecommend;

import android.content.Context;

import com.sytadex.utils.net.ResponseReceiver;

/**
 * Stand-in for the request to the ad-recommendation server, which is not rebuilt here: the
 * request is accepted and never answered, so no recommended themes arrive.
 */
public class AdRequest {
	private final Context mContext;
	private final ResponseReceiver mReceiver;

	public AdRequest(Context context, ResponseReceiver receiver) {
		mContext = context;
		mReceiver = receiver;
	}

	public void startRequest(String url, String channel, String version, String language,
			String productId, int count, String extra, String imei, String localId) {
		// no ad server
	}
}
