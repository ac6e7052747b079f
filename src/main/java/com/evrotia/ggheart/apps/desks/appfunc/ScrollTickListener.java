/*
 * Auto-scrolls an AppFuncLayout while a drag is held inside the drop area near an edge band three
 * edgeZone units wide. In vertical mode it scrolls by a distance based on the time since the
 * previous tick, clamped to the range from 0 to maxScrollY. In horizontal mode it requests one
 * page move toward the edge, wrapping only when the horizontal scroller is in cycle mode.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.ggheart.apps.appfunc.scheduler.TaskCallback;

class ScrollTickListener implements TaskCallback {

	volatile long lastTick;
	/**
	 * Clock value of the previous vertical tick; it is reset to 0 whenever the drag is inactive or
	 * outside the drop area.
	 */
	volatile long lastElapsed;
	
	final AppFuncLayout owner;
	
	ScrollTickListener(AppFuncLayout layout) {
		super();
		owner = layout;
	}
	
	 @Override
	 public void onFinish(long id, long marker, Object payload) {}
	
		 @Override
		 public void onTick(long id, long marker, Object payload)
		  {
		    if (!owner.dragActive) {
		    	lastElapsed = 0;
		    	return;
		    }
		    
		    if (!owner.isInsideDropArea(owner.dragX, owner.dragY)) {
		    	lastElapsed = 0;
		    	return;
		    }
		    owner.dragOnScrollButton(false);
		    // The edge band is three edgeZone units wide, so an edgeZone of 20 gives a 60 px band
		    // at each edge.
		    int bottomOffset = 3 * owner.edgeZone;
		    
		    if ( owner.mVerticalMode ) {
		      long time =  owner.mAnimator.getClock().getValue();
		        // lastElapsed is cleared while auto-scroll is inactive, so the first tick after that
		        // moves nothing; otherwise delta covers the time since the last vertical tick.
		        long lDelta = lastElapsed == 0 ? 0 : time - lastElapsed;
		      
		      // The speed is 0.85 of mTargetView per second. With mTargetView 1000, maxVelocity is
		      // 850, and a 20 ms tick gives delta 17.
		      int maxVelocity = (int)(0.85F *  owner.mTargetView);
		      int delta = (int)( maxVelocity * lDelta / 1000 );
		      if (owner.dragY > owner.contentTop + owner.contentHeight - bottomOffset)
		      {
		        // -mScrollY is the current scroll distance; moving down stops at maxScrollY.
		        if (-owner.mScrollY + delta >= -owner.maxScrollY) {
		        	owner.mVerticalScroller.scrollTo(-owner.maxScrollY);
		        }
		        else {
		        	owner.mVerticalScroller.scrollTo(delta - owner.mScrollY);
		        }

		      }
		      else if (owner.dragY < owner.contentTop + bottomOffset) {
		        // Moving up stops at scroll position 0.
		        if (-owner.mScrollY - delta < 0) {
		        	owner.mVerticalScroller.scrollTo(0);
		        }
		        else {
		        	owner.mVerticalScroller.scrollTo(-delta - owner.mScrollY );
		        }
		      }
		      lastElapsed = time;
		    }
		    else {
		      int page = owner.focusIndex;
		      if (owner.dragX >= owner.contentLeft + owner.contentWidth - bottomOffset)
		      {
		        // Without cycle mode the page stays the same at the last page, and also at the
		        // first page in the branch below.
		        if ((page < owner.cellCount - 1) || ( owner.mHorizontalScroller.isCycleMode())) {
		          page++;
		        }
		      }
		      else if (owner.dragX <= owner.contentLeft + bottomOffset) {
		        if ((page > 0) || ( owner.mHorizontalScroller.isCycleMode())) {
		          page--;
		        }
		      }
		      // Only one page move starts while pageSwitching is set, and this class never clears
		      // that flag.
		      if ((!owner.pageSwitching) && (page != owner.focusIndex)) {
		        owner.mHorizontalScroller.gotoScreen(page, owner.pageDuration, true);
		        owner.pageSwitching = true;
		        owner.requestRedraw();
		      }
		    }
		  }
}
