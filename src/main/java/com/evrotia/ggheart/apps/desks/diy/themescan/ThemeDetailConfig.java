/*
 * Holds one static flag that places the detail screen's apply button.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

/**
 * 主题详情界面的显示开关
 */
final class ThemeDetailConfig {
	/** true：应用按钮放在底部按钮栏；false：放在标题栏 */
	static boolean showBottomButtons = false;

	private ThemeDetailConfig() {
	}
}
