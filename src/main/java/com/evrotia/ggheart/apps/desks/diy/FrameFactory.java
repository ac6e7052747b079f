/*
 * Builds a new launcher frame for a numeric frame id, passing the activity, the frame manager and
 * the id to the frame's constructor. Each call returns a new object; DiyFrameManager keeps the
 * first instance for ids 1000, 3000, 4000 and 6000 and rebuilds every other id each time it is
 * shown. An id not listed here yields null, which DiyFrameManager.showFrame treats as failure and
 * answers with false.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;

import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncPopupFrame;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser.ImageBrowserModule;
import com.evrotia.ggheart.apps.desks.appfunc.search.AppFuncSearchFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.animation.AnimationFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DiyDockFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.drag.DragFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.preview.PreviewCardFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.preview.PreviewFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenEditorFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenGridFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl.TutorialGuideController;
import com.evrotia.ggheart.apps.desks.share.ShareDialog;
import com.evrotia.ggheart.apps.gowidget.widgetThemeChoose.WidgetThemeChooseFrame;

class FrameFactory {
	
	/**
	 * Example: createFrame(activity, manager, 1002) returns a new ScreenGridFrame with id 1002,
	 * while an unlisted id such as 5000 returns null.
	 */
	static BaseFrame createFrame(Activity activity, FrameManager frameManager, int id) {
		BaseFrame frame = null;
		switch(id) {
			case 1000:
				frame = new ScreenFrame(activity, frameManager, id);
				break;
			case 1002:
				frame = new ScreenGridFrame(activity, frameManager, id);
				break;
			case 3000:
				frame = new PreviewFrame(activity, frameManager, id);
				break;
			case 4000:
				frame = new AppFuncContainer(activity, frameManager, id);
				break;
			case 4001:
				frame = new AppFuncSearchFrame(activity, frameManager, id);
				break;
			case 6000:
				frame = new DiyDockFrame(activity, frameManager, id);
				break;
			case 9000:
				frame = new DragFrame(activity, frameManager, id);	
				break;
			case 10000:
				frame = new PreviewCardFrame(activity, frameManager, id);
				break;
			case 13000:
				frame = new AppFuncPopupFrame(activity, frameManager, id);
				break;
			case 14000:
				frame = new WidgetThemeChooseFrame(activity, frameManager, id);
				break;	
			case 16000:
				frame = new ScreenEditorFrame(activity, frameManager, id);
				break;
			case 17000:
				frame = new AnimationFrame(activity, frameManager, id);		
				break;
			case 18000:
				frame = new TutorialGuideController(activity, frameManager, id);
				break;
			// When this frame is removed, DiyFrameManager also makes the dock frame 6000 visible.
			case 24000:
				frame = new ScreenEditFrame(activity, frameManager, id);
				break;
			case 25000:
				frame = new ImageBrowserModule(activity, frameManager, id);
				break;
			case 27000:
				frame = new ShareDialog(activity, frameManager, id);
				break;
			// Unknown ids leave frame null, so callers must check the result before using it.
			default:
				break;
		}
		return frame;
	}
}
