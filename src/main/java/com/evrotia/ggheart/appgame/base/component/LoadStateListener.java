/*
 * Interface whose implementers receive argument-less onLoadStart and onLoadEnd calls.
 */
package com.evrotia.ggheart.appgame.base.component;

public interface LoadStateListener {
    public void onLoadStart();

    public void onLoadEnd();
}
