package com.evrotia.core.mars;

/**
 * CurveMotion calculates the motion of a point from the start coordinates to
 * the end coordinates using the given start velocities. </BR></BR></BR>
 * 
 * 
 */
public class CurveMotion extends Transition {

	//
	// fields
	//

	private float offsetX;
	private float offsetY;
	private float oneSixth;
	private float velocityX;
	private float velocityY;
	private float accelX;
	private float accelY;
	private float jerkX;
	private float jerkY;

	//
	// Constructor.
	//

	/**
	 * Creates {@link CurveMotion} given the targeted point and duration. <br>
	 * 
	 * Types: 1 starts with velocity (a, b) and constant acceleration, 2 moves
	 * with constant velocity, 3 starts with velocity (a, b) on a cubic curve,
	 * 4 moves with constant x velocity and starts with y velocity b, 5 starts
	 * with x velocity a and moves with constant y velocity.
	 * 
	 * @param duration duration
	 * @param type type
	 * @param startX start x
	 * @param startY start y
	 * @param endX end x
	 * @param endY end y
	 * @param cycleCount cycle count
	 * @param a start velocity in x
	 * @param b start velocity in y
	 * @throws IllegalArgumentException if error occurs
	 */
	public CurveMotion(int duration, int type, int startX, int startY, int endX, int endY, int cycleCount,
			float a, float b) throws IllegalArgumentException {
		super(duration, startX, startY, endX, endY, cycleCount);

		int deltaX = endX - startX;
		int deltaY = endY - startY;

		switch (type) {
			case 1:
				// For x = v·t + a·t²/2 to reach delta at t = duration, a = 2(delta − v·d)/d².
				// Example: delta 100, d 10, v 0 gives a = 2.
				float recipDuration = 1.0f / (this.duration * this.duration);
				velocityX = a;
				velocityY = b;
				if (deltaX != 0)
					accelX = ((deltaX << 1) - velocityX * this.duration * 2) * recipDuration;
				if (deltaY != 0)
					accelY = ((deltaY << 1) - velocityY * this.duration * 2) * recipDuration;
				break;
			case 2:
				float timeReciprocal = 1f / this.duration;
				// Constant speed: delta 100 over duration 10 gives 10 per time unit.
				velocityX = deltaX * timeReciprocal;
				velocityY = deltaY * timeReciprocal;
				break;
			case 3:
				velocityX = a;
				velocityY = b;
				if (deltaX != 0) {
					// The cubic ends exactly at delta with zero velocity. Example: delta 100, d
					// 10, v 0 gives accel 6 and jerk −1.2, so x(10) = 300 − 200 = 100.
					accelX = (deltaX * 6 - this.duration * 4 * velocityX) / (this.duration * this.duration);
					jerkX = (this.duration * 6 * velocityX - deltaX * 12)
							/ (this.duration * this.duration * this.duration);
				} else
					velocityX = accelX = jerkX = 0f;
				if (deltaY != 0) {
					accelY = (deltaY * 6 - this.duration * 4 * velocityY) / (this.duration * this.duration);
					jerkY = (this.duration * 6 * velocityY - deltaY * 12)
							/ (this.duration * this.duration * this.duration);
				} else
					velocityY = accelY = jerkY = 0f;
				break;
			case 4:
				velocityX = deltaX / (float) this.duration;
				velocityY = b;
				if (deltaY != 0)
					accelY = ((deltaY << 1) - velocityY * this.duration * 2) / (this.duration * this.duration);
				break;
			case 5:
				velocityX = a;
				if (deltaX != 0)
					accelX = ((deltaX << 1) - velocityX * this.duration * 2) / (this.duration * this.duration);
				velocityY = deltaY / (float) this.duration;
				break;
			// Any other type leaves every motion term at zero, so the point stays at its start.
			default:
				break;
		}

		// Rounding offsets used by computePosition()
		oneSixth = 1.0f / 6.0f;
		// The int cast truncates toward zero, so adding 0.5 rounds to nearest: 2.7 becomes 3.
		offsetX = 0.5f;
		offsetY = 0.5f;

		// Round negative coordinates towards the nearest integer
		if (endX < 0)
			offsetX = -0.5f;
		if (endY < 0)
			offsetY = -0.5f;
	}

	//
	// override Transition
	//

	/** Update new position value into currentX, currentY if this action is not finished.*/
	@Override
	protected void computePosition() {
		// After the transition finishes, this method leaves currentX and currentY unchanged.
		if (!isFinished()) {
			// Horner form of start + v·t + a·t²/2 + j·t³/6. The 0.5 literal makes the arithmetic
			// double.
			currentX = (int) (startX + (velocityX + accelX * 0.5 * this.elapsed + jerkX * this.elapsed * this.elapsed
					* oneSixth)
					* this.elapsed + offsetX);
			currentY = (int) (startY + (velocityY + accelY * 0.5 * this.elapsed + jerkY * this.elapsed * this.elapsed
					* oneSixth)
					* this.elapsed + offsetY);
		}
	}
}
