/*
 * When an animated icon leaves, lowers the layout's animatingCount by one under animationLock and
 * detaches the animation from the icon.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.core.mars.Transition;
import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListenerAdapter;
import com.evrotia.ggheart.apps.appfunc.component.BaseIcon;

class IconLeaveListener2 extends ElementListenerAdapter {

		final AppFuncLayout owner;
		final BaseIcon icon;
		
		IconLeaveListener2(AppFuncLayout paramView, BaseIcon icon)
		{
			super();
			this.owner = paramView;
			this.icon = icon;
		}
		
		@Override
		public void onLeave(Animator paramAnimator) {
			synchronized (owner.animationLock)
			{
				// The positive check keeps the count from going negative if more leave events
				// arrive than animations were counted.
				if (owner.animatingCount > 0)
					owner.animatingCount = (-1 + owner.animatingCount);
			}
			this.icon.setAnimation((Transition) null);
		}
}
