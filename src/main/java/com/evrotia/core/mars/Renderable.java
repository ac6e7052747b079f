package com.evrotia.core.mars;

/**
 * A {@link Renderable} object is an object that can be displayed. </BR></BR>
 * 
 */
public interface Renderable {
	/**
	 * XSurfaceFrame draws only while its surface exists and at least one widget is enabled and
	 * active.
	 */
	public void render();
}
