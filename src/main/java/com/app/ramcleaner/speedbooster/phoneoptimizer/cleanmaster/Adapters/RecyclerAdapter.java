/*
 * Lists the app processes that are running when the adapter is built. Each row shows a memory
 * figure, a CPU figure, the app icon and name, and a checkbox. The process list is read once in
 * the constructor, so showing a fresh list takes a new adapter. The checked array runs parallel to
 * that list by index. The row checkbox listeners set in onBindViewHolder write to it, and callers
 * read it through isChecked, then fetch the matching process with getItem.
 */
package com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.Adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.R;
import com.app.ramcleaner.speedbooster.phoneoptimizer.cleanmaster.utils.Utils;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Stat;
import com.jaredrummler.android.processes.models.Statm;

import java.io.IOException;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {


    private Context context;
    /**
     * Snapshot taken once in the constructor; its size fixes getItemCount and the length of
     * checked.
     */
    private List<AndroidAppProcess> processes;
    /**
     * One flag per process index, all false at first. It is sized from the same snapshot, so any
     * position that is valid for processes is also valid here.
     */
    private boolean[] checked;
    public RecyclerAdapter(Context context) {
        this.context = context;
        this.processes = AndroidProcesses.getRunningAppProcesses();
        this.checked = new boolean[processes.size()];
    }




    class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView appname;
        TextView appmemory;
        TextView cpupercentage;
        ImageView icon;
        CheckBox appcheck;



        MyViewHolder(View view){
            super(view);
            appname=(TextView) view.findViewById(R.id.txtappname);
            appmemory=(TextView)view.findViewById(R.id.appmemory);
            cpupercentage=(TextView) view.findViewById(R.id.cpupercentage);
            icon=(ImageView) view.findViewById(R.id.icon);
            appcheck=(CheckBox)view.findViewById(R.id.appcheck);


                          }



    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
       return new MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        AndroidAppProcess process =getItem(position);
        try {

            // Both reads can throw IOException, for example if the process ended after the
            // snapshot. The catch only logs, so the memory and CPU texts keep whatever the reused
            // holder showed before.
            Stat stat = process.stat();
            Statm statm = process.statm();

            holder.appmemory.setText(Formatter.formatFileSize(context, statm.getSize()));
            // System and user times are summed and then divided by 100 with integer division
            // before the sign is appended; 250 plus 130 gives 380, shown as "3%".
            holder.cpupercentage.setText(((stat.stime() + stat.utime()) / 100) + "%");

        } catch (IOException e) {

            Log.d("Error at getting size ", String.format("Error reading /proc/%d/statm.", process.pid));
        }
        PackageManager pm = context.getPackageManager();
        Drawable icon1 = null;
        try {
            // If the package is not found, setImageDrawable is skipped and the view keeps its
            // current drawable.
            icon1 = pm.getApplicationIcon(process.getPackageName());

            holder.icon.setImageDrawable(icon1);

        } catch (PackageManager.NameNotFoundException e) {
            // app without an icon: keep the default image
        }
        holder.appname.setText(Utils.getName(context, process));
        // The tick is kept here too, so it counts while the row is scrolled off.
        holder.appcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the value captured when this row was bound, so the flag goes to that
                // index of checked.
                checked[position] = isChecked;
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an item's ID is just its index in the snapshot.
        return position;
    }


    @Override
    public int getItemCount() {
        return processes.size();
    }


    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public AndroidAppProcess getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return processes.get(position);
    }

    public boolean isChecked(int position) {
        // Rows whose checkbox was never changed report false, the array's initial value.
        return checked[position];
    }


}
