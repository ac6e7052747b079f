/*
 * Plain data record for one row of the download list, keyed by taskId.
 */
package com.evrotia.ggheart.appgame.base.component;

public class DownloadItem
{
  public String url;
  public String iconUrl;
  public String title;
  public String size;
  public int state;
  public String filePath;
  public Long taskId;
}
