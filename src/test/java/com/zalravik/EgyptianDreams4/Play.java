package com.zalravik.EgyptianDreams4;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zalravik.iEngine.AppView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game as Android does and plays a script of user actions, one a line:
 * tap X Y (800x600 design pixels), swipe (from the right edge), back, wait MS, shot NAME
 * (target/play/NAME.png), pause, resume, quit, start. Run it with
 * mvn -q test -Dtest=Play -Dscript=FILE; the tests use the same actions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play
{
	public ActivityController<EgyptianDreams4> controller;
	public EgyptianDreams4 activity;

	@Test
	public void script() throws Exception
	{
		ShadowLog.stream = System.out;
		List<String> lines = Files.readAllLines(new File(System.getProperty("script", "example.play")).toPath());
		for (String line : lines)
		{
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			Run(line.trim().split("\\s+"));
		}
		assertTrue(activity != null);
	}

	/** Runs one script line, split into words. */
	public void Run(String[] w) throws Exception
	{
		switch (w[0])
		{
			case "start": start(); break;
			case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
			case "swipe": swipe(); break;
			case "back": back(); break;
			case "wait": waitMs(Integer.parseInt(w[1])); break;
			case "shot": shot(w[1]); break;
			case "pause": controller.pause(); break;
			case "resume": controller.resume(); break;
			case "quit": quit(); break;
			default: throw new IllegalArgumentException("unknown action: " + w[0]);
		}
	}

	/** Launches the activity and lets it load; a script without start starts here too. */
	public void start()
	{
		// Robolectric's media player plays any track handed to it as an hour-long clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(EgyptianDreams4.class).setup();
		activity = controller.get();
		waitMs(100);
	}

	/** Starts the game and taps Play on the main menu; returns the game once its screen is up. */
	public SlotsGame toGame()
	{
		start();
		waitMs(2000);
		tap(403, 246);
		waitMs(3000);
		return SlotsGame.instance;
	}

	/** Lets ms of game time pass, one engine frame at a time. */
	public void waitMs(long ms)
	{
		for (long t = 0; t < ms; t += 16)
			ShadowLooper.idleMainLooper(Math.min(16, ms - t), TimeUnit.MILLISECONDS);
	}

	public void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(16);
	}

	/** A drag from the right edge leftwards. */
	public void swipe()
	{
		touch(MotionEvent.ACTION_DOWN, 795, 300);
		touch(MotionEvent.ACTION_MOVE, 650, 300);
		touch(MotionEvent.ACTION_UP, 500, 300);
		waitMs(16);
	}

	public void back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitMs(16);
	}

	public void quit()
	{
		activity.finish();
		controller.pause().stop().destroy();
	}

	public void shot(String name) throws Exception
	{
		AppView v = AppView.GetInstance();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File("target/play/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f))
		{
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** One touch event at design pixels (x, y). */
	public void touch(int action, int x, int y)
	{
		if (activity == null) start();
		AppView v = AppView.GetInstance();
		float sx = v.getWidth() > 0 ? v.getWidth() / 800f : 1, sy = v.getHeight() > 0 ? v.getHeight() / 600f : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
