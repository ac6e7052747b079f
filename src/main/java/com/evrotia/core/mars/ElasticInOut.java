/*
 * Elastic in-out easing: the first half oscillates around start under a growing envelope, the
 * second around start plus delta under a decaying one, using the owner's per-axis phase.
 */
package com.evrotia.core.mars;

class ElasticInOut implements EasingFunction {
	final EasedTransition owner;

	ElasticInOut(EasedTransition owner) {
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

		// t runs from 0 to 2 across the move and is 1 at the midpoint; for example, length 10 and
		// position 3 give t = 3 / 5 = 0.6.
		float t = (float) position / (length >> 1);
		float s;
		if (Math.abs(amplitude) < .0001 || amplitude < delta) {
			amplitude = delta;
			s = 1.5707964f;
		} else {
			s = owner.phase;
		}
		// A negative t1 selects the first half.
		float t1 = t - 1;
		if (t1 < 0) {
			float sine = (float) Math.sin(length * t1 * (2.0d * Math.PI) / period - s);
			return (int) (-.5 * amplitude * (float) Math.pow(2.0d, Math.PI * t1) * sine + start);
		}

		float sine = (float) Math.sin(length * t1 * (2.0d * Math.PI) / period - s);
		return (int) (.5 * amplitude * (float) Math.pow(2.0d, -2.0d * Math.PI * t1) * sine + delta + start);
	}
}// ElasticInOut
