/*
 * Holds one global switch, enabled, which starts as false and which any code can change.
 */
package com.evrotia.ggheart.launcher;

public class LauncherFlags {
	// 默认为false
	public static boolean enabled = false;

}
