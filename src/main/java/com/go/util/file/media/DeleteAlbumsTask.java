/*
 * Deletes grouped audio files. Each map key selects a category from audioCategories, and each
 * value is a list of paths to remove. Every path ends up either in deletedPaths and deletedAudio
 * or in failedPaths, and all of these are updated while the deletedPaths lock is held.
 */
package com.go.util.file.media;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class DeleteAlbumsTask implements Runnable {

	final MediaCategoryManager manager;

	final Map files;

	DeleteAlbumsTask(final MediaCategoryManager manager, final Map files) {
		this.manager = manager;
		this.files = files;
	}

	@Override
	public void run() {
		synchronized (manager.deletedPaths) {
			final Iterator<Map.Entry> it = files.entrySet().iterator();
			Map.Entry p;
			Category category;
			String filepath;
			File file;
			while (it.hasNext()) {
				p = it.next();
				category = (Category) manager.audioCategories.get(p.getKey());
				for (final String path : (ArrayList<String>) p.getValue()) {
					file = new File(path);
					// A path that no longer exists counts as deleted, so its category entry and
					// media record are still cleared.
					if (!file.exists() || file.delete()) {
						manager.deletedPaths.add(path);
						if (category != null) {
							category.deleteFile(path);
						}
						manager.deletedAudio.add(path);
						// delete record
						manager.deleteMediaRecord(path, 1);
					} else {
						manager.failedPaths.add(path);
					}
				}
			}
		}
	}
}
