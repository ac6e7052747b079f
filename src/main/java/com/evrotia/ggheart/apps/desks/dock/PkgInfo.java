/*
 * Base package description with version fields and names; dispose does nothing here, and
 * subclasses extend it.
 */
package com.evrotia.ggheart.apps.desks.dock;

import com.evrotia.core.frame.Disposable;

public class PkgInfo implements Disposable {
	public float version;
	public float versionCode;
	public String label;
	public String packageName;

	@Override
	public void dispose() {	}
}
