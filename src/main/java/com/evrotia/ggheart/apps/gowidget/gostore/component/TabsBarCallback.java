package com.evrotia.ggheart.apps.gowidget.gostore.component;

/**
 * 标签栏回调
 */
public interface TabsBarCallback {

    /**
     * 按下标签时回调
     * @param index 标签位置
     */
	void onTabTouched(int index);
	
    /**
     * 选中弹出项时回调
     * @param index 选中项
     */
    void onItemSelected(int index);
}
