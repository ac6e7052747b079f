/*
 * Accepts only entries that are not directories and are named su in any letter case, so a
 * directory called su never counts.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import java.io.File;
import java.io.FileFilter;

final class SuFileFilter implements FileFilter {

	@Override
	public boolean accept(File f) {
		if (!f.isDirectory() && f.getName().equalsIgnoreCase("su")) {
			return true;
		} else {
			return false;
		}
	}
}
