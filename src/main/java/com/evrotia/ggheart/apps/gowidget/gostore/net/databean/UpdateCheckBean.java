package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

/**
 * 更新检查 (funId 13): when the server's views last changed.
 */
public class UpdateCheckBean extends BaseBean {
	public long mUpdateTimestamp;
}
