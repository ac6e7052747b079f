package com.go.util.hardware;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The processor's highest clock, as the system reports it.
 */
public class CpuInfo {
	private static final String MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

	/** The highest clock in kHz as the system writes it, or null where it doesn't tell it. */
	public static String getMaxCpuFreq() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(MAX_FREQ));
			try {
				String line = reader.readLine();
				return line != null ? line.trim() : null;
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
