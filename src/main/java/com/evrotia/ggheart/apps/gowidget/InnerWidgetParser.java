/*
 * Reads the built-in widget list from the inner_widget XML resource and, on request, expands one
 * widget's resource arrays into per-item entries. loadInnerWidgets walks the XML and hands each
 * matching element's styled attributes to parseInnerWidget, which turns them into a
 * GoWidgetProviderInfo; the results are collected into a list. loadWidgetItems later takes one of
 * those infos and builds WidgetItem objects from the array resource ids it recorded. Only infos
 * whose type is 0 carry those array ids, and loadWidgetItems returns null for any other type.
 */
package com.evrotia.ggheart.apps.gowidget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import com.go.util.XmlUtils;

import go.launcher.theme.KissMe.R;
import go.widget.res.attrs.AttrsStyleable;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 内置gowidget解析
 */

public final class InnerWidgetParser {
	/**
	 * Returns the parsed infos, an empty list if the root has no matching children, or null if the
	 * XML cannot be read or parsed. Elements with other names are skipped.
	 */
	public static ArrayList loadInnerWidgets(Context context) {
		ArrayList array = null;
		try {
			XmlResourceParser xrp = context.getResources().getXml(
					R.xml.inner_widget);
			AttributeSet attrs = Xml.asAttributeSet(xrp);
			XmlUtils.parserHelper.beginDocument(xrp, "gowidgets");
			array = new ArrayList();
			// The root's depth bounds the loop: an end tag (type 3) at or above this depth closes
			// the root, so only its descendants are visited.
			int outerDepth = xrp.getDepth();
			while (true) {
				int type = xrp.next();
				if ((type == 3 && xrp.getDepth() <= outerDepth)
						|| type == XmlPullParser.END_DOCUMENT) {
					break;
				}
				if (type == XmlPullParser.START_TAG) {
					// Styled attributes are obtained for every start tag and recycled right after,
					// whether or not the tag name matches.
					TypedArray typedArray = context.obtainStyledAttributes(
							attrs, AttrsStyleable.innerWidget);
					String name = xrp.getName();
					// The name is matched exactly as spelled here, so the XML must use the same
					// spelling.
					if ("innner_widget".equals(name)) {
						GoWidgetProviderInfo widgetInfo = parseInnerWidget(
								typedArray, context);
						if (null != widgetInfo) {
							array.add(widgetInfo);
						}
					}
					// 手动回收
					typedArray.recycle();
				}
			}
			xrp.close();
		} catch (XmlPullParserException e) {
			array = null;
		} catch (IOException e) {
			array = null;
		}
		return array;
	}

	/**
	 * Reads attributes by their position in the styleable array and returns null only when no
	 * TypedArray is given. Missing integers and resource ids default to 0, and missing strings
	 * stay null.
	 */
	private static GoWidgetProviderInfo parseInnerWidget(TypedArray typedArray,
			Context context) {
		GoWidgetProviderInfo widgetInfo = null;
		if (null != typedArray) {
			widgetInfo = new GoWidgetProviderInfo();
			widgetInfo.spanX = typedArray.getInt(2, 0); // x方向span
			widgetInfo.type = typedArray.getInt(3, 0); // 类型
			widgetInfo.className = typedArray
					.getString(4); // 类路径
			widgetInfo.packageName = typedArray
					.getString(5); // 包名

			Resources r = context.getResources();
			int id = typedArray.getResourceId(0, 0);
			// 名称
			if (id > 0) {
				widgetInfo.name = r.getString(id);
			}

			widgetInfo.layoutResId = typedArray.getResourceId(
					1, 0); // 布局id

			// Only type 0 widgets record the ids of the arrays that loadWidgetItems reads; other
			// types keep these fields at their defaults.
			if (widgetInfo.type == 0) {
				widgetInfo.description = typedArray
						.getString(7); // 描述
				widgetInfo.summary = typedArray
						.getString(6); // summary
				widgetInfo.drawableArrayId = typedArray.getResourceId(
						8, 0); // 图标id
				widgetInfo.titleArrayId = typedArray.getResourceId(
						10, 0); // 标题数组id
				widgetInfo.valueArrayId = typedArray.getResourceId(
						11, 0); // value数组id
				widgetInfo.labelArrayId = typedArray.getResourceId(
						9, 0); // label数组id
				widgetInfo.dataArrayId = typedArray.getResourceId(
						12, 0); // gowidget数据id
				widgetInfo.indexArrayId = typedArray.getResourceId(
						13, 0); // index数组id
				widgetInfo.levelArrayId = typedArray.getResourceId(
						14, 0); // level数组id
				widgetInfo.priorityArrayId = typedArray.getResourceId(
						15, 0); // priority数组id
				widgetInfo.summaryArrayId = typedArray.getResourceId(
						16, 0); // summary数组id
				widgetInfo.extra = typedArray
						.getString(18); // extra
			}
		}
		return widgetInfo;
	}

