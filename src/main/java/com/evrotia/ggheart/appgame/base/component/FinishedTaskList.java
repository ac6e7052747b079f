package com.evrotia.ggheart.appgame.base.component;

import java.util.ArrayList;

public class FinishedTaskList
{
  /**
   * addItem locks on the class. Other code that reads or changes this shared list should hold the
   * same lock.
   */
  public static ArrayList pendingItems = new ArrayList();

  // Adds the item unless one with the same task id is already listed.
  public static synchronized void addItem(DownloadItem item)
  {
    boolean exists = false;
    for (int i = 0; i < pendingItems.size(); i++)
    {
      DownloadItem it = (DownloadItem)pendingItems.get(i);
      // Existing items must have a non-null taskId. Long.equals compares values, not identity.
      if (it.taskId.equals(item.taskId))
      {
        exists = true;
        break;
      }
    }

    if (!exists)
      pendingItems.add(item);
  }
}
