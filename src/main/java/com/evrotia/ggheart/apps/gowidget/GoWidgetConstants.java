package com.evrotia.ggheart.apps.gowidget;

public class GoWidgetConstants {
	/** Package prefix of the Go widget plug-ins. */
	public static final String GOWIDGET_PACKAGE_PREFIX = "com.sytadex.go.launcherex.gowidget";
}
