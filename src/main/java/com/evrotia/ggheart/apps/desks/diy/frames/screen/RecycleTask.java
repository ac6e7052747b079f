/*
 * A Runnable that, when run, calls notifyListener on the search held by the given fade-out
 * listener.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

/*
     搜索框
 */
class RecycleTask implements Runnable {
    final FadeOutListener owner;

    RecycleTask(FadeOutListener fadeoutlistener) {
        owner = fadeoutlistener;
    }

    @Override
    public void run() {
        owner.search.notifyListener();
    }
}
