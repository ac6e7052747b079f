/*
 * When an icon's animation ends, decrements the layout's animatingCount under animationLock, never
 * going below zero, and clears the icon's animation.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.core.mars.Transition;
import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListenerAdapter;
import com.evrotia.ggheart.apps.appfunc.component.BaseIcon;

class IconLeaveListener1 extends ElementListenerAdapter {

	final AppFuncLayout owner;
	final BaseIcon icon;
	
	IconLeaveListener1(AppFuncLayout paramView, BaseIcon icon)
	{
		super();
		this.owner = paramView;
		this.icon = icon;
	}
	
	@Override
	public void onLeave(Animator paramAnimator) {
		synchronized (owner.animationLock)
		{
			// EdgeCheckCallback starts the folder animation only when this count is zero.
			if (owner.animatingCount > 0)
				owner.animatingCount = (-1 + owner.animatingCount);
		}
		this.icon.setAnimation((Transition) null);
	}
}
