/*
 * Lays out an AppFuncDockGroup's memory bar and running-dock button as one nested bar, resizing
 * the memory bar for the current orientation before each layout pass.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.Context;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

class MemoryBarLayout extends AppFuncBarLayout
{
	public MemoryBarLayout(AppFuncDockGroup outer, Context context, int x, int y, int width, int height, int level)
	{
		super(context, x, y, width, height, level);
		this.outer = outer;
		addComponent(outer.memoryBar, 2);
		addComponent(outer.runningDock, 1);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom)
	{
		// This dimen sets the memory bar's thickness across the bar: its height in portrait, its
		// width in landscape, keeping the other side unchanged.
		int memoryBarHeight = helper.getDimension(R.dimen.appfunc_memory_bar_height);
		if (GoLauncher.isPortrait())
		{
			outer.memoryBar.setOrientation(0);
			outer.memoryBar.setSize(outer.memoryBar.getWidth(), memoryBarHeight);
		}
		else
		{
			outer.memoryBar.setOrientation(1);
			outer.memoryBar.setSize(memoryBarHeight, outer.memoryBar.getHeight());
		}
		// Runs after the resize so children are laid out with the new memory bar size.
		super.setBounds(left, top, right, bottom);
	}

	final AppFuncDockGroup outer;
}
