package com.zalravik.iEngine;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.zalravik.SpinEngine.R;
import com.zalravik.SpinEngine.SECore;

/**
 * The Android start: shows R.layout.main, makes the platform and hands it to the game's Main. The
 * pause runnable runs from onPause; once a back-key runnable is set, Back runs it and is consumed.
 * The engine's unload runs when the activity finishes.
 */
public abstract class AppDelegate extends Activity
{
	private static AppDelegate instance;
	private static Runnable onPauseEvent, onBackKeyEvent;
	private AppView view;

	public abstract void Main(TPlatform plat);

	public static AppDelegate GetInstance() { return instance; }

	public static void LogError(String msg) { Log.e("iEngine App", msg); }

	public static void SetOnPauseEvent(Runnable r) { onPauseEvent = r; }

	public static void SetOnBackKeyEvent(Runnable r) { onBackKeyEvent = r; }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		onPauseEvent = null;
		onBackKeyEvent = null;
		setContentView(R.layout.main);
		view = (AppView) findViewById(R.id.view);
		Main(new TPlatform());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SECore.PauseApp(false);
		if (!isFinishing()) view.Start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		view.Stop();
		SECore.PauseApp(true);
		if (onPauseEvent != null) onPauseEvent.run();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && onBackKeyEvent != null)
		{
			onBackKeyEvent.run();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed()
	{
		if (onBackKeyEvent != null) onBackKeyEvent.run();
		else super.onBackPressed();
	}

	@Override
	public void finish()
	{
		super.finish();
		view.Stop();
		SECore.Shutdown();
	}

	@Override
	protected void onDestroy()
	{
		view.Stop();
		SECore.Shutdown();
		super.onDestroy();
	}
}
