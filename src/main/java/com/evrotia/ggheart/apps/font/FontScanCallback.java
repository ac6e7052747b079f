/*
 * These hooks are called by FontScanner as a scan starts, reports a folder or font, ends or is
 * cancelled.
 */
package com.evrotia.ggheart.apps.font;

/**
 * 字体扫描的回调，都在主线程调用；onFontFound 的结果为正在扫描的目录（String）或找到的字体（FontInfo）
 */
public interface FontScanCallback {
	void onScanStart(Object scanner);

	void onFontFound(Object scanner, Object result);

	void onScanEnd(Object scanner);

	void onScanCancel(Object scanner);
}
