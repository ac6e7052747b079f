/*
 * Plain data holder for one app entry; checked starts as true and items is an untyped list.
 */
package com.evrotia.ggheart.apps.appmanagement.bean;

import java.util.ArrayList;

public class AppInfo2 {
	public String name;
	public String packageName;
	public String versionName;
	public int version;
	public int size;
	public int type;
	public boolean checked = true;
	public ArrayList items;
}
