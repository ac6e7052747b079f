/*
 * Elastic-out easing: the value oscillates around start plus delta under an envelope of 2 to the
 * power of -2π·position/length, and it lands exactly on start plus delta once position reaches
 * length.
 */
package com.evrotia.core.mars;

class ElasticOut implements EasingFunction {
	final EasedTransition owner;

	ElasticOut(EasedTransition owner) {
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
		// An amplitude near zero or below delta falls back to delta, with a fixed phase instead of
		// the owner's.
		if (Math.abs(amplitude) < .0001 || amplitude < delta) {
			amplitude = delta;
			s = 1.5707964f;
		} else {
			s = owner.phase;
		}
		return (int) ((float) Math.sin(2.0d * Math.PI * position / period - s)
				* ((float) Math.pow(2.0d, -2.0d * Math.PI * position / length) * amplitude)) + start + delta;
	}
}
