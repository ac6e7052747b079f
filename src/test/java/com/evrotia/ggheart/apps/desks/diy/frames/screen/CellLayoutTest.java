package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The grid that drag and drop (job 4) and folders (job 5) rest on: cells under a point, the view
 * in a cell, the nearest free cell for a drop, and a full screen refusing it.
 */
@RunWith(RobolectricTestRunner.class)
public class CellLayoutTest {
	private CellLayout layout;

	@Before
	public void setUp() {
		CellLayout.setRowCount(4);
		CellLayout.setColumnCount(4);
		CellLayout.setMarginLeft(0);
		CellLayout.setMarginTop(0);
		CellLayout.setMarginRight(0);
		layout = new CellLayout(RuntimeEnvironment.getApplication());
		layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		layout.layout(0, 0, 400, 400);
	}

	private View add(int x, int y, int spanX, int spanY) {
		View v = new View(RuntimeEnvironment.getApplication());
		layout.addView(v, new CellLayout.LayoutParams(x, y, spanX, spanY));
		return v;
	}

	@Test
	public void findsCellsViewsAndTheNearestFreeCell() {
		View widget = add(1, 1, 2, 2);
		int[] cell = new int[2];
		assertTrue(layout.getCellAt(250, 150, cell));
		assertArrayEquals(new int[] { 2, 1 }, cell);
		assertSame(widget, layout.getViewAt(cell));
		assertNull(layout.getViewAt(new int[] { 0, 0 }));
		// a drop on the widget's middle goes to the nearest free cell, not onto it
		int[] free = layout.findFreeCell(200, 200, 1, 1, 1, 1, null, null, null, 1);
		assertFalse(free[0] >= 1 && free[0] <= 2 && free[1] >= 1 && free[1] <= 2);
		assertFalse(layout.canPlaceAt(200, 200, 1, 1, null, new int[] { 1, 1 }));
		// the dragged view itself does not block its own cells
		assertTrue(layout.canPlaceAt(200, 200, 2, 2, widget, new int[] { 1, 1 }));
	}

	@Test
	public void fullScreenHasNoRoomAndMovesPersistInParams() {
		View first = add(0, 0, 1, 1);
		for (int i = 1; i < 16; i++) {
			add(i % 4, i / 4, 1, 1);
		}
		assertArrayEquals(new int[] { -1, -1 },
				layout.findFreeCell(50, 50, 1, 1, 1, 1, null, null, null, 1));
		// without the dragged icon its own cell is free again, and positionChild moves it there
		int[] own = layout.findFreeCell(350, 350, 1, 1, 1, 1, first, null, null, 1);
		assertArrayEquals(new int[] { 0, 0 }, own);
		layout.removeViewAt(15);
		layout.positionChild(first, new int[] { 3, 3 });
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) first.getLayoutParams();
		assertEquals(3, lp.cellX);
		assertEquals(3, lp.cellY);
	}
}
