/*
 * Holds one gesture's database fields and copies them to a ContentValues or from a Cursor, using
 * literal column names. shortcutItem defaults to -1 until a row supplies it.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 
 * <br>类描述:保存一个手势的具体信息
 * <br>功能详细描述:保存一个手势在数据库中的具体字段，
 * 					并提供从数据库读取及写字段到数据库的接口
 */
public class GestureInfo {
	
	/**手势id*/
	public int gestureId;
	/**手势名字*/
	public String gestureName;
	/**手势动作*/
	public int gestureAction;
	/**手势执行动作*/
	public String action;
	/**GO快捷方式*/
	public int shortcutItem = -1;
	
	/**
	 * 
	 * <br>功能简述:往ContentValues添加属性值
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param value ContentValues对象
	 */
	public void writeValues(ContentValues value) {
		// A null ContentValues is ignored, and nothing is written.
		if (value != null) {
			value.put("gestureid", gestureId);
			value.put("gesturename", gestureName);
			value.put("gestureaction", gestureAction);
			value.put("action", action);
			value.put("goshortcutitem", shortcutItem);
		}
	}
	
	/**
	 * 
	 * <br>功能简述:从游标里解析出属性值
	 * <br>功能详细描述: 如果cursor为空,返回false
	 * 				游标不空,移位到首位,如果失败返回false
	 * <br>注意:
	 * @param cursor 数据库的游标对象
	 * @return true	解析成功，false	游标为空、无数据，或者单独某个栏目没有找到
	 */
	public boolean readValues(Cursor cursor) {
		boolean result = false;
		if (cursor != null) {
			// Only the first row is read, and the cursor is moved there, so any earlier position
			// is lost. An empty cursor returns false and the fields keep their defaults.
			result = cursor.moveToFirst();
			//无法移动到首位则表明表中无数据，保留默认的数据
			if (result) {
				//得到栏位名
				int idIndex = cursor.getColumnIndex("gestureid");
				int nameIndex = cursor.getColumnIndex("gesturename");
				int actionIndex = cursor.getColumnIndex("gestureaction");
				int urlIndex = cursor.getColumnIndex("action");
				int shortcutItemIndex = cursor.getColumnIndex("goshortcutitem");
			
				// If any of the five columns is missing, the method returns false before any field
				// is assigned, so a partial row never overwrites the current values.
				if (-1 == idIndex 
					|| -1 == nameIndex 
					|| -1 == actionIndex 
					|| -1 == urlIndex 
					|| -1 == shortcutItemIndex) {
					return false;
				}
				
				//根据栏位名读取数据，将数据赋值到实例对应的属性中
				gestureId = cursor.getInt(idIndex);
				gestureName = cursor.getString(nameIndex);
				gestureAction = cursor.getInt(actionIndex);
				action = cursor.getString(urlIndex);
				shortcutItem = cursor.getInt(shortcutItemIndex);
			}
		}
		return result;
	}

	
}
