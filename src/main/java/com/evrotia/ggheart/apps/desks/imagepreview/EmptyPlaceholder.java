/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

class EmptyPlaceholder {

	EmptyPlaceholder() {
		super();
	}

}
