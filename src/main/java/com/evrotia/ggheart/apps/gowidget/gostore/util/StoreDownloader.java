package com.evrotia.ggheart.apps.gowidget.gostore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.evrotia.ggheart.apps.download.DownloadNotifier;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.apps.gowidget.gostore.ItemDetailActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailBean;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.sytadex.util.unionprotocol.MarketUtils;

import java.util.HashMap;

/**
 * 商店下载与跳转: starts downloads through DownloadBrocastReceiver's start broadcast, and opens the
 * store (gostorewidget://page), an item's detail, the market or the browser. The method names
 * below are the ones its callers use; several of them do the same thing.
 */
public class StoreDownloader {
	public static final String ACTION_DOWNLOAD_START =
			"com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_START";

	/** 下载目录 */
	public static final String downloadDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/GoStore/download/";
	public static final String DOWNLOAD_PATH = downloadDir;
	public static final String apkDir = downloadDir;

	/**
	 * The full form: fileName is saved under downloadDir; listenerClasses (each with a Context
	 * constructor) follow the task, or a DownloadNotifier when none is given; module picks the
	 * statistics recorder (Integer.MIN_VALUE for none).
	 */
	public static void download(Context context, String name, String url, long id, String pkg,
			Class[] listenerClasses, String fileName, int iconType, String iconUrl, int module) {
		if (context == null || url == null) {
			return;
		}
		Intent intent = new Intent(ACTION_DOWNLOAD_START);
		intent.setPackage(context.getPackageName());
		intent.putExtra("download_task_id_key", id == 0 ? System.currentTimeMillis() : id);
		intent.putExtra("download_file_name_key", name);
		intent.putExtra("download_url_key", url);
		intent.putExtra("download_save_file_path_key",
				downloadDir + (fileName != null ? fileName : name + ".apk"));
		intent.putExtra("download_package_name_key", pkg);
		intent.putExtra("download_icon_type", iconType);
		intent.putExtra("download_icon_url", iconUrl);
		intent.putExtra("download_module_key", module);
		Class[] classes = listenerClasses != null ? listenerClasses
				: new Class[] { DownloadNotifier.class };
		String[] names = new String[classes.length];
		for (int i = 0; i < classes.length; i++) {
			names[i] = classes[i].getName();
		}
		intent.putExtra("download_listener_class_names_key", names);
		context.sendBroadcast(intent);
	}

	public static void download(Context context, String name, String url, long id, String pkg,
			Class[] listenerClasses, int iconType, String iconUrl) {
		download(context, name, url, id, pkg, listenerClasses, null, iconType, iconUrl,
				Integer.MIN_VALUE);
	}

	/** A file that is not an apk (a wallpaper) saved as dir + fileName. */
	public static void download(Context context, String fileName, String dir, String url,
			long id, String name) {
		Intent intent = new Intent(ACTION_DOWNLOAD_START);
		intent.setPackage(context.getPackageName());
		intent.putExtra("download_task_id_key", id);
		intent.putExtra("download_file_name_key", name);
		intent.putExtra("download_url_key", url);
		intent.putExtra("download_save_file_path_key", dir + fileName);
		intent.putExtra("download_is_apk_key", false);
		context.sendBroadcast(intent);
	}

	/**
	 * A list item: its direct link (url type 1) is downloaded; else its market link (type 2) or
	 * its detail page opens.
	 */
	public static void download(Context context, ItemDetailInfo info) {
		HashMap<Integer, String> urls = info.getExtras();
		if (urls != null && urls.get(1) != null) {
			download(context, info.getCategory(), urls.get(1), info.getReviewCount(),
					info.getSummary(), null, info.getSummary() + ".apk", 0, null, 1);
		} else if (urls != null && urls.get(2) != null) {
			openMarket(context, urls.get(2));
		} else {
			openDetail(context, String.valueOf(info.getReviewCount()));
		}
	}

	/** An item of the detail page: its download url. */
	public static void downloadItem(Context context, ItemDetailBean bean) {
		download(context, bean.getDisplayName(), bean.getDownUrl(), bean.getId(),
				bean.getPkgName(), null, bean.getPkgName() + ".apk", 0, null, 1);
	}

	/** A link (opened) or a package name (its market page). */
	public static void download(Context context, String target) {
		if (target == null) {
			return;
		}
		if (target.contains("://")) {
			openUrl(context, target);
		} else {
			openMarket(context, "market://details?id=" + target);
		}
	}

	/** The store's detail page of an app, by store id. */
	public static void downloadApp(Context context, int appId, int type, int from, Object tag) {
		openDetail(context, String.valueOf(appId));
	}

	/** Opens the store on a page: main, search, detail/..., sort/... */
	public static void openStore(Context context, int entryId, String page) {
		Intent intent = new Intent(context, GoStore.class);
		intent.setData(Uri.parse("gostorewidget://" + page));
		intent.putExtra("entry_id", entryId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** An item's detail page by store id, or by package name when it is not a number. */
	public static void openDetail(Context context, String idOrPackage) {
		boolean isId = idOrPackage != null && idOrPackage.matches("\\d+");
		openStore(context, 0, (isId ? "detail/id/" : "detail/pkgname/") + idOrPackage);
	}

	/** An item's detail page from the url that serves it. */
	public static void openDetailUrl(Context context, String url) {
		Intent intent = new Intent(context, ItemDetailActivity.class);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** A market link in the market app, else in the browser. */
	public static void openMarket(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (MarketUtils.hasGoogleMarket(context)) {
			intent.setPackage(MarketUtils.MARKET_PACKAGE);
		} else if (url.startsWith("market://")) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/" + url.substring(9)));
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Opens a link: market links go to openMarket, others to the browser. */
	public static void openUrl(Context context, String url) {
		if (context == null || url == null) {
			return;
		}
		if (url.startsWith("market://")) {
			openMarket(context, url);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A store page url in the store, else in the browser. */
	public static void openInApp(Context context, String url) {
		if (url != null && url.startsWith("gostorewidget://")) {
			openStore(context, 0, url.substring("gostorewidget://".length()));
		} else {
			openUrl(context, url);
		}
	}
}
