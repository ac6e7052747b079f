/*
 * Switches a page scroller between two screen effects: a GridScreenEffector in mode 1 and a
 * TransitionEffector in mode 2, each built on first use with the stored margin and spacing.
 * setType maps an effect index onto a mode and a sub-type, using a numbering that depends on
 * variant. Index -1 or -2 picks at random, and onScrollStart picks again at the start of each
 * scroll. Draw, state, scroll-end and mode-change calls go to the current effector only, while
 * page indexes, margin and spacing go to every effector already built.
 */
package com.go.util.effect.switcher;

import android.graphics.Canvas;

import com.go.util.gridscreen.GridScreenEffector;
import com.go.util.effect.screen.transition.TransitionEffector;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScreenEffector;
import com.go.util.scroll.ScrollEngine;
import com.go.util.scroll.ScrollHost;

import java.util.Random;

public class ModeSwitchContainer implements ScreenEffector {

	int mode = 2;
	private PageScroller host;
	private int variant;
	private boolean randomized = false;
	private boolean shuffling = false;
	private int currentIndex = 0;
	private int spacing;
	private int[] randomIndexes1;
	private int[] randomIndexes2;
	private Random random;

	private TransitionEffector secondaryEffector;
	private GridScreenEffector primaryEffector;
	private int margin;

	public ModeSwitchContainer(PageScroller host, int variant, int mode) {
		assert(host != null);
		this.mode = mode;
		this.variant = variant;
		this.host = host;
		this.host.setEffector(this);
		random = new Random();
	}

	/**
	 * 返回当前模式对应的效果器，需要时创建
	 */
	public ScreenEffector getCurrentEffector() {
		// Returns null for any mode other than 1 or 2, and onDraw, getEffectState, onAttach,
		// onScrollEnd and onModeChanged use the result directly, so mode must be 1 or 2 before
		// those run.
		ScreenEffector result = null;
		if (mode == 1) {
			if (primaryEffector == null) {
				PageScroller tmp = host;
				primaryEffector = new GridScreenEffector(host);
				primaryEffector.setMargin(margin);
				primaryEffector.setSpacing(spacing);
				host = tmp;
				// Registering again after construction keeps this wrapper as the host's effector,
				// whatever the new effector did with the host while it was built.
				host.setEffector(this);
			}
			result = primaryEffector;
		} else if (mode == 2) {
			if (secondaryEffector == null) {
				PageScroller tmp = host;
				secondaryEffector = new TransitionEffector(host);
				secondaryEffector.setMargin(margin);
				secondaryEffector.setSpacing(spacing);
				host = tmp;
				host.setEffector(this);
			}
			result = secondaryEffector;
		}
		return result;
	}

	public void forwardEvent(ScrollHost event) {
		// Attaches the effector that is not current, and only if it has already been built.
		if (mode == 1&&secondaryEffector!=null) {
			secondaryEffector.onAttach(event);
		} else if (mode == 2&&primaryEffector!=null) {
			primaryEffector.onAttach(event);
		}
	}

	@Override
	public boolean onDraw(Canvas c) {
		getCurrentEffector().onDraw(c);
		return true;
	}

