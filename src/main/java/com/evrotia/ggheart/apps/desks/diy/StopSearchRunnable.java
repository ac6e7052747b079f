/*
 * Runnable that asks the system SearchManager to stop any active search; it does nothing when the
 * service is unavailable and ignores any exception stopSearch throws.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.app.SearchManager;

class StopSearchRunnable
    implements Runnable
{

    final DiyManager owner;

    StopSearchRunnable(DiyManager owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()
    {
        SearchManager searchmanager = (SearchManager)owner.context.getSystemService("search");
        if(searchmanager != null)
            try
            {
                searchmanager.stopSearch();
            }
            catch(Exception exception) { }
    }
}
