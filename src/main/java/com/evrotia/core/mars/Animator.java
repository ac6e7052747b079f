package com.evrotia.core.mars;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>Animator</strong> implements cascaded animations.
 * <p>
 * Stores a list of attached animators to build chains of animators of
 * arbitrary length and structure, and supports an optional delay before
 * animating. The listener (<code>listener</code>) is notified when a delay
 * elapses; extenders of animator, for instance <code>Transition</code>,
 * notify it of their progress as well.
 * 
 */

public abstract class Animator {
	/**
	 * Number of ticks counted since the last step (this counter is
	 * incremented upon each call to <code>tick()</code>).
	 */
	private int tickCounter;

	/**
	 * The number of animator events to skip before processing
	 */
	private int ticksPerStep;

	/**
	 * The delay mode specifies the timer model used for delaying before
	 * updating this instance: 1 delays by a number of ticks, 2 by an interval
	 * in millis, any other value takes no delay.
	 */
	private int delayMode;

	/**
	 * The wait time, specify by either a number of ticks or an interval in
	 * millis (depending on <code>delayMode</code>)
	 */
	private long delay;

	/** Number of ticks elapsed since the instance started this delay */
	private long elapsedTicks;

	/**
	 * For timed delays (<code>delayMode==2</code>), this data member
	 * records the time, in milli-seconds, when the instance started this delay,
	 * according to <code>System.currentTimeMillis()</code>.
	 */
	private long startTime;

	// ANIMATION STATE:
	/** Number of time ticks the animation takes to complete each step */
	private int tickCount;

	/**
	 * Indicate if this instance is currently waiting out a delay. This state
	 * is set in <code>resume()</code> and cleared in <code>tick()</code> once
	 * the delay has elapsed.
	 */
	private boolean running;

	/** Other animators attached to this animator */
	private List attached;
	/**
	 * <code>paused</code> is used to interrupt the animation of this instance
	 * without altering it's state.
	 */
	private boolean paused;

	/**
	 * <code>listener</code> is notified when a delay elapses. Extenders of this
	 * class notify it of their progress as well.
	 */
	protected ElementListener listener;
	/** Set until the first step of this instance has been processed. */
	private boolean firstTick = false;

	/**
	 * Creates a new animator of the given tickCount.
	 * 
	 * @param tickCount
	 *            tickCount of this animator, in ticks.
	 * @throws IllegalArgumentException
	 *             if the given tickCount is less or equal to zero.
	 */
	public Animator(int tickCount) throws IllegalArgumentException {
		if (tickCount <= 0) {
			throw new IllegalArgumentException("tickCount must >0");
		}
		this.tickCount = tickCount;

		// A step runs once every tickCount calls to tick(). With tickCount 3, advance() runs on
		// the 3rd, 6th, 9th call, and so on.
		this.ticksPerStep = tickCount;
		// Any mode other than 1 or 2 means resume() skips the delay and calls onEnter at once.
		this.delayMode = -1; // take no delay
		this.tickCounter = 0;
		// The first processed step reports true even if advance() returns false, so the first
		// frame always gets drawn.
		this.firstTick = true;
	}

	/**
	 * Posts the given animator to the chain of animators (at the end).
	 * 
	 * @param attachAnimator
	 *            animator to attach
	 * 
	 * @throws IllegalArgumentException
	 *             if <code>attachAnimator</code> is <code>null</code>.
	 */
	public synchronized void attach(Animator attachAnimator) throws IllegalArgumentException {
		if (attachAnimator == null) {
			throw new IllegalArgumentException("attachAnimator cannot be null");
		}
		if (attached == null) {
			attached = new ArrayList();
		}
		// Attaching an animator that is already in the list does nothing, and it keeps its old
		// position.
		if (attached.indexOf(attachAnimator) < 0) {
			attached.add(attachAnimator);
		}
	}

	/**
	 * Insert an animator at a given position
	 * 
	 * @param index
	 *            the position
	 * @param attachAnimator
	 *            the animator to inserted
	 * @throws IllegalArgumentException
	 */
	public synchronized void attachAt(int index, Animator attachAnimator) throws IllegalArgumentException {
		if (attachAnimator == null) {
			throw new IllegalArgumentException("attachAnimator cannot be null");
		}
		if (attached == null) {
			attached = new ArrayList();
		}
		if (attached.indexOf(attachAnimator) < 0) {
			// The index goes straight to ArrayList.add. An index outside 0..size throws
			// IndexOutOfBoundsException.
			attached.add(index, attachAnimator);
		}
	}

	/**
	 * Indicates the position of an animator
	 * 
	 * @param attachAnimator
	 *            the animator
	 * @return the position
	 */
	public int indexOf(Animator attachAnimator) {
		return (attachAnimator != null && attached != null) ? attached.indexOf(attachAnimator) : -1;
	}

	/**
	 * Removes the given animator from the chain of animators.
	 * 
	 * @param attachAnimator
	 *            animator to detach
	 */
	public synchronized void detach(Animator attachAnimator) {
		if (attachAnimator != null && attached != null && attached.indexOf(attachAnimator) >= 0) {
			// remove(Object) takes out only the first entry that equals the argument.
			attached.remove(attachAnimator);
		}

	}

