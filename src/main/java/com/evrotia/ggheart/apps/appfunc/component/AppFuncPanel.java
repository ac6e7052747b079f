package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.content.Context;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.Transition;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;

/**
 * Base for panels that slide to a target position with a CurveMotion lasting maxFrames ticks.
 * Subclasses supply theme loading and resource release.
 */
public abstract class AppFuncPanel extends ComponentContainer {
	protected Transition animation;
	protected int frame;
	protected int maxFrames;
	protected Activity activity;

	protected AppFuncHelper helper;
	protected AppFuncThemeProvider appFuncData;
	
	public AppFuncPanel(Context context, int id, int x, int y, int w, int h) {
		super(id, x, y, w, h);
		// The context must be an Activity; any other Context fails this cast.
		this.activity = (Activity)context;
		this.maxFrames = 3;
		this.frame = 0;
		this.helper = AppFuncHelper.getInstance(activity);
		appFuncData = AppFuncContainer.getAppFuncHelper();
	}
	
	/**
	 * Animate the panel to a new position. 
	 * @param x the x to move to
	 * @param y the y to move to
	 */
	public void moveTo(int x, int y) {
		// Only one motion runs at a time: an unfinished one is paused and dropped before a new one
		// starts.
		if (animation != null && !animation.isFinished()) {
			animation.pause();
			animation = null;
		}
		// No motion starts when the panel is already at the target.
		if (posX != x || posY != y) {
			// Reset so onTick counts the full maxFrames ticks for the new motion.
			frame = 0;
			animation = new CurveMotion(1, 2, posX, posY, x, y, maxFrames, 0.0f, 0.0f);
			setMotion(animation);
		}
	}
	
	/**
	 * Get the animation.
	 * @return the current animation.
	 */
	public Transition getAnimation() {
		return animation;
	}
	
	@Override
	protected boolean onTick() {
		boolean more = false;
		
		if (animation != null) {
			// Ends by tick count, not by the motion's own state. With maxFrames 3, ticks one to
			// three return true and the fourth ends the animation.
			if (frame < maxFrames) {
				frame++;
				more = true;
			} else {
				detach(animation);
				// The listener is told before the field is cleared, so getAnimation() still
				// returns the ceased animation for listeners that compare against it.
				if (listener != null) listener.onLeave(animation);
				animation = null;
				frame = 0;
			}
		}
		
		return more;
	}
	
	/**
	 * Check if the panel is animating.
	 * @return true if the panel is animating
	 */
	public boolean isAnimating() {
		return animation != null && !animation.isFinished();
	}
	
	/**
	 * Tells whether the panel's position lies inside the area of its parent.
	 * @return true if the panel is inside the parent's area
	 */
	public boolean isWithinBounds() {
		// Compares only against the parent's right and bottom extent, so a negative position
		// counts as inside. Requires a parent.
		return posX < getParent().getWidth() &&
			   posY < getParent().getHeight();
	}
	
	public abstract void applyTheme(String theme);
	public abstract void releaseResources();
	
	/**
	 * Stops and detaches the running animation, if any.
	 */
	public void isSelectMode() {
		// Unlike the end of onTick, this stop sends no onLeave.
		if (animation != null) {
			detach(animation);
			animation.pause();
			animation = null;
			frame = 0;
		}
	}
}
