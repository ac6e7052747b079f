package com.evrotia.ggheart.components;

import java.util.ArrayList;

/**
 * The items of one page of a paged grid: a page of a grid menu under the name its callers use.
 */
public abstract class PageGridAdapter extends MenuAdapter {
	public PageGridAdapter(ArrayList items, int pageIndex) {
		super(items, pageIndex);
	}
}
