package com.evrotia.ggheart.appgame.base.component;

/**
 * A content container of a center tab (featured, categories, lists, search, updates).
 */
public interface CategoryCallback extends AppGameView {
}
