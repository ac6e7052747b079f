/*
 * Dialog click handler that starts an ImportTask when external storage is mounted; otherwise it
 * shows the import_export_sdcard_unmounted string in a short toast.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.evrotia.ggheart.components.ToastMaker;

import go.launcher.theme.KissMe.R;

class RestoreClickListener implements DialogInterface.OnClickListener {
	
	final BackUpSettingActivity activity;
	
	RestoreClickListener(BackUpSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Unlike the backup listener, this one records no statistic.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			new ImportTask(activity).execute();
		} else {
			String text = activity.getResources().getString(R.string.import_export_sdcard_unmounted);
			ToastMaker.makeText(activity.activity, text, Toast.LENGTH_SHORT).show();
		}
	}
}
