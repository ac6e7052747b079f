/*
 * Static helpers that build intents for common launcher targets and classify intents into
 * notification and shortcut type codes. The builders try the system handler first and fall back to
 * a generic intent when it is absent. The classifiers check the intent's data, MIME type or
 * component directly, then compare it against string arrays from resources, through matchesUri
 * (substring of the intent's URI form) or matchesPackage (exact package name). getNotificationType
 * chains the classifiers in a fixed order, and getShortcutType uses it for one item type.
 */
package com.evrotia.ggheart.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract;

import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import go.launcher.theme.KissMe.R;

import java.util.List;

/**
 * 
 * <br>Description: 提供通用的Launcher Intents操作方法
 */
public class LauncherIntents {

	public static Intent getDialIntent(Context context) {
		Intent result = null;
		PackageManager manager = context.getPackageManager();
		result = new Intent(Intent.ACTION_DIAL);
		// Asks which activities handle ACTION_DIAL; when none do, the same intent becomes a VIEW
		// of an empty tel: URI.
		List<ResolveInfo> resolves = manager.queryIntentActivities(result, 65632);
		if (resolves == null || resolves.size() == 0) {
			result.setAction(Intent.ACTION_VIEW);
			Uri tel = Uri.parse("tel:");
			result.setData(tel);
		}
		if (resolves != null) {
			// The list only serves the empty check, so it is cleared before returning.
			resolves.clear();
		}
		return result;
	}

	public static Intent getContactsIntent(Context context) {
		Intent result = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
		return result;
	}

	public static Intent getSmsIntent() {
		Intent result = new Intent(Intent.ACTION_MAIN);
		result.setType("vnd.android-dir/mms-sms");
		return result;
	}

	/**
	 * 获得浏览器的intent
	 */
	public static Intent getBrowserIntent(PackageManager packageManager) {
		Intent result = null;
		try {
			result = createBrowserIntent();
			// Throws NameNotFoundException when the hard-coded browser component is not installed,
			// which switches the result to the web VIEW intent.
			packageManager.getActivityInfo(result.getComponent(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			result = createWebIntent();
		}
		return result;
	}

	/**
	 * 硬编码获取系统浏览器的intent
	 */
	public static Intent createBrowserIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName("com.android.browser",
				"com.android.browser.BrowserActivity"));
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK is required to start an activity from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}

