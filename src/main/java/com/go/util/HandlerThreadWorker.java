/*
 * Runs subclass message handling on its own background HandlerThread. The constructor starts the
 * thread and binds a WorkerHandler to its looper, and that handler forwards each message to
 * processMessage. The send, post and remove methods all go through the handler, and quit first
 * stops dispatch and then ends the looper.
 */
package com.go.util;

import android.os.HandlerThread;
import android.os.Message;

public abstract class HandlerThreadWorker {
    private HandlerThread thread;
    private WorkerHandler handler;
    
    /**
     * priority takes an android.os.Process thread priority; getLooper blocks until the new thread
     * has prepared its looper.
     */
    public HandlerThreadWorker(String name, int priority) {
        thread = new HandlerThread(name, priority);
        thread.start();
        handler = new WorkerHandler(this, thread.getLooper());
    }

    public abstract void processMessage(Message msg);
	
    public final Message obtainMessage(int what) {
        return handler.obtainMessage(what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public boolean sendEmptyDelayed(int i, long l) {
        return handler.sendEmptyMessageDelayed(i, l);
    }

    public boolean sendMessage(Message message) {
        return handler.sendMessage(message);
    }

    public final boolean post(Runnable task) {
        return handler.post(task);
    }

    public final boolean postDelayed(Runnable task, long l) {
        return handler.postDelayed(task, l);
    }

    public void removeCallbacks(Runnable task) {
    	handler.removeCallbacks(task);
    }

    public final void removeMessages(int i) {
    	handler.removeMessages(i);
    }

    public void quit() {
        // Setting the stop flag first drops messages still queued. Runnables given to post are run
        // by Handler itself and skip that check.
        handler.stop();
        thread.quit();
    }
}
