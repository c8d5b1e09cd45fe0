/*
 * Draws a five-pointed star as one ten-vertex path, sized from the width and height that onMeasure
 * stores in fields. onDraw picks the paint color and style from the selected flag: selected stars
 * fill in color, others use noChooseColor with the style chosen through setNoChooseFill. The
 * setters only store values, so a change shows on the next draw, which they do not request
 * themselves.
 */
package com.fc.feedad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tordalin.ads.AdTag;

public final class HexagonView extends View {

    /**
     * Shared by every draw; the 5 px stroke width only matters when the style is STROKE.
     */
    public final Paint paint;
    /**
     * width and height are written by onMeasure rather than read from the laid-out size, so the
     * star always follows the last measured values.
     */
    public int width;
    public int height;
    public int halfWidth;
    public Paint.Style fillStyle = Paint.Style.FILL;
    public final int unsetColor = -1;
    public boolean selected;
    public int color = -26317;
    public int noChooseColor = -26317;

    public HexagonView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setDither(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A selected star is always filled in color; the else branch takes the unselected color
        // and style.
        if (selected) {
            Paint.Style style;
            if (selected) {
                style = Paint.Style.FILL;
            } else {
                style = Paint.Style.STROKE;
            }
            paint.setStyle(style);
            paint.setColor(color);
        } else {
            paint.setColor(noChooseColor);
            paint.setStyle(fillStyle);
        }
        //设置绘制大小
        halfWidth = width / 2;
        // Edge length is halfWidth times tan 36°; for width 100, halfWidth 50 gives edge ≈ 36.33
        // and armReach = edge × (1 + sin 18°) ≈ 47.55, so the side arm tips land at x ≈ 2.45 and
        // 97.55.
        float edge = (float) ((float) (halfWidth * Math.sin(Math.PI / 5)) / Math.cos(Math.PI / 5));
        float armReach = (float) (edge + edge * Math.sin(Math.PI / 10));

        float edgeSin36 = (float) (edge * Math.sin(Math.PI / 5));
        float edgeSin18 = (float) (edge * Math.sin(Math.PI / 10));
        float edgeCos18 = (float) (edge * Math.cos(Math.PI / 10));
        float edgeCos36 = (float) (edge * Math.cos(Math.PI / 5));

        // The star's height is edge·sin 36° + 2·edge·cos 18°, ≈ 90.46 for edge 36.33, so a 100 px
        // tall view gets top ≈ 4.77 to center it vertically.
        float top = (height - (edgeSin36 + edgeCos18 + edgeCos18)) / 2;

        Path path = new Path();
        // Vertices alternate outer tip and inner corner, going from the top tip down the left side
        // to the bottom inner corner and back up the right side.
        path.moveTo(halfWidth, top);
        path.lineTo(halfWidth - edgeSin18, top + edgeCos18);

        path.lineTo((width / 2 - armReach), top + edgeCos18);
        path.lineTo(width / 2 - armReach + edgeCos36, top + (edgeCos18 + edgeSin36));

        path.lineTo(width / 2 - armReach + edgeCos36 - edgeSin18, top + (edgeSin36 + edgeCos18 + edgeCos18));

        path.lineTo(width / 2, top + 2 * edgeCos18);

        path.lineTo(width / 2 + edgeCos36, top + (edgeSin36 + edgeCos18 + edgeCos18));

        path.lineTo(width / 2 + edgeCos36 - edgeSin18, top + (edgeCos18 + edgeSin36));

        path.lineTo(width - (width / 2 - armReach), top + edgeCos18);
        path.lineTo(width / 2 + edgeSin18, top + edgeCos18);
        path.lineTo(width / 2, top);

        //画线
        canvas.drawPath(path, paint);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //Measure Width
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // UNSPECIFIED and EXACTLY take the spec size, while AT_MOST ignores the offered size and
        // uses 50 px.
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = 50;
                break;
        }
        //Measure Height
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = 50;
                break;
        }
        setMeasuredDimension(width, height);


    }

    public void setClickCallBack(AdTag callBack) {

    }

    public void setIndex(int index) {

    }

    public void setAttributes(AttributeSet attrs) {
        color = unsetColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setNoChooseColor(int noChooseColor) {
        this.noChooseColor = noChooseColor;
    }

    /**
     * 设置未选中时的填充风格
     */
    public void setNoChooseFill(boolean fill) {
        if (fill) {
            fillStyle = Paint.Style.FILL;
        } else {
            fillStyle = Paint.Style.STROKE;
        }
    }

}
