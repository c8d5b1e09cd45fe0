package com.fc.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.tordalin.ads.DensityUtil;

public final class RoundedCornerLayout extends FrameLayout {
  public final float cornerRadius;
  public final Paint bitmapPaint;
  public final Paint maskPaint;
  public Bitmap maskBitmap;

  public RoundedCornerLayout(Context context) {
    super(context);
    cornerRadius = DensityUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP,  15);
    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    this.setWillNotDraw(false);
  }

  @Override
  public final void draw(Canvas canvas) {
    Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas bitmapCanvas = new Canvas(bitmap);
    super.draw(bitmapCanvas);
    if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight()) {
      maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
    }
    bitmapCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
    canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
  }

  private Bitmap createMask(int width, int height) {
    Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
    Canvas canvas = new Canvas(mask);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.WHITE);
    canvas.drawRect(0, 0, width, height, paint); // 填充遮罩
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
    return mask;
  }
}
