/*
 * Robolectric tests of the Tasks page, run against real processes of the host machine. Before each
 * test, two cat processes start under package-like names with matching /data/data folders, one of
 * them is installed with a label and icon, and MainActivity is built. After each test the
 * processes are stopped and the folders removed. Tests tick checkboxes, click clean, and check the
 * ended packages, the list, the blocking overlay, the dialog and the toasts.
 */
package com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The running processes are this machine's: a process whose command line is a package name and
 * whose /data/data folder exists is an app's process to the process library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.RecordingActivityManager.class)
public class TasksFragmentTest {
    private static final String NOTES = "com.example.notes";
    private static final String UNLISTED = "com.example.unlisted";
    /**
     * Started in the order NOTES then UNLISTED, so index 1 is the unlisted process.
     */
    private final List<Process> processes = new ArrayList<>();
    private final Drawable notesIcon = new ColorDrawable(0xff3f51b5);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void startAppProcesses() throws Exception {
        for (String name : new String[] {NOTES, UNLISTED}) {
            // mkdirs also creates /data and /data/data when they are missing, and stopAppProcesses
            // removes them again.
            new File("/data/data", name).mkdirs();
            // exec -a replaces bash with cat under the given argv[0], so the command line starts
            // with the package name. cat waits on its piped stdin, so it keeps running.
            Process process = new ProcessBuilder("bash", "-c", "exec -a " + name + " cat").start();
            processes.add(process);
            // Polls until exec has replaced bash's command line; until then the process would be
            // read under the bash command.
            while (!new String(Files.readAllBytes(Paths.get("/proc/" + process.pid() + "/cmdline"))).startsWith(name)) {
                Thread.sleep(10);
            }
        }
        Device.install(NOTES, 0, "Notes");
        // Only NOTES is installed with a label and icon. UNLISTED is not installed, so its row
        // shows the raw name and the ic_app placeholder.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(NOTES, notesIcon);
        // Cleared after the installs and before the activity is built, because the static list
        // outlives earlier tests.
        Device.RecordingActivityManager.ended.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        showTasks(controller.get());
    }

    private void showTasks(MainActivity shown) {
        activity = shown;
        // Fragment 1 is the Tasks page. The list is read again for any new activity.
        list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.viewtask);
    }

    @After
    public void stopAppProcesses() throws Exception {
        for (Process process : processes) {
            process.destroy();
            process.waitFor();
        }
        new File("/data/data", NOTES).delete();
        new File("/data/data", UNLISTED).delete();
        new File("/data/data").delete();
        new File("/data").delete();
    }

    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtappname)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void clean() {
        activity.findViewById(R.id.btnclean).performClick();
    }

    @Test
    public void listsEachRunningAppProcess() {
        // Only the two started processes count as app processes.
        assertEquals(2, list.getAdapter().getItemCount());
        View notes = row("Notes");
        View unlisted = row(UNLISTED);
        assertSame(notesIcon, ((ImageView) notes.findViewById(R.id.icon)).getDrawable());
        Drawable placeholder = ((ImageView) unlisted.findViewById(R.id.icon)).getDrawable();
        assertEquals(R.drawable.ic_app, shadowOf(placeholder).getCreatedFromResId());
        for (View row : Arrays.asList(notes, unlisted)) {
            // Memory must read as a number with an optional k, M or G before B, and CPU reads 0%
            // in both rows.
            assertTrue(((TextView) row.findViewById(R.id.appmemory)).getText().toString().matches("[\\d.]+ [kMG]?B"));
            assertEquals("0%", ((TextView) row.findViewById(R.id.cpupercentage)).getText().toString());
        }
    }

    /** The screen holds less than a row of the list, so the first ticked row is scrolled off. */
    @Test
    @Config(qualifiers = "h200dp")
    public void cleanEndsTheTickedProcessesAndReadsTheListAgain() throws Exception {
        ((CheckBox) row("Notes").findViewById(R.id.appcheck)).setChecked(true);
        // On a 200dp screen only one row fits, so scrolling to position 1 detaches the Notes row;
        // its tick must still count when cleaning.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        ((CheckBox) row(UNLISTED).findViewById(R.id.appcheck)).setChecked(true);
        // The unlisted process exits before the clean, so the list read again afterwards has one
        // row.
        processes.get(1).destroy();
        processes.get(1).waitFor();
        clean();
        // Both ticked packages are ended, including the one scrolled off screen and the one that
        // has already exited.
        assertEquals(new HashSet<>(Arrays.asList(NOTES, UNLISTED)), new HashSet<>(Device.RecordingActivityManager.ended));
        assertTrue(Device.touchesBlocked(activity));
        assertTrue(Device.shows(activity, "RAM Boosting...."));
        assertEquals(1, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(Device.touchesBlocked(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("RAM Successfully Boosted", shadowOf(dialog).getTitle());
        // Counts the ticked processes: 2 here, then 1 on the second clean, so the count restarts
        // at zero for each clean.
        assertEquals("Process Killed: 2", shadowOf(dialog).getMessage());

        ((CheckBox) row("Notes").findViewById(R.id.appcheck)).setChecked(true);
        clean();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Process Killed: 1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void cleanWithNothingTickedAsksForAProcess() throws Exception {
        // With nothing ticked there is a toast, no overlay, and nothing is ended.
        clean();
        assertEquals("Please Select at least one process", ShadowToast.getTextOfLatestToast());
        assertFalse(Device.touchesBlocked(activity));
        assertTrue(Device.RecordingActivityManager.ended.isEmpty());

        // With both processes stopped, a new activity lists no rows and clean toasts again, making
        // two toasts in all.
        stopAppProcesses();
        showTasks(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(0, list.getAdapter().getItemCount());
        clean();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(Device.touchesBlocked(activity));
    }

    @Test
    public void leavingDuringTheCleanDelayLeavesTheNextCleanCountingFromZero() {
        ((CheckBox) row("Notes").findViewById(R.id.appcheck)).setChecked(true);
        clean();
        // recreate() drops the tick and the pending step. After the delay, a clean with nothing
        // ticked must toast, so no count carries over.
        showTasks(controller.recreate().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        clean();
        assertEquals("Please Select at least one process", ShadowToast.getTextOfLatestToast());
    }
}
