/*
 * Holds one parsed ad-recommendation stream: its version, declared ad count and the ads read.
 */
package com.evrotia.ggheart.data.theme.adrecommend;

import java.util.ArrayList;

public class AdRecommendData {
	
	public int	version = 0;
	
	public int	adCount = 0;
	
	public ArrayList adList = null;
}
