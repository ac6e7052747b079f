/*
 * Contract for section-aware lists: row type by position, and binding a header view for a
 * position.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;

public interface SectionHeaderProvider
{
	/**
	 * 获得移位后的view位置（类型）
	 */
	public abstract int getRowType(int position);

	/**
	 * 创建或获得Group(分组）,并初始化其信息（视图）
	 */
	public abstract void bindSectionHeader(View view, int position);

}
