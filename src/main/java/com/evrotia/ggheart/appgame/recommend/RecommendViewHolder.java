/*
 * Holds the child views of one inflated grid row, four of each kind, so the adapter finds them
 * once per row view rather than on every bind. Each getter maps a column from 0 to 3 to the
 * matching field, and returns null for any other value; the adapter only passes 0 to 3.
 */
package com.evrotia.ggheart.appgame.recommend;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RecommendViewHolder {
	final RecommendGridAdapter owner;
	RelativeLayout layout1;
	RelativeLayout layout2;
	RelativeLayout layout3;
	RelativeLayout layout4;
	ImageView icon1;
	ImageView icon2;
	ImageView icon3;
	ImageView icon4;
	TextView name1;
	TextView name2;
	TextView name3;
	TextView name4;
	TextView progress1;
	TextView progress2;
	TextView progress3;
	TextView progress4;
	ImageView checkbox1;
	ImageView checkbox2;
	ImageView checkbox3;
	ImageView checkbox4;
	/**
	 * The size views show the text getView assigns from each app's detailUrl.
	 */
	TextView size1;
	TextView size2;
	TextView size3;
	TextView size4;

	RecommendViewHolder(RecommendGridAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Column 0 gives layout1 through column 3 giving layout4; these are the cells whose
	 * visibility, background and click listener the adapter sets.
	 */
	public RelativeLayout getLayout(int position) {
		switch (position) {
		case 0:
			return layout1;
		case 1:
			return layout2;
		case 2:
			return layout3;
		case 3:
			return layout4;
		}
		return null;
	}

	public ImageView getIcon(int position) {
		switch (position) {
		case 0:
			return icon1;
		case 1:
			return icon2;
		case 2:
			return icon3;
		case 3:
			return icon4;
		default:
			break;
		}
		return null;
	}

	public TextView getName(int position) {
		switch (position) {
		case 0:
			return name1;
		case 1:
			return name2;
		case 2:
			return name3;
		case 3:
			return name4;
		default:
			break;
		}
		return null;
	}

	public TextView getProgress(int position) {
		switch (position) {
		case 0:
			return progress1;
		case 1:
			return progress2;
		case 2:
			return progress3;
		case 3:
			return progress4;
		}
		return null;
	}

	/**
	 * The checkbox for a column stays hidden unless that app's state is SELECTED.
	 */
	final ImageView getCheckbox(int position) {
		switch (position) {
		case 0:
			return checkbox1;
		case 1:
			return checkbox2;
		case 2:
			return checkbox3;
		case 3:
			return checkbox4;
		}
		return null;
	}

	final TextView getSize(int i) {
		switch (i) {
			case 0: return size1;
			case 1: return size2;
			case 2: return size3;
			case 3: return size4;
		}
		return null;
	}
}
