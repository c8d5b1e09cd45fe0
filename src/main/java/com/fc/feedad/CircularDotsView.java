package com.fc.feedad;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class CircularDotsView extends View implements ValueAnimator.AnimatorUpdateListener {
    public final int textSize = 14;
    public int dotRadius = 0;
    public float dotSpacing = 0;
    public ValueAnimator animator = null;
    public boolean restartAnimation = false;
    public int animatedValue = 0;
    public TextPaint paint;
    public int color = 0xFFF3640C;
    public int dotCount=9;
    public boolean decreaseColor=false;

    public CircularDotsView(final Activity activity) {
        super(activity);
        // Paint
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics()));
        // Initialize class variables
        this.paint = paint;
        this.dotRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        this.dotSpacing = 6 * (float) Math.PI / 180; // 6 degrees in radians
        // Setup view for user interactions
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
    /**
     * ValueAnimator update listener callback method.
     */
    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        this.animatedValue = (int) animation.getAnimatedValue();
        invalidate();
    }
    /**
     * Callback method called when the view is detached from the window.
     * Stops the dot animation.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop the dot animation if it has started
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = null;
        this.restartAnimation = true;
    }
    /**
     * onDraw method to draw the view.
     *
     * @param canvas The canvas on which the view is to be drawn.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        if (width != 0 && height != 0) {
            final int cX = width / 2;
            final int cY = height / 2;
            final int maxR = Math.min(cX, cY);
            if (maxR != 0) {
                // Keep track of canvas state
                int restoreCount = canvas.save();
                // Translate to the center of the view
                canvas.translate(cX, cY);
                // Angle taken up by a single dot
                final float dotAngle = (float) (Math.abs(Math.asin(this.dotRadius * 1.0f / maxR)) * 2);
                // Distance between this dot and the last one in the circle
                final float delta = dotSpacing + dotAngle;
                // Total number of dots that get placed around in a circle
                final int count = (int) (2 * Math.PI / delta);
                // Calculated extra spacing around the circle
                final float extra = (float) ((2 * Math.PI - (delta * count)) / count);
                // Radius on which the dot's centre lies
                final int drawR = maxR - this.dotRadius;
                if (dotCount>count/2){dotCount = count/3;}
                int color = paint.getColor();
                for (int i = this.animatedValue, n = 0; i > this.animatedValue - dotCount; i--, n++) {
                    final int dotIndex = (i < 0) ? (count + i) : i;
                    final float angle = (dotAngle / 2) + (dotSpacing + extra + dotAngle) * (dotIndex - 1);
                    int x = (int) (drawR * Math.cos(angle));
                    int y = (int) (drawR * Math.sin(angle));
                    int alpha=255;
                    if (this.decreaseColor){
                        float factor = (dotCount - n) * 1.0f / dotCount;
                        alpha=(int) (255 * factor);
                    }

                    paint.setColor((alpha << 24) + (Color.red(color) << 16) + (Color.green(color) << 8) + Color.blue(color));
                    // Draw the dot
                    canvas.drawCircle(x, y,dotRadius, paint);
                }
                // Restore previous save state
                canvas.restoreToCount(restoreCount);
                // Check if the animation is to be (re)started
                if (this.restartAnimation) {
                    // Reset flag
                    this.restartAnimation = false;
                    // Stop animation if it is already running
                    if (this.animator != null) {
                        this.animator.cancel();
                    }
                    // Integer value animator for dot animation
                    final ValueAnimator animator = ValueAnimator.ofInt(count)
                            .setDuration(800);
                    // Set interpolator
                    animator.setInterpolator(new LinearInterpolator());
                    // Repeat infinitely
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    // Restart the ValueAnimator when it's ended
                    animator.setRepeatMode(ValueAnimator.RESTART);
                    // Set update listener
                    animator.addUpdateListener(this);
                    // Store a reference to the animator
                    this.animator = animator;
                    // Start animation
                    animator.start();
                }
            }
        }
    }

    /**
     * onMeasure method called by the system.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        if (hMode != MeasureSpec.EXACTLY) {
            hSize = getPaddingTop() + getPaddingBottom() + 320;
        }
        final int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        if (wMode != MeasureSpec.EXACTLY) {
            wSize = getPaddingLeft() + getPaddingRight() + 320;
        }
        setMeasuredDimension(wSize, hSize);
    }
    /**
     * onSizeChanged method called when view size changes.
     * Flags the animation to be restarted on the next draw.
     */
    @Override
    public void onSizeChanged(final int w, final int h, final int old_w, final int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        this.restartAnimation = true;
    }

    public void setColor(int color) {
        this.color = color;
        if (this.paint == null) {
            // Paint
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(this.color);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics()));
            // Initialize class variables
            this.paint = paint;
        }
        this.paint.setColor(color);
    }


    public void setDecreaseColor(boolean decrease) {
        this.decreaseColor = decrease;
    }
}
