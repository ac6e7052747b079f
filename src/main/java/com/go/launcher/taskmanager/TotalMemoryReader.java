/*
 * Reads total system memory on a background thread and stores it in its owner's totalMemory, which
 * stays 0 until this succeeds.
 */
package com.go.launcher.taskmanager;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Get total memory info.
 */
class TotalMemoryReader extends Thread {
    final BaseTaskManager owner;

    TotalMemoryReader(BaseTaskManager owner, String taskName) {
        super(taskName);
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        String line = null;
        try {
            // Only the first line is read. For a line "MemTotal:  1024000 kB", splitting on runs
            // of whitespace gives ["MemTotal:", "1024000", "kB"], and parts[1] is parsed to
            // 1024000, in kB.
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 4096);
            line = br.readLine();
            br.close();

            if (line != null) {
                String[] parts = line.split("\\s+");
                if (parts != null) {
                    if (parts.length >= 1) {
                        owner.totalMemory = Long.parseLong(parts[1]);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // Read and parse failures are only logged, leaving totalMemory at 0.
            Log.e("taskManager", "getTotalMemory error");
        } catch (FileNotFoundException e) {
            Log.e("taskManager", "getTotalMemory error");
        } catch (IOException e) {
            Log.e("taskManager", "getTotalMemory error");
        }

    }
}
