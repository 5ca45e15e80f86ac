/*
 * Shows two swipeable pages in a ViewPager: a CleanFragment at position 0 titled "Clean" and a
 * TasksFragment at position 1 titled "Tasks". onCreate also stores the activity in a static field,
 * so getcontext() on any instance returns the most recently created activity, or null before any
 * has been created.
 */
package com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Fragments.CleanFragment;
import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Fragments.TasksFragment;
import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.R;

public class MainActivity extends FragmentActivity {
    /** The started activity, handed to callers that only hold a new MainActivity. */
    static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new activity overwrites this field, so after a recreate it points at the newest
        // instance.
        context = this;
        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives a TasksFragment, and getCount limits positions
                // to 0 and 1.
                return position == 0 ? new CleanFragment() : new TasksFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Clean" : "Tasks";
            }
        });
    }

    public Context getcontext() {
        return context;
    }
}
