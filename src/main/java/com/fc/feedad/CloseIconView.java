/*
 * Draws a round close icon: a filled circle with a two-stroke mark turned 225 degrees around a
 * point right of center. onSizeChanged derives the offset and arm length from the smaller side,
 * and onDraw uses them, so the mark depends on a size having been set. onMeasure falls back to
 * 50px when it is not given an exact size. variant is fixed at 2, so the offset is a quarter of
 * the radius.
 */
package com.fc.feedad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.tordalin.ads.AdUtils;

public final class CloseIconView extends View {
    public final Paint strokePaint;
    public final Paint fillPaint;

    public Path path;
    public final float strokeWidth;
    public final int variant;
    public float offset;
    public int width;
    public float armLength;
    public int height;

    public CloseIconView(Context context) {
        super(context);
        // Rounded to whole pixels before it is stored as a float: density 2.625 gives 7.875 + 0.5,
        // which is 8.
        this.strokeWidth = (int) ((context.getResources().getDisplayMetrics().density * 3.0f) + 0.5f);
        this.variant = 2;
        Paint paint = new Paint();
        this.strokePaint = paint;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        Paint fill = new Paint();
        this.fillPaint = fill;
        fill.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // The fill colour is parsed again on every draw.
        this.fillPaint.setColor(Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAlpha(255);
        // Integer division happens before the float conversion, so a width of 25 gives 12.0. The
        // circle radius is half the smaller side.
        float centerX = viewWidth / 2;
        float centerY = viewHeight / 2;
        canvas.drawCircle(centerX, centerY, viewWidth > viewHeight ? centerY : centerX, this.fillPaint);
        // Move the origin right of center and rotate so the two strokes form the mark
        canvas.translate((this.width / 1.3f) - this.offset, this.height / 2);
        canvas.rotate(225.0f);
        // The path is created once, then reset and reused on each draw.
        if (this.path == null) {
            this.path = new Path();
        }
        this.path.reset();
        // The vertical arm is lengthened by half the stroke width so that its round join meets the
        // horizontal arm.
        this.path.lineTo(0.0f, (-this.armLength) - (this.strokeWidth / 2.0f));
        this.path.moveTo(0.0f, 0.0f);
        this.path.lineTo(this.armLength, 0.0f);
        // A third, diagonal stroke is drawn only for variant 1; the constructor sets 2.
        if (this.variant == 1) {
            this.path.moveTo(0.0f, 0.0f);
            this.path.lineTo(this.armLength, -this.armLength);
        }
        this.path.close();
        canvas.drawPath(this.path, this.strokePaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the given size, AT_MOST caps it at 50px (an AT_MOST of 30 gives 30), and
        // UNSPECIFIED gives 50.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = widthMode == MeasureSpec.AT_MOST ? Math.min(50, widthSize) : 50;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = heightMode == MeasureSpec.AT_MOST ? Math.min(50, heightSize) : 50;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // For example, w=40 and h=36 give radius 18, offset 4.5 and arm length 11.34, so onDraw
        // translates x to about 30.77 - 4.5 = 26.27.
        float radius = Math.min(w, h) / 2.0f;
        int currentVariant = this.variant;
        if (currentVariant == 1) {
            this.offset = radius / 3.0f;
        } else if (currentVariant == 2) {
            this.offset = radius / 4.0f;
        }
        this.armLength = radius * 0.63f;
    }
}
