package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.Context;
import android.os.Handler;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ChannelBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ChannelInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 渠道信息: the store's channels (funId 7): the first one names the store and its widget group,
 * all of them are the market entries, and their icons are saved under imageDir by index.
 */
public class GoStoreHelper {
	public static final String imageDir = StoragePaths.storeIconDir + "channel/";
	private static final String PREFS = "gostore_channel";
	private static final String KEY_NAME = "name";

	Context context;
	Handler messageHandler;
	volatile boolean requestFinished = false;
	private ArrayList<ChannelInfo> entries;

	public GoStoreHelper(Context context, Handler messageHandler) {
		this.context = context;
		this.messageHandler = messageHandler;
	}

	static void handleChannelBean(GoStoreHelper owner, ChannelBean bean) {
		owner.entries = bean.mChannelInfoArrayList;
		if (owner.entries == null || owner.context == null) {
			return;
		}
		for (int i = 0; i < owner.entries.size(); i++) {
			ChannelInfo info = owner.entries.get(i);
			if (i == 0 && info.name != null) {
				owner.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
						.putString(KEY_NAME, info.name).commit();
			}
			if (info.iconData != null) {
				FileUtils.writeBytes(info.iconData, imageDir + i);
			}
		}
	}

	/** The channel's name, or the store's own. */
	public static String getTitle(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_NAME,
				context.getString(R.string.gostore_name));
	}

	public ArrayList<ChannelInfo> getMarketEntries() {
		return entries;
	}

	public void release() {
		entries = null;
		messageHandler = null;
		context = null;
	}
}
