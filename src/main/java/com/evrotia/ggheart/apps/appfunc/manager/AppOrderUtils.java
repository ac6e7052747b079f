/*
 * Computes insertion indexes for app and folder items in a mixed list of FunItemInfo.
 * getInsertPosition reads the sort type from settings and passes findSortedPosition a field code
 * and an order. findPosition runs the same scan with a raw value in place of an item. Both scans
 * skip nulls, items of the other kind, items without an intent, and the recommend center and game
 * center entries. findHeadPosition and findTailPosition find where one kind's run starts and ends.
 */
package com.evrotia.ggheart.apps.appfunc.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.go.util.DatabaseHelper2;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.data.info.FunItemInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.ArrayList;

public class AppOrderUtils {
	/**
	 * Returns the index of the first eligible item the new value should precede; value is a title
	 * String for flag 1 or an Integer click count for flag 3, and any other flag leaves compare at
	 * 0, so the first eligible item wins.
	 */
	public static int findPosition(Context context, ArrayList sortedList,
			boolean isApp, int flag, Object value, String ascOrDesc) {

		// Any string other than exactly DESC, lowercase desc included, selects ascending order.
		boolean isOrderDesc = ascOrDesc.compareTo("DESC") == 0;
		int compare = 0;
		int size = sortedList.size();
		int index = -1;
		boolean postionFound = false;

		if (null != value) { // 如果被添加节点信息有效
			for (int i = 0; i < size; i++) {
				// 获取链表中的一个节点对象
				FunItemInfo item = (FunItemInfo) sortedList.get(i);
				if (null == item) {
					continue;
				}

				// 如果是应用，而且该节点是文件夹，或者该节点是项目但其父节点不是应用，则跳过该节点，即不参与排序
				if ((FunItemInfo.TYPE_FOLDER == item.getType() && isApp)
						|| (FunItemInfo.TYPE_APP == item.getType() && !isApp)) {
					continue;
				}

				Intent intent = item.getIntent();

				if (null == intent) {
					continue;
				}
				// 推荐中心不参与排序

				if ("com.evrotia.intent.aciton_FUNC_RECOMMENDCENTER"
						.equals(intent.getAction())
						|| "com.evrotia.intent.aciton_FUNC_GAMECENTER"
								.equals(intent.getAction())) {
					continue;
				}

				// Untitled items are skipped here but not in findSortedPosition.
				if (null == item.getTitle()) {
					continue;
				}
				// 根据当前的排序模式获取排序字段的值，把该值与待插入节点相应的字段值比较
				switch (flag) {
				case 1:
					// 按应用标签比较
					compare = DatabaseHelper2.compareString((String) value, item.getTitle());
					break;
				case 3:
					// 按应用点击次数比较
					int clickedCountValue = (Integer) value;
					int clickedCount = item.getClickedCount(context);
					// E.g. DESC over counts 9, 5, 2 with value 5: against 9 compare is -1, against
					// 5 it is 0, so the index is 1 and a tie lands before the existing equal item.
					compare = clickedCountValue > clickedCount ? 1
							: (clickedCountValue == clickedCount ? 0 : -1);
					break;
				default:
					break;
				}
				// 如果待插入节点的值大于该节点的值，则说明该点的位置为待插入点位置
				if (isOrderDesc && compare >= 0 || !isOrderDesc && compare <= 0) {
					// 记录位置
					index = i;
					// 标志找到了位置
					postionFound = true;
					break;
				}
			}

			// 如果没指定位置
			if (!postionFound) {
				// When nothing stopped the scan, apps go to the end and folders to index 0.
				if (isApp) {
					index = size;
				} else {
					// 文件夹则放在链表开头
					index = 0;
				}
			}
		} else {
			// 则此时该节点为空，将其添加到尾部
			index = size;
		}
		return index;
	}
	/**
	 * Same scan as findPosition but takes its values from addedItem, also handles install time as
	 * flag 2, and does not skip untitled items.
	 */
	public static int findSortedPosition(Context context, ArrayList sortedList, boolean isApp,
			FunItemInfo addedItem, PackageManager packageManager, int flag, String ascOrDesc) {
		boolean isOrderDesc = ascOrDesc.compareTo("DESC") == 0;
		int compare = 0;
		// 参与比较的节点个数
		int comparedCount = 0;
		int size = sortedList.size();
		int index = -1;
		boolean postionFound = false;

		for (int i = 0; i < size; i++) {
			// 获取链表中的一个节点对象
			FunItemInfo item = (FunItemInfo) sortedList.get(i);
			if (null == item) {
				continue;
			}

			// 如果是应用，而且该节点是文件夹，或者该节点是项目但其父节点不是应用，则跳过该节点，即不参与排序
			if ((FunItemInfo.TYPE_FOLDER == item.getType() && isApp) || (FunItemInfo.TYPE_APP == item.getType() && !isApp)) {
				continue;
			}

			Intent intent = item.getIntent();

			if (null == intent) {
				continue;
			}
			// 推荐中心不参与排序
			if ("com.evrotia.intent.aciton_FUNC_RECOMMENDCENTER".equals(intent.getAction())
					|| "com.evrotia.intent.aciton_FUNC_GAMECENTER".equals(intent.getAction())) {
				continue;
			}
			// 根据当前的排序模式获取排序字段的值，把该值与待插入节点相应的字段值比较
			switch (flag) {
			case 1:
				// 按应用标签比较
				compare = DatabaseHelper2.compareString(addedItem.getTitle(), item.getTitle());
				break;
			case 2:
				// 按应用安装时间比较
				long addedItemValue = addedItem.getTime(packageManager);
				long nodeValue = item.getTime(packageManager);
				compare = addedItemValue > nodeValue ? 1 : (addedItemValue == nodeValue ? 0 : -1);
				break;
			case 3:
				// 按应用点击次数比较
				int addedItemCount = addedItem.getClickedCount(context);
				int nodeCount = item.getClickedCount(context);
				compare = addedItemCount > nodeCount ? 1 : (addedItemCount == nodeCount ? 0 : -1);
				break;
			default:
				break;
			}
			// Counts only items that passed the filters, so the folder fallback is the number of
			// eligible items, not a list position.
			comparedCount++;
			// 如果待插入节点的值大于该节点的值，则说明该点的位置为待插入点位置
			if (isOrderDesc && compare >= 0 || !isOrderDesc && compare <= 0) { 
				//需要插入的位置
				index = i;
				//标志找到了位置
				postionFound = true;
				break;
			}
		}

		// 如果没指定位置
		if (!postionFound) {
			if (isApp) {
				index = size;
			} else {
				// 文件夹则取参与比较的节点个数
				index = comparedCount;
			}
		}
		return index;
	}

