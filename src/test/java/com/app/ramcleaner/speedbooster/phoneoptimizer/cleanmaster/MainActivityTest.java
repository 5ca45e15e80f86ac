/*
 * Starts MainActivity from the launch intent that the package manager resolves for this app, so
 * the test fails if the manifest declares no launcher entry. It then checks both pager titles, the
 * fragment types in order, and that each page's view holds its action button.
 */
package com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Activities.MainActivity;
import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Fragments.CleanFragment;
import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Fragments.TasksFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the app as the launcher does and checks that both pages are created and shown. */
    @Test
    public void launcherStartsMainActivityWithCleanAndTasksPages() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        // setup() runs create through resume. A ViewPager also creates the page next to the
        // current one, so both fragments have views.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals("Clean", pager.getAdapter().getPageTitle(0));
        assertEquals("Tasks", pager.getAdapter().getPageTitle(1));
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof CleanFragment);
        assertTrue(pages.get(1) instanceof TasksFragment);
        // boost and btnclean are the buttons the other tests click.
        assertNotNull(pages.get(0).getView().findViewById(R.id.boost));
        assertNotNull(pages.get(1).getView().findViewById(R.id.btnclean));
    }
}
