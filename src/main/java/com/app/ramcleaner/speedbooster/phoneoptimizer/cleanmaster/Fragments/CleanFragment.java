/*
 * Shows RAM usage as text, on three progress bars and as an animated circle, and runs a boost that
 * kills the background processes of installed non-system apps. The boost button blocks touches and
 * shows a loading toast. Two chained delays then call addmain. addmain either shows an
 * interstitial ad, whose close handler does the killing, or calls kilallprocess at once.
 * kilallprocess rereads memory, refreshes the views, and stores the boost time and freed amount in
 * the LastBoostInfo preferences, which onCreateView reads back. The static fields are shared by
 * every instance of this fragment.
 */
package com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Fragments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.R;
import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.utils.Memory;
import com.eralp.circleprogressview.CircleProgressView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.steamcrafted.loadtoast.LoadToast;

public class CleanFragment extends Fragment {
    /**
     * Static, so the latest figures survive across fragment instances; kilallprocess overwrites
     * both.
     */
    static float[] sizes = new float[2]; //sizes[0] is used RAM, sizes[1] is total RAM
    CircleProgressView mCircleProgressView;
    LoadToast lt;
    static Float usedmemorypercent;
    Button boost;
    Context context;
    Memory memory;
    static Long lastmemorycleaned;
    ProgressBar pb_total, pb_used, pb_free;
    /**
     * Used RAM at the last reading; kilallprocess subtracts the new reading from it to get the
     * freed amount.
     */
    static Long usedmemorybeforeclean;
    static String lastboost;
    TextView txtusedmemory, txtfreememory, txttotalmemory, txtlastboost, cleanedmemory;
    /**
     * Filled by kilallprocess; addmain reads its size for the dialog, so it must run after the
     * kill.
     */
    List<ApplicationInfo> packages;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_clean, container, false);
        // context is the one stored in onAttach, which runs before onCreateView.
        memory = new Memory(context);
        long totalRAM, usedRAM, freeRAM;
        totalRAM = memory.totalRamMemorySize();
        freeRAM = memory.freeRamMemorySize();
        usedRAM = totalRAM - freeRAM;
        // Baseline for the first boost's freed amount.
        usedmemorybeforeclean = usedRAM;
        String used = Memory.formatSize(usedRAM);
        String free = Memory.formatSize(freeRAM);
        String total = Memory.formatSize(totalRAM);
        txtusedmemory = (TextView) rootView.findViewById(R.id.usedmemory);
        txtfreememory = (TextView) rootView.findViewById(R.id.freememory);
        txttotalmemory = (TextView) rootView.findViewById(R.id.totalmemory);
        pb_free = (ProgressBar) rootView.findViewById(R.id.pb_free);
        pb_used = (ProgressBar) rootView.findViewById(R.id.pb_used);
        pb_total = (ProgressBar) rootView.findViewById(R.id.pb_total);
        // The total bar is always full, while the used and free bars below split 100 between them.
        pb_total.setProgress(100);
        txtlastboost = (TextView) rootView.findViewById(R.id.txtlastboost);
        cleanedmemory = (TextView) rootView.findViewById(R.id.txtmemorycleaned);
        // Before any boost is saved, the getters return their default, so the views show the text
        // "null".
        cleanedmemory.setText(getmemoryfromsharedpref());

        txtusedmemory.setText(used);
        txtfreememory.setText(free);
        txtfreememory.setSelected(true);
        txttotalmemory.setText(total);
        txtlastboost.setText(getdatefromsharedpref());
        // The used share; with 3 GB used of 4 GB it is 75.
        usedmemorypercent = (float) usedRAM / totalRAM * 100;
        sizes[0] = usedRAM;
        sizes[1] = totalRAM;
        // Both bars use the same rounded value, so they always sum to 100; 75.4 gives 75 used and
        // 25 free.
        pb_used.setProgress(Math.round(usedmemorypercent));
        pb_free.setProgress(100 - Math.round(usedmemorypercent));
        mCircleProgressView = (CircleProgressView) rootView.findViewById(R.id.circle_progress_view);
        mCircleProgressView.setTextEnabled(true);
        mCircleProgressView.setInterpolator(new AccelerateDecelerateInterpolator());
        mCircleProgressView.setStartAngle(0f);
        // Animates the circle from its current value to the used percentage over 3000 ms.
        mCircleProgressView.setProgressWithAnimation(usedmemorypercent, 3000);
        // Built once here and reused by every requestNewInterstitial call.
        adRequest=new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // Loading starts now so an ad may be ready by the time a boost finishes.
        requestNewInterstitial();
        boost = (Button) rootView.findViewById(R.id.boost);
        boost.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // Touches are blocked while boosting so the button cannot
                                         // be pressed again; every path through the delayed
                                         // runnables clears the flag, unless the page was left.
                                         getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                         final Handler h = new Handler();
                                         lt = new LoadToast(getActivity());
                                         lt.setText("RAM Boosting....");
                                         lt.setTranslationY(100);
                                         lt.setTextColor(Color.WHITE).setBackgroundColor(Color.rgb(255, 193, 7))
                                                 .setProgressColor(Color.rgb(255, 152, 0));
                                         lt.show();
                                         // The outer runnable fires after 4000 ms and posts the
                                         // inner one for another 1000 ms, so addmain runs about
                                         // five seconds after the tap.
                                         h.postDelayed(new Runnable() {
                                             public void run() {
                                                 h.postDelayed(new Runnable() {
                                                     public void run() {
                                                         // The page was left during the delay.
                                                         if (getActivity() == null) {
                                                             return;
                                                         }
                                                         lt.success();
                                                         getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                         // addmain does the actual killing, either now or
                                                         // after the ad closes.
                                                         addmain();
                                                     }
                                                 }, 1000);
                                             }
                                         }, 4000);
                                     }

                                 }

        );
        return rootView;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void kilallprocess() {
        PackageManager pm = context.getPackageManager();
        // Flags 0 asks for the basic list of all installed applications with no extra data.
        packages = pm.getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo packageInfo : packages) {
            // Masking with FLAG_SYSTEM gives either 0 or the flag, so system packages are skipped.
            // The package named here is skipped too.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM && !packageInfo.packageName.equals("com.bpva.ramcleaner.speedbooster.phoneoptimizer.cache.optimizer")) {
                // Only background processes of the package are affected; a foreground app keeps
                // running.
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            }
        }
        long totalRAM2, usedRAM2, freeRAM2;
        // Read after the kill loop so the figures reflect the killed processes.
        totalRAM2 = memory.totalRamMemorySize();
        freeRAM2 = memory.freeRamMemorySize();
        usedRAM2 = totalRAM2 - freeRAM2;
        String used = Memory.formatSize(usedRAM2);
        String free = Memory.formatSize(freeRAM2);
        String total = Memory.formatSize(totalRAM2);
        txtusedmemory.setText(used);
        txtfreememory.setText(free);
        txttotalmemory.setText(total);
        sizes[0] = usedRAM2;
        sizes[1] = totalRAM2;
        // Same used percentage as in onCreateView, now after killing.
        usedmemorypercent = (float) usedRAM2 / totalRAM2 * 100;
        mCircleProgressView.setTextEnabled(true);
        mCircleProgressView.setInterpolator(new AccelerateDecelerateInterpolator());
        mCircleProgressView.setStartAngle(0f);
        mCircleProgressView.setProgressWithAnimation(usedmemorypercent, 3000);
        mCircleProgressView.setTextEnabled(true);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is formatted as year-month-day hour:minute:second in the default locale and
        // time zone.
        lastboost = df.format(c.getTime());
        // Freed amount is the used memory last shown minus used memory now; it can be negative if
        // usage grew meanwhile. The next boost is measured from the figure shown now.
        lastmemorycleaned = usedmemorybeforeclean - usedRAM2;
        usedmemorybeforeclean = usedRAM2;
        // The freed amount is stored as formatted text, so the view and the dialog show the same
        // string.
        savedatetosharedpref(lastboost, Memory.formatSize(lastmemorycleaned));
        txtlastboost.setText(getdatefromsharedpref());
        cleanedmemory.setText(getmemoryfromsharedpref());

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The dialog shows the process count and memory text on two lines. setCancelable(false) means
     * only the OK button closes it.
     */
    private void buildDialog(int animationSource, int packagescleaned, String memorycleaned) {
        String Processcleaned = "Process Killed:" + packagescleaned;
        String Memorycleaned = "Memory Cleaned:" + memorycleaned;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("RAM Successfully Boosted");
        builder.setMessage(Processcleaned + "\n" + Memorycleaned);
        builder.setNegativeButton("OK", null);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        // The window animation is set on the dialog's attributes before show so that it applies
        // when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = animationSource;
        dialog.show();

    }


    /**
     * apply writes to disk in the background but updates the in-memory values at once, so the
     * getters called right after this see the new date and memory.
     */
    public void savedatetosharedpref(String date, String memory) {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("LastBoostInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("date");
        editor.remove("memory");

        editor.putString("date", date);
        editor.putString("memory", memory);
        editor.apply();

    }


    public String getdatefromsharedpref() {

        SharedPreferences pref = getActivity().getSharedPreferences("LastBoostInfo", Context.MODE_PRIVATE);
        // Returns the text "null" when no boost has been saved yet.
        return pref.getString("date", "null");

    }

    public String getmemoryfromsharedpref() {

        SharedPreferences pref = getActivity().getSharedPreferences("LastBoostInfo", Context.MODE_PRIVATE);
        return pref.getString("memory", "null");

    }

    /**
     * If an ad is loaded, killing waits for onAdClosed. Otherwise a new ad load starts and killing
     * and the dialog happen now.
     */
    private void addmain() {
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();

        }else{
            requestNewInterstitial();
            kilallprocess();
            // The count shown is the size of the installed list read by kilallprocess, system apps
            // included.
            buildDialog(R.anim.slide_bottom,packages.size(),getmemoryfromsharedpref());
        }

        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                kilallprocess();
                buildDialog(R.anim.slide_bottom,packages.size(),getmemoryfromsharedpref());
            }
        });

    }

    private void  requestNewInterstitial(){

        // Each call starts a new load with the shared request; isLoaded reports whether it
        // finished.
        mInterstitialAd.loadAd(adRequest);
    }


}
