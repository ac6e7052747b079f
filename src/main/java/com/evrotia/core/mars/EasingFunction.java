package com.evrotia.core.mars;

/**
 * Any easing function <code>ease()</code> to apply on a value over time.
 * 
 */
interface EasingFunction {
	/**
	 * Returns the eased value at the given position in time.
	 * 
	 * @param position
	 *            current position to compute easing for.
	 * @param start
	 *            the starting woord of the aspect to animate.
	 * @param delta
	 *            the difference between the starting woord and the ending one
	 *            for the property to animate.
	 * @param length
	 *            the duration of the animation.
	 * @param amplitude
	 *            amplitude for elastic easing functions.
	 * @param period
	 *            period for elastic easing functions.
	 * 
	 * @return the value between the starting and ending woord at
	 *         <code>position</code>.
	 */
	public int ease(int position, int start, int delta, int length, float amplitude, float period);
	
}
