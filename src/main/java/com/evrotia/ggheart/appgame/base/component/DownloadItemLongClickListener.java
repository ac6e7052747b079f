/*
 * Long-pressing a download row vibrates for 50 ms and opens a confirmation dialog. Its confirm
 * button deletes the entry at the pressed position through DeleteDownloadConfirmListener, and its
 * cancel button does nothing.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import go.launcher.theme.KissMe.R;

/**
 * 下载列表长点击监听器
 *
 */
class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AppsDownloadActivity activity;

	DownloadItemLongClickListener(AppsDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		Vibrator mVibrator;
		// 先震动一下
		mVibrator = (Vibrator) activity.self.getSystemService(Context.VIBRATOR_SERVICE);
		mVibrator.vibrate(50);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.downDialog_title);
		builder.setMessage(R.string.delete_download_item);

		builder.setPositiveButton(R.string.apps_management_dialog_button_confirm,
				new DeleteDownloadConfirmListener(DownloadItemLongClickListener.this, position));
		builder.setNegativeButton(R.string.apps_management_dialog_button_cancel,
				new DeleteDownloadCancelListener(DownloadItemLongClickListener.this));

		AlertDialog alert = builder.create();
		alert.show();

		// Returning false tells the AdapterView the long click was not consumed.
		return false;
	}
}
