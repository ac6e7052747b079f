package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

/**
 * Page and scroll callbacks of the edit box pagers and of its indicator, taken together by
 * ScreenEditTabView.
 */
public interface PopupLoaderListener extends PageEditListener {

}
