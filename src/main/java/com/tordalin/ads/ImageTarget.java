/*
 * Abstract image target that holds its view only weakly, so the target does not keep the view
 * alive. setDrawable writes into the view only on the main thread.
 */
package com.tordalin.ads;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.utils.L;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ImageTarget implements Marker {

	public boolean enabled;
	public Reference<View> viewRef;

	public ImageTarget(View imageView) {
		if (imageView == null) throw new IllegalArgumentException("view must not be null");

		this.viewRef = new WeakReference<View>(imageView);
		this.enabled = true;
	}

	public int viewHashCode() {
		View view = viewRef.get();
		// Falls back to this object's own hash once the view is collected, so the value can change
		// over the target's lifetime.
		return view == null ? super.hashCode() : view.hashCode();
	}

	public boolean setDrawable(final Drawable drawable) {
		// Off the main thread it only logs a warning and returns false. On it, the view is cast to
		// ImageView, and animated drawables are started after being set.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			View view = viewRef.get();
			if (view != null) {
				((ImageView) view).setImageDrawable(drawable);
				if (drawable instanceof AnimationDrawable) {
					((AnimationDrawable) drawable).start();
				}
				return true;
			}
		} else {
			L.w("Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
		}
		return false;
	}
}
