package com.evrotia.core.frame;

/**
 * 可释放资源
 */
public interface Disposable {
    /**
     * 释放资源
     */
    void dispose();
}