	/**
	 * 从链表尾开始找应用或文件夹第一次出现的位置
	 * 
	 * @param sortedList
	 * @param isApp
	 *            true：找应用插入的位置；false：找文件夹插入的位置
	 */
	public static int findTailPosition(ArrayList sortedList, boolean isApp) {
		int position = -1;
		// Type code 0 is compared against getType() for apps and 1 for folders.
		int type = isApp ? 0 : 1;
		if (!isApp) {
			position = 0;
		} else {
			position = sortedList.size();
		}

		// Scanning backward, the first match gives one past the last item of that type; e.g. types
		// 1,1,0,0 give 4 for apps and 2 for folders.
		for (int i = sortedList.size() - 1; i >= 0; i--) {
			FunItemInfo item = (FunItemInfo) sortedList.get(i);
			if (null != item) {
				int itemType = item.getType();
				if (type == itemType) {
					position = i + 1;
					break;
				}
			}
		}
		return position;
	}

	/**
	 * 该函数是从链表开头请求第一个需要排序的元素的位置，如果是现在是更新文件夹，则该函数从第一个文件夹的位置开始
	 * 如果是更新应用则该函数从第一个应用的位置开始，同时该函数过滤掉推荐应用中心，确保不能从中间插入值
	 * 
	 * @param sortedList
	 * @param sortApp
	 *            true：从可排序的第一个应用的位置开始；false：从第一个文件夹开始
	 */
	public static int findHeadPosition(ArrayList sortedList, boolean sortApp) {
		// Returns -1 when no item of the type exists.
		int type = sortApp ? 0 : 1;
		int size = sortedList.size();
		int postion = -1;
		// 找第一个类型相同的应用或文件夹的位置
		for (int i = 0; i < size; i++) {
			FunItemInfo item = (FunItemInfo) sortedList.get(i);
			int itemType = -1;
			if (item != null) {
				itemType = item.getType();
			}
			if (type == itemType) {
				postion = i;
				break;
			}
		}

		if (postion >= 0) {
			// 从当前位置开始，跳过紧随其后的推荐应用中心和游戏中心，目的是确保不能从中间插入值
			for (int i = postion; i < sortedList.size(); i++) {
				FunItemInfo funItem = (FunItemInfo) sortedList.get(i);

				if (funItem != null && funItem.getIntent() != null
						&& ("com.evrotia.intent.aciton_FUNC_RECOMMENDCENTER").equals(funItem.getIntent().getAction())) {
					postion = i + 1;
				} else if (null != funItem && null != funItem.getIntent()
						&& "com.evrotia.intent.aciton_FUNC_GAMECENTER".equals(funItem.getIntent().getAction())) {
					postion = i + 1;
				} else {
					break;
				}
			}
		}
		return postion;
	}

