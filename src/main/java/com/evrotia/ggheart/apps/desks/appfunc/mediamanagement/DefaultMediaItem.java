/*
 * Media item that hands its position, size and index to MediaEditActionBar and then reapplies the
 * inherited share button.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;

public class DefaultMediaItem extends MediaEditActionBar {

	/**
	 * 构造函数
	 */
    public DefaultMediaItem(Context context, int x, int y, int w, int h, int index) {
        super(context, x, y, w, h, index);
        
        setShareButton(shareButton);
    }

}
