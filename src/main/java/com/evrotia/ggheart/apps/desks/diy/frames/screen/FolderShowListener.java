/*
 * Animator listener that, when the close animation ends, tells the cell layout which animator
 * finished and then makes the folder icon visible again.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class FolderShowListener extends AnimatorListenerAdapter {
    final FolderIconAnimator owner;
    FolderShowListener(FolderIconAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (owner.cellLayout != null) {
            owner.cellLayout.onFolderAnimationEnd(owner);
        }
        if (owner.folderIcon != null) {
            // 0 is View.VISIBLE, which undoes the INVISIBLE set by FolderHideListener.
            owner.folderIcon.setVisibility(0);
        }
    }
}
