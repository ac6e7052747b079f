/*
 * Listens for the migration-prepared broadcast and, when its extras carry code 1000 or 1100 plus a
 * "uri" string, builds a MigrateSource for that URI with the registrar's context and calls
 * execute().
 */
package com.evrotia.ggheart.plugin.migrate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

class MigrateBroadcastReceiver extends BroadcastReceiver {
	MigrateBroadcastReceiver(MigrateReceiverRegistrar registrar) {
		this.registrar = registrar;
	}
	
	final MigrateReceiverRegistrar registrar;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}

		// A bundle without "code" yields 0 and is ignored; only 1100 sets the third MigrateSource
		// argument to true, while 1000 passes false.
		final int code = bundle.getInt("code");
		if (1000 == code
				|| 1100 == code) {
			String uriString = bundle.getString("uri");
			if (uriString != null) {
				Uri uri = Uri.parse(uriString);
				MigrateSource source = new MigrateSource(registrar.context, uri, 1100 == code);
				source.execute();
			}
		}
	}
}
