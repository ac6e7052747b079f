package com.evrotia.ggheart.apps.gowidget.gostorewidget.info;

/**
 * xml中的Widget对象
 */
public class WidgetItemInfo extends BaseInfo {
	
	public int widgetId = -1;// widget的ID
	public int pageIndex = -1;// widget所在的屏幕页
	public String name = null;// 小部件名称
	public String iconPath = null;// 图标路径
	public String packageName = null;// 包名
	public int type = 0;// 小部件类型
	public String url = null;// 小部件地址
	public int position = 0;// 小部件的列序数
	public int state = 0;// 小部件状态
	public String label = null;// 默认显示文字
	public String description = null;// 描述信息
	public String thumbnail = null;// 大图预览路径
	public String author = null;// 作者

	/**
	 * 清空字符串字段
	 */
	public void clearFields() {
		// Only the string fields are cleared. widgetId, pageIndex, type, position and state keep
		// their values, so reset them separately when reusing this object.
		name = null;
		iconPath = null;
		packageName = null;
		url = null;
		label = null;
		description = null;
		thumbnail = null;
		author = null;
	}
}
