/*
 * Paints this layout's background as a grid of tile bitmaps fitted to its measured size. On each
 * layout pass with a positive width and height, onLayout calls createBackground. That method
 * caches the tile bitmaps once, picks a tile for every grid cell (corners, alternating edge tiles,
 * center fill) and hands the grid to BitmapGridUtil.createGrid. It also stores the width left over
 * after whole columns in horizontalMargin, which onLayout applies as the left margin afterwards.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import go.launcher.theme.KissMe.R;

import java.lang.reflect.Array;
import java.util.HashMap;

public class BackgroundView extends LinearLayout {
	/**
	 * Tile indices: each value is both a position in tileResIds and, as a decimal string, the key
	 * of its bitmap in bitmapCache.
	 */
	public static int TOP_LEFT=0;
	public static int TOP_RIGHT=1;
	public static int TOP_CENTER_1=2;
	public static int TOP_CENTER_2=3;
	public static int LEFT_1=4;
	public static int LEFT_2=5;
	public static int CENTER=6;
	public static int RIGHT_1=7;
	public static int RIGHT_2=8;
	public static int BOTTOM_CENTER_1=9;
	public static int BOTTOM_CENTER_2=10;
	public static int BOTTOM_LEFT=11;
	public static int BOTTOM_RIGHT=12;

	private BitmapDrawable background;

	/**
	 * Maps the decimal string of a tile index to its bitmap; created and filled on the first
	 * createBackground call and reused by later calls.
	 */
	private HashMap bitmapCache;
	/**
	 * Order matters: createBackground hands these out one by one as it reaches the corner cells in
	 * row-major order, which is top-left, top-right, bottom-left, bottom-right.
	 */
	private int[] cornerIds = {TOP_LEFT,TOP_RIGHT,BOTTOM_LEFT,BOTTOM_RIGHT};
	private int[] leftEdgeIds = {LEFT_1,LEFT_2};
	private int centerId = CENTER;
	private int[] rightEdgeIds = {RIGHT_1,RIGHT_2};
	private int[] topEdgeIds = {TOP_CENTER_1,TOP_CENTER_2};
	private int[] bottomEdgeIds = {BOTTOM_CENTER_1,BOTTOM_CENTER_2};

	/**
	 * Half of the width not covered by corners and whole columns; written by createBackground and
	 * read by onLayout.
	 */
	private int horizontalMargin;

	public BackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * The right-edge and bottom-edge slots reuse the left and top images; createBackground rotates
	 * those four by 180 degrees when caching them.
	 */
	private int[] tileResIds = {
			R.drawable.message_center_dialog_bg_top_left,//0
			R.drawable.message_center_dialog_bg_top_right,//1
			R.drawable.message_center_dialog_bg_top_center1,
			R.drawable.message_center_dialog_bg_top_center2,
			R.drawable.message_center_dialog_bg_left1,
			R.drawable.message_center_dialog_bg_left2,
			R.drawable.message_center_dialog_bg_center,
			R.drawable.message_center_dialog_bg_left1,//7
			R.drawable.message_center_dialog_bg_left2,
			R.drawable.message_center_dialog_bg_top_center1,
			R.drawable.message_center_dialog_bg_top_center2,
			R.drawable.message_center_dialog_bg_buttom_left,//11
			R.drawable.message_center_dialog_bg_buttom_right,//12
	};

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int h = getMeasuredHeight();
		int w = getMeasuredWidth();

		if (h<=0 || w<=0) {
			return;
		}
		// Must run before the margin is set below, because this call is what updates
		// horizontalMargin for the current width.
		background = createBackground(w, h);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(horizontalMargin, 0, 0, 0);
		// If no grid bitmap could be built, the previous layout params and background stay as they
		// were.
		if (background != null) {
			this.setLayoutParams(lp);
			this.setBackgroundDrawable(background);
		}
	}

	public BitmapDrawable createBackground(int w, int h) {
		if (null == bitmapCache) {
			bitmapCache = new HashMap();
			int length = tileResIds.length;
			Bitmap[] temp = new Bitmap[length];
			for (int i = 0; i < length; i++) {
				temp[i] = ((BitmapDrawable) getResources().getDrawable(tileResIds[i]))
						.getBitmap();
				if (i==RIGHT_1 || i==RIGHT_2  || i==BOTTOM_CENTER_1 ||i==BOTTOM_CENTER_2)
					temp[i] = rotateBitmap(temp[i]);
				bitmapCache.put(String.valueOf(i), temp[i]);
			}
		}

		int[] dimens = new int[2];
		Resources resources = getResources();
		// Both corner widths and heights are taken off before fitting tiles; only the top-center
		// width and the center height set the column and row pitch.
		int offMarginx = resources.getDrawable(R.drawable.message_center_dialog_bg_top_left).getIntrinsicWidth()
				+ resources.getDrawable(R.drawable.message_center_dialog_bg_top_right).getIntrinsicWidth();
		int columnWidth = resources.getDrawable(R.drawable.message_center_dialog_bg_top_center1).getIntrinsicWidth();
		int offMarginY = resources.getDrawable(R.drawable.message_center_dialog_bg_top_left).getIntrinsicHeight()
				+ resources.getDrawable(R.drawable.message_center_dialog_bg_buttom_right).getIntrinsicHeight();
		int columnHeight = resources.getDrawable(R.drawable.message_center_dialog_bg_center).getIntrinsicHeight();

		// Integer division drops any partial tile. For example, corners of 20 px each, a column
		// width of 10 and w = 105 give ex = 6, so columns = 8 and horizontalMargin = (105 - 40 -
		// 60) / 2 = 2.
		int ex = (w - offMarginx) / columnWidth;

		int ey = (h - offMarginY) / columnHeight;

		int columns = ex + 2;//计算列的
		int rows = ey + 2;//计算行的

		// 四个角按左上、右上、左下、右下的顺序依次取
		int tempC= 0;
		dimens[0]=rows;
		dimens[1]=columns;
		horizontalMargin = (w-offMarginx- (columns-2)*columnWidth)/2;
		int[][] id = (int[][])Array.newInstance(int.class, dimens);
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {

				if(i==0 || i==rows-1) {
					if (j == 0 || j == columns-1) {
						id[i][j] = cornerIds[tempC];
						tempC += 1;
						continue;
					}
				}
				if (i==0) {
					// (j + 1) % 2 alternates the two edge tiles, starting with the first variant
					// at j = 1; the left and right edges alternate by row in the same way.
					id[i][j] = topEdgeIds[(j+1)%2] ;
					continue;
				}
				if (i==rows-1) {
					id[i][j] = bottomEdgeIds[(j+1)%2] ;
					continue;
				}

				if (j == 0) {
					id[i][j] = leftEdgeIds[(i+1)%2];
				} else if (j == columns-1){
					id[i][j] = rightEdgeIds[(i+1)%2];

				}else {

					id[i][j] = centerId;
				}
			}
		}

		int[] siteId = {rows, columns};
		Bitmap[][] tiles = (Bitmap[][])Array.newInstance(Bitmap.class, siteId);
		for (int i = 0; i < tiles.length; i++) {
			for (int j = 0; j < tiles[i].length; j++) {
				// The int id becomes the same decimal string that was used as the key when
				// caching.
				tiles[i][j] = (Bitmap) bitmapCache.get(((Integer)id[i][j]).toString());
			}
		}
		Bitmap finalBitmap = BitmapGridUtil
				.createGrid(columns, tiles, w, h);
		if (null == finalBitmap) {
			return null;
		}
		BitmapDrawable finalDrawable = new BitmapDrawable(getResources(),
				finalBitmap);
		return finalDrawable;
	}
	/**
	 * Returns a 180-degree rotated bitmap built from a mutable ARGB_8888 copy of the input, or
	 * null if that copy fails or has no area.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap) {
		Bitmap temp = bitmap.copy(Bitmap.Config.ARGB_8888,true);
		if (temp == null || temp.getWidth() <= 0 ||temp.getHeight()<=0) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(180);
		Bitmap newBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
				matrix, true);
		return newBitmap;
	}
}