	/**
	 * The drawable array fixes how many items there are, and every other array is then written
	 * onto the items by position. If a resource is missing, the items filled so far are returned
	 * as they stand. Example: three drawable names of which two resolve give two items, and a
	 * value array {5, 7} then sets their value to 5 and 7 and their valueText to "5" and "7".
	 */
	public static ArrayList loadWidgetItems(Context context,
			GoWidgetProviderInfo info) {
		if (info == null || info.type != 0) {
			return null;
		}
		Resources resources = context.getResources();
		if (resources != null) {
			ArrayList items = new ArrayList();
			String[] items_string;
			String packageStr = info.packageName;
			int id;
			try {
				{
					int i;
					items_string = resources
							.getStringArray(info.drawableArrayId); // 图标
					// Names are resolved as drawables in the widget's own package, and a name that
					// does not resolve produces no item.
					for (String element : items_string) {
						id = resources.getIdentifier(element, "drawable",
								packageStr);
						if (id != 0) {
							WidgetItem item = new WidgetItem();
							item.iconId = id;
							item.resources = resources;
							item.drawableName = null;
							items.add(item);
						}
					}
					// When no icon name resolves, null is returned rather than an empty list.
					if (items.size() == 0) {
						items.clear();
						return null;
					}

					items_string = resources.getStringArray(info.titleArrayId); // 标题
					i = 0;
					// i advances only for titles that resolve, so an unresolved title is skipped
					// and the next resolved title goes to the same item.
					for (String element : items_string) {
						id = resources.getIdentifier(element, "string",
								packageStr);
						if (id != 0) {
							((WidgetItem) (items.get(i))).title = resources
									.getString(id);
							i++;
						}
					}

					int[] items_value = resources.getIntArray(info.valueArrayId); // value
					i = 0;
					for (int element : items_value) {
						WidgetItem item = (WidgetItem) (items.get(i));
						item.value = element;
						item.valueText = String.valueOf(element);
						i++;
					}

					items_value = resources.getIntArray(info.dataArrayId); // gowidget数据
					i = 0;
					for (int element : items_value) {
						((WidgetItem) (items.get(i))).data = element;
						i++;
					}

					items_value = resources.getIntArray(info.indexArrayId); // index数据
					i = 0;
					for (int element : items_value) {
						((WidgetItem) (items.get(i))).itemIndex = element;
						i++;
					}

					items_string = resources.getStringArray(info.labelArrayId); // label
					i = 0;
					for (String element : items_string) {
						((WidgetItem) (items.get(i))).label = element;
						i++;
					}
					
					items_value = resources.getIntArray(info.priorityArrayId); // priority
					i = 0;
					for (int element : items_value) {
						((WidgetItem) (items.get(i))).priority = element;
						i++;
					}
					
					items_value = resources.getIntArray(info.levelArrayId); // level
					i = 0;
					for (int element : items_value) {
						((WidgetItem) (items.get(i))).level = element;
						i++;
					}
					
					// Summary and hint arrays are optional: an id of 0 leaves each item's
					// empty-string default.
					if(info.summaryArrayId > 0) {
						items_string = resources.getStringArray(info.summaryArrayId); // summary
						i = 0;
						for (String element : items_string) {
							((WidgetItem) (items.get(i))).summary = element;
							i++;
						}
					}

					if (info.hintArrayId > 0) {
						i = 0;
						items_string = resources.getStringArray(info.hintArrayId); // hint
						for (String element : items_string) {
							((WidgetItem) (items.get(i))).hint = element;
							i++;
						}
					}
				}
				
			} catch (Resources.NotFoundException e) {
				// 资源缺失时返回已解析的部分
			}
			return items;
		}
		return null;
	}
}
