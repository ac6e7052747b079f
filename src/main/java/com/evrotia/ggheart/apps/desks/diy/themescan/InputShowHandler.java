/*
 * Handler that shows the soft keyboard for its owning InputDialog's input view when it receives
 * message code 1.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class InputShowHandler extends Handler {
    final InputDialog owner;

    InputShowHandler(InputDialog inputDialog) {
        owner = inputDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Only code 1 is acted on; any other message goes to the base handler and is otherwise
        // dropped.
        switch (msg.what) {
            case 1:
                InputMethodManager inputManager =
                        (InputMethodManager) owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                // getSystemService can return null, in which case the keyboard is simply not
                // shown.
                if (inputManager != null) {
                    inputManager.showSoftInput(owner.inputView, 0);
                }

                break;
        }
    }

}
