/*
 * Shows a paged grid of checkable items with a page indicator under it. setData stores the items
 * and their Boolean check states and posts a message to the handler. refresh asks the paged view
 * to size itself for the item count and then calls rebuildGrid, which makes one GridView per page.
 * A click maps the page-local position to an index into the shared checkedStates list, flips it,
 * and reports it to the listener. Page scrolling in the paged view moves the indicator through
 * onScrollChanged, and indicator drags move the pages back through onPositionChanged and
 * onProgressChanged.
 */
package com.evrotia.ggheart.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evrotia.ggheart.apps.desks.diy.frames.screen.DesktopIndicator;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ProgressListener;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScrollListener;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class MultiCheckViewGroup extends LinearLayout implements AdapterView.OnItemClickListener,
		ScrollListener, ProgressListener {

	DesktopIndicator indicator;
	MutilCheckGridView gridView;
	LayoutInflater inflater;
	private Context context;

	ArrayList items;
	private ArrayList checkedStates;

	private OnItemStateChangedListener listener;
	private boolean singleMode;
	private int lastCheckedPosition = -1;
	private MultiCheckAdapter currentAdapter;
	/**
	 * The same handler is handed to the grid view, so both setData and the grid's scroll messages
	 * go through it.
	 */
	private Handler handler = new MultiCheckHandler(this);

	public MultiCheckViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.multi_check_viewgroup, this);

		gridView = (MutilCheckGridView) findViewById(R.id.gridview);
		gridView.setListener(this);
		gridView.setHandler(handler);
		indicator = (DesktopIndicator) findViewById(R.id.folder_indicator);
		indicator.setDrawableResources(R.drawable.setting_dotindicator_lightbar,
				R.drawable.setting_dotindicator_normalbar);
		indicator.setIndicatorSpacing(2);
		indicator.setIndicatorPadding(2);
		indicator.setPageListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Turns the page-local click into a list index: with 12 items per page, position 3 on page
		// 1 gives 3 + 12 * 1 = 15.
		int itemsPerPage = gridView.getItemsPerPage();
		MultiCheckAdapter adapter = (MultiCheckAdapter) parent.getAdapter();
		int realPosition = position + itemsPerPage * adapter.pageIndex;

		boolean newState;
		boolean state = (Boolean) checkedStates.get(realPosition);

		if (realPosition <= checkedStates.size()) {
			newState = !state;
			checkedStates.set(realPosition, newState);

			// In single mode, lastCheckedPosition and currentAdapter record the checked item and
			// the adapter of its page. Checking a new item unchecks the old one and refreshes that
			// old page's adapter, which may belong to a different GridView than the one clicked.
			if (singleMode) {
				if (newState) {
					if (lastCheckedPosition != -1) {
						checkedStates.set(lastCheckedPosition, false);
						currentAdapter.notifyDataSetChanged();
					}
					lastCheckedPosition = realPosition;
					currentAdapter = adapter;
				} else {
					currentAdapter = null;
					lastCheckedPosition = -1;
				}
			}

			adapter.notifyDataSetChanged();
			// The listener receives the new state, which is the inverse of the value read before
			// the flip.
			listener.onItemStateChanged(realPosition, !state);
		}
	}

	@Override
	public void onPositionChanged(int position) {
		// Jumps straight to the page without animation; -1 is passed as the scroll time.
		gridView.scrollToPage(position, false, -1);
	}

	@Override
	public void onProgressChanged(float progress) {
		if ((0 <= progress) && (progress <= 100)) {
			gridView.getScroller().setProgress(progress);
		}
	}

	@Override
	public void onScrollChanged(int numPages, int curScreen) {
		if (numPages >= 0 && curScreen >= 0 && curScreen < numPages) {
			indicator.setTotalPages(numPages);
			indicator.onPageSelected(curScreen);
		}
	}

	/**
	 * Reads pageCount, itemsPerPage and columns from the grid view, so setItemCountAndUpdate must
	 * have run first, as refresh does. Each page gets its slice of items: with 25 items and 12 per
	 * page, page 2 holds only item 24, because the inner loop stops at the item count.
	 */
	final void rebuildGrid() {
		if (items != null && gridView != null) {
			int itemCounts = items.size();
			gridView.removeAllViews();
			int pageCount = gridView.getPageCount();
			int itemsPerPage = gridView.getItemsPerPage();
			int colmunCount = gridView.getColumnCount();
			int currentPageIndex;
			GridView grid;
			for (int i = 0; i < pageCount; i++) {
				currentPageIndex = i;
				grid = new GridView(context);
				ArrayList list = new ArrayList();
				for (int k = 0; k < itemsPerPage; k++) {
					if ((itemsPerPage * currentPageIndex + k) >= itemCounts) {
						break;
					}
					list.add(items.get(itemsPerPage * currentPageIndex + k));
				}
				// The adapter keeps its page index, which onItemClick and isChecked use to map
				// positions back into checkedStates.
				MultiCheckAdapter adapter = new MultiCheckAdapter(this, context, list, currentPageIndex);
				grid.setAdapter(adapter);
				grid.setNumColumns(colmunCount);
				grid.setHorizontalSpacing(0);
				grid.setVerticalSpacing(0);
				grid.requestLayout();
				grid.setSelector(android.R.color.transparent);
				grid.setOnItemClickListener(this);
				gridView.addView(grid);
			}
		}
	}

	final boolean isChecked(int pageIndex, int position) {
		if (checkedStates == null) {
			return false;
		} else {
			// Uses the same page-to-index mapping as onItemClick, so page 1 position 3 reads entry
			// 15 when there are 12 per page.
			return (Boolean) checkedStates.get(gridView.getItemsPerPage() * pageIndex
					+ position);
		}
	}

	public void setData(ArrayList items, ArrayList checkedStates) {
		this.items = items;
		this.checkedStates = checkedStates;
		// New data clears the single-mode record, so the next check does not try to uncheck an
		// entry of the old list.
		lastCheckedPosition = -1;
		currentAdapter = null;
		// The rebuild is not done here; a 0x01 message is queued to the handler instead, so it
		// runs after this call returns.
		Message msg = handler.obtainMessage();
		msg.what = 0x01;
		handler.sendMessage(msg);
	}

	public void refresh() {
		if (null != gridView) {
			// requestReset makes the next layout go back to screen 0. Setting the item count then
			// recomputes columns and page count before rebuildGrid uses them.
			gridView.requestReset();
			gridView.removeAllViews();
			if (items != null) {
				gridView.setItemCountAndUpdate(items.size());
				rebuildGrid();
			}
			// The indicator is also reset when there are no items, in which case it shows the page
			// count already stored in the grid view.
			indicator.setTotalPages(gridView.getPageCount());
			indicator.onPageSelected(0);
		}
	}

	public void setListener(OnItemStateChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * After release, gridView is null, so refresh does nothing.
	 */
	public void release() {
		if (gridView != null) {
			gridView.release();
		}
		indicator = null;
		gridView = null;
	}

	public void setSingleMode(boolean mode) {
		singleMode = mode;
	}
}
