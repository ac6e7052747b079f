package com.evrotia.core.mars;

/**
 * <strong>EasedTransition</strong> perform eased moves of a point between a
 * starting and an ending position.
 * </p>
 * The following easing functions are provided:
 * <ul>
 * <li><b>Elastic in</b> (type 1)</li>
 * <li><b>Elastic in-out</b> (type 3)</li>
 * <li><b>Sine in-out</b> (type 4)</li>
 * <li><b>Triangle</b> (type 5)</li>
 * <li><b>Elastic out</b>: used for any other type</li>
 * </ul>
 * 
 */

public class EasedTransition extends Transition {
	/* Easing function implementation and thier parameters */
	private EasingFunction easing;

	/* cached results for fast easing calculation */
	private int deltaX;

	private int deltaY;

	/* elastic easing additional parameters */
	float amplitudeX;

	float amplitudeY;

	float phase;

	float phaseX;

	float phaseY;

	float overshoot;

	/**
	 * Creates a new transform animator.
	 * 
	 * @param tickCount
	 *                tickCount of this animator.
	 * @param easingType
	 *                an hinter for easing type (elastic, sine, etc.).
	 * @param startX
	 *                starting x-woord of the move to animate.
	 * @param startY
	 *                starting y-woord of the move to animate.
	 * @param endX
	 *                ending x-woord of the move to animate.
	 * @param endY
	 *                ending y-woord of the move to animate.
	 * @param duration
	 *                duration of animation (approximate).
	 * @param overshoot
	 *                period of the elastic easing functions. Defaulted to
	 *                <code>15F</code> when less than 0.001.
	 * @param amplitude
	 *                amplitude factor for elastic easing functions, applied to
	 *                the distance of the move.
	 * 
	 * @throws IllegalArgumentException
	 *                 if <code>tickCount</code> is less or equal to zero.
	 */
	public EasedTransition(int tickCount, int easingType, int startX, int startY, int endX,
			int endY, int duration, float overshoot, float amplitude) throws IllegalArgumentException {
		super(tickCount, startX, startY, endX, endY, duration);
		// This is the period of the elastic functions. Zero, negative and tiny values become 15.
		this.overshoot = (overshoot < 0.001) ? 15F : overshoot;
		/* init easing function implementation for animation */
		switch (easingType) {
		// Types 1, 3, 4 and 5 choose an easing. Any other value, including 2, gets ElasticOut.
		case 1:
			easing = new ElasticIn(this);
			break;
		case 3:
			easing = new ElasticInOut(this);
			break;
		case 4:
			easing = new SineInOut(this);
			break;
		case 5:
			easing = new TriangleEasing(this);
			break;
		default:
			easing = new ElasticOut(this);
		}

		/* pre-calculate these, so we dont do it every frame */
		deltaX = endX - startX;
		// The deltas are worked out once from the ints passed in. Later changes to endX or endY do
		// not affect them.
		deltaY = endY - startY;
		// amplitude scales the distance. The default 1 makes amplitudeX equal deltaX.
		amplitudeX = (amplitude * deltaX);
		amplitudeY = (amplitude * deltaY);
		// With amplitude 1, the phase is asin(1), about 1.5708. With amplitude 2, it is asin(0.5),
		// about 0.5236. A zero delta gives NaN, but the elastic functions then take their
		// fixed-phase branch and never read it.
		phaseX = (float) Math.asin(deltaX / amplitudeX);
		phaseY = (float) Math.asin(deltaY / amplitudeY);
	}

	/**
	 * Creates a new transform animator. This constructor is equivalent to
	 * calling
	 * 
	 * <code>EasedTransition(tickCount, easing2, startX, startY, endX, endY, duration, 15F, 1F)</code>
	 * .
	 * 
	 * @param tickCount
	 *                tickCount of this animator.
	 * @param easing2
	 *                an hinter for ease function.
	 * @param startX
	 *                starting x-woord of the move to animate.
	 * @param startY
	 *                starting y-woord of the move to animate.
	 * @param endX
	 *                ending x-woord of the move to animate.
	 * @param endY
	 *                ending y-woord of the move to animate.
	 * @param duration
	 *                duration of animation (approximate).
	 * 
	 * @throws IllegalArgumentException
	 *                 if <code>tickCount</code> is less or equal to zero.
	 */
	public EasedTransition(int tickCount, int easing2, int startX, int startY, int endX,
			int endY, int duration) throws IllegalArgumentException {
		this(tickCount, easing2, startX, startY, endX, endY, duration, 15F, 1F);
	}

	/**
	 * Computes the current position with the easing function, unless the
	 * transition has finished.
	 */
	@Override
	protected void computePosition() {
		// Once finished, currentX and currentY keep their last computed values.
		if (!isFinished()) {
			// The easing functions read owner.phase, so it must be set to each axis's phase just
			// before that axis is eased.
			phase = phaseX;
			currentX = easing.ease(elapsed, startX, deltaX, duration, amplitudeX, overshoot);
			phase = phaseY;
			currentY = easing.ease(elapsed, startY, deltaY, duration, amplitudeY, overshoot);
		}
	}
}
