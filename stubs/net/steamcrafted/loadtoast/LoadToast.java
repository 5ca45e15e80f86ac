// Small working replacement of the LoadToast library, which is not served: a toast laid over the
// activity with a spinning progress mark and the text; success() turns it green and hides it.
package net.steamcrafted.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadToast {
    private final ViewGroup parent;
    private final LinearLayout toast;
    private final ProgressBar progress;
    private final TextView text;

    public LoadToast(Context context) {
        parent = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        toast = new LinearLayout(context);
        toast.setGravity(Gravity.CENTER_VERTICAL);
        toast.setPadding(24, 12, 24, 12);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        text.setPadding(16, 0, 0, 0);
        toast.addView(progress);
        toast.addView(text);
    }

    public void setText(String message) {
        text.setText(message);
    }

    public void setTranslationY(int pixels) {
        toast.setTranslationY(pixels);
    }

    public LoadToast setTextColor(int color) {
        text.setTextColor(color);
        return this;
    }

    public LoadToast setBackgroundColor(int color) {
        toast.setBackgroundColor(color);
        return this;
    }

    public LoadToast setProgressColor(int color) {
        progress.getIndeterminateDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return this;
    }

    public void show() {
        parent.addView(toast, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void success() {
        progress.setVisibility(View.GONE);
        toast.setBackgroundColor(Color.rgb(56, 142, 60));
        toast.postDelayed(new Runnable() {
            public void run() {
                parent.removeView(toast);
            }
        }, 1000);
    }
}
