/*
 * Relays every onBCChange notification unchanged to the broadCast method inherited from
 * BroadcastDataBase, so the same message id, parameter and payloads are re-emitted.
 */
package com.evrotia.ggheart.data.info;

import java.util.List;

import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.BroadcastDataBase;

/**
 * 专门用于抛出info 相关广播
 */
public class InfoDataBroadcaster extends BroadcastDataBase implements BroadcastChangeListener {

	public InfoDataBroadcaster() {
		super();
	}

	@Override
	public void onBCChange(int iMsgId, int iParam, Object obj, List objList) {
		broadCast(iMsgId, iParam, obj, objList);
	}

}
