package com.evrotia.core.mars;

/**
 * <strong>Transition</strong> perform move animations of an object along a
 * (linear) timeline.
 * 
 *@see EasedTransition
 */
public abstract class Transition extends Animator {
	/**
	 * <code>finished</code> is used by <code>onTick()</code> and set to
	 * <code>true</code> when the transition is complete.
	 */
	protected boolean finished;

	/**
	 * Initial x
	 */
	protected int startX;

	/**
	 * Initial y
	 */
	protected int startY;

	/**
	 * Ending value of the motion to animate.
	 */
	protected int endX;

	/**
	 * Ending value of the motion to animate.
	 */
	protected int endY;

	/**
	 * <code>elapsed</code> indicates the current position of this
	 * animator. It is used directly by subclass, to calculate the current
	 * position.
	 */
	protected int elapsed;

	/**
	 * Duration of one cycle of this transition in ticks
	 */
	protected int duration;

	/**
	 * <code>cycleEnded</code> is used by <code>onTick()</code> is equal 
	 * to <code>true</code> when one cycle of animation just completed successfully.
	 */
	private boolean cycleEnded;

	/**
	 * <code>cycleCount</code> indicates the number of times this animator
	 * completed the actuall cycle.
	 */
	private int cycleCount;

	/**
	 * <code>repeat</code> indicates whether this animator should start a new
	 * cycle when the previous one completed.
	 */
	protected boolean repeat = false;

	protected int currentX;

	protected int currentY;

	/**
	 * Creates a new transform animator.
	 * 
	 * @param tickCount
	 *            tickCount of this animator.
	 * @param startX
	 *            starting x-woord of the move to animate.
	 * @param startY
	 *            starting y-woord of the move to animate.
	 * @param endX
	 *            ending x-woord of the move to animate.
	 * @param endY
	 *            ending y-woord of the move to animate.
	 * @param duration
	 *            duration of animation (approximate).
	 * @throws IllegalArgumentException if <code>tickCount</code> is less or 
	 * 		equal to zero.
	 */
	public Transition(int tickCount, int startX, int startY, int endX,
			int endY, int duration) throws IllegalArgumentException {
		super(tickCount);
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.duration = duration;
		// duration is at least 1, so getProgress() never divides by zero.
		if (this.duration < 1) {
			this.duration = 1;
		}
		this.currentX = startX;
		this.currentY = startY;
	}

	/**
	 * get the progress of this animator
	 * 
	 * @return the progress in %, from 0 to 100
	 */
	public int getProgress() {
		// Integer percentage: elapsed 3 with duration 8 gives 37.
		return elapsed * 100 / duration;
	}
	/**
	 * Indicates this transition has completed one of its cycle.
	 * 
	 * @return <code>true</code> if this instance has completed the animation,
	 *         and <code>false</code> otherwise.
	 */
	public boolean isFinished(){
		return finished;
	}
	
	/**
	 * Set the instance to loop automatically (true) or not.
	 * 
	 * @param repeat
	 */
	public void setRepeat(boolean repeat){
		this.repeat = repeat;
	}
	
	public boolean isRepeat(){
		return repeat;
	}
	/**
	 * Returns the present x-pose of the point represented by this motion.
	 * 
	 * @return the present x-pose of the point represented by this motion.
	 */
	public int getCurrentX() {
		return currentX;
	}
	
	/**
	 * Returns the present y-pose of the point represented by this motion.
	 * 
	 * @return the present y-pose of the point represented by this motion.
	 */
	public int getCurrentY() {
		return currentY;
	}
	
	public int getStartX() {
		return startX;
	}

	public int getStartY() {
		return startY;
	}

	
	public int getEndX() {
		return endX;
	}

	public int getEndY() {
		return endY;
	}

	
	/**
	 * Restart the transformation for the next cycle.
	 */
	public void restartCycle() {
		// Only elapsed is zeroed. The next onTick() moves the position back to start and clears
		// finished.
		elapsed = 0;
	}

	/**
	 * Update values related to the motion of this transition.
	 * 
	 * @return <code>true</code> if the position was updated.
	 */
	@Override
	protected final boolean onTick() {

		// With duration 3, the steps go: elapsed 1, then 2 (onEnterAt 66), then 3 (cycle ends).
		// The fourth step calls onLeave, sets finished and returns false.
		boolean onPaint = false;

		if (elapsed == 0) {
			currentX = startX;
			currentY = startY;
			finished = false;
		}
		
		// The previous cycle is completed
		if (cycleEnded) {
			// Notify the listener that we reverted from one cycle
			if (listener != null){
				// onLeave fires one step after the cycle ends. When repeating, elapsed is already
				// 0 here, so the transition keeps running.
				listener.onLeave(this);
			} 
			cycleEnded = false;
			
			if (elapsed != 0){
				finished = true;
			}
			
		}

		// Not finished yet.
		if (!finished) {
			// This transition is moving.
			elapsed ++;
			// elapsed goes up before computePosition(), so the first computed position is for
			// elapsed 1, not for start.
			computePosition();

			// Animation is ongoing
			if (elapsed != 1 && elapsed < duration) {
				// Notify the listener that this transition is ongoing
				if (listener != null) {
					// Progress is not reported on the first step or on the step that ends the
					// cycle.
					listener.onEnterAt(this, getProgress());
				}
			} else { // Animation has reach the end
				// A cycle ends only when elapsed reaches exactly duration. With duration 1, the
				// first step ends it.
				if (elapsed == duration) {
					cycleEnded = true;
					if (repeat) {
						restartCycle();
						cycleCount++;
					}
				}
			}

			onPaint = true;
		}

		return onPaint;
	}

	protected abstract void computePosition();
}
