package com.evrotia.ggheart.appgame.appcenter.data;

import java.util.ArrayList;

/**
 * The installed apps as list rows: a phone group title, the phone apps, an SD-card group title and
 * the SD-card apps. state 0 means the groups were rebuilt.
 */
public class AppMemoryInfo {
	public ArrayList items = new ArrayList();
	public int state;
	public int phoneCount;
	public int sdCount;
}
