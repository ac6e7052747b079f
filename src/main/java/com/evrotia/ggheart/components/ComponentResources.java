package com.evrotia.ggheart.components;

import android.content.res.Resources;

/**
 * The application's resources, with each text that the language pack holds under the same name
 * taken from the pack.
 */
public class ComponentResources extends Resources {
	private final Resources pack;
	private final String packName;

	public ComponentResources(Resources own, Resources pack, String packName) {
		super(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration());
		this.pack = pack;
		this.packName = packName;
	}

	@Override
	public CharSequence getText(int id) throws NotFoundException {
		int packId = pack.getIdentifier(getResourceEntryName(id), "string", packName);
		if (packId != 0) {
			return pack.getText(packId);
		}
		return super.getText(id);
	}
}
