/*
 * A list row that inflates the wallpaper sort item layout, adds it at full width and exposes its
 * title text and image views for an adapter to fill; recycle releases the image and drops the
 * references.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;

import go.launcher.theme.KissMe.R;

public class SortListItem extends LinearLayout {
    private View mItemView = null;
    private SimpleImageView imageView = null;
    private TextView textView = null;

    public SortListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SortListItem(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The child views are looked up only if inflation returned a view; the row is then added at
     * full width and wrapped height.
     */
    private void initView(Context context) {
        mItemView = inflateItem(context);
        if (mItemView != null) {
            textView = (TextView) mItemView.findViewById(R.id.text);
            imageView = (SimpleImageView) mItemView.findViewById(R.id.img);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mItemView, params);
    }

    /**
     * Inflates with no parent, so the layout params come from addView; returns null when the
     * context is null.
     */
    private View inflateItem(Context context) {
        View view = null;
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.wallpaper_sort_item, null);
            return view;
        }
        return view;
    }

    public TextView getTitleView() {
        return textView;
    }

    public SimpleImageView getImageView() {
        return imageView;
    }

    /**
     * Releases the image view first; after this both getters return null.
     */
    public void recycle() {
        if (imageView != null) {
            imageView.release();
            imageView = null;
        }
        textView = null;
        mItemView = null;
    }
}
