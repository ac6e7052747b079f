/*
 * File filter that accepts any entry that is not a directory and whose name equals su, ignoring
 * case.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import java.io.File;
import java.io.FileFilter;

final class SuFileFilter implements FileFilter {

    @Override
    public boolean accept(final File file) {
        return !file.isDirectory() && file.getName().equalsIgnoreCase("su");
    }
}
