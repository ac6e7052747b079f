package com.evrotia.core.mars;

/**
 * This class <strong>LinearArranger</strong> perform layout operations
 * relative to the size and position of the children of components that it is
 * attached to.
 * 
 */

public class LinearArranger implements ResultCallback {
	/**
	 * Orientation of this arranger: <code>2</code> arranges the children
	 * vertically, any other value horizontally.
	 */
	private byte orientation;

	/**
	 * When true all subwidgets get an equal share of the size of their owner
	 * along the orientation. Defaulted to false.
	 */
	private boolean stretch;

	/** Default construct, the view direction is a Vertical one. */
	public LinearArranger() {
		// By default, children stack vertically and keep their own heights.
		this.orientation = 2;
		this.stretch = false;
	}

	/**
	 * Creates a new row/col arranger with the given orientation and stretching
	 * mode.
	 * 
	 * @param orientation
	 *                <code>2</code> for vertical, any other value for
	 *                horizontal.
	 * @param stretch
	 *                whether to stretch components to fit the height or width.
	 */
	public LinearArranger(byte orientation, boolean stretch) {
		this.orientation = orientation;
		this.stretch = stretch;
	}

	/**
	 * Child bounds are overwritten from the origin outward. Children are laid out in index order,
	 * starting at 0 on the arranged axis and on the other axis.
	 */
	@Override
	public void onResult(ComponentContainer canvas) {
		// Number of child components.
		int count = canvas.getComponentCount();
		if (count == 0) {
			// Nothing to layout here.
			return;
		}

		if (orientation == 2) {
			int step = 0;

			// Adjust the size of the components.
			int y = 0;
			if (stretch) {
				// Integer division drops the remainder. A height of 100 with 3 children gives 33
				// each and leaves 1 pixel unused. If step is 0, nothing is moved.
				step = canvas.getHeight() / count;
				if (step == 0) {
					return;
				}
			}

			// Change the position of the components.
			for (int i = 0; i < count; i++) {
				Widget child = canvas
						.getComponentAt(i);

				// When in stretching mode, every component gets an equal share
				// of the height.
				if (stretch) {
					int w = child.getWidth();
					// A zero-width child takes the container's width.
					if (w == 0) {
						w = canvas.getWidth();
					}
					child.setBounds(0, y, 0 + w, y + step);
					y += step;
				} else {
					// No stretch, so we just keep the proposed size.
					int w = child.getWidth();
					int h = child.getHeight();
					// Without stretch, the sizes are added up with no check against the container.
					// Later children can end up past its edge.
					child.setBounds(0, y, 0 + w, y + h);
					y += h;
				}
			}
		} else {
			int step = 0;

			// Adjust the size of the components.
			int x = 0;
			if (stretch) {
				// Same as the vertical case. A width of 100 with 3 children gives 33 each.
				step = canvas.getWidth() / count;
				if (step == 0) {
					return;
				}
			}

			// change the position of the components
			for (int i = 0; i < count; i++) {
				Widget child = canvas
						.getComponentAt(i);
				// Every component gets an equal share of the width.
				if (stretch) {
					int h = child.getHeight();
					if (h == 0) {
						// A zero-height child takes the container's height.
						h = canvas.getHeight();
					}
					child.setBounds(x, 0, x + step, 0 + h);
					x += step;
				} else {
					// No stretch, so we just keep the proposed size.
					int w = child.getWidth();
					int h = child.getHeight();
					child.setBounds(x, 0, x + w, 0 + h);
					x += w;
				}
			}
		}

	}

	/**
	 * Change the orientation of the components to be arranged,
	 *  only for run-time animation
	 * @param orientation
	 */
	public void setOrientation(byte orientation) {
		this.orientation = orientation;
	}
}
