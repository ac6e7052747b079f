/*
 * Holds the raw fields of one desktop item read by the migrator; MigrateItemsThread remaps its
 * type and writes it either as a screen part or as a folder entry.
 */
package com.evrotia.ggheart.plugin.migrate;

class MigrateItem {
	MigrateItem(MemoryMonitorTask migrator) {
		this.migrator = migrator;
	}
	
	final MemoryMonitorTask migrator;

	/**
	 * A negative value marks a top-level screen item; otherwise it is the source folder id, offset
	 * like screen ids when written.
	 */
	public int rowId;
	public int itemId;
	public int screenId;
	public int screenX;
	public int screenY;
	public int spanX;
	public int spanY;
	public int sourceType;
	public int itemType;
	public int widgetId;
	public int iconType;
	
	public String title;
	public String intent;
	public String uri;
	public String extraData;
	public String extraInfo;
	public byte[] iconBytes;
}
