/*
 * Mutable holder for one tab entry's title, summary, icon Drawable and Intent. Each field stays
 * null until its setter runs, and setters store values unchecked.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ThemeTabItem {
	private String title;
	private String summary;
	private Drawable icon;
	private Intent intent;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
