package com.zalravik.iEngine;

import android.os.SystemClock;

import com.zalravik.SpinEngine.SECore;

/** The platform: the clock, the window manager and its screen, and touch input in design pixels. */
public class TPlatform
{
	private static TPlatform instance;
	/** The window that took the current press; it gets the drags and the release. */
	static TWindow captured;
	/** A press this close to the right edge that ends this far to the left is a swipe. */
	static final int SWIPE_EDGE = 40, SWIPE_DISTANCE = 100;

	private final long start = SystemClock.uptimeMillis();
	private final TWindowManager windowManager = new TWindowManager();
	private TEventHandler onSwipeFromRight;
	private float downX = -1;

	public TPlatform() { instance = this; }

	public static TPlatform GetInstance() { return instance; }

	/** Milliseconds since the platform started; never 0. */
	public long Timer() { return SystemClock.uptimeMillis() - start + 1; }

	public TWindowManager GetWindowManager() { return windowManager; }

	public void SetOnSwipeFromRight(TEventHandler h) { onSwipeFromRight = h; }

	/** A press at (x, y) in design pixels. */
	public void MouseDown(float x, float y)
	{
		SECore.ResetActivityTimer();
		downX = x >= 800 - SWIPE_EDGE ? x : -1;
		captured = null;
		windowManager.GetScreen().Dispatch(TWindow.MOUSE_DOWN, x, y);
	}

	public void MouseMove(float x, float y)
	{
		SECore.ResetActivityTimer();
		if (captured != null) Drag(x, y, false);
	}

	/** The release: a swipe from the right edge, or a click where it ends. */
	public void MouseUp(float x, float y)
	{
		SECore.ResetActivityTimer();
		if (captured != null) Drag(x, y, true);
		captured = null;
		if (downX >= 0 && downX - x >= SWIPE_DISTANCE)
		{
			downX = -1;
			if (onSwipeFromRight != null) onSwipeFromRight.Process();
			return;
		}
		downX = -1;
		windowManager.GetScreen().Dispatch(TWindow.MOUSE_CLICK, x, y);
	}

	private void Drag(float x, float y, boolean released)
	{
		TPoint o = captured.GetAbsolutePos();
		if (captured.IsDescendantOf(windowManager.GetScreen())) captured.OnDrag(x - o.x, y - o.y, released);
	}
}
