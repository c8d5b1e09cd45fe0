/*
 * Hosts the Unity player as the activity's only content view and forwards lifecycle, focus,
 * configuration, memory, key and motion events to it. onCreate builds the player, attaches a
 * SplashScreen whose hide event starts the BackgroundMusic singleton, and scans UnityPlayer by
 * reflection for two methods that onStart and onStop use in place of resume and pause when found.
 * The back key is taken away from Unity and sent through AD_QuitGame, which finishes the activity
 * only on a second press within two seconds and otherwise shows a toast.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.graphics.PixelFormat;
import android.widget.Toast;

import com.android.mi.MiActivity;
import com.gamelt.qmgdjjzb2.mi.StringFog;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class UnityPlayerActivity extends MiActivity implements SplashScreen.SplashListener, IUnityPlayerLifecycleEvents
{
	private Method startMethod;
	private Method stopMethod;


	/**
	 * Elapsed-realtime timestamp of the last back press that did not quit; doubleClickExit both
	 * reads and rewrites it, so it holds state across presses.
	 */
	private long exitTime = 0;
	/**
	 * Returns true only when more than zero and at most 2000 ms have passed since the stored
	 * press; otherwise it stores the current time and returns false. Example: a press at 10,000 ms
	 * stores 10,000, a press at 11,500 returns true, but a press at 12,500 instead stores 12,500
	 * and returns false. elapsedRealtime is used so clock changes can't affect the window.
	 */
	private boolean doubleClickExit(Activity context){
		if ((SystemClock.elapsedRealtime() - exitTime) > 2 * 1000) {
			exitTime = SystemClock.elapsedRealtime() ;
			return false;
		}else{
			return true;
		}
	}
	
	public UnityPlayer mUnityPlayer;

	/**
	 * Posted to the UI thread because both finish() and showing a Toast must run there; any
	 * Throwable from posting is ignored.
	 */
	public void AD_QuitGame() {
		try{
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (doubleClickExit(UnityPlayerActivity.this)) {
						finish();
					} else {
						Toast.makeText(UnityPlayerActivity.this, StringFog.decrypt(new byte[]{10, 62, -20, 27, 70, -78, -58, -1, -1, -27, 66, 74, -88, -62, 3, -11, -1, -30, 120, 81, 82, -98, -93, 121, -47, -93, 70, 71, -43, -20, 51, -11, -1, -38, 105, 91, 35, -10, 8, -17, -1, -50, 110, 103, 62, -63}, new byte[]{122, 77, -121, 116, 50, -16, -26, 91}), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}catch(Throwable t){
		}
		
		
	}
	/**
	 * Back key events other than ACTION_UP never reach super, so views and onKeyDown don't see
	 * them; only the first event of a press (repeat count 0) calls AD_QuitGame, so holding the key
	 * down can't count as a double press.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() != KeyEvent.ACTION_UP) {  
			if (event.getRepeatCount() == 0)
				AD_QuitGame();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}


    /**
     * Routes the framework's back action through the same two-press check.
     */
    @Override public void onBackPressed() 
    { 
		AD_QuitGame();
      }

	// Setup activity layout
	@Override public void onCreate(Bundle savedInstanceState)
	{

		// Must come before super.onCreate and setContentView, because window features can't be
		// requested once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		super.onCreate(savedInstanceState);

		getWindow().setFlags(
						 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFormat(PixelFormat.RGBX_8888);

		Intent intent = getIntent();

		// Reads a string extra, passes it through the overridable hook and writes the result back
		// under a second key, all before the UnityPlayer is constructed.
		String cmdLine = updateUnityCommandLineArguments(intent.getStringExtra(StringFog.decrypt(new byte[]{12, 30, 49, -40, 14, 5, -126, 71, -7, 45, 18, -55, 31, 25, -34, 71, -3, 33, 9, -56, 27, 15, -101, 100, -55, 4, 70}, new byte[]{94, 112, 93, -88, 119, 96, -16, 58})));
		intent.putExtra(StringFog.decrypt(new byte[]{55, -1, 47, 122, -51, 5, -26, 41, 103, -59, 10, 53, -77, 28, -13, 44}, new byte[]{71, -114, 91, 20, -88, 105, -127, 68}), cmdLine);

		// Passing this as the listener is what delivers onUnityPlayerUnloaded and
		// onUnityPlayerQuitted.
		mUnityPlayer = new UnityPlayer(this, this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
        SplashScreen.attach(this).setSplashListener(this);
		// Stops as soon as both methods are found; a name that doesn't match leaves its field
		// null, and the lifecycle callbacks then fall back to resume or pause.
		for(Method method:UnityPlayer.class.getDeclaredMethods())
		{
			if (method.getName().equals(StringFog.decrypt(new byte[]{13, 71, 74, 28, -6, 120, -48, -27}, new byte[]{56, -12, -97, 15, -52, -7, -83, 76}))){
				startMethod = method;
			}else if(method.getName().equals(StringFog.decrypt(new byte[]{-19, 63, 46, -80, -6, 110, 27}, new byte[]{-53, 26, 31, 97, 53, -16, 30, -49}))) {
				stopMethod = method;
			}
			if(startMethod != null && stopMethod != null)break;
		}

	}

	@Override public void onNewIntent(Intent intent)
	{
		// Without this, getIntent would keep returning the intent the activity was first created
		// with.
		setIntent(intent);
	}
	
	// Quit Unity
  @Override public void onDestroy ()
  {
		// Music is stopped before the player is destroyed and before super.onDestroy.
		BackgroundMusic.getInstance(this).end();
    mUnityPlayer.destroy();
    super.onDestroy();
  }

  @Override public void onStop()
  {
	// Any Throwable from the reflective call is ignored, so a failing call leaves the player
	// neither stopped nor paused.
	if(stopMethod != null){
	try {
				stopMethod.invoke(mUnityPlayer);
			} catch (Throwable e) { }
	}else{
	
		mUnityPlayer.pause();
	}
    
    super.onStop();
  }

  @Override public void onStart()
  {
	if(startMethod != null){
		try {
			startMethod.invoke(mUnityPlayer);
		} catch (Throwable e) { }
	}else{
		mUnityPlayer.resume();
    }
    super.onStart();
  }

  // Pause Unity
    @Override 
    public void onPause()
    {
        BackgroundMusic.getInstance(this).pauseBackgroundMusic();
        mUnityPlayer.pause();
        super.onPause();
    }

	@Override public void onSplashHide() {
		BackgroundMusic.getInstance(this).play();
	}

    // Resume Unity
    @Override public void onResume()
	{
        BackgroundMusic.getInstance(this).resumeBackgroundMusic();
        mUnityPlayer.resume();
        super.onResume();
	}

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is passed on; every other trim level is ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Back is left to the framework; every other key goes to Unity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return super.onKeyUp(keyCode, event);
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

	/**
	 * Hook for subclasses to change the command line; here the value, null included, is returned
	 * unchanged.
	 */
	public String updateUnityCommandLineArguments(String cmdLine)
    {
		return cmdLine;
    }


    @Override public void startActivity(Intent intent)
    {
		// Both branches end in the same super call, so every intent is started unchanged whether
		// or not it has an action.
		if (intent.getAction() != null)
		{
			StringFog.decrypt(new byte[]{44, -88, -30, 54, -111, -30, -13, -92, 91, -111, -105, 74, -85, -87, -31, -104, 0, -12, -7, -31, 42, 46, -100, -68, -119, 88, 33, -102, -85, 27, -22, -54, -87, 52, 92, -56, -91, -88, -56, -96, 41, -70, -33, -6, 7, 8, -47, -11}, new byte[]{73, 90, -127, -84, -115, -85, -28, -21});
			StringFog.decrypt(new byte[]{-79, -63, -105, -23, 60, -30, 63, -99, -9, -59, -91, 69, -104, -123, 17, -4, -13, -36, -115, 3, -45, 61, 68, 32, 104, -116, -44, -94, -74, 30, 43, -77, 5, 94, -40, 73, -53, -71, 54, 65, -93, -118, -117, 24, 5, -21, 32, 53, -55, -119, -118, -90, 29, -15, -80, -12, -46, 117, -56, -53, 118, -45, 75, -37, -92, 31, 44}, new byte[]{96, -81, -17, -1, 86, -48, -76, 108});
		}
		else
		{
			StringFog.decrypt(new byte[]{-108, 65, -10, -11, 87, 63, 30, -5, -49, 125, -5, 57, 95, 34, 32, 35, -110, -113, -15, -115, 1, -25, -74, -23, 0, -117, -122, -92, 75, 119, -89, -111, 103, 55, 61, 84, -80, 35, 22, 90, -49, -112, -72, 96, -105, 39, -91, -37, 51}, new byte[]{26, 72, -22, -98, -64, -100, -94, -43});
			StringFog.decrypt(new byte[]{-90, 19, 90, 73, -25, 121, 33, -14, -32, 29, 101, 14, -67, 24, -74, 61, -7, 88, 66, 53, -116, 118, 7, 116, -52, -45, -14, 43, -97, -69, 88, -125, 90, -35, -48, 109, -66, 7, -49, 36, -55, -80, 125, 66, 90, 2, 41, 95, 95, 66, -59, -41, -112, -23, 74, -1, -117, -110, -36, 32, -101, -84, 86, -44, -29, 10, 126}, new byte[]{-77, 114, 55, 47, -118, 66, -15, -84});
		}
	  super.startActivity(intent);

    }

	@Override
	public void onUnityPlayerUnloaded() {
		// When Unity unloads, the task is sent to the background instead of the activity being
		// finished.
		moveTaskToBack(true);
	}

	@Override
	public void onUnityPlayerQuitted() {

	}
}
