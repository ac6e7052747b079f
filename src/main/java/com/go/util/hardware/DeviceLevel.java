/*
 * Rates the device as 1 (high), 2 (middle) or 3 (low) from its maximum CPU frequency and its
 * memory. getLevel combines a CPU level with a memory level. The memory level itself combines
 * total RAM, read from /proc/meminfo, with the VM's maximum heap size.
 */
package com.go.util.hardware;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 获取设备等级的工具类
 *
 */
public class DeviceLevel {

	/**
	 * 获取设备等级
	 * 1：高端 ；2：中端 ；3:低端
	 * @return
	 */
	public static int getLevel(){
		int level = 2;
		
		int cpuLevel = getCpuLevel();
		int memLevel = getMemoryLevel();

		// Each part is 1 to 3, so the sum is 2 to 6. Only a sum of 2, both high, gives 1, and only
		// 6, both low, gives 3. For example, CPU 1 and memory 2 sum to 3 and give 2.
		int sumlevel = cpuLevel + memLevel;
		
		if(sumlevel <= 2){
			level = 1;
		} else if (sumlevel <= 5){
			level = 2;
		}else{
			level = 3;
		}

		return level;
	}
	
	/**
	 * CPU评级 1：高端 ；2：中端 ；3：低端
	 * @return
	 */
	private static int getCpuLevel() {

		int level = 2;
		
		try{
			// Any exception while getting or parsing the frequency leaves the middle level of 2.
			Integer cpuMaxFreq = Integer.valueOf(CpuInfo.getMaxCpuFreq());
			if (cpuMaxFreq >= 1200000) {
				level = 1;
			} else if (cpuMaxFreq >= 900000) {
				level = 2;
			} else {
				level = 3;
			}			
		}catch (Exception e){
			// 获取失败时保持中端评级
		}

		return level;

	}

	
	/**
	 * 根据内存获取评级 总内存 >= 680M && 堆空间>=128M（SDK < 14 时为48M） 高级
	 * 总内存>=320M && 堆空间 >= 64M（SDK < 14 时为28M） 中级
	 * 其余为差级
	 * @return
	 */
	private static int getMemoryLevel() {

		// 判断总内存与heap大小 大小评级
		long totalHeapMemory = 0;
		long halfGoodHeap = 0;
		long halfGoodMem = 0;

		// heap的config 大小
		totalHeapMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		// maxMemory is the heap limit in bytes, converted to MB above. SDK 14 and later use higher
		// heap thresholds, 128 and 64 MB, than earlier versions, 48 and 28 MB.
		if (Build.VERSION.SDK_INT >= 14) {
			halfGoodHeap = 128;
			halfGoodMem = 64;
		} else {
			halfGoodHeap = 48;
			halfGoodMem = 28;
		}

		// 系统总内存
		long totalMem = getTotalMemory() / 1024;
		// Total RAM arrives in KB and is divided down to MB. A read failure gives 0 and therefore
		// the low RAM level.
		int totalMemLevel = 3;
		int totalHeapLevel = 3;

		if (totalMem >= 680) { // 总内存 >= 680
			totalMemLevel = 1;
		} else if (totalMem >= 320) { // 总内存 >= 320
			totalMemLevel = 2;
		} else {
			totalMemLevel = 3;
		}

		if (totalHeapMemory >= halfGoodHeap) { // >= 128 / 48
			totalHeapLevel = 1;
		} else if (totalHeapMemory >= halfGoodMem) { // >= 64 / 28
			totalHeapLevel = 2;
		} else {
			totalHeapLevel = 3;
		}

		int totalLevel = 0;
		
		// The worse of the two levels decides: high needs both parts high, and middle needs both
		// at middle or better. For example, 512 MB of RAM (level 2) with a 128 MB heap (level 1)
		// gives 2.
		if(totalMemLevel == 1 && totalHeapLevel == 1){
			totalLevel = 1;
		}else if(totalMemLevel <= 2 && totalHeapLevel <= 2){
			totalLevel = 2;
		}else{
			totalLevel = 3;
		}

		return totalLevel;

	}

	/**
	 * 获取总内存
	 * 
	 * @return 总内存 单位：KB
	 */
	private static long getTotalMemory() {
		long totalMem = 0;

		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader bufferedReader = new BufferedReader(fileReader, 4096);
			// Only the first line is read, and its second whitespace-separated token is parsed as
			// the total in KB.
			String firstLine = bufferedReader.readLine();
			bufferedReader.close();
			if (firstLine != null) {
				String[] parts = firstLine.split("\\s+");
				if (parts != null && parts.length >= 1) {
					totalMem = Long.parseLong(parts[1]);
				}
			}
		} catch (NumberFormatException e) {
			Log.e("taskManager", "getTotalMemory error");
		} catch (FileNotFoundException e) {
			Log.e("taskManager", "getTotalMemory error");
		} catch (IOException e) {
			Log.e("taskManager", "getTotalMemory error");
		}

		return totalMem;
	}

}
