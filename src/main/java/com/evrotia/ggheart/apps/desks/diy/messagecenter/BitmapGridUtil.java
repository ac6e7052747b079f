/*
 * Builds one grid image by drawing each bitmap of a row-major matrix onto a single blank bitmap at
 * growing offsets. createGrid allocates the output at the requested size and walks the matrix,
 * passing each tile and its top-left point to drawBitmapAt, which paints onto that same output and
 * returns it.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * 位图工具类
 * 
 */
public class BitmapGridUtil {
	/**
	 * 将指定位图矩阵创建为多行多列的位图
	 * @param column 列数
	 * @param bitmaps 位图矩阵
	 * @param desiredWidth 位图宽度
	 * @param desiredHeight 位图高度
	 */
	public static Bitmap createGrid(int column, Bitmap[][] bitmaps, int desiredWidth,
			int desiredHeight) {
		if (column <= 0 || bitmaps == null || bitmaps.length == 0) {
			throw new IllegalArgumentException("Wrong parameters: columns must > 0 and "
					+ "bitmaps.length must > 0.");
		}
		int row = bitmaps.length;
		// The output size comes from the caller, not from the tiles, so tiles that reach past
		// desiredWidth or desiredHeight are clipped.
		Bitmap output = Bitmap
				.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_4444);

		int offsetX = 0;
		int offsetY = 0;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < column; j++) {
				PointF rect = new PointF(offsetX, offsetY);

				output = drawBitmapAt(output, bitmaps[i][j], rect);

				// X moves right by each tile's own width: with two 50px-wide tiles, the second is
				// drawn at x=50.
				offsetX += bitmaps[i][j].getWidth();
			}
			offsetX = 0;
			// The next row starts below the height of this row's first tile only.
			offsetY += bitmaps[i][0].getHeight();
		}

		return output;
	}

	/**
	 * 在指定起始点将位图画到原始位图上
	 * @param source 原始位图
	 * @param bitmap 要绘制的位图
	 * @param point 起始点
	 * @return 原始位图，参数为空时返回null
	 */
	public static Bitmap drawBitmapAt(Bitmap source, Bitmap bitmap, PointF point) {
		if (source == null || bitmap == null || point == null) {
			return null;
		}
		Canvas canvas = new Canvas(source);

		canvas.drawBitmap(bitmap, point.x, point.y, null);

		// The save is undone at once by restore, so drawing is the only lasting effect on source.
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return source;
	}
}
