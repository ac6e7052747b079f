package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants;

/**
 * Map for MessageIDs and their position in the switch statements.
 */
class MessageIdSwitchMap {
	/**
	 * Indexed by MessageID ordinal. Entries left at 0 match no case.
	 */
	static final int[] MESSAGE_ID_CASES = new int[AppFuncConstants.MessageID.values().length];

	static {
		try {
			// The catch keeps class initialisation from failing if this constant is missing at run
			// time.
			MESSAGE_ID_CASES[AppFuncConstants.MessageID.UPDATE_FOLDERTITLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
