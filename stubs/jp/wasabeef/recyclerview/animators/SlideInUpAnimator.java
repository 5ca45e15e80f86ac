// Small working replacement of the recyclerview-animators item animator, whose served versions
// need androidx: added rows slide up into place with the given interpolator.
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

public class SlideInUpAnimator extends DefaultItemAnimator {
    private final Interpolator interpolator;

    public SlideInUpAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View row = holder.itemView;
        row.setTranslationY(row.getHeight());
        dispatchAddStarting(holder);
        row.animate().translationY(0).setDuration(getAddDuration()).setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        row.animate().setListener(null);
                        dispatchAddFinished(holder);
                    }
                }).start();
        // Starts the slide at once and returns false, whereas the library's animator queues the
        // add for runPendingAnimations and returns true.
        return false;
    }
}
