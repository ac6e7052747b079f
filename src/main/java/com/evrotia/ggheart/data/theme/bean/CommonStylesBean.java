/*
 * Groups shared style data: an initially empty icon-item list and the IconStyle icon layer.
 */
package com.evrotia.ggheart.data.theme.bean;

import java.util.ArrayList;
import java.util.List;

public class CommonStylesBean extends ThemeBean {

	public List mIconItems = new ArrayList();
	/** desk.xml 中 IconStyle 的图标层 */
	public DeskItemListBean mIconStyle;
	
	public CommonStylesBean() {
	}
}
