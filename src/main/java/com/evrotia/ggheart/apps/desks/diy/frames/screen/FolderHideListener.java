package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.nineoldandroids.a.a_2;
import com.nineoldandroids.a.c;

/**
 * Hides the icon once this callback fires.
 */
class FolderHideListener extends c {
    final FolderIconAnimator owner;
    FolderHideListener(FolderIconAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void d(a_2 animator) {
        // Nothing happens if no icon is attached.
        if (owner.folderIcon != null) {
            owner.folderIcon.setVisibility(4);
        }
    }
}
