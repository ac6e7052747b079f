/*
 * Reports whether a file named su exists by listing candidate directories in a fixed order and
 * stopping at the first one that holds a match.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import java.io.File;

public class RootChecker {
	private static boolean rooted = false;

	/**
	 * 在常见目录中查找su文件
	 */
	public static boolean isRooted() {

		SuFileFilter suFileFilter = new SuFileFilter();
		boolean found = false;

		File xbin_su = new File("/system/xbin");
		// listFiles returns null when the path is not a readable directory, so each step checks
		// for null as well as an empty array.
		File[] su_xbin = xbin_su.listFiles(suFileFilter);
		if (su_xbin != null && su_xbin.length > 0) {
			found = true;
		}
		if (!found) {
			File sbin_su = new File("/system/sbin");
			File[] su_sbin = sbin_su.listFiles(suFileFilter);
			if (su_sbin != null && su_sbin.length > 0) {
				found = true;
			}
			if (!found) {
				File bin_su = new File("/system/bin");
				File[] su_bin = bin_su.listFiles(suFileFilter);
				if (su_bin != null && su_bin.length > 0) {
					found = true;
				}
				if (!found) {
					// These two names are relative paths, resolved against the process's working
					// directory.
					File bin_su1 = new File("su");
					File[] su1_bin = bin_su1.listFiles(suFileFilter);
					if (su1_bin != null && su1_bin.length > 0) {
						found = true;
					}
					if (!found) {
						File sbin_su1 = new File("sh");
						File[] su1_sbin = sbin_su1.listFiles(suFileFilter);
						if (su1_sbin != null && su1_sbin.length > 0) {
							found = true;
						}
					}
				}
			}
		}
		return found;
	}

}
