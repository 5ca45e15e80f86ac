// Small working replacement of the CircleProgressView library, which is not served: a circle with
// the arc of its progress from the start angle and, when enabled, the percentage in its middle.
package com.eralp.circleprogressview;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private float startAngle;
    private boolean textEnabled;
    private TimeInterpolator interpolator;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setStyle(Paint.Style.STROKE);
        circle.setStrokeWidth(16);
        circle.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(16);
        arc.setColor(Color.rgb(255, 152, 0));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(48);
    }

    public void setTextEnabled(boolean enabled) {
        textEnabled = enabled;
        invalidate();
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setStartAngle(float angle) {
        startAngle = angle;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressWithAnimation(float target, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawOval(bounds, circle);
        canvas.drawArc(bounds, startAngle, progress * 360 / 100, false, arc);
        if (textEnabled) {
            canvas.drawText(Math.round(progress) + "%", bounds.centerX(), bounds.centerY() + text.getTextSize() / 3, text);
        }
    }
}
