package com.zalravik.SpinEngine;

import android.content.Context;

import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * The engine core: the window tree under the platform's screen, the frame step, the global events
 * (delays in ms, one-shot or repeating), the activity clock, random numbers and strings.
 */
public class SECore
{
	/** About one frame, in ms: the engine steps every FRAME_DELAY ms. */
	public static final int FRAME_DELAY = 16;

	public static CSETimer GlobalTimer;

	private static TWindow screen;
	private static CSEEvent onLoad, onUnload;
	private static boolean loaded, unloaded, paused;
	private static long lastFrame, lastActivity;
	private static final ArrayList<GlobalEvent> events = new ArrayList<GlobalEvent>();
	private static final HashMap<Class<?>, CSEEvent> fncInstances = new HashMap<Class<?>, CSEEvent>();
	private static final Random random = new Random();

	private static class GlobalEvent
	{
		CSEEvent ev;
		int delay;
		boolean repeat;
		long due;
	}

	public abstract static class CSEEvent
	{
		public abstract void Process();
	}

	public abstract static class CSESymbolEvent
	{
		public abstract boolean Process(int apparitions, FloatPtr winnings);
	}

	public abstract static class CSEReelEvent
	{
		public abstract void Process(int reelID);
	}

	public abstract static class CSEMouseEvent
	{
		public abstract void Process(TPoint p, boolean handled);
	}

	public abstract static class CSEWindowEvent
	{
		public abstract void Process(TWindow window, Object caller);
	}

	public abstract static class CSEEmitterEvent
	{
		public abstract void Process(CSEEmitter sender);
	}

	public static class FloatPtr
	{
		public float value;

		public FloatPtr(float v) { value = v; }
	}

	public static class LongPtr
	{
		public long value;
	}

	/** Written as new FncPointer&lt;X&gt;(){}: GetInstance gives the one shared instance of X. */
	public static class FncPointer<T extends CSEEvent>
	{
		@SuppressWarnings("unchecked")
		public T GetInstance()
		{
			Class<?> c = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			synchronized (fncInstances)
			{
				CSEEvent ev = fncInstances.get(c);
				if (ev == null)
				{
					try
					{
						ev = (CSEEvent) c.getDeclaredConstructor().newInstance();
					}
					catch (Exception e)
					{
						throw new RuntimeException(e);
					}
					fncInstances.put(c, ev);
				}
				return (T) ev;
			}
		}
	}

	/** Starts the engine on plat's screen; onLoad runs on the first frame, onUnload when the app ends. */
	public static void Initialize(TPlatform plat, String title, int w, int h, boolean flag, CSEEvent load, CSEEvent unload)
	{
		screen = plat.GetWindowManager().GetScreen();
		onLoad = load;
		onUnload = unload;
		loaded = unloaded = paused = false;
		EmptyGlobalEvents();
		lastFrame = lastActivity = Now();
		GlobalTimer = new CSETimer();
		GlobalTimer.SetName("GlobalTimer");
		GlobalTimer.SetOnTickEvent(new CSEEvent()
		{
			public void Process()
			{
				RunGlobalEvents();
			}
		});
		screen.AdoptChild(GlobalTimer);
	}

	private static long Now() { return TPlatform.GetInstance().Timer(); }

	/** One engine frame: the load event on the first, then the window tree's update. */
	public static void Frame()
	{
		if (screen == null || unloaded) return;
		long now = Now();
		int dt = (int) (now - lastFrame);
		lastFrame = now;
		if (!loaded)
		{
			loaded = true;
			if (onLoad != null) onLoad.Process();
			lastFrame = Now();
			return;
		}
		if (!paused) screen.Update(dt);
	}

	/** Draws the window tree on the renderer's current canvas. */
	public static void DrawScreen()
	{
		if (screen != null) screen.DrawTree(TRenderer.GetInstance(), 0, 0, 1);
	}

	/** The app ends: the unload event runs once, and only after the load event has. */
	public static void Shutdown()
	{
		if (!loaded || unloaded) return;
		unloaded = true;
		SESound.StopAllMusic();
		if (onUnload != null) onUnload.Process();
	}

	/** The app goes to the background or comes back: the music pauses with it. */
	public static void PauseApp(boolean pause) { SESound.PauseMusic(pause); }

	public static <T extends TWindow> T CREATE_GAME_WINDOW(String name, T w, boolean adopt)
	{
		w.SetName(name);
		if (adopt) AdoptChild(w);
		return w;
	}

	public static <T extends TWindow> T CREATE_ORPHAN_GAME_WINDOW(String name, T w)
	{
		w.SetName(name);
		return w;
	}

	public static void AdoptChild(TWindow w) { screen.AdoptChild(w); }

	public static void AdoptChild(TWindow w, boolean b) { screen.AdoptChild(w, b); }

	/** True while w is attached anywhere under the screen. */
	public static boolean IsChild(TWindow w) { return w != null && w != screen && screen != null && w.IsDescendantOf(screen); }

	public static void DestroyGameWindow(TWindow w)
	{
		if (w != null) w.Destroy();
	}

	public static void RegisterGlobalEvent(CSEEvent ev, int delay, boolean repeat)
	{
		GlobalEvent g = new GlobalEvent();
		g.ev = ev;
		g.delay = delay;
		g.repeat = repeat;
		g.due = Now() + delay;
		synchronized (events)
		{
			events.add(g);
		}
	}

	/** Removes every pending entry of ev. */
	public static void UnregisterGlobalEvent(CSEEvent ev)
	{
		synchronized (events)
		{
			for (int i = events.size() - 1; i >= 0; i--)
				if (events.get(i).ev == ev) events.remove(i);
		}
	}

	public static void EmptyGlobalEvents()
	{
		synchronized (events)
		{
			events.clear();
		}
	}

	private static void RunGlobalEvents()
	{
		ArrayList<GlobalEvent> due = new ArrayList<GlobalEvent>();
		long now = Now();
		synchronized (events)
		{
			for (GlobalEvent g : events)
				if (g.due <= now) due.add(g);
		}
		for (GlobalEvent g : due)
		{
			synchronized (events)
			{
				if (!events.contains(g)) continue;
				if (g.repeat) g.due = now + Math.max(1, g.delay);
				else events.remove(g);
			}
			g.ev.Process();
		}
	}

	/** Asks for a redraw of the whole screen. */
	public static void ForceDraw()
	{
		if (AppView.GetInstance() != null) AppView.GetInstance().invalidate();
	}

	/** Toggles the pause: while paused, nothing updates, but the screen still draws. */
	public static void Pause() { paused = !paused; }

	public static void ResetActivityTimer() { lastActivity = Now(); }

	public static long GetTimeSinceLastActivity() { return Now() - lastActivity; }

	/** A uniform float in [0, max). */
	public static float RANDOM(float max)
	{
		float r = random.nextFloat() * max;
		return r < max ? r : 0;
	}

	/** A non-negative random int, like C's rand(). */
	public static int mRANDOM() { return random.nextInt(Integer.MAX_VALUE); }

	/** Money text: thousands grouped, the given number of decimals. */
	public static String FormatString(float v, int decimals)
	{
		return String.format(Locale.US, "%,." + decimals + "f", v);
	}

	/** The string resource named key, or key itself when there is none. */
	public static String GET_STRING(String key)
	{
		Context c = AppView.GetInstance().getContext();
		int id = c.getResources().getIdentifier(key, "string", c.getPackageName());
		return id != 0 ? c.getString(id) : key;
	}
}
