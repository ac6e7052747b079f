/*
 * An interface with no methods.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

public interface TabCallback {

}
