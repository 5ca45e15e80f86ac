/*
 * Helpers shared by the Robolectric tests. They provide a shadow ActivityManager that logs ended
 * packages, a way to install fake packages into the shadow PackageManager, and checks on the
 * activity window for blocked touches and shown text.
 */
package com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

/** What the tests read off the device beside Robolectric's own shadows. */
final class Device {
    /**
     * Records every package whose background processes are ended, where Robolectric keeps only the
     * last. Tests clear it first: Robolectric resets only its own shadows.
     */
    @Implements(ActivityManager.class)
    public static class RecordingActivityManager extends ShadowActivityManager {
        static final List<String> ended = new ArrayList<>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // The package is logged before the call reaches the shadow, so the list keeps every
            // call in order, duplicates included.
            ended.add(packageName);
            super.killBackgroundProcesses(packageName);
        }
    }

    static void install(String packageName, int flags, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        // A non-null nonLocalizedLabel is what getApplicationLabel returns, so a label given here
        // becomes the app's name on the Tasks page.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static boolean touchesBlocked(Activity activity) {
        // True while FLAG_NOT_TOUCHABLE is set on the window, which the tests read as input being
        // blocked during a boost.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole decor view, so text in views laid over the content, such as the
        // LoadToast, is also found.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