	/**
	 * Replaces an attached animator with another one.
	 * 
	 * @param index
	 *            index of the component to replace
	 * @param component
	 *            replacement component
	 * @throws IllegalArgumentException
	 *             if <code>component</code> is <code>null</code>.
	 */
	public synchronized void replace(int index, Animator component) throws IllegalArgumentException {
		if (component == null) {
			throw new IllegalArgumentException("component cannot be null");
		}
		// The index is clamped to the last valid slot. With 3 attached animators, index 7 replaces
		// entry 2 and -4 replaces entry 0.
		if (index < 0) {
			index = 0;
		} else if (index >= attached.size()) {
			index = attached.size() - 1;
		}
		attached.set(index, component);
	}

	/**
	 * Called perdiocally by the model to step the animation.
	 * 
	 * @return <code>true</code> if some visual feedback (render of some sort)
	 *         is rendered by this animator or one of it's descendant, and value
	 *         <code>false</code> otherwise.
	 */
	public synchronized boolean tick() {
		// A paused instance counts nothing. Step and tick-delay counters stay frozen until
		// resume().
		if (paused) {
			return false;
		}

		// During a delay, neither this instance nor its attached animators step. The tick that
		// ends the delay still returns false, and stepping starts on the next call.
		if (isRunning()) {
			// ANIMATION DELAY MANAGEMENT
			if (delayMode == 1) {
				// going to delay based on # of ticks
				elapsedTicks++;
				// With delay N in mode 1, the delay ends on the Nth tick after resume().
				if (elapsedTicks >= delay) {
					running = false;
				}
			} else if (delayMode == 2) {
				// going to delay based on absolute time
				if (System.currentTimeMillis() - startTime >= delay) {
					// Mode 2 compares wall-clock time, so the delay can end on any tick once
					// enough millis have passed.
					running = false;
				}
			}
			// This branch only runs while delayed, so onEnter fires once, on the tick that ends
			// the delay.
			if (!running && listener != null) {
				// notify the listener that this instance has entered from
				// delay
				listener.onEnter(this);
			}
			return false;
		}

		tickCounter++;
		if (tickCounter < ticksPerStep) {
			return false;
		}
		// The counter restarts only when a step is taken. Calls made during a delay never count
		// toward it.
		tickCounter = 0;

		boolean onPaint = advance();
		if (firstTick) {
			firstTick = false;
			return true;
		} else {
			return onPaint;
		}
	}

	/**
	 * Default implementation of <code>advance()</code> calls
	 * <code>onTick()</code> first. Then it calls <code>tick()</code> on each
	 * attached animator.
	 * 
	 * @return <code>true</code> if this instance or any of the attached
	 *         animators needs to be repainted.
	 */
	protected boolean advance() {
		// onTick() runs before the attached animators. Children are ticked only when this instance
		// steps, so their rates multiply. A parent with tickCount 2 and a child with tickCount 3
		// steps the child once every 6 calls.
		boolean onPaint = false;

		// Call this instance 'update' method.
		if (onTick()) {
			onPaint = true;
		}

		// Now, do the same immediate children of our children
		if (attached != null) {
			for (int i = 0; i < attached.size(); i++) {
				Animator component = (Animator) attached.get(i);
				// Null entries are skipped. The result is true if any child reports a repaint.
				if (component != null && component.tick()) {
					onPaint = true;
				}
			}
		}

		return onPaint;
	}

	/**
	 * Sets a listener on this instance. If there is one listener already
	 * attached, it is overwritten.
	 * 
	 * @param listener
	 *            a listener, or <code>null</code> to cancel listeners.
	 */
	public void setListener(ElementListener listener) {
		this.listener = listener;
	}

	/**
	 * byticks picks the delay mode (1 for ticks, 2 for millis, anything else for none). A
	 * delayTime of 0 also means no delay.
	 */
	public void startWithDelay(int byticks, long delayTime) throws IllegalArgumentException {
		if (delayTime < 0) {
			throw new IllegalArgumentException("delayTime cannot be nagetive");
		}
		delayMode = byticks;
		delay = delayTime;

		reset();
	}

	/**
	 * Resumes animation, after a call to <code>pause()</code>, and restarts
	 * the delay if one is set.
	 */
	public void resume() {
		this.paused = false;

		// A delay of zero in either mode falls through and notifies onEnter right away.
		if (delayMode == 1 && delay > 0) {
			elapsedTicks = 0;
			running = true;
		} else if (delayMode == 2 && delay > 0) {
			startTime = System.currentTimeMillis();
			running = true;
		} else if (listener != null) {
			listener.onEnter(this);
		}
	}

	public void reset() {
		// Only the step counter is cleared. firstTick and the attached animators keep their state.
		tickCounter = 0;
		resume();
	}

	/**
	 * Indicates whether this instance is waiting out a delay.
	 * 
	 * @return <code>true</code> if this instance is currently delayed, and
	 *         <code>false</code> otherwise.
	 */
	public boolean isRunning() {
		return running;
	}

	public void pause() {
		paused = true;
	}

	/**
	 * Perform the animation of this instance.
	 * 
	 * @return true if the area for this component has been modified, and
	 *         <code>false</code> otherwise.
	 */
	protected abstract boolean onTick();

}
