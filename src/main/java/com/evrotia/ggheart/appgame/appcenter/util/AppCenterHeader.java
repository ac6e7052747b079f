package com.evrotia.ggheart.appgame.appcenter.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.MessageCenterUtils;
import com.go.util.DrawableUtil;

import go.launcher.theme.KissMe.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Builds the "phead" object that heads every app-center JSON request, and the dp and icon helpers
 * of the center's views.
 */
public class AppCenterHeader {

	/** The request head for the given protocol version; fields that fail are left out. */
	public static JSONObject getPhead(Context context, String pversion) {
		JSONObject phead = new JSONObject();
		String launcherId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Locale locale = Locale.getDefault();
		try {
			phead.put("vps", MessageCenterUtils.buildVpsParam(context, launcherId));
			phead.put("launcherid", launcherId);
			phead.put("channel", context.getString(R.string.appcenter_channel));
			phead.put("lang", locale.getLanguage().toLowerCase() + "_" + locale.getCountry().toLowerCase());
			phead.put("local", locale.getCountry().toLowerCase());
			phead.put("pversion", pversion);
			phead.put("cversion", context.getString(R.string.curVersion));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return phead;
	}

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Whether the package is installed; the third argument is not used. */
	public static boolean isInstalled(Context context, String packageName, String unused) {
		if (packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
		return DrawableUtil.drawableToBitmap(drawable);
	}
}
