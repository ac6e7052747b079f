package com.evrotia.ggheart.appgame.base.component;

/**
 * Told when a subject list wants its next page.
 */
public interface LoadMoreListener {
}
