package com.evrotia.ggheart.data.theme.bean;

import java.util.ArrayList;

public class DrawResourceThemeBean extends ThemeBean {

	private ArrayList drawableNames;
	
	public DrawResourceThemeBean() {
		type = THEMEBEAN_TYPE_DRAWRESOURCE;
	}

	/**
	 * @return the drawableNames
	 */
	public ArrayList getDrawrResourceList() {
		// Null until the first non-null name is added. The list itself is returned, so changes to
		// it show here.
		return drawableNames;
	}

	/**
	 * @param drawName the drawable name to add, ignored if null
	 */
	public void addDrawableName(String drawName) {
		if (drawName != null) {
			// Created only on the first non-null name.
			if (drawableNames == null) {
				drawableNames = new ArrayList();	
			} 
			drawableNames.add(drawName);
		}
	}
	
}
