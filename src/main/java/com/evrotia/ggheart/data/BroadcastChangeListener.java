package com.evrotia.ggheart.data;

import java.util.List;

/**
 * <br>
 * 类功能描述: 消息变化的广播的监听接口
 * 
 */
public interface BroadcastChangeListener {
	/**
	 * 
	 * @param type
	 *            change的对象
	 * @param subType
	 *            change的对象的子类型
	 * @param objValue
	 * @param allValue
	 */
	void onBCChange(int type, int subType, Object objValue, List allValue);
}
