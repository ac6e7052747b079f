/*
 * Stand-in for org.acra.e, the ACRA crash reporter's device-report helper under an obfuscated
 * name: the sizes of the device's internal storage, as the reports give them.
 */
package org.acra;

import android.os.Environment;
import android.os.StatFs;

public class e {
	/** The internal storage's whole size in bytes. */
	public static long b() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	/** The internal storage's free size in bytes. */
	public static long a_4() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
