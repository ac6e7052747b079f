/*
 * Each tick reads the drag point as an int pair and checks it against the layout's drag target. If
 * the point is near the target, it starts the create-folder animation, but only when no icon
 * animations are running; otherwise it hides the folder prompt.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.ggheart.apps.appfunc.scheduler.TaskCallback;

class EdgeCheckCallback implements TaskCallback{
	final AppFuncLayout owner;
	
	EdgeCheckCallback(AppFuncLayout layout) {
		super();
		owner = layout;
	}
	
	@Override
	public void onFinish(long id, long marker, Object payload) {}
	@Override
	public void onTick(long id, long marker, Object payload) {
		int[] arrayOfInt = (int[])payload;
		int mx = arrayOfInt[0];
		int my = arrayOfInt[1];
		
		// The threshold is dragOffset minus one density unit, so a dragOffset of 30 at density 2
		// gives 28.
		if (owner.isNearDragTarget(mx, my, owner.dragOffset - owner.mDisplayMetrics.density))
		{
			if (owner.animatingCount == 0) {
				owner.startCreateFolderAnimation();
			}

		}
		else {
			owner.hideFolderPrompt();
		}
	}
}
