/*
 * Holds the path prefix for locally cached game classification files under the recommended
 * directory.
 */
package com.evrotia.ggheart.appgame.gamecenter.data;

import com.evrotia.ggheart.launcher.StoragePaths;

public class ClassificationUrls {

	// 游戏分类本地缓存文件路径前缀
	public static final String classificationUrl = StoragePaths.recommendedDir + "classification/classification_game_";
}
