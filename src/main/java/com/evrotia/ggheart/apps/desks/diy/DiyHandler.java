/*
 * Handler that runs frame requests for DiyManager: what 200 shows the frame whose id is in arg1,
 * 201 removes it, and any other what is ignored.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.os.Handler;
import android.os.Message;

class DiyHandler extends Handler
{

    final DiyManager owner;

    DiyHandler(DiyManager owner)
    {
        // The no-argument Handler constructor binds to the Looper of the thread that creates it,
        // so messages are handled on that thread.
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 200: // '\310'
            owner.frameManager.showFrame(message.arg1);
            break;

        case 201: // '\311'
            owner.frameManager.removeFrame(message.arg1);
            break;

        default:
            break;
        }
    }
}
