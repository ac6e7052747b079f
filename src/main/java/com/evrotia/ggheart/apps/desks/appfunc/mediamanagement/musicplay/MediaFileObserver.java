/*
 * Watches one directory for deletions only, and stops playback when the deleted file is the one
 * the service is playing.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.os.FileObserver;

class MediaFileObserver extends FileObserver {
	/**
	 * 服务
	 */
	final MusicPlaybackService service;
	
	public MediaFileObserver(MusicPlaybackService service, String path) {
		super(path, FileObserver.DELETE);	
		this.service = service;
	}
	
	@Override
	public void onEvent(int event, String path) {
		
		switch(event) {
		
			// 当前播放的文件被删除时停止播放
			case FileObserver.DELETE:
				
				String fullPath = service.getCurrentPath();				
				if (fullPath != null) {
					// FileObserver reports names relative to the watched directory, so only the
					// part after the last slash is compared; for example, /sdcard/music/a.mp3 is
					// compared as a.mp3.
					int pos = fullPath.lastIndexOf("/");
					String name = fullPath.substring((pos + 1));
				if (path != null) {
						if (path.equals(name)) {
							service.stop();
						}
				}
			}
			break;	
			default:
				
		}
	}
	
}
