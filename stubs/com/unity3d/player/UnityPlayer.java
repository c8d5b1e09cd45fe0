// Stand-in for the Unity engine's player view (the engine is not rebuilt): a plain view that
// keeps the state the Java side gives it, so that a run or a test can see it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** Messages sent to the game's scripts: "object.method(message)". */
    public static final List<String> sentMessages = new ArrayList<>();

    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    public boolean paused = true;
    public boolean destroyed;
    public InputEvent lastEvent;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.rgb(30, 60, 120));
        setFocusable(true);
    }

    /**
     * Only records the call, unlike Unity, which delivers the message to the named object's script
     * method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(gameObject + "." + method + "(" + message + ")");
    }

    public boolean injectEvent(InputEvent event) {
        lastEvent = event;
        return true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        lifecycleEvents.onUnityPlayerQuitted();
    }

    /**
     * Empty here, unlike Unity, which passes these events to the engine.
     */
    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
