/*
 * Holds screen-transition settings with defaults and copies them to or from a single database row.
 * Booleans are stored as ints through CommonUtils, and the random effect list is stored as a
 * string in which each item is followed by a semicolon. It also derives an elasticity duration
 * from scrollSpeed and a back-speed level from backSpeed.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;

import com.go.util.CommonUtils;

/**
 * 
 * <br>类描述:屏幕效果信息类
 * <br>功能详细描述:保存数据库中关于屏幕效果的字段，并提供从数据库读取及写字段到数据库的接口
 */
public class ScreenEffectInfo {
	/**
	 * 是否有效果
	 */
	public boolean enabled = true;
	/**
	 * 回弹速度值
	 */
	public int backSpeed = 0;
	/**
	 * 滚动速度值
	 */
	public int scrollSpeed = 60;
	/**
	 * 屏幕切换效果值
	 */
	public int effect = 1;
	/**
	 * 效果类型值
	 */
	public int effectorType = 0; 
	
	/**是否自动调整弹性**/
	public boolean autoTweakElasticity = true;
	/**
	 * 随机效果值
	 */
	public int[] effectorRandomItems = new int[]{-1};
	
	/**
	 * 
	 * <br>功能简述:往ContentValues添加属性值
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param value
	 */
	public void writeValues (ContentValues value) {
		if (value != null) {
			value.put("enable", 
					CommonUtils.booleanToInt(enabled));
			value.put("scrollspeed",
						scrollSpeed);
			value.put("backspeed",
					backSpeed);
			value.put("effect", effect);
			value.put("effectortype", effectorType);
			value.put("autotweakelasticity",
					CommonUtils.booleanToInt(autoTweakElasticity));
			// Each item is followed by ';'. For example, the default {-1} becomes "-1;" and {3, 7}
			// becomes "3;7;".
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < effectorRandomItems.length; i++) {
				buffer.append(effectorRandomItems[i]).append(";");
			}
			value.put("effectorrandomitems",
					buffer.toString());
		}
	}
	
	/**
	 * 
	 * <br>功能简述:从游标里解析出属性值
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param cursor
	 * @return
	 */
	public boolean readValues (Cursor cursor) {
		boolean result = false;
		if (cursor != null) {
			result = cursor.moveToFirst();
			//无法移动到首位则表明表中无数据，保留默认的数据
			if (result) {
				//得到栏位名
				int enabledIndex = cursor.getColumnIndex("enable");
				int scrollSpeedIndex = cursor.getColumnIndex("scrollspeed");
				int backSpeedIndex = cursor.getColumnIndex("backspeed");
				int effectIndex = cursor.getColumnIndex("effect");
				int effectorTypeIndex = cursor.getColumnIndex("effectortype");
				int autoTweakElasticityIndex = cursor.getColumnIndex("autotweakelasticity");
				int effectorRandomItemIndex = cursor.getColumnIndex("effectorrandomitems");
				//根据栏位名读取数据，将数据赋值到实例对应的属性中
				if (enabledIndex >= 0) {
					enabled = CommonUtils.intToBoolean(cursor.getInt(enabledIndex));
				}
				if (scrollSpeedIndex >= 0) {
					scrollSpeed = cursor.getInt(scrollSpeedIndex);
				}
				if (backSpeedIndex >= 0) {
					backSpeed = cursor.getInt(backSpeedIndex);
				}
				if (effectIndex >= 0) {
					effect = cursor.getInt(effectIndex);
				}
				if (effectorTypeIndex >= 0) {
					effectorType = cursor.getInt(effectorTypeIndex);
				}
				if (autoTweakElasticityIndex >= 0) {
					autoTweakElasticity = CommonUtils.intToBoolean(cursor.getInt(autoTweakElasticityIndex));
				}
				if (effectorRandomItemIndex >= 0) {
					String randomItemString = cursor.getString(effectorRandomItemIndex);
					// split drops the trailing empty string, so "3;7;" yields two items. An entry
					// that fails to parse is printed and stays 0 in the new array.
					String[] itemStrings = randomItemString.split(";");
					if (itemStrings != null) {
						effectorRandomItems = new int[itemStrings.length];
						for (int i = 0; i < itemStrings.length; i++) {
							try {
								effectorRandomItems[i] = Integer.valueOf(itemStrings[i]);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return result;
	}
	public int getElasticityDuration() {
		int tempSpeed = scrollSpeed;
		// Speeds outside 0 to 100 are treated as 0. The result is s*s/10 - 20*s + 1200 in integer
		// arithmetic: the default 60 gives 360 - 1200 + 1200 = 360, 0 gives 1200, and 100 gives
		// 1000 - 2000 + 1200 = 200.
		if (tempSpeed < 0 || tempSpeed > 100) {
			tempSpeed = 0;
		}
		return tempSpeed * tempSpeed / 10 - tempSpeed * 20 + 1200;
	}
	
	public int getBackSpeedLevel() {
		// Integer division by 6; for example, backSpeed 0 gives level 0 and 17 gives level 2.
		return backSpeed / 6;
	}
}
