/*
 * Robolectric tests of the Clean page and of Memory.formatSize. Each test fixes the RAM figures
 * through the shadowed ActivityManager, builds MainActivity and reads the views of its first
 * fragment. It then moves the main looper's clock past the page's delays and checks the texts,
 * progress bars, stored preferences and dialogs. Ended packages come from
 * Device.RecordingActivityManager, whose static list each test clears first.
 */
package com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Activities.MainActivity;
import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.utils.Memory;
import com.eralp.circleprogressview.CircleProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.RecordingActivityManager.class)
public class CleanFragmentTest {
    /**
     * 2^30 bytes, so formatSize shows multiples of it as whole GB.
     */
    private static final long GB = 1L << 30;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Sets what every later getMemoryInfo call returns. Tests call it again mid-test so the page
     * reads new figures when a boost ends.
     */
    private void setMemory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * The Clean page is the first fragment the pager adds.
     */
    private static View cleanPage(MainActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int progress(View page, int id) {
        return ((ProgressBar) page.findViewById(id)).getProgress();
    }

    @Test
    public void showsTheDeviceRamFigures() {
        setMemory(4 * GB, GB);
        View page = cleanPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        // With 4 GB total and 1 GB free, used is 4 - 1 = 3 GB, which is 75 percent of the total;
        // free is 25 percent.
        assertEquals("3 GB", text(page, R.id.usedmemory));
        assertEquals("1 GB", text(page, R.id.freememory));
        assertEquals("4 GB", text(page, R.id.totalmemory));
        assertEquals(75, progress(page, R.id.pb_used));
        assertEquals(25, progress(page, R.id.pb_free));
        assertEquals(100, progress(page, R.id.pb_total));
        // The circle is read only after three seconds of looper time, once its animation has run
        // to 75.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(75f, ((CircleProgressView) page.findViewById(R.id.circle_progress_view)).getProgress(), 0.01f);
        // No boost has been stored yet, and the page shows the string "null" in both texts.
        assertEquals("null", text(page, R.id.txtlastboost));
        assertEquals("null", text(page, R.id.txtmemorycleaned));
    }

    @Test
    public void boostEndsUserAppsAndReportsWhatWasCleaned() {
        Device.RecordingActivityManager.ended.clear();
        // Of these three packages, only com.example.notes is expected among the ended ones below,
        // next to this app's own package.
        Device.install("com.example.system", ApplicationInfo.FLAG_SYSTEM, null);
        Device.install("com.example.notes", 0, null);
        Device.install("com.bpva.ramcleaner.speedbooster.phoneoptimizer.cache.optimizer", 0, null);
        setMemory(4 * GB, GB);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = cleanPage(activity);
        page.findViewById(R.id.boost).performClick();
        assertTrue(Device.touchesBlocked(activity));
        assertTrue(Device.shows(activity, "RAM Boosting...."));

        // Free RAM rises to 2 GB before the delay ends, so the page then reads 2 GB free and 2 - 1
        // = 1 GB cleaned.
        setMemory(4 * GB, 2 * GB);
        // After four seconds the boost is still pending: touches stay blocked and nothing has been
        // ended. The fifth second completes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(Device.touchesBlocked(activity));
        assertTrue(Device.RecordingActivityManager.ended.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(Device.touchesBlocked(activity));
        assertEquals(new HashSet<>(Arrays.asList(app.getPackageName(), "com.example.notes")),
                new HashSet<>(Device.RecordingActivityManager.ended));
        // The size is checked as well as the set, so each package is ended exactly once.
        assertEquals(2, Device.RecordingActivityManager.ended.size());

        assertEquals("2 GB", text(page, R.id.usedmemory));
        assertEquals("2 GB", text(page, R.id.freememory));
        SharedPreferences stored = app.getSharedPreferences("LastBoostInfo", Context.MODE_PRIVATE);
        String date = stored.getString("date", null);
        assertTrue(date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1 GB", stored.getString("memory", null));
        assertEquals(date, text(page, R.id.txtlastboost));
        assertEquals("1 GB", text(page, R.id.txtmemorycleaned));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("RAM Successfully Boosted", shadowOf(dialog).getTitle());
        // The expected count is the number of installed applications, not the number of packages
        // ended.
        int installed = app.getPackageManager().getInstalledApplications(0).size();
        assertEquals("Process Killed:" + installed + "\nMemory Cleaned:1 GB", shadowOf(dialog).getMessage());

        // A second boost, taking free RAM from 2 GB to 3 GB, again reports 1 GB: the cleaned
        // figure is the rise across one boost, not a running total.
        page.findViewById(R.id.boost).performClick();
        setMemory(4 * GB, 3 * GB);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("1 GB", text(page, R.id.txtmemorycleaned));

        // A fresh activity reads the last boost back from the LastBoostInfo preferences.
        View later = cleanPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(stored.getString("date", null), text(later, R.id.txtlastboost));
        assertEquals("1 GB", text(later, R.id.txtmemorycleaned));
    }

    @Test
    public void leavingDuringTheBoostDelayEndsNothing() {
        Device.RecordingActivityManager.ended.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        cleanPage(controller.get()).findViewById(R.id.boost).performClick();
        // recreate() destroys the fragment that scheduled the boost, and the pending step must
        // then end no package.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Device.RecordingActivityManager.ended.isEmpty());
    }

    @Test
    public void formatSizeReadsAcrossUnitsAndKeepsTheSign() {
        // 1536 / 1024 = 1.5 KB and 2359296 / 1024 / 1024 = 2.25 MB. The minus sign is put back
        // after the absolute value is formatted.
        assertEquals("512 B", Memory.formatSize(512));
        assertEquals("1.5 KB", Memory.formatSize(1536));
        assertEquals("2.25 MB", Memory.formatSize(2359296));
        assertEquals("3 GB", Memory.formatSize(3 * GB));
        assertEquals("-1 GB", Memory.formatSize(-GB));
    }
}
