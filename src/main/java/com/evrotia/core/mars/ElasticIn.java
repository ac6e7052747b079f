/*
 * Elastic-in easing: between the clamped ends, the offset from start is a sine wave whose envelope
 * grows toward the end of the move, using the phase the owning transition sets for the current
 * axis.
 */
package com.evrotia.core.mars;

class ElasticIn implements EasingFunction {
	final EasedTransition owner;

	ElasticIn(EasedTransition owner) {
		this.owner = owner;
	}

	@Override
	public int ease(int position, int start, int delta, int length, float amplitude, float period) {
		if (position == 0) {
			return start;
		}
		if (position >= length) {
			return start + delta;
		}
		float s;
		// An amplitude near zero or below delta is replaced by delta, with a fixed phase instead
		// of the owner's.
		if (Math.abs(amplitude) < .0001 || amplitude < delta) {
			amplitude = delta;
			s = 0.25f;
		} else {
			s = owner.phase;
		}
		return start + (int) ((float) Math.sin(position * (2.0d * Math.PI) / period - s)
				* ((float) Math.pow(2.0d, Math.PI * ((float) (position - length) / length)) * -amplitude));
	}
}
