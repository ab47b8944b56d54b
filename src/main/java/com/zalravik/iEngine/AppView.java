package com.zalravik.iEngine;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalravik.SpinEngine.SECore;

/**
 * The game's view. On the main thread it runs one engine frame every SECore.FRAME_DELAY ms and then
 * asks for a redraw; onDraw draws the window tree scaled from 800x600 design pixels to the view.
 * Touches are mapped back to design pixels.
 */
public class AppView extends View
{
	private static AppView instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;

	private final Runnable frame = new Runnable()
	{
		public void run()
		{
			if (!running) return;
			SECore.Frame();
			invalidate();
			if (running) handler.postDelayed(this, SECore.FRAME_DELAY);
		}
	};

	public AppView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		instance = this;
	}

	public static AppView GetInstance() { return instance; }

	public void Start()
	{
		if (running) return;
		running = true;
		handler.post(frame);
	}

	public void Stop()
	{
		running = false;
		handler.removeCallbacks(frame);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		TRenderer r = TRenderer.GetInstance();
		r.Begin(canvas, ScaleX(), ScaleY());
		try
		{
			SECore.DrawScreen();
		}
		finally
		{
			r.End();
		}
	}

	private float ScaleX() { return getWidth() > 0 ? getWidth() / 800f : 1; }

	private float ScaleY() { return getHeight() > 0 ? getHeight() / 600f : 1; }

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		TPlatform p = TPlatform.GetInstance();
		if (p == null) return false;
		float x = e.getX() / ScaleX(), y = e.getY() / ScaleY();
		switch (e.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN: p.MouseDown(x, y); break;
			case MotionEvent.ACTION_MOVE: p.MouseMove(x, y); break;
			case MotionEvent.ACTION_UP: p.MouseUp(x, y); break;
			default: break;
		}
		return true;
	}
}