	/**
	 * 根据当前的排序方式，找到一个可插入的位置
	 * 
	 * @param sortedList
	 * @param isApp
	 * @param addedItem
	 */

	public static int getInsertPosition(Context context, ArrayList sortedList, boolean isApp,
			FunItemInfo addedItem) {
		int toPosition = 0;
		//当前的应用文件夹排序方式
		int sortMode = GOLauncherApp.getSettingsManager().getAppFuncSettings().getSortType();   
		PackageManager packageManager = context.getPackageManager();

		// Mode 0 sorts by title ascending, 1 and 2 by install time descending and ascending, 3 by
		// click count descending; other modes pass flag 4, which no case handles, so the item goes
		// before the first eligible item.
		if(sortMode == 0){
			//默认排序按名称升序排
			toPosition = findSortedPosition(context, sortedList, isApp, addedItem, packageManager, 1, "ASC");
		}else if(1 == sortMode){
			//按安装时间降序降
			toPosition = findSortedPosition(context, sortedList, isApp, addedItem, packageManager, 2, "DESC");
		}else if(2 == sortMode){
			//按安装时间升序排
			toPosition = findSortedPosition(context, sortedList, isApp, addedItem, packageManager, 2, "ASC");
		}else if(3 == sortMode){
			//按点击次数降序排
			toPosition = findSortedPosition(context, sortedList, isApp, addedItem, packageManager, 3, "DESC");
		}else{
			//非以上的模式，不做字段比较
			toPosition = findSortedPosition(context, sortedList, isApp, addedItem, packageManager, 4, "ASC");
		}
		
		// 没有找到位置时，文件夹放在开头，应用放在最后一个文件夹之后
		if (-1 == toPosition) {
			if (!isApp) {
				toPosition = 0;

			} else {
				// Apps go one past the getIndex() of the last entry in the manager's folder list.
				ArrayList folders = AppFuncContainer.getAppFuncManager().getFolderList();
				FunFolderItemInfo folderItemInfo = (FunFolderItemInfo) folders.get(folders.size() - 1);
				toPosition = folderItemInfo.getIndex() + 1;
			}
		}
		return toPosition;
	}
}
