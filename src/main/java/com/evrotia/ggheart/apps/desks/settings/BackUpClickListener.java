/*
 * Dialog click handler that starts an ExportTask only when external storage is mounted and records
 * a backup statistic; otherwise it shows the import_export_sdcard_unmounted string in a short
 * toast.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import go.launcher.theme.KissMe.R;

class BackUpClickListener implements DialogInterface.OnClickListener {

	final BackUpSettingActivity activity;
	
	BackUpClickListener(BackUpSettingActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The statistic is written when the task is started, not when it completes.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				new ExportTask(activity).execute();
				// 统计代码
				StatisticsPrefs.putStringPref(activity, "backup", "1");
		} else {
			String text = activity.getResources().getString(R.string.import_export_sdcard_unmounted);
			ToastMaker.makeText(activity.activity, text, Toast.LENGTH_SHORT).show();
		}
	}
}
