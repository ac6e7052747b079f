/*
 * Listener for the end of an icon animation: decrements the shared animatingCount while holding
 * animationLock and then sets the icon's animation to null.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.core.mars.Transition;
import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListenerAdapter;
import com.evrotia.ggheart.apps.appfunc.component.BaseIcon;

	class IconLeaveListener3 extends ElementListenerAdapter {

		final AppFuncLayout owner;
		final BaseIcon icon;
		
		IconLeaveListener3(AppFuncLayout paramView, BaseIcon icon)
		{
			super();
			this.owner = paramView;
			this.icon = icon;
		}
		
		@Override
		public void onLeave(Animator paramAnimator) {
			synchronized (owner.animationLock)
			{
				// Stays at zero rather than going negative, because EdgeCheckCallback starts a
				// folder animation only when the count equals zero.
				if (owner.animatingCount > 0)
					owner.animatingCount = (-1 + owner.animatingCount);
			}
			this.icon.setAnimation((Transition) null);
		}
	}
