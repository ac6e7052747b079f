/*
 * Subscribes to the settings manager's broadcasts and passes font changes to one TypefaceListener.
 * The listener is held through a WeakReference, so the observer alone does not keep it reachable.
 * Subscribing registers the observer and pushes the current app typeface and style at once;
 * unsubscribe clears the reference and unregisters.
 */
package com.evrotia.ggheart.components;

import android.graphics.Typeface;

import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 提供字体自动响应
 * 
 */
public class TypefaceObserver implements BroadcastChangeListener {
	private WeakReference typefaceRef;

	public TypefaceObserver(TypefaceListener ls) {
		typefaceRef = new WeakReference(ls);
		subscribe();
	}

	public void subscribe() {
		DataManager2 manager = GOLauncherApp.getSettingsManager();
		// Without a settings manager nothing is registered and no initial typeface is sent.
		if (null != manager) {
			manager.registerObserver(this);
			notifyTypeface(manager.getAppManager().typeface, manager.getAppManager().style);
		}
	}

	public void unsubscribe() {
		typefaceRef.clear();
		typefaceRef = null;
		GOLauncherApp.getSettingsManager().unRegisterObserver(this);
	}

	@Override
	public void onBCChange(int msgId, int param, Object object, List objects) {
		switch (msgId) {
		// font change broadcast carrying the new FontInfo
		case 1100:
			// Only param 12 with a FontInfo object is forwarded; other params and payloads under
			// this message are ignored.
			if (12 == param) {
				if (object instanceof FontInfo) {
					FontInfo fontInfo = (FontInfo) object;
					notifyTypeface(fontInfo.typeface, fontInfo.style);
				}
			}
			break;

		default:
			break;
		}
	}

	private void notifyTypeface(Typeface face, int flag) {
		TypefaceListener ls = (TypefaceListener) typefaceRef.get();
		// Once the listener has been collected or cleared, notifications are dropped.
		if (null != ls) {
			ls.onTypefaceChanged(face, flag);
		}
	}
}
