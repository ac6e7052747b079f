/*
 * Reads the owner's keywordsView and luckyWords when run, not when built, and passes both to
 * applyKeywords.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

/**
 * 尺寸变化后重新排列热门关键词
 */
class KeywordsRunnable implements Runnable {
	final AppFuncSearchView owner;

	KeywordsRunnable(AppFuncSearchView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.applyKeywords(owner.keywordsView, owner.luckyWords);
	}
}
