package com.evrotia.ggheart.rank;

/**
 * Public field holder. RankComparator compares only the rank field.
 */
public class RankItem {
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
