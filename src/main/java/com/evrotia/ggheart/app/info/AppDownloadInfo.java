package com.evrotia.ggheart.app.info;

/**
 * An app offered for download from a desktop prompt: its name, the string resource of the dialog
 * title (0 for none) and its download address.
 */
public class AppDownloadInfo {
	public int titleResId;
	public String name;
	public String downloadUrl;
}
