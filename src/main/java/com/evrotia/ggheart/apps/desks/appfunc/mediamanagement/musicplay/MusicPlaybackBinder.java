/*
 * Exposes the music playback service through the MusicPlaybackServiceStub methods by passing each
 * call straight to the held service and returning its result unchanged. It keeps no state of its
 * own beyond that reference, so every queue, position and setting a client reads comes from the
 * service. A binder must therefore be built with the exact service it fronts, and it stays tied to
 * that instance.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

/**
 * 绑定这服务
 */
class MusicPlaybackBinder extends MusicPlaybackServiceStub {	
	
	/**
	 * 服务
	 */
	MusicPlaybackService service;
	
	/**
	 * 构造
	 * @param service 服务
	 */
	MusicPlaybackBinder(MusicPlaybackService service) {
		// The reference is set once here; every method below calls through it.
		this.service = service;
	}
	
	/**
	 * 打开文件
	 */
	@Override
	public void open(long [] list, int position) {
		// Opens the list of ids starting at the given position; the service decides how it treats
		// an out-of-range position.
		service.open(list, position);
	}
	
	/**
	 * 是否在播放
	 */
	@Override
	public boolean isPlaying() {
		return service.isPlaying();
	}
	
	/**
	 * 暂停播放
	 */
	@Override
	public void pause() {
		service.pause();
	}
	
	/**
	 * 开始播放
	 */
	@Override
	public void play() {
		service.play();
	}
	
	/**
	 * 上一首
	 */
	@Override
	public void prev() {
		// The client-facing name prev maps to the service's previous.
		service.previous();
	}
	
	/**
	 * 下一首
	 */
	@Override
	public void next() {
		service.next();
	}
	
	/**
	 * 停止
	 */
	@Override
	public void stop() {
		service.stop();
	}
	
	/**
	 * 获取播放音频名称
	 */
	@Override
	public String getTrackName() {
		return service.getTrackName();		
	}
	
	/**
	 * 获取当前专辑名称
	 */
	@Override
	public String getAlbumName() {
		return service.getAlbumName();
	}
	
	/**
	 * 当前音频id
	 */
	@Override
	public long getAudioId() {
		return service.getAudioId();
	}
	
	/**
	 * 当前音频艺人
	 */		
	@Override
	public String getArtistName() {
		return service.getArtistName();
	}
	
	/**
	 * 当前音频id
	 */
		public long getTrackId() {
		return service.getTrackId();
	}
	
	/**
	 * 获取当前播放文件地址
	 */	
	@Override
	public String getPath() {
		return service.getPath();
	}
	
	/**
	 * 获取总时长
	 */
	@Override
	public long getDuration() {
		return service.getDuration();
	}
	
	/**
	 * 获取当前播放时间位置
	 */	
	@Override
	public long getPosition() {
		return service.getPosition();
	}
	
	/**
	 * 调整播放时间位置
	 */	
	@Override
	public long seek(long pos) {
		// Returns whatever the service reports for the seek, which callers may use as the new
		// position.
		return service.seek(pos);
	}
	
	/**
	 * 设置是否随机播放
	 */	
	@Override
	public void setShuffle(boolean shuffle) {
		service.setShuffle(shuffle);
	}
	
	/**
	 * 返回当前播放列表播放到第几首了
	 */		
	@Override
	public int getQueueIndex() {
		// The client-facing name getQueueIndex maps to the service's getQueuePosition, the index
		// of the current track within the queue.
		return service.getQueuePosition();
	}
	
	/**
	 * 获取播放列表
	 */			
	 @Override
	 public long[] getQueue() {
		 return service.getQueue();
	 }
	 
	/**
	 * 获取播放列表大小
	 */			
	 	 public int getQueueSize() {
		 return service.getQueueSize();
	 }
		
	/**
	 * 是否循环播放
	 */	 
		public boolean isRepeating() {
		return service.isRepeating();
	}
	
	/**
	 * 设置播放模式
	 */
	@Override
	public void setRepeatMode(int mode) {
		// The mode value is passed through unchanged; MusicPlaybackHandler replays the current
		// track when the service's mode field is 1.
		service.setRepeat(mode);
	}
	
	/**
	 * 设置播放列表
	 */
	@Override
	public void enqueue(long[] list) {
		// enqueue hands the array straight to the service's setQueue.
		service.setQueue(list);
	}
	
	/**
	 * 跳到指定队列
	 */
		public void skipTo(long globalPos) {
		// The position is passed as a long to the service's skipTo.
		service.skipTo(globalPos);
	}
	
	/**
	 * 获取当前播放器的Session ID
	 */
		public long getSessionId() {
		return service.getSessionId();
	}

	@Override
	public long getAlbumId() {
		return service.getAlbumId();
	}

	@Override
	public boolean isShuffle() {
		return service.isShuffle();
	}

	@Override
	public int getRepeatMode() {
		return service.getRepeatMode();
	}

	@Override
	public void removeFromQueue(long id) {
		service.removeFromQueue(id);
	}

	@Override
	public long getSleepTime() {
		return service.getSleepTime();
	}

	@Override
	public void setPlaylistId(long id) {
		service.setPlaylistId(id);
	}

	@Override
	public String getPlaylistName() {
		return service.getPlaylistName();
	}

	@Override
	public long getQueueId() {
		return service.getQueueId();
	}
}
