/*
 * App widget host that wraps every hosted widget in a LauncherWidgetHostView instead of the
 * platform's default host view.
 */
package com.evrotia.ggheart.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * 为每个widget创建LauncherWidgetHostView的AppWidgetHost
 */
public class LauncherWidgetHost extends AppWidgetHost {

	/**
	 * @param context
	 * @param hostId
	 */
	public LauncherWidgetHost(Context context, int hostId) {
		super(context, hostId);
	}

	@Override
	protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
			AppWidgetProviderInfo appWidget) {
		// The widget id and provider info are not used here; each call returns a new view built
		// only from the context.
		return new LauncherWidgetHostView(context);
	}
}
