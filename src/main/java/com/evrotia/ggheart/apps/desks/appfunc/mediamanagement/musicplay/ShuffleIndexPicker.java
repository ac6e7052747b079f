/*
 * Picks random indexes in [0, maxCount) and redraws until the result differs from the previous
 * pick, unless maxCount is 1.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import java.util.Random;

/**
 * 负责生成随机索引index生成器
 */
class ShuffleIndexPicker {
	private int lastIndex;
    private Random random = new Random();
    
    /**
     * 生成随机数，与上一次的结果不同（maxCount大于1时）
     * @param maxCount 上限（不含）
     * @return index索引
     */
    public int nextIndex(int maxCount) {
    	// maxCount must be positive, because nextInt rejects 0. lastIndex starts at 0, so when
    	// maxCount is above 1 the first pick is never 0.
    	int index = random.nextInt(maxCount);
    	while (index == lastIndex && maxCount > 1) {
    		index = random.nextInt(maxCount);
    	}
    	lastIndex = index;
    	return index;
    }
}
