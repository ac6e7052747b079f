/*
 * Adds a name and two style beans, for the top bar and the dock bar, on top of AlignedItemBean.
 */
package com.evrotia.ggheart.data.theme.bean;

public class DeskThemeExtBean extends AlignedItemBean
{
	final DeskThemeBean	themeBean;
	public String				name;
	public DeskStyleBean		topBar;
	public DeskStyleBean		dockBar;
	
	public DeskThemeExtBean(DeskThemeBean themeBean)
	{
		// The superclass gets the theme bean first; then two separate DeskStyleBean instances are
		// made, so changing one bar's style leaves the other unchanged.
		super(themeBean);
		this.themeBean = themeBean;
		dockBar = new DeskStyleBean(themeBean);
		topBar = new DeskStyleBean(themeBean);
	}
}
