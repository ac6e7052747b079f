package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.settings.DisplaySettingActivity;
import com.evrotia.ggheart.data.DataProvider;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * Helpers of the desktop's cells: finding an item's view, blending positions, the default icon,
 * deleting a folder's rows, and the toasts and screens the desktop opens.
 */
public class CellUtils {
	/** The value at ratio between from (0) and to (1). */
	public static float interpolate(int from, int to, float ratio) {
		return from + (to - from) * ratio;
	}

	public static void showToast(int resId, Context context) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static BitmapDrawable getDefaultIcon() {
		return DataProvider.getInstance(GOLauncherApp.getAppContext()).getDefaultIcon();
	}

	/** The view on the given screen whose item has the given id, or null. */
	public static View findItemView(long inScreenId, int screenIndex, Workspace workspace) {
		if (workspace == null || screenIndex < 0 || screenIndex >= workspace.getChildCount()) {
			return null;
		}
		ViewGroup screen = (ViewGroup) workspace.getChildAt(screenIndex);
		for (int i = 0; i < screen.getChildCount(); i++) {
			View child = screen.getChildAt(i);
			if (child.getTag() instanceof ItemInfo
					&& ((ItemInfo) child.getTag()).mInScreenId == inScreenId) {
				return child;
			}
		}
		return null;
	}

	/** Deletes the folder's row on its screen and the rows of its contents. */
	public static void deleteFolder(UserFolderInfo folder) {
		DesktopDatabaseManager db = DesktopDatabaseManager.getInstance(GOLauncherApp.getAppContext());
		db.deleteItemsInContainer(folder.mInScreenId);
		db.deletePartById(folder.mInScreenId);
	}

	/** Opens the display settings, where the desktop's rows and columns are chosen. */
	public static void openCellSettings(Context context) {
		Intent intent = new Intent(context, DisplaySettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Asks what the feedback is about, then writes it as an e-mail. */
	public static void openFeedback(Context context) {
		CharSequence[] options = context.getResources().getTextArray(R.array.feedback_types);
		new AlertDialog.Builder(context).setTitle(R.string.feedback_title)
				.setItems(options, new FeedbackEmailListener(context, options)).show();
	}

	/** The title an item shows: the one the user gave it, else its own (app or folder) title. */
	public static CharSequence getTitle(com.evrotia.ggheart.data.info.FeatureItemInfo info) {
		if (info == null || info.mFeatureTitle != null) {
			return info == null ? null : info.mFeatureTitle;
		}
		if (info instanceof com.evrotia.ggheart.data.info.ShortCutInfo) {
			return ((com.evrotia.ggheart.data.info.ShortCutInfo) info).mTitle;
		}
		return info instanceof UserFolderInfo ? ((UserFolderInfo) info).mTitle : null;
	}
}
