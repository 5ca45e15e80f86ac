package com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

public class Utils {
    /** The installed app's label for the process's package, else the process's own name. */
    public static String getName(Context context, AndroidAppProcess process) {
        PackageManager pm = context.getPackageManager();
        try {
            // A package that is not installed throws, and the process's own name is used in its
            // place.
            return pm.getApplicationLabel(pm.getApplicationInfo(process.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return process.name;
        }
    }
}
