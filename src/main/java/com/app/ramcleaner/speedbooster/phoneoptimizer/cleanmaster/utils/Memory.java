/*
 * Reads the device's total and available RAM from the ActivityManager, filling a fresh MemoryInfo
 * on each call. formatSize turns byte counts into readable strings in steps of 1024.
 */
package com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.text.DecimalFormat;

public class Memory {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    private final ActivityManager activityManager;

    public Memory(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public long totalRamMemorySize() {
        return memoryInfo().totalMem;
    }

    public long freeRamMemorySize() {
        return memoryInfo().availMem;
    }

    /** Readable size such as "1.5 GB"; a negative size keeps its sign. */
    public static String formatSize(long size) {
        // Divides the absolute value, so 2359296 bytes goes through 2304 KB to 2.25 MB. Sizes of
        // 1024 TB or more stay in TB, and "0.##" drops trailing zeros, giving "3 GB".
        double value = Math.abs((double) size);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return (size < 0 ? "-" : "") + new DecimalFormat("0.##").format(value) + " " + UNITS[unit];
    }
}
