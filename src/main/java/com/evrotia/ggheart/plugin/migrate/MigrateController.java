/*
 * Shared state for the migrate flow: the scan task, adapter and listeners reach the activities and
 * package manager through it. showMigrateDialog creates a titled dialog builder and hands it to an
 * AppScanTask, which fills it in off the main thread and shows it later. scaleIcon resizes
 * launcher icons for the list rows.
 */
package com.evrotia.ggheart.plugin.migrate;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import go.launcher.theme.KissMe.R;

public class MigrateController {

	DeskMigrateActivity activity;
	PackageManager packageManager;
	
	final DeskMigrateActivity hostActivity;

	public MigrateController(DeskMigrateActivity hostActivity, DeskMigrateActivity activity) {
		this.hostActivity = hostActivity;
		this.activity = activity;
		this.packageManager = activity.getPackageManager();
	}
	
	public void showMigrateDialog() {
		// Create tips dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Only the title is set here; AppScanTask is constructed on this calling thread, so its
		// handler delivers the finished builder back to this thread's looper.
		builder.setTitle(hostActivity.getString(R.string.desk_migrate_tip_title));
		
		// Scan application.
		new AppScanTask(this, builder).start();
	}

	/**
	 * 缩放Icon
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return
	 */
	final Drawable scaleIcon(Bitmap bitmap, int width, int height) {
		// Scales each axis independently to exactly width by height, so non-square icons are
		// stretched; for example, a 96x72 bitmap fitted to 48x48 uses factors 0.5 and about 0.667.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleWidth, scaleHeight);

		// Filtering is enabled for smoother scaling.
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return new BitmapDrawable(hostActivity.getResources(), resizeBitmap);
	}


}
