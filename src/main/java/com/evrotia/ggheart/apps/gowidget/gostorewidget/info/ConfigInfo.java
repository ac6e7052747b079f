package com.evrotia.ggheart.apps.gowidget.gostorewidget.info;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * xml中的Config对象
 */
public class ConfigInfo extends BaseInfo {
	
	public int lineCount = -1;// 行数
	public int maxLines = -1;// 最多行数
	public String title;// 标题
	public int textColor = Color.BLACK;// 字体颜色
	public String subtitle;// 副标题
	public String iconUrl;// 图标URL路径
	public String detailUrl;// 详细信息的URL路径
	public int gravity = 0;// 文字位置
	public int paddingLeft = 0; // 文字距离左边的距离
	public int paddingTop = 0; // 文字距离上边的距离
	public int backgroundColor = Color.BLACK;// 背景色
	public String summary;// 描述字段
	public String author; // 作者信息
	public int borderColor = Color.BLACK;// 边框颜色
	public String category;// 类别
	public String tag;// 标签
	public int borderWidth = 0;// 边框宽度
	public int shadowColor = Color.BLACK;// 阴影颜色
	public String extra;// 额外的字段
	public Map params = new HashMap(); // widget设置参数列表

	private int paramIndex = 0;

	/**
	 * Puts every field back to its initial value, including the inherited extraText. paramIndex is
	 * reset to 0, so later addParam calls number from zero.
	 */
	public void clearFields() {
		extraText = null;
		lineCount = -1;
		maxLines = -1;
		title = null;
		textColor = Color.BLACK;
		subtitle = null;
		iconUrl = null;
		detailUrl = null;
		gravity = 0;
		paddingLeft = 0;
		paddingTop = 0;
		backgroundColor = Color.BLACK;
		summary = null;
		author = null;
		borderColor = Color.BLACK;
		category = null;
		tag = null;
		borderWidth = 0;
		shadowColor = Color.BLACK;
		extra = null;
		if (params != null) {
			params.clear();
		}
		paramIndex = 0;
	}

	/**
	 * 添加widget参数
	 * 
	 * @param param
	 *            widget参数
	 */
	public void addParam(final String param) {
		if (params != null) {
			// Keys are consecutive Integers starting at paramIndex. getParam finds them only while
			// they run from 0 to size-1.
			params.put(paramIndex, param);
			paramIndex++;
		}
	}

	/**
	 * 取得指定位置的参数
	 * 
	 * @param position
	 *            位置
	 * @return 参数：如果没有参数返回null
	 */
	public String getParam(final int position) {
		String result = null;
		// Only position is compared with size. A missing key or a negative position still yields
		// null.
		if (params != null && position < params.size()) {
			result = (String) params.get(position);
		}
		return result;
	}

	/***
	 * 获取widget的参数列表
	 * 
	 * @return widget的参数列表
	 */
	public Map getParams() {
		// After this call, the next addParam writes key 0 again and overwrites the earlier entry.
		resetParamIndex();
		return params;
	}

	private void resetParamIndex() {
		paramIndex = 0;
	}
}
