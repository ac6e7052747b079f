/*
 * Holds toolbar images and values: frame, rename, up and sort icons with their light variants, a
 * sort mode, a colour, a padding and an expanded flag, all set in the constructor for the owning
 * AppFuncThemeBean.
 */
package com.evrotia.ggheart.data.theme.bean;

import com.go.util.DipUtil;
import go.launcher.theme.KissMe.R;

public class AppFuncToolbarBean
{
	final AppFuncThemeBean themeBean;
	public String frameIcon;
	public String sortIcon;
	public String sortLightIcon;
	public int sortMode;
	public int color;
	public int padding;
	/**
	 * 是否向上的闭合与展开箭头，
	 * 1表示展示了，0表示没展开
	 */
	public byte expanded;
	public String upIcon;
	public String upLightIcon;
	/**
	 * 重命名
	 */
	public byte visible;
	public String renameIcon;

	public AppFuncToolbarBean(AppFuncThemeBean themeBean)
	{
		this.themeBean = themeBean;
		frameIcon = Integer.toString(R.drawable.appfunc_folder_frame);
		visible = 1;
		renameIcon = Integer.toString(R.drawable.appfunc_rename);
		// sortMode starts at -1, a value kept until something assigns another.
		sortMode = -1;
		// As ARGB, 0x50000000 is black at alpha 80 of 255, about 31% opacity.
		color = 0x50000000;
		// Unlike the literal defaults, padding is computed at construction by DipUtil.dipToPx from
		// 3.0F and stays fixed unless reassigned.
		padding = DipUtil.dipToPx(3.0F);
		// Starts at 0, which the field note gives as not expanded.
		expanded = 0;
		upIcon = Integer.toString(R.drawable.appfunc_up);
		upLightIcon = Integer.toString(R.drawable.appfunc_up_light);
		sortIcon = Integer.toString(R.drawable.sort);
		sortLightIcon = Integer.toString(R.drawable.sort_light);
	}
}
