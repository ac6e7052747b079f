/*
 * Sets the floating text view's text to the service's label, reaching both through the owning
 * handler.
 */
package com.evrotia.ggheart.launcher;

class TextUpdateRunnable implements Runnable {

	final FloatHandler owner;

	TextUpdateRunnable(FloatHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.service.floatText.setText(owner.service.label);
	}
}
