package com.evrotia.ggheart.plugin.migrate;

import android.content.Context;
import android.net.Uri;

/**
 * 桌面迁移助手广播（com.ma.deskmigrate.Prepared）给出的数据来源
 */
class MigrateSource extends MemoryMonitorTask {
	MigrateSource(Context context, Uri uri, boolean useDefaultLayout) {
		super(context, uri, useDefaultLayout);
	}
}
