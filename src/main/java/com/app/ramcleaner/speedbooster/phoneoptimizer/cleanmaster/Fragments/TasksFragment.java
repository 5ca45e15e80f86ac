/*
 * Lists running app processes through RecyclerAdapter with slide-in animations and kills the
 * background processes of the rows the user ticked. The clean button blocks touches and passes
 * each checked row's package to killprocess, which raises the static count. With nothing checked,
 * a toast asks for a selection and touches come back. Otherwise a loading toast shows, the list is
 * rebuilt from a fresh adapter, and after three seconds addmain shows an interstitial ad or the
 * result dialog. That dialog reports count and resets it to zero.
 */
package com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Fragments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Activities.MainActivity;
import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Adapters.RecyclerAdapter;
import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import net.steamcrafted.loadtoast.LoadToast;

public class TasksFragment extends Fragment implements View.OnClickListener {
    /**
     * Number of killprocess calls since the last result dialog; static, so shared by all instances
     * of this fragment.
     */
    static int count = 0;
     public static int size;
    RecyclerView recyclerView;
    Context context;
    LoadToast lt;
    Button btnclean;
    int width, height;
    public static CheckBox appcheckbox;
    RecyclerAdapter recyclerAdapter;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    static int row;
    static LinearLayoutManager layoutManager;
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
        MainActivity mainActivity = new MainActivity();
        final View rootView = inflater.inflate(R.layout.fragment_tasks, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.viewtask);
        btnclean = (Button) rootView.findViewById(R.id.btnclean);
        // context is the one stored in onAttach, which runs before onCreateView.
        recyclerAdapter = new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity.getcontext()));
        recyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        // The wrapper delegates to recyclerAdapter and animates each row as it is bound, over 5000
        // ms.
        SlideInBottomAnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(recyclerAdapter);
        animationAdapter.setDuration(5000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        recyclerView.setAdapter(animationAdapter);
        width = getActivity().getWindow().getDecorView().getWidth();
        height = getActivity().getWindow().getDecorView().getHeight();
        int averageSize = (width + height) / 2;
        // The cast holds because a LinearLayoutManager was set on this view a few lines above.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Built once and reused for every interstitial load in this fragment.
        adRequest=new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        requestNewInterstitial();
        btnclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                // Every row is checked, also those scrolled off; the adapter keeps their ticks.
                int startselect = 0;
                // Last valid index. With an empty list it is -1, the loop does not run, count
                // stays 0 and the toast branch follows.
                row= recyclerAdapter.getItemCount() - 1;
                int endselect = row;
                AndroidAppProcess t;
                for (int i = startselect; i <= endselect; i++) {
                    // With rows 0 and 2 ticked out of three, killprocess runs twice and count
                    // becomes 2.
                    if (recyclerAdapter.isChecked(i)) {
                        t = recyclerAdapter.getItem(i);
                        String pakagename = t.getPackageName();
                        killprocess(pakagename);
                    }
                }
                // count is raised by killprocess, so zero here means no checkbox was ticked.
                if (count == 0) {
                    Toast.makeText(getActivity(), "Please Select at least one process", Toast.LENGTH_SHORT).show();
                    // Touches are restored here because no delayed runnable is posted on this
                    // path.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } else {
                    lt = new LoadToast(getActivity());
                    lt.setText("RAM Boosting....");
                    lt.setTranslationY(100);
                    lt.setTextColor(Color.WHITE).setBackgroundColor(Color.rgb(255, 193, 7))
                            .setProgressColor(Color.rgb(255, 152, 0));
                    lt.show();
                    final Handler handler = new Handler();
                    // After 3000 ms the success state shows, addmain runs and touches are
                    // restored.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The page was left during the delay: no dialog, and the next clean
                            // counts from zero.
                            if (getActivity() == null) {
                                count = 0;
                                return;
                            }
                            lt.success();
                            addmain();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        }
                    }, 3000);
                    // The new adapter takes a fresh process snapshot with all flags false and
                    // replaces the animated wrapper. The next click reads its flags.
                    recyclerAdapter = new RecyclerAdapter(context);
                    recyclerView.setAdapter(recyclerAdapter);
                }
            }
        });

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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    public void killprocess(String pakagename) {

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // count goes up on each call, whether or not the package had a running process.
        mActivityManager.killBackgroundProcesses(pakagename);
        count++;
    }

    private void buildDialog(int animationSource, int packagescleaned) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("RAM Successfully Boosted");
        builder.setMessage("Process Killed: " + packagescleaned);
        builder.setNegativeButton("OK", null);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = animationSource;
        dialog.show();
        // Reset after the dialog is shown, so the next clean starts counting from zero.
        count = 0;
    }

    private void addmain() {
        // If an ad is loaded, the dialog waits for onAdClosed and reads count at that moment.
        // Otherwise it shows now and a new ad load starts.
        if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        }else {
            requestNewInterstitial();
            buildDialog(R.anim.slide_bottom,count);

        }
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                buildDialog(R.anim.slide_bottom,count);
            }
        });
    }
    private void  requestNewInterstitial(){

        // Each call starts a new load with the shared request; isLoaded in addmain tells whether
        // it finished.
        mInterstitialAd.loadAd(adRequest);

    }
}
