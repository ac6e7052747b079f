package com.evrotia.ggheart.components;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The launcher's components share it: it finds the language pack that is installed for the
 * phone's language (com.sytadex.go.launcherex.language.&lt;language&gt;) and hands out resources
 * whose texts come from that pack.
 */
public class ComponentManager {
	static final String LANGUAGE_PACK_PREFIX = "com.sytadex.go.launcherex.language.";
	private static ComponentManager sInstance;

	private final Context context;
	private ComponentResources resources;
	private boolean resourcesLoaded;

	protected ComponentManager(Context context) {
		this.context = context;
	}

	public static synchronized void init(Context context) {
		if (sInstance == null) {
			sInstance = new ComponentManager(context.getApplicationContext());
		}
	}

	public static ComponentManager getInstance() {
		return sInstance;
	}

	public static ComponentManager getInstance(Context context) {
		init(context);
		return sInstance;
	}

	public static synchronized void release() {
		sInstance = null;
	}

	private String getLanguagePackName() {
		return LANGUAGE_PACK_PREFIX + context.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * The resources with the language pack's texts, or null while no pack for the phone's
	 * language is installed.
	 */
	public synchronized Resources getResources() {
		if (!resourcesLoaded) {
			resourcesLoaded = true;
			try {
				String pack = getLanguagePackName();
				Resources packResources = context.getPackageManager()
						.getResourcesForApplication(pack);
				// The application's own resources, not the ones that this manager hands out.
				Resources own = context.getPackageManager().getResourcesForApplication(
						context.getPackageName());
				resources = new ComponentResources(own, packResources, pack);
			} catch (PackageManager.NameNotFoundException e) {
				resources = null;
			}
		}
		return resources;
	}

	/**
	 * 1: a language pack for the phone's language is installed; 0: the phone speaks English,
	 * which the launcher has; -1: a pack may be downloaded.
	 */
	public int getLanguageType() {
		if (getResources() != null) {
			return 1;
		}
		if ("en".equals(context.getResources().getConfiguration().locale.getLanguage())) {
			return 0;
		}
		return -1;
	}

	/** Gives the preference the language pack's title and summary. */
	public void applyAttributes(Preference preference, AttributeSet attrs) {
		Resources res = getResources();
		if (res == null || attrs == null) {
			return;
		}
		String ns = "http://schemas.android.com/apk/res/android";
		int title = attrs.getAttributeResourceValue(ns, "title", 0);
		if (title != 0) {
			preference.setTitle(res.getText(title));
		}
		int summary = attrs.getAttributeResourceValue(ns, "summary", 0);
		if (summary != 0) {
			preference.setSummary(res.getText(summary));
		}
	}
}
