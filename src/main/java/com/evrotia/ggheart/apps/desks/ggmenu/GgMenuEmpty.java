package com.evrotia.ggheart.apps.desks.ggmenu;

/**
 * 空类
 * 
 *
 */
public class GgMenuEmpty {
}
