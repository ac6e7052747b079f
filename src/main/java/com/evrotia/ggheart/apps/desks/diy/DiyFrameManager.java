/*
 * Manages the stack of launcher frames inside one container: it builds each frame through
 * FrameFactory by numeric id, then shows, hides or removes it through the base frame manager.
 * Frames 1000, 4000, 6000 and 3000 are built once and kept in frameList, and closing them only
 * hides them, so reopening reuses the same object. Any other id gets a new frame each time it is
 * shown and is truly removed when closed. Frames 1000 and 6000 count as fixed, and closeTopFrames
 * stops when it reaches them.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.core.async.AsyncMessageManager;
import com.evrotia.core.frame.AbstractFrameManager;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DiyFrameManager extends AbstractFrameManager implements Disposable
{
	/**
	 * Holds the frames built for the cached ids; findFrame searches only this list, not the frames
	 * the base class holds.
	 */
	private List frameList;
	private Activity activity = null;
	// Frames that are created once and kept for reuse
	private final static int[] cachedFrameIds = {
		1000, 4000, 6000, 3000
	};
	public DiyFrameManager(Activity activity, ViewGroup container, AsyncMessageManager messageMgr)
	{
		super(container, messageMgr);
		this.activity = activity;
		this.frameList = new ArrayList();
	}
	/**
	 * Shows the 1000 and 6000 frames, then adds the 4000 frame as INVISIBLE so it is built before
	 * it is first opened.
	 */
	public void showDefaultFrames() {
		showFrame(1000);
		showFrame(6000);
		addFrame(createFrame(4000), View.INVISIBLE);
	}
	/**
	 * Returns true if a frame with this id is already present, making it visible if needed;
	 * otherwise returns whatever addFrame reports for a newly built frame. Returns false when
	 * FrameFactory has no frame for the id. Example: the first showFrame(3000) finds nothing,
	 * createFrame builds a PreviewFrame, stores it in frameList and adds it as visible.
	 */
	public synchronized boolean showFrame(int frameid) {
		// shouldSkipFrame has only a default branch, so no id is skipped.
		if(!shouldSkipFrame(frameid)) {
			BaseFrame frame = getFrameById(frameid);
			if(frame != null) {
				if(frame.getVisibility() != View.VISIBLE) {
					setFrameVisibility(frameid, View.VISIBLE);
				}
				return true;
			}
			frame = createFrame(frameid);
			if(frame != null) {
				return addFrame(frame, View.VISIBLE);
			}
		}
		return false;
	}
	/**
	 * isFrameHidden is true when the frame is present and VISIBLE, so in that case the frame is
	 * removed here. Otherwise the frame is shown, and if a different frame is then on top, that
	 * top frame is removed once.
	 */
	public void toggleFrame(int frameid) {
		if(isFrameHidden(frameid)) {
			removeFrame(frameid);
		} else {
			showFrame(frameid);
			BaseFrame topFrame = getTopFrame();
			if(topFrame != null && topFrame.getId() != frameid) {
				removeFrame(topFrame.getId());
				topFrame = getTopFrame();
			}
		}
	}
	/**
	 * With the dock on top, frames directly below it are removed one at a time until the frame
	 * below is missing or is 1000. Otherwise the top frame is removed repeatedly until the top is
	 * missing, 6000 or 1000. Both paths go through removeFrame, so cached ids are hidden rather
	 * than taken off.
	 */
	public void closeTopFrames() {
		BaseFrame frame = getTopFrame();
		if(frame != null) {
			if(frame.getId() == 6000) {
				// Remove the frames below the dock down to the screen frame
				while(true) {
					int index = indexOfFrame(frame);
					// An index of 0 or less leaves no frame below the dock to inspect.
					if(index <= 0) {
						return;
					}
					BaseFrame below = getFrameBelow(index);
					if(below == null || below.getId() == 1000) {
						return;
					}
					removeFrame(below.getId());
				}
				
			} else {
				while(true) {
					frame = getTopFrame();
					if(frame == null || frame.getId() == 6000
							|| frame.getId() == 1000) {
						return;
					}
					removeFrame(frame.getId());
				}
			}
		}
	}
	public void hideFrame(int frameid) {
		setFrameVisibility(frameid, View.INVISIBLE);
	}
	public boolean isTopFrame(int frameid) {
		BaseFrame frame = getTopFrame();
		return frame != null && frame.getId() == frameid;
	}

	/**
	 * These are the two ids that closeTopFrames stops at instead of removing.
	 */
	public boolean isFixedFrame(int id) {
		return id == 1000 || id == 6000;
	}
	public boolean isTopFrameFixed() {
		BaseFrame frame = getTopFrame();
		return frame != null && isFixedFrame(frame.getId());
	}
	/**
	 * Special and cached ids are only hidden and are reported as removed. Other ids go to the base
	 * class; an IllegalArgumentException it throws is logged, and false is returned.
	 */
	public boolean removeFrame(int frameid) {
		boolean removed = false;
		if(handleSpecialFrame(frameid)) {
			hideFrame(frameid);
			return true;
		}
		try {
			removed = removeFrameById(frameid);
		} catch(IllegalArgumentException e) {
			e.printStackTrace();
		}
		return removed;
	}
	public BaseFrame findFrame(int frameid) {
		int size = frameList.size();
		BaseFrame frame = null;
		for(int i = 0; i < size; i++) {
			frame = (BaseFrame)frameList.get(i);
			if(frame.getId() == frameid) {
				return frame;
			}
		}
		return null;
	}
	/**
	 * True only when the base class has a frame with this id and that frame is VISIBLE; a missing
	 * or invisible frame gives false.
	 */
	public boolean isFrameHidden(int frameid) {
		BaseFrame frame = getFrameById(frameid);
		return frame != null && frame.getVisibility() == View.VISIBLE;
	}
	/**
	 * Returns 0 unless the container is a DiyFrameLayout, in which case that layout's own width is
	 * passed through; getLayoutHeight works the same way.
	 */
	public float getLayoutWidth() {
		ViewGroup  container = getContainer();
		if(container != null && container instanceof DiyFrameLayout) {
			return ((DiyFrameLayout)container).getLayoutWidth();
		}
		return 0;
	}
	public float getLayoutHeight() {
		ViewGroup  container = getContainer();
		if(container != null && container instanceof DiyFrameLayout) {
			return ((DiyFrameLayout)container).getLayoutHeight();
		}
		return 0;
	}
	/**
	 * Drops the cached frames and the base class's frame collection, then disposes whatever the
	 * base class registered in disposables.
	 */
	@Override
	public void dispose() {
		frameList.clear();
		frames.clear();
		disposables.dispose();
	}
	// Returns true when the frame is only hidden instead of removed
	private boolean handleSpecialFrame(int frameid) {
		boolean handled = true;
		// Ids 1000, 4000 and 6000 are only hidden. Closing 3000 makes 6000 visible and broadcasts
		// 5024 to 1000 before the frame is hidden. Closing 24000 makes 6000 visible and returns
		// false, so the frame is still removed.
		switch(frameid) {
			case 1000:
			case 4000:
			case 6000:
				break;
			case 3000:
				setFrameVisibility(6000, View.VISIBLE);
				GoLauncher.broadcast(this, 1000, 5024, 1, null,
						null);
				break;
			case 24000:
				setFrameVisibility(6000, View.VISIBLE);
				handled = false;
				break;
			default:
				// Every cached id already has its own case above, so this branch returns false.
				handled = isCachedFrame(frameid);
				break;
		}
		return handled;
	}
	/**
	 * Cached ids are looked up in frameList and built only on first use; any other id gets a fresh
	 * FrameFactory frame on every call. A null from the factory is not stored, so the same id is
	 * tried again on the next call.
	 */
	private synchronized BaseFrame createFrame(int frameid) {
		BaseFrame frame = null;
		if(isCachedFrame(frameid)) {
			frame = findFrame(frameid);
			if(frame == null) {
				frame = FrameFactory.createFrame(activity, this, frameid);
				if(frame != null)
					frameList.add(frame);
			}
		} else {
			frame = FrameFactory.createFrame(activity, this, frameid);
		}
		return frame;
	}
	private boolean shouldSkipFrame(int frameid) {
		switch(frameid) {
			default:
				return false;
		}
	}
	/**
	 * Linear scan over the four cached ids.
	 */
	private synchronized boolean isCachedFrame(int frameid) {
		boolean cached = false;
		int size = cachedFrameIds.length;
		for(int i = 0; i < size; i++) {
			if(cachedFrameIds[i] == frameid) {
				cached = true;
				break;
			}
		}
		return cached;
	}
}
