/*
 * Plain holder of an application shortcut's id, intent, title, icon type, component class name and
 * file timestamp, with no behaviour.
 */
package com.evrotia.ggheart.data.info;

import android.content.Intent;

/**
 * 程序快捷方式信息
 *
 */
public class IntentInfo {
	public long id;
	public Intent intent;
	public String title;
	public int type; // 图标类型
	public String className; // component名称
	public long timeStamp; // 文件修改时间
}
