package com.fc.feedad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.tordalin.ads.DensityUtil;

public final class CloseButtonView extends View {
    public final Paint paint;
    public final int lineColor;
    public final int backgroundColor;
    public final int strokeWidth;
    public int shape;

    public CloseButtonView(Context context) {
        super(context);
        lineColor = Color.GRAY;
        backgroundColor = Color.WHITE;
        strokeWidth = (int) DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 1);
        shape = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);

        int currentShape = shape;
        if (currentShape != 0) {
            if (currentShape == 1) {
                canvas.drawRect(0, 0, width, height, paint);
            }
        } else {
            int cx = width / 2;
            int cy = height / 2;
            canvas.drawCircle(cx, cy, width > height ? cy : cx, paint);
        }
        paint.setColor(lineColor);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom(), paint);
        canvas.drawLine(width - getPaddingRight(), getPaddingTop(), getPaddingLeft(), height - getPaddingBottom(), paint);
    }
}
