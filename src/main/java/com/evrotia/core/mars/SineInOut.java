package com.evrotia.core.mars;

/**
 * <code>SineInOut</code> is trigonometric easing, described by the following
 * equation:
 * <p>
 * 
 * <pre>
 * f(x) = start + (delta / 2.0) * sine(2 * Math.PI * time / duration - Math.PI / 2.0) + delta / 2.0;
 * </pre>
 * 
 */

class SineInOut implements EasingFunction {
	/**
	 * <code>owner</code> is a back pointer to the owner animator.
	 */
	final EasedTransition owner;

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param owner
	 *            reference to the owner transition.
	 */
	SineInOut(EasedTransition owner) {
		this.owner = owner;
	}

	@Override
	public int ease(int position, int start, int delta, int length, float amplitude, float period) {
		if (position == 0) {
			return start;
		}
		// There is no clamp at the end. Position length/2 gives start + delta and position length
		// gives start again, so one run goes out and back.
		return (int) (delta / 2f * (float) Math.sin(position * Math.PI * 2.0d / length
				- Math.PI / 2) + delta / 2f + start);
	}
}
