/*
 * One immutable row of the dock shortcut list. It holds a label string loaded from resources, an
 * optional icon (left null when the icon id is -1), and the action index that matches its position
 * in the adapter.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * GO快捷方式列表中的一项
 */
public class DockShortcutItem {

	final DockShortcutAdapter owner;

	/**
	 * 名称、图标及动作索引
	 */
	public final CharSequence label;
	public final Drawable icon;
	public final int actionIndex;

	public DockShortcutItem(DockShortcutAdapter owner, Resources res,
			int aLabel, int aIconres, int index) {
		super();
		this.owner = owner;
		label = res.getString(aLabel);
		if (aIconres != -1) {
			this.icon = res.getDrawable(aIconres);
		} else
			this.icon = null;
		this.actionIndex = index;
	}

}
