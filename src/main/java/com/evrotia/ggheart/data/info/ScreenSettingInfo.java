package com.evrotia.ggheart.data.info;

/**
 * 屏幕布局的全局开关
 */
public class ScreenSettingInfo {
	/** 是否显示状态栏 */
	public static boolean statusBarEnabled = true;
}