	public static Intent createWebIntent() {
		Uri uri = Uri.parse("http://www.google.com");
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	public static Intent getFuncMenuIntent() {
		return new Intent("com.evrotia.intent.action.SHOW_FUNCMENU");
	}

	public static int getNotificationType(Context context, Intent intent) {
		int type = -1;
		if (context == null || intent == null) {
			return type;
		}

		// The first matching check wins, so order settles overlaps: an intent with data tel:123
		// gets 1 even if another array would also match; -1 means null input or no match.
		if (isPhoneIntent(context, intent)) {
			type = 1;
		} else if (isGmailIntent(context, intent)) {
			type = 2;
		} else if (isSmsIntent(context, intent)) {
			type = 0;
		} else if (isK9MailIntent(context, intent)) {
			type = 3;
		} else if (isFacebookIntent(context, intent)) {
			type = 4;
		} else if (isSinaWeiboIntent(context, intent)) {
			type = 5;
		}
		return type;
	}

	public static int getShortcutType(Context context, ShortCutInfo item) {
		int result = -1;
		if (item == null) {
			return result;
		}

		// Item type 2 gives 1 for the function-list intent, 0 for the camera intent and -1
		// otherwise; item type 1 uses the notification codes, so one number means different things
		// per item type.
		if (item.mItemType == 2) {
			boolean isFuncMenuIntent = DockUtils.isFunListIntent(item.mIntent);
			if (isFuncMenuIntent) {
				result = 1;
			} else {
				if (DockUtils.isCameraIntent(item.mIntent)) {
					result = 0;
				}
			}
		} else if (item.mItemType == 1) {
			result = getNotificationType(context, item.mIntent);
		}
		return result;
	}

	public static boolean isPhoneIntent(Context context, Intent intent) {
		boolean bool = false;
		if (intent == null) {
			return bool;
		}

		Uri data = intent.getData();
		if (data != null) {
			String scheme = data.toString();
			// Any data string containing tel:, such as tel:5551234, matches without loading
			// resources.
			if (scheme.contains("tel:")) {
				return true;
			}
		}

		String[] dialers = null;
		try {
			Resources resources = context.getResources();
			// If loading fails, dialers stays null and matchesUri returns false, so the check
			// reports no match instead of failing.
			dialers = resources.getStringArray(R.array.notifiction_dialers_array);
		} catch (Throwable le) {
			le.printStackTrace();
		}

		bool = matchesUri(intent, dialers);
		return bool;
	}

	public static boolean isSmsIntent(Context context, Intent intent) {
		boolean bool = false;
		if (intent == null) {
			return bool;
		}

		String type = intent.getType();
		if (type != null && type.contains("vnd.android-dir/mms-sms")) {
			return true;
		}

		String[] defaultSms = null;
		String[] fullSms = null;
		try {
			Resources resources = context.getResources();
			defaultSms = resources.getStringArray(R.array.notification_default_sms_array);
			fullSms = resources.getStringArray(R.array.notification_full_sms_array);
		} catch (Throwable le) {
			le.printStackTrace();
		}

		// Either an exact component-package match against the full list or a URI substring match
		// against the default list is enough.
		bool = matchesPackage(intent, fullSms) || matchesUri(intent, defaultSms);
		return bool;
	}

	public static boolean isGmailIntent(Context context, Intent intent) {
		boolean bool = false;
		if (intent == null) {
			return bool;
		}

		String[] gmails = null;
		try {
			Resources resources = context.getResources();
			gmails = resources.getStringArray(R.array.notification_gmail_array);
		} catch (Throwable le) {
			le.printStackTrace();
		}

		bool = matchesUri(intent, gmails);
		return bool;
	}

	public static boolean isK9MailIntent(Context context, Intent intent) {
		boolean bool = false;
		if (intent == null) {
			return bool;
		}

		String[] k9mails = null;
		try {
			Resources resources = context.getResources();
			k9mails = resources.getStringArray(R.array.notification_k9mail_array);
		} catch (Throwable le) {
			le.printStackTrace();
		}

		bool = matchesUri(intent, k9mails);
		return bool;
	}

	public static boolean isFacebookIntent(Context context, Intent intent) {
		boolean bool = false;
		if (intent == null) {
			return bool;
		}

		String[] facebooks = null;
		try {
			Resources resources = context.getResources();
			facebooks = resources.getStringArray(R.array.notification_facebook_array);
		} catch (Throwable le) {
			le.printStackTrace();
		}

		bool = matchesUri(intent, facebooks);
		return bool;
	}

	public static boolean isSinaWeiboIntent(Context context, Intent intent) {
		boolean bool = false;
		if (intent == null) {
			return bool;
		}

		String[] sinaweibos = null;
		try {
			Resources resources = context.getResources();
			sinaweibos = resources.getStringArray(R.array.notification_sinaweibo_array);
		} catch (Throwable le) {
			le.printStackTrace();
		}

		bool = matchesUri(intent, sinaweibos);
		return bool;
	}

	/**
	 * determine whether the uri of intent contains any of the given strings
	 */
	private static boolean matchesUri(Intent intent, String[] phones) {
		boolean bool = false;
		if (phones == null) {
			return bool;
		}

		String matchString = null;
		try {
			// The whole intent is serialized, so a listed entry can match anywhere in its action,
			// data, component or extras text; a serialization failure counts as no match.
			matchString = intent.toUri(0);
		} catch (Exception e) {
			e.printStackTrace();
			return bool;
		}

		for (String string : phones) {
			// Every entry is checked; one contained entry makes the result true, and an empty
			// array gives false.
			bool |= matchString.contains(string);
		}
		return bool;
	}

	private static boolean matchesPackage(Intent intent, String[] packages) {
		boolean bool = false;
		if (packages == null) {
			return bool;
		}

		String packageName = null;
		try {
			// Only intents with an explicit component can match; one resolved by action or data
			// alone returns false.
			ComponentName cn = intent.getComponent();
			if (cn != null) {
				packageName = cn.getPackageName();
			}
			if (packageName == null) {
				return bool;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return bool;
		}

		for (String string : packages) {
			bool |= packageName.equals(string);
		}
		return bool;
	}
}
