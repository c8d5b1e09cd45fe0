/*
 * Shows a full-window overlay over the Unity activity that blocks clicks and holds an
 * indeterminate spinner and a locale-dependent caption. The UnityPlayer is paused while the
 * overlay is up and resumed when it goes away. A single shared instance finds the activity's
 * UnityPlayer by reflection in its constructor; without that player, show() does nothing. show()
 * builds the overlay on the UI thread and arms a main-looper timeout, and hide(), observe() and
 * the timeout all end in hideLoadingView. show(LoadingCallback) adds an isLoading guard, so its
 * callback runs once until hide() clears the flag.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gamelt.qmgdjjzb2.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Objects;

public class Loading {
    @SuppressLint("StaticFieldLeak")
    private static Loading instance;
    private static final Object LOCKER = new Object();
    private FrameLayout loadingView;
    private UnityPlayer mUnityPlayer;
    /**
     * Set by show(LoadingCallback) and cleared by hide(boolean); while it is true, further
     * show(LoadingCallback) calls return without showing anything or calling back.
     */
    private boolean isLoading = false;
    /**
     * Bound to the main looper so the timeout task runs on the UI thread, the same thread that
     * creates and removes the overlay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs when the delay armed by timeout(int) elapses, removing the overlay and resuming the
     * player without going through hide(), so isLoading keeps its value.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            hideLoadingView(true);
        }

    };

    public Loading() {
        // getDeclaredField finds only fields declared on that exact class, so the loop first walks
        // up from the activity's class to the ancestor whose name matches the resolved string. On
        // NoSuchFieldException or IllegalAccessException the error is swallowed and mUnityPlayer
        // stays null, which makes show() return without doing anything.
        Class<?> clazz = UnityPlayer.currentActivity.getClass();
        try {
            while (clazz != null && !clazz.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                clazz = clazz.getSuperclass();
            }
            Field unityPlayerField = clazz.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            unityPlayerField.setAccessible(true);
            mUnityPlayer = (UnityPlayer) unityPlayerField.get(UnityPlayer.currentActivity);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    private void createLoadingView() {
        // Pauses the player before the overlay is added. When show() replaces an existing overlay,
        // it calls hideLoadingView(false) and then pauses again, so the player is never resumed in
        // between.
        mUnityPlayer.pause();
        loadingView = new FrameLayout(UnityPlayer.currentActivity);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingView.setBackgroundColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.transparent));
        ProgressBar progressBar = new ProgressBar(UnityPlayer.currentActivity, null,  android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package, and the platform's default spinner drawable is then kept.
        int progressDrawableId = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
        if (progressDrawableId > 0) {
            progressBar.setIndeterminateDrawable(UnityPlayer.currentActivity.getResources().getDrawable(progressDrawableId));
        }
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        progressParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressParams);
        loadingView.addView(progressBar);

        TextView loadingText = new TextView(UnityPlayer.currentActivity);
        // The first configured locale picks the caption: an English language code selects one
        // string, and any other language, or a null first locale, selects the other.
        LocaleList locales = UnityPlayer.currentActivity.getResources().getConfiguration().getLocales();
        Locale currentLocale = locales.get(0);
        if (currentLocale != null && Locale.ENGLISH.getLanguage().equals(currentLocale.getLanguage())) {
            loadingText.setText(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } else {
            loadingText.setText(StringFog.decrypt(new byte[]{}, new byte[]{}));
        }

        loadingText.setTextColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.white));
        loadingText.setTextSize(18);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        textParams.gravity = Gravity.CENTER;
        // The 80 px top margin shifts the centered caption below the centered spinner so the two
        // don't overlap.
        textParams.setMargins(0, 80, 0, 0);
        loadingText.setLayoutParams(textParams);
        loadingView.addView(loadingText);

        // A clickable overlay consumes touches, so they don't reach the views underneath while it
        // is shown.
        loadingView.setClickable(true);
        // Adding it to the decor view makes it cover the whole window, not just Unity's own view.
        decorView().addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    private ViewGroup decorView() {
        return (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
    }
    
    /**
     * Double-checked lazy creation; the first call must come after UnityPlayer.currentActivity is
     * set, because the constructor reads it.
     */
    public static Loading getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new Loading();
                }
            }
        }
        return instance;
    }

    /**
     * Repeated calls return at the null check once the overlay is gone. resume=false lets show()
     * swap in a fresh overlay while the player stays paused.
     */
    private synchronized void hideLoadingView(boolean resume) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (mUnityPlayer != null) {
            if (resume) {
                mUnityPlayer.resume();
            }
            decorView().removeView(loadingView);
        }
        loadingView = null;
    }
    
    public void hide() {
        hide(true);
    }

    /**
     * 按 key 在资源中查找对应文本，找不到时返回 key 本身
     */
    public String i18n(String key) {
        // The resource name is a fixed prefix plus the key, lower-cased and with each space
        // replaced; for example, "Watch Ad" becomes "watch ad" before its space is replaced. A
        // result of 0 means no such resource exists, and the key itself is returned.
        Resources resources = UnityPlayer.currentActivity.getResources();
        int identifier = resources
            .getIdentifier(
                StringFog.decrypt(new byte[]{}, new byte[]{}) + key.toLowerCase().replace(" ", StringFog.decrypt(new byte[]{}, new byte[]{})),
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                UnityPlayer.currentActivity.getPackageName());
        if (identifier > 0) {
            return resources.getString(identifier);
        }
        return key;
    }

    /**
     * 监听 DecorView 的子视图变化，有子视图加入时隐藏加载界面
     */
    public boolean observe() {
        // Installs a one-shot listener: the first child added to the decor view hides the overlay
        // and resumes the player. createLoadingView adds the overlay itself to the decor view, so
        // calling observe() before show() makes the overlay's own insertion trigger the hide.
        ViewGroup rootView = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
        if (rootView == null) {
            return false;
        }

        rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

            @Override
            public void onChildViewAdded(View parent, View child) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                new StringBuilder().append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(child.getClass());
                // The listener removes itself first, so only the first added child causes a hide.
                rootView.setOnHierarchyChangeListener(null);
                hide(true);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                new StringBuilder().append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(child.getClass());
            }

        });

        return true;
    }
    
    public Loading show() {
        // Without a UnityPlayer, nothing is shown and no timeout is armed; the instance is still
        // returned for chaining.
        if (mUnityPlayer == null) {
            return this;
        }
        // When an overlay already exists, it is replaced on the UI thread and the method returns
        // without re-arming the timeout, so the earlier deadline still applies.
        if (loadingView != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView(false);
                    createLoadingView();
                }
            });
            return this;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createLoadingView();
            }
        });
        // Only a first show arms the default 5000 ms timeout. Chaining timeout(n) replaces it.
        return timeout(5000);
    }
    
    /**
     * 设置超时时间
     */
    public Loading timeout(int milliseconds) {
        // Removing the pending task first keeps at most one timeout pending; for example,
        // show().timeout(10000) cancels the 5000 ms task and hides the overlay 10 s from now.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, milliseconds);
        return this;
    }
    
    public void hide(boolean resume) {
        // The flag is cleared before the null check, so hide() re-enables show(LoadingCallback)
        // even when no overlay is up.
        isLoading = false;
        if (loadingView == null) {
            return;
        }
        // Cancels the pending timeout so it can't remove an overlay shown later.
        handler.removeCallbacks(timeoutTask);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // View removal has to happen on the UI thread, so the captured resume flag is
                // applied there.
                hideLoadingView(resume);
            }
        });
    }
    
    public void show(LoadingCallback callback) {
        // An unsynchronized fast path, re-checked under LOCKER so that two concurrent callers
        // can't both show and call back.
        if (isLoading) {
            return;
        }
        synchronized (LOCKER) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            show();
            // The callback runs while LOCKER is held, right after show() has queued the view
            // creation, so the overlay may not exist yet when onLoading starts.
            callback.onLoading(this);
        }
    }
    
    /**
     * Receives the shared instance, so the loading work can call hide() or timeout() on it when
     * done.
     */
    public interface LoadingCallback {
        void onLoading(Loading loading);
    }

}
