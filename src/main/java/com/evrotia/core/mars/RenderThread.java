/*
 * Runs the render loop: each pass calls RenderEngine.updateFrame, sleeps for what is left of
 * RenderEngine.frameInterval, then blocks on this thread's monitor while RenderEngine.paused is
 * set.
 */
package com.evrotia.core.mars;

import android.os.Looper;

/**
 * {@link RenderThread} contains render loop.
 * 
 */

final class RenderThread extends Thread {

  RenderThread(String name) { super(name); }

  @Override
  public void run() {
    
    Looper.prepare();
    
    while (true) {
      if (RenderEngine.stopped) { break; }
      long estimatedTime = System.currentTimeMillis();
      RenderEngine.updateFrame();
      estimatedTime = System.currentTimeMillis() - estimatedTime;
      // Example: an interval of 33 and an update taking 40 ms give -7, which is raised to 1 below.
      long sleepTime = RenderEngine.frameInterval - estimatedTime;
      if (sleepTime < 1) {
        sleepTime = 1;
      }
      try {
        Thread.sleep(sleepTime);
        synchronized (this) {
          if (RenderEngine.paused) {
            wait();
          }
        }
      } catch (InterruptedException ie) {
        ie.printStackTrace();
      }
    }        
    
    Looper.myLooper().quit();
    
  }
}
