/*
 * Package info for a dock style, adding the ordered icon drawable names that DockStyleParser
 * reads.
 */
package com.evrotia.ggheart.apps.desks.dock;

import java.util.ArrayList;

public class DockStylePkgInfo extends PkgInfo {
	public ArrayList iconNames;
	
	public DockStylePkgInfo() {
		iconNames = new ArrayList();
	}

	@Override
	public void dispose() {
		super.dispose();
		if (iconNames != null) {
			iconNames.clear();
			iconNames = null;
		}
	}
}
