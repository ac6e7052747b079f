/*
 * MenuItem3 subtype with no added members; the switch menus cast their items to it.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

public class MenuItem2 extends MenuItem3 {

}
