/*
 * Holds disposables in the order they were added and disposes them all in one call.
 */
package com.evrotia.core.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合可释放资源
 */
public class DisposableGroup implements Disposable {

    /** 描述：组合可释放资源 */
    private List disposables;

    /**
     * 描述：构造器
     */
    public DisposableGroup() {
        disposables = new ArrayList();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void dispose() {
        // Runs newest first and skips nulls; clearing afterwards makes a second dispose do
        // nothing.
        for (int i = disposables.size() - 1; i >= 0; i--) {
            Disposable disposable = (Disposable) disposables.get(i);
            if (disposable != null) {
                disposable.dispose();
            }
        }

        disposables.clear();
    }
}
