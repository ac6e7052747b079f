/*
 * Plain holder for a theme package's version code, package name, preview resource id, Resources
 * and preview path. The setters store values as given, with no checks.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data;

import android.content.res.Resources;

public class ThemeResourceInfo {
	/**
	 * Until a setter runs, the ints stay 0 and the references stay null.
	 */
	private int versionCode;
	
	private String packageName;
	
	private int previewId;
	
	private Resources resources;
	
	private String previewPath;
	
	public int getVersionCode() {
		return versionCode;
	}
	
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public int getPreviewId() {
		return previewId;
	}
	public void setPreviewId(int previewId) {
		this.previewId = previewId;
	}
	public Resources getResources() {
		return resources;
	}
	public void setResources(Resources resources) {
		this.resources = resources;
	}
	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}
	

}
