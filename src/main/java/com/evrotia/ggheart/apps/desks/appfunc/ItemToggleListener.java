/*
 * Dialog item handler for a WidgetChooser. If a handler is available it opens names[0] with
 * openPrimary, otherwise names[1] with openFallback, and then it sends launcher message 201 with
 * the chooser's id.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.content.DialogInterface;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class ItemToggleListener implements android.content.DialogInterface.OnClickListener {

	final WidgetChooser owner;
	final String[] names;
	
	ItemToggleListener(WidgetChooser chooser, String[] names)
	{
		super();
		owner = chooser;
		this.names = names;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	// With null names nothing happens, not even the 201 message; non-null names need at least
    	// two entries.
    	if (names != null)
        {
            if (com.go.util.PackageUtils.hasHandler(owner.context))
            {
            	com.go.util.PackageUtils.openPrimary(owner.context, names[0]);
            }
            else
            {
            	com.go.util.PackageUtils.openFallback(owner.context, names[1]);
            }
            GoLauncher.sendMessage(this, GoLauncher.ID, 201, owner.getId(), null, null);
        }
	}
}
