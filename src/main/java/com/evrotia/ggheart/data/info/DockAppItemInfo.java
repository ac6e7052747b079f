/*
 * Adds the icon package and resource name to a dock app entry.
 */
package com.evrotia.ggheart.data.info;

/**
 * Dock 栏的默认程序项，图标来自主题包资源 mIconResource
 */
public class DockAppItemInfo extends BaseAppItemInfo {
	public String mIconPackage;
	public String mIconResource;
}
