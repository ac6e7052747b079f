/*
 * Opens an app in a store from a pair of package name and URL. The open is first recorded for
 * statistics, and then the operator type picks the route. Code "200" goes to the market app, or to
 * the Play Store web page when no market is available. Any other code goes by download type: 0 or
 * 1 opens the store detail page, and 2 or 3 shows a confirm dialog whose OK button starts the
 * download. The dialogShowing flag is cleared while that dialog is up and set back by its dismiss
 * listener.
 */
package com.evrotia.ggheart.launcher;

import android.content.Context;
import android.content.DialogInterface;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.components.TypefaceAwareDialog;
import com.evrotia.ggheart.data.statistics.ImeiHelper;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import go.launcher.theme.KissMe.R;

/**
 * 
 * 应用程序入口启动相关
 * 
 */
public class StoreLauncher {
	// 弹出确认框时为false,确认框关闭后恢复为true
	static boolean dialogShowing = true;

	/**
	 * 跳转app详情
	 * 
	 * @param context
	 * @param msg
	 *            提示信息
	 * @param goStoreArray
	 *            包名+URL
	 * @param channel
	 *            channel
	 * @param name
	 *            App name
	 * @param id
	 *            App ID
	 * @param isMarket
	 *            未使用
	 * @param downloadTpye
	 *            0、1 =跳转详情,2、3 =弹出下载确认框
	 */
	public static void openStoreDetail(final Context context, String msg, String[] goStoreArray,
			String channel, final String name, final long id, boolean isMarket, int downloadTpye) {
		// A null channel becomes empty, so the URL joins below do not append the text "null".
		if (channel == null) {
			channel = "";
		}
		// goStoreArray must hold at least two entries, package name first and URL second; a
		// shorter array throws here.
		final String packageName = goStoreArray[0];
		final String url = goStoreArray[1];
		StatisticsPrefs.recordAppOpen(context, packageName);
		// 返回"200"时直接跳转到电子市场
		String operator = ImeiHelper.getOperatorType(context);
		if (operator != null && operator.equals("200")) {
			if (PackageUtils.isMarketAvailable(context)) {
				PackageUtils.gotoMarket(context, "market://details?id=" + packageName
						+ channel);
			} else {
				PackageUtils.gotoBrowser(context, "https://play.google.com/store/apps/details?id="
						+ packageName + channel);
			}
		} else {
			// Download types outside 0 to 3 do nothing on this branch.
			if (downloadTpye == 0 || downloadTpye == 1) {
				StoreDownloader.openDetail(context, packageName);
			} else if (downloadTpye == 2 || downloadTpye == 3) {
				String strright = context.getString(R.string.ok);
				String strwrong = context.getString(R.string.cancle);
				TypefaceAwareDialog dialog = new TypefaceAwareDialog(context);
				dialog.setTitle(context.getString(R.string.fav_title_first) + " " + name);

				dialog.setMessage(msg);
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, strright,
						new StoreDialogOkListener(url, context, name, id, packageName));
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, strwrong, new EmptyDialogClickListener());
				dialog.setOnDismissListener(new DialogDismissListener(dialog));
				dialogShowing = false;
				dialog.show();
			}
		}
	}
}
