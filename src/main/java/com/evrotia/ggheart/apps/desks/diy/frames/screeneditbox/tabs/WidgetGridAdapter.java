/*
 * Supplies a 4 by 4 grid of cell images that marks a widget's size. All 16 cells start gray, and
 * setGridLevel turns the cells inside the given rows and columns green, counting from the top
 * left.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import go.launcher.theme.KissMe.R;

/**
 * widget尺寸网格适配器
 */
class WidgetGridAdapter extends BaseAdapter {
    final AddGoWidgetTab owner;

    public WidgetGridAdapter(AddGoWidgetTab owner, Context c) {
        context = c;
        this.owner = owner;
    }

    public void setGridLevel(int rows, int columns) {
        // Sizes above 4 rows or 4 columns return early and leave the grid unchanged; this method
        // only turns cells green and never back to gray.
        if (rows > // 系统最大的行列数
        4
                || columns > 4) {
            return;
        }
        // Index i maps to row i / 4 and column i % 4. Example: rows 2 and columns 3 turn cells 0-2
        // and 4-6 green, and at i 8 (row 2) the loop stops.
        int cellCount = cellDrawables.length;
        for (int i = 0; i < cellCount; i++) {
            if (i % 4 < columns) {
                if (i < rows * 4) {
                    cellDrawables[i] = R.drawable.widgetchoosestyle_green;
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Always 16, the length of the cell array.
        return cellDrawables.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // create a new ImageView for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView i = null;

        // Recycled views are reused as ImageViews; new ones wrap their content.
        if (convertView == null) {
            i = new ImageView(context);
            i.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            i = (ImageView) convertView;
        }
        i.setImageResource(cellDrawables[position]);

        return i;
    }

    private Context context;

    /**
     * Sixteen cells in row-major order, four per row, matching the index math in setGridLevel.
     */
    private Integer[] cellDrawables = { R.drawable.widgetchoosestyle_gray,
            R.drawable.widgetchoosestyle_gray, R.drawable.widgetchoosestyle_gray,
            R.drawable.widgetchoosestyle_gray, R.drawable.widgetchoosestyle_gray,
            R.drawable.widgetchoosestyle_gray, R.drawable.widgetchoosestyle_gray,
            R.drawable.widgetchoosestyle_gray, R.drawable.widgetchoosestyle_gray,
            R.drawable.widgetchoosestyle_gray, R.drawable.widgetchoosestyle_gray,
            R.drawable.widgetchoosestyle_gray, R.drawable.widgetchoosestyle_gray,
            R.drawable.widgetchoosestyle_gray, R.drawable.widgetchoosestyle_gray,
            R.drawable.widgetchoosestyle_gray };
}
