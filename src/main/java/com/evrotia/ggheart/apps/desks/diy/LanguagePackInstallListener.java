package com.evrotia.ggheart.apps.desks.diy;

import android.content.Context;
import android.content.DialogInterface;

import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

class LanguagePackInstallListener implements android.content.DialogInterface.OnClickListener
{

	LanguagePackInstallListener(GoLauncher golauncher, String s, Context context1)
	{
		super();
		launcher = golauncher;
		languageSuffix = s;
		context = context1;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		// The package name is the fixed prefix plus the suffix, e.g. "fr" gives
		// "com.sytadex.go.launcherex.language.fr". The button index is ignored.
		String s = "com.sytadex.go.launcherex.language." + languageSuffix;
		StoreDownloader.download(context, s);
	}

	final GoLauncher launcher;
	final String languageSuffix;
	final Context context;
}
