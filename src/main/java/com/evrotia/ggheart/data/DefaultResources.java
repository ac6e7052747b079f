/*
 * Holds the fixed names of the default dock icons and hands them out as a list.
 */
package com.evrotia.ggheart.data;

import java.util.ArrayList;

/**
 * 默认主题可供选择的图标资源名（Dock 默认程序的图标）
 */
public class DefaultResources {
	private static final String[] ICONS = {"dock_phone", "dock_contacts", "dock_appdrawer",
			"dock_sms", "dock_browser"};

	public static ArrayList<String> getDefaultResourceList() {
		// A new list is built on each call, so a caller can change it without touching ICONS.
		ArrayList<String> list = new ArrayList<String>();
		for (String name : ICONS) {
			list.add(name);
		}
		return list;
	}
}
