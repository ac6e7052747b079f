package com.evrotia.ggheart.apps.desks.diy.frames.preview;

/**
 * 
 * <br>类描述: cardlayout的回调接口
 * 
 */
public interface CardLayoutCallback {

	/**
	 * 是否可以滚动
	 */
	boolean isCardScrollable();

	/**
	 * 选中屏幕
	 * 
	 * @param cardLayout
	 */
	void onCardSelected(CardLayout cardLayout, int currentScreen);
}
