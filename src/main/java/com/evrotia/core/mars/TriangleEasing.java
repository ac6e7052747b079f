package com.evrotia.core.mars;

/**
 * This class <strong>TriangleEasing</strong> Animates moves in a triangle,
 * approxiamatively: forward to the end during the first half, then back.
 * 
 */

class TriangleEasing implements EasingFunction {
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
	TriangleEasing(EasedTransition owner) {
		this.owner = owner;
	}

	@Override
	public int ease(int position, int start, int delta, int length, float amplitude, float period) {
		// The motion goes out and back. Position 0, a zero delta, or a position past length all
		// give start.
		if (delta == 0 || position == 0) {
			return start;
		}
		if (position > length) {
			return start;
		}
		// integer division on purpose
		float t = ((position <= length >> 1) ? (float) (delta * position * 2 / length) : delta * 2 - delta
				* position * 2 / length);
		// t uses integer division. With delta 100 and length 10, position 3 gives 60, 5 gives the
		// peak of 100, and 8 gives 40. An odd length of 9 peaks at position 4.
		return ((int) (t + start));
	}

}
