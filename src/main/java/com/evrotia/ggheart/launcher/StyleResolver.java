/*
 * Maps style code 1 to the yellow style resource; any other code yields 0, meaning no style.
 */
package com.evrotia.ggheart.launcher;

import go.launcher.theme.KissMe.R;

public class StyleResolver {
	
	public static int resolveStyle(int style) {
		switch (style) {
			case 1:
				return R.style.yellow;
		}
		return 0;
	}

}
