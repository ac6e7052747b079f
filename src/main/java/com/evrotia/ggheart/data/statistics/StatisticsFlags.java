package com.evrotia.ggheart.data.statistics;

/**
 * 新手引导与教程是否要显示（或已被打断）的全局标志
 */
public class StatisticsFlags {
	/** 第一次打开菜单时显示引导 */
	public static boolean showMenuOpenGuide = true;
	/** 需要显示桌面教程 */
	public static boolean needShowTutorial = true;
	/** 用户要求看功能表拖动的引导 */
	public static boolean appFuncDragGuideRequested = false;
	/** 移动图标的引导被打断 */
	public static boolean appMoveGuideInterrupted = false;
}
