/*
 * Decrements the layout's running-animation count under animationLock when an icon's animation
 * leaves, then clears that icon's animation reference.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.core.mars.Transition;
import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListenerAdapter;
import com.evrotia.ggheart.apps.appfunc.component.BaseIcon;

	class IconLeaveListener4 extends ElementListenerAdapter {

		final AppFuncLayout owner;
		final BaseIcon icon;
		
		IconLeaveListener4(AppFuncLayout paramView, BaseIcon icon)
		{
			super();
			this.owner = paramView;
			this.icon = icon;
		}
		
		@Override
		public void onLeave(Animator paramAnimator) {
			synchronized (owner.animationLock)
			{
				// The floor at zero matters because EdgeCheckCallback starts the folder animation
				// only when animatingCount is exactly zero.
				if (owner.animatingCount > 0)
					owner.animatingCount = (-1 + owner.animatingCount);
			}
			this.icon.setAnimation((Transition) null);
		}
	}
