/*
 * On dismissal of its dialog, calls releaseAll on the TypefaceAwareDialog passed in; the stored
 * launcher is never used by this listener.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

import com.evrotia.ggheart.components.TypefaceAwareDialog;

class OnDismissUpdater implements android.content.DialogInterface.OnDismissListener
{

	OnDismissUpdater(GoLauncher golauncher, TypefaceAwareDialog typefaceawaredialog)
	{
		super();
		launcher = golauncher;
		component = typefaceawaredialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		component.releaseAll();
	}

	final GoLauncher launcher;
	final TypefaceAwareDialog component;
}
