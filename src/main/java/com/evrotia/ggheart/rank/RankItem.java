/*
 * Extends AppDownloadInfo with public rank, weight and sort fields plus labels; RankComparator
 * orders items by rank alone.
 */
package com.evrotia.ggheart.rank;

import com.evrotia.ggheart.app.info.AppDownloadInfo;

public class RankItem extends AppDownloadInfo {
	public int rankId;
	public int weight;
	public int sortOrder;
	public int rank;
	public String rankLabel;
	public String rankTitle;
	public String weightLabel;
	public String sortLabel;
	
	public int extra;
	
}