	@Override
	public void setType(int index) {
        // In variant 1, indexes 0 to 10 are transitions passed through unchanged in mode 2, 11 or
        // above become grid sub-type index - 10, and any negative index other than -1 or -2 does
        // nothing.
        if(variant == 1) {
        	
        	if(index == -1) {
        		//全部效果中随机
        		setType(random.nextInt(17));
        		// The flags are set after the recursive call because that call clears both, so a
        		// random pick stays random on the next scroll.
        		randomized = true;
        		shuffling = false;
        	} else if(index == -2) {
        		//从指定列表中随机
        		if(randomIndexes1 != null) {
        		    // With no list set, -2 leaves the effect and both flags unchanged.
        		    int ramdomIndex = random.nextInt(randomIndexes1.length);
        		    setType(randomIndexes1[ramdomIndex]);
        		    shuffling = true;
        		    randomized = false;
        		}
        	} else if(index >= 11) {
        		//灰度过渡
        		mode = 1;
        		currentIndex = index;
        		// Index 12, for example, gives sub-type 2, one of the three (2, 5, 6) that turn
        		// the host's transition flag on; the cast requires the host to be a ScrollEngine.
        		int gray = index - 11 + 1;
        		if(gray == 2 || gray == 5 || gray == 6) {
        			((ScrollEngine)host).setTransitionFlag(true);
        		} else {
        			((ScrollEngine)host).setTransitionFlag(false);
        		}
        		getCurrentEffector().setType(gray);
        		randomized = false;
        		shuffling = false;
        	} else if(index >= 0) {
        		//切屏效果
        		mode = 2;
        		getCurrentEffector().setType(index);
        		((ScrollEngine)host).setTransitionFlag(false);
				randomized = false;
				shuffling = false;
        		currentIndex = index;
        	}       	
        } else if(variant == 2) {
        	// Variant 2 reverses the split: 0 to 6 are grid sub-types passed unchanged, 7 or above
        	// become transition index - 6, so 7 gives 1, and the random pick covers 1 to 16.
        	if(index == -1 ) {
        		//全部效果中随机
        		setType(random.nextInt(16) + 1);
        		randomized = true;
        		shuffling = false;
        	} else if(index == -2) {
        		//从指定列表中随机
        		if(randomIndexes2 != null) {
        		    int ramdomIndex = random.nextInt(randomIndexes2.length);
        		    setType(randomIndexes2[ramdomIndex]);
        		    shuffling = true;
        		    randomized = false;
        		}
        	} else if(index >= 7) {
        		//切屏效果
        		mode = 2;
        		currentIndex = index;
        		((ScrollEngine)host).setTransitionFlag(false);
        		getCurrentEffector().setType(index - 7 + 1);
        		randomized = false;
    			shuffling = false;
        	} else if(index >= 0) {
        		//灰度过渡
        		mode = 1;
				getCurrentEffector().setType(index);
        		currentIndex = index;
				if(index == 2 || index == 5 || index == 6) {
					((ScrollEngine)host).setTransitionFlag(true);
				} else {
					((ScrollEngine)host).setTransitionFlag(false);
				}
				randomized = false;
				shuffling = false;
        	}
        }
	}

	@Override
	public void onScrollStart() {
		//变化效果
		if(randomized) {
			// A random or list choice is drawn again at each scroll start, so each page turn can
			// use a different effect.
			setType(-1);
		} else if(shuffling) {
			setType(-2);
		}
	}

	@Override
	public void setPageIndexes(int startPageIndex, int centerPageIndex, int endPageIndex) {
		// Goes to both built effectors, so the idle one is already current if a mode switch brings
		// it into use.
		if(secondaryEffector != null) {
			secondaryEffector.setPageIndexes(startPageIndex, centerPageIndex, endPageIndex);
		}
		if(primaryEffector != null) {
			primaryEffector.setPageIndexes(startPageIndex, centerPageIndex, endPageIndex);
		}
	}

	@Override
	public int getEffectState() {
		return getCurrentEffector().getEffectState();
	}

	@Override
	public void onAttach(ScrollHost in) {
		assert(in != null);
		// Replaces the host with the new scroll host's scroller; only the current effector is
		// attached here, the other one through forwardEvent.
		host = in.getScroller();
		getCurrentEffector().onAttach(in);
	}

	@Override
	public void onScrollEnd() {
		getCurrentEffector().onScrollEnd();
	}

	@Override
	public void onModeChanged(int mode) {
		getCurrentEffector().onModeChanged(mode);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setVariant(int variant) {
		this.variant = variant;
	}

	public void setRandomIndexes1(int[] randomIndexes1) {
		this.randomIndexes1 = randomIndexes1;
	}

	public void setRandomIndexes2(int[] randomIndexes2) {
		this.randomIndexes2 = randomIndexes2;
	}

	public void setSize(int margin) {
		// Stored so effectors built later get it at creation, and pushed at once to those already
		// built.
		this.margin = margin;
		if (secondaryEffector != null) {
			secondaryEffector.setMargin(margin);
		}
		if (primaryEffector != null) {
			primaryEffector.setMargin(margin);
		}
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
		if (secondaryEffector != null) {
			secondaryEffector.setSpacing(spacing);
		}
		if (primaryEffector != null) {
			primaryEffector.setSpacing(spacing);
		}
	}
}
