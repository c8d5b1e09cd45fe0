/*
 * Shows a full-screen splash image with a spinner over the UnityPlayer view for three seconds,
 * then runs a callback and removes both views. A lazily created singleton holds the views, and
 * onCreate must receive a UnityPlayerActivity whose player already exists, since every view is
 * added to that player. If the image resource can't be found, neither view is added, but the
 * callback still fires after the delay. Views are removed on the UI thread of
 * UnityPlayer.currentActivity, and clearing them lets onShowSplash run again.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gamelt.qmgdjjzb2.mi.StringFog;
import com.unity3d.player.UnityPlayer;

public class UnitySplashSDK {
    public static UnitySplashSDK mInstance;
    
    public ImageView bgView = null;
    public UnityPlayer mUnityPlayer = null;
    public ProgressBar progressBar;

    public ICreateCallback callback;

    /**
     * Rounds to the nearest pixel using the current activity's density, e.g. 3 dp at density 2.625
     * gives 7.875 + 0.5 = 8.375, cast to 8.
     */
    private int dpToPx(int dp)
    {
        float density = UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
    
    /**
     * Double-checked locking, so concurrent first calls still create a single instance.
     */
    public static UnitySplashSDK getInstance(){
        if(mInstance == null){
            synchronized (UnitySplashSDK.class){
                if(mInstance == null){
                    mInstance = new UnitySplashSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adds a spinner only while the splash image is showing. The 40 dp spinner uses centre
     * gravity, and FrameLayout subtracts the bottom margin from the top edge, so a negative margin
     * moves it down: 120 dp below centre in landscape, 200 dp in portrait.
     */
    public void SetProgressBar(Activity unityActivity) {
        if (bgView == null) {
            return;
        }
        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});
        unityActivity.getLocalClassName();
        progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(40), dpToPx(40));
        layoutParams.gravity = Gravity.CENTER;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        unityActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int dpOffset;
        int orientation = unityActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dpOffset = 120;
        } else {
            dpOffset = 200;
        }
        layoutParams.bottomMargin = -dpToPx(dpOffset);
        progressBar.setLayoutParams(layoutParams);
        mUnityPlayer.addView(progressBar);
        mUnityPlayer.bringChildToFront(progressBar);
    }

    /**
     * mUnityPlayer must be set before onShowSplash and SetProgressBar, which add views to it.
     * After 3000 ms on the main looper the callback runs, with exceptions ignored, and the splash
     * is hidden even if the callback failed.
     */
    public void onCreate(Activity activity, ICreateCallback callback) {
        mUnityPlayer = ((UnityPlayerActivity) activity).mUnityPlayer;
        onShowSplash();
        SetProgressBar(activity);
        this.callback = callback;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.created();
                    }
                } catch (Exception e) {

                }
                onHideSplash();
            }
        }, 3000);
    }

    /**
     * Returns early if no splash is showing; removing the views and nulling both fields means a
     * later onShowSplash builds them again.
     */
    public void onHideSplash(){
        try {
            if (bgView == null) {
                return;
            }
            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});

            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bgView.setVisibility(View.GONE);
                    mUnityPlayer.removeView(bgView);
                    bgView = null;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        mUnityPlayer.removeView(progressBar);
                        progressBar = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onShowSplash()
    {
        if (bgView != null) {
            return;
        }
        try {
            // getIdentifier returns 0 when no resource has that name and type, and the splash is
            // skipped in that case.
            int splashImageId = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{-115, -75, -120, -107, -121, 105, 119, 116}, new byte[]{-24, -58, -23, -2, -10, 31, 30, 55}), StringFog.decrypt(new byte[]{-82, -106, -116, -33, -11, -48}, new byte[]{-59, -29, -23, -76, -99, -127, -98, -9}), UnityPlayer.currentActivity.getPackageName());
            if (splashImageId == 0) {
                return;
            }
            StringFog.decrypt(new byte[]{-84, -83, -123, -3, -81, 58, -51, 53, -58, -96, -125, -15, -26, 52, -3, 57, -121, -110, -47, -22, -7, 96, -87, 11}, new byte[]{64, 111, 111, 10, 110, -80, 18, 119});
            StringFog.decrypt(new byte[]{81, -52, 2, 60, 58, 103, -86, -70, -94, -50, 48, 0, -58}, new byte[]{40, 58, -87, -29, -128, -18, 108, 18});

            this.bgView = new ImageView(UnityPlayer.currentActivity);
            // parseColor throws IllegalArgumentException on a malformed colour string; the catch
            // below then leaves the splash unshown.
            bgView.setBackgroundColor(Color.parseColor(StringFog.decrypt(new byte[]{-78, -45, 7, -54, -103, -65, 48, 98, -91}, new byte[]{-45, -89, 96, -72, -3, -84, 94, 16})));
            bgView.setImageResource(splashImageId);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Fills the player and is brought in front of Unity's own drawing.
            mUnityPlayer.addView(bgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mUnityPlayer.bringChildToFront(bgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
     }

     /**
      * Invoked at most once per onCreate call, after the three-second delay and before the splash
      * views are removed.
      */
     public interface ICreateCallback {
        void created();
     }
}
