package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

/**
 * 标志接口，不包含任何方法
 */
public interface MediaMarker {

}
