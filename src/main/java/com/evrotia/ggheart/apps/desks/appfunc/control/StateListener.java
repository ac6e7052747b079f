/*
 * Applies drawer setting changes to the shared AppFuncDataModel. Each numbered event n marks
 * changedFlags[n - 1], and most also store value or data in a model field. Event 0 marks every
 * flag, reloads the configuration and announces BG_SHOWED. The background and icon-width events
 * also notify listeners, while the others only update state.
 */
package com.evrotia.ggheart.apps.desks.appfunc.control;

import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants;
import com.evrotia.ggheart.data.DataEventListener;

// 注册监听切换状态
class StateListener implements DataEventListener {
	final AppFuncDataModel helper;

	StateListener(final AppFuncDataModel helper) {
		this.helper = helper;
	}

	@Override
	public void onEvent(final int eventId, final int value, final Object data) {
		switch (eventId) {
			case 0 :

				// Marks every setting as changed, whatever the array length is.
				if (helper.changedFlags != null) {
					for (int i = 0; i < helper.changedFlags.length; i++) {
						helper.changedFlags[i] = true;
					}
				}

				helper.loadConfig();
				helper.notifyListeners(AppFuncConstants.MessageID.BG_SHOWED,
						null,
						null);
				break;
			case 1 :
				// Event 1 carries no value and only marks flag 0.
				helper.changedFlags[0] = true;
				break;
			case 2 :
				helper.changedFlags[1] = true;
				helper.sortMode = value;
				break;
			case 3 :
				helper.changedFlags[2] = true;
				helper.rowNumber = value;
				break;
			case 4 :
				helper.changedFlags[3] = true;
				helper.columnNumber = value;
				break;
			case 5 :
				helper.changedFlags[4] = true;
				// For event 5, data holds the background image URI, so it must be a String or the
				// cast throws ClassCastException.
				helper.setImageUri((String) data);
				helper.notifyListeners(AppFuncConstants.MessageID.BG_CHANGED,
						null,
						null);
				break;
			case 6 :
				helper.changedFlags[5] = true;
				helper.iconWidth = value;
				helper.notifyListeners(AppFuncConstants.MessageID.BG_SHOWED,
						null,
						null);
				break;
			case 7 :
				helper.changedFlags[6] = true;
				helper.sortSetting = value;
				break;
			case 9 :
				helper.changedFlags[8] = true;
				helper.inOutEffect = value;
				break;
			case 10 :
				helper.changedFlags[9] = true;
				helper.iconEffect = value;
				break;
			case 11 :
				helper.changedFlags[10] = true;
				helper.scrollLoop = value;
				break;
			case 12 :
				helper.changedFlags[11] = true;
				helper.blurBackground = value;
				break;
			case 13 :
				helper.changedFlags[12] = true;
				helper.showTabRow = value;
				break;
			case 14 :
				// Here eventId - 1 is 13, which follows the same index pattern as the other cases.
				helper.changedFlags[eventId - 1] = true;
				helper.verticalScrollEffect = value;
				break;
			case 15 :
				helper.changedFlags[14] = true;
				helper.titleStyle = value;
				break;
			// No case handles event 8 or 16, so flags 7 and 15 are marked only by event 0.
			case 17 :
				helper.changedFlags[16] = true;
				helper.appSpacing = value;
				break;
			case 18 :
				helper.changedFlags[17] = true;
				helper.rowSpacing = value;
				break;
			default :
				break;
		}
	}

}
