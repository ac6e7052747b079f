/*
 * Dialog button that starts a store download of a fixed installer file, labelled with the bean's
 * theme name and package. It then marks the detail view as download-ready, shows a tip toast and
 * closes the dialog.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

import go.launcher.theme.KissMe.R;

class ThemeDownloadClickListener implements DialogInterface.OnClickListener {

	final ThemeDetailView detailView;
	final ThemeInfoBean themeBean;
	ThemeDownloadClickListener(ThemeDetailView view, ThemeInfoBean bean) {
		detailView = view;
		themeBean = bean;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		StoreDownloader.download(detailView.mContext, 
				themeBean.getThemeName(), "https://203.0.113.10/soft/theme/ThemeUI3.0.apk",
	   			0L, themeBean.getPackageName(), null, 0, null);
		// This is set right after the download call returns, not when the file arrives.
		detailView.downloadReady = true;
		Toast.makeText(detailView.mContext, detailView.mContext.getString(R.string.theme_download_tips), Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}

}
