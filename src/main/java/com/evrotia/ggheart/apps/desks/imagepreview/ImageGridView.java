/*
 * Grid view that fills its parent and, on every layout pass, sets its column count from its own
 * width and the cell width in gridParam.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.content.Context;
import android.widget.GridView;
import android.widget.RelativeLayout;

public class ImageGridView extends GridView
{
	private ImageGridParam gridParam;

	public ImageGridView(Context context, ImageGridParam gridParam)
	{
		super(context);
		this.gridParam = gridParam;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		setLayoutParams(params);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		updateColumns();
	}

	private void updateColumns()
	{
		if (gridParam != null)
		{
			// Integer division drops leftover space: a 480 px width with 100 px cells gives 4
			// columns and 80 px unused.
			int numColumns = getWidth() / gridParam.width;
			setNumColumns(numColumns);
		}
	}
}
