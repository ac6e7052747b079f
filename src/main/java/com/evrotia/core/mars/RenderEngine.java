package com.evrotia.core.mars;

import java.util.ArrayList;
import java.util.List;

/**
 * The render loop's state: a {@link RenderThread} renders the attached frames, one every level
 * milliseconds, until it is stopped; while paused it waits.
 */
public final class RenderEngine {
	static volatile boolean stopped = true;
	static volatile boolean paused = false;
	/** The time of one frame in milliseconds. */
	static volatile long frameInterval = 40;
	private static final List<Renderable> renderables = new ArrayList<Renderable>();
	private static RenderThread thread;

	private RenderEngine() {
	}

	/** The time of one frame in milliseconds: the drawer's animations count their length in frames
	 * (a panel slides in 3, a fade takes 10, a drop 60), so its level 15 is about 60 frames a
	 * second. */
	public static void setLevel(int level) {
		frameInterval = Math.max(1, level);
	}

	public static synchronized void start() {
		if (thread == null || !thread.isAlive()) {
			stopped = false;
			paused = false;
			thread = new RenderThread("RenderThread");
			thread.start();
		}
	}

	public static synchronized void stop() {
		stopped = true;
		resume();
		thread = null;
		synchronized (renderables) {
			renderables.clear();
		}
	}

	public static boolean isRunning() {
		return !stopped && thread != null && thread.isAlive();
	}

	public static void pause() {
		paused = true;
	}

	public static void resume() {
		paused = false;
		RenderThread t = thread;
		if (t != null) {
			synchronized (t) {
				t.notifyAll();
			}
		}
	}

	public static void attach(Renderable renderable) {
		synchronized (renderables) {
			if (renderable != null && !renderables.contains(renderable)) {
				renderables.add(renderable);
			}
		}
	}

	/** Renders each attached frame once. */
	static void updateFrame() {
		Renderable[] all;
		synchronized (renderables) {
			all = renderables.toArray(new Renderable[renderables.size()]);
		}
		for (Renderable r : all) {
			r.render();
		}
	}
}
