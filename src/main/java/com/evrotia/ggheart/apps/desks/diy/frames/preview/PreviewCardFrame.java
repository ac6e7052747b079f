package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.app.Activity;

import com.evrotia.core.frame.FrameManager;

/**
 * Frame 10000: the preview card being dragged. TrashFrame does the work (commands 6010, 6015,
 * 6017 and the trash area); FrameFactory builds it under this name.
 */
public class PreviewCardFrame extends TrashFrame {
	public PreviewCardFrame(Activity activity, FrameManager manager, int id) {
		super(activity, manager, id);
	}
}
