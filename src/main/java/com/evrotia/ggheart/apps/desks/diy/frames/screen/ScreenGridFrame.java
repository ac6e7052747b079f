package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;

/**
 * Frame 1002: the desktop's cell grid drawn over the screens (the lines between the cells), so
 * that an item can be placed by eye.
 */
public class ScreenGridFrame extends BaseFrame {
	private GridView view;

	public ScreenGridFrame(Activity activity, FrameManager manager, int id) {
		super(activity, manager, id);
	}

	@Override
	public View createView() {
		if (view == null) {
			view = new GridView(activity);
		}
		return view;
	}

	/** Lines at every cell edge of the shared CellLayout grid. */
	static class GridView extends View {
		private final Paint paint = new Paint();

		GridView(Context context) {
			super(context);
			paint.setColor(0x66FFFFFF);
			paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = CellLayout.getDefaultCellWidth();
			int h = CellLayout.getDefaultCellHeight();
			if (w <= 0 || h <= 0) {
				return;
			}
			int left = CellLayout.getOffsetX();
			int top = CellLayout.getOffsetY();
			int columns = CellLayout.getColumnCount();
			int rows = CellLayout.getRowCount();
			for (int i = 0; i <= columns; i++) {
				canvas.drawLine(left + i * w, top, left + i * w, top + rows * h, paint);
			}
			for (int j = 0; j <= rows; j++) {
				canvas.drawLine(left, top + j * h, left + columns * w, top + j * h, paint);
			}
		}
	}
}
