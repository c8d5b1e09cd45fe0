/*
 * Reports to a single listener when a Unity view is attached to or detached from the window, as
 * splash show and hide events. attach() uses reflection to read a field of the activity's direct
 * superclass to get the UnityPlayer, and then a field of that player to get a View, whose attach
 * state it watches. If either field can't be read or the view is null, it fires show at once and
 * hide 3000 ms later. Events go to whatever listener the shared instance holds at the moment they
 * fire.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.gamelt.qmgdjjzb2.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Objects;

public class SplashScreen {
    private static final Object LOCKER = new Object();
    private static SplashScreen instance;
    private SplashListener splashListener;

    public static SplashScreen attach(Activity activity) {
        try {
            // Only the direct superclass is searched, so the field must be declared exactly one
            // level above the activity's own class.
            Field unityPlayerField = activity.getClass().getSuperclass().getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            unityPlayerField.setAccessible(true);
            UnityPlayer unityPlayer = (UnityPlayer) unityPlayerField.get(activity);
            Field viewField = unityPlayer.getClass().getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            viewField.setAccessible(true);
            View view = (View) viewField.get(unityPlayer);
            if (view == null) {
                // A null view is treated like an unreadable field and sends control to the timed
                // fallback.
                throw new IllegalAccessException();
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onHide();
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            onShow();
            // The delayed hide runs on the main looper of UnityPlayer.currentActivity, not of the
            // activity passed in.
            new Handler(UnityPlayer.currentActivity.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onHide();
                }
            }, 3000);
        }
        // The fallback fires onShow before this returns, so a listener set on the returned
        // instance misses that show event; to receive it, set the listener via getInstance()
        // before calling attach().
        return getInstance();
    }

    public static SplashScreen getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new SplashScreen();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when no listener is set; the listener is read only when the event fires.
     */
    private static void onHide() {
        SplashScreen splashScreen = getInstance();
        if (splashScreen.splashListener != null) {
            splashScreen.splashListener.onSplashHide();
        }
    }

    private static void onShow() {
        SplashScreen splashScreen = getInstance();
        if (splashScreen.splashListener != null) {
            splashScreen.splashListener.onSplashShow();
        }
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    public interface SplashListener {
        /**
         * A default no-op, so implementers need to handle only the hide event.
         */
        default void onSplashShow() {}
        void onSplashHide();
    }

}
