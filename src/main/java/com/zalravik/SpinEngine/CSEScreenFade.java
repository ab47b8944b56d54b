package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

/**
 * A full-screen black overlay that starts fading in once adopted. When the screen is black it fires
 * OnFadeFinish, fades back out and removes itself. It stays on top and takes all input meanwhile.
 */
public class CSEScreenFade extends TWindow
{
	private SECore.CSEEvent onFadeFinish;
	/** Darkness of the overlay, and whether it has passed full black and clears again. */
	private float level;
	private boolean clearing;

	public CSEScreenFade()
	{
		SetBounds(0, 0, 800, 600);
		fadeSpeed = 0.05f;
	}

	public void SetFadeSpeed(float speed) { fadeSpeed = speed; }

	public void SetOnFadeFinish(SECore.CSEEvent ev) { onFadeFinish = ev; }

	@Override
	protected void OnUpdate(int dt)
	{
		if (!clearing)
		{
			level = Math.min(level + fadeSpeed, 1);
			if (level >= 1)
			{
				clearing = true;
				SECore.CSEEvent ev = onFadeFinish;
				if (ev != null) ev.Process();
			}
		}
		else if ((level -= fadeSpeed) <= 0)
		{
			Destroy();
			return;
		}
		// Windows adopted meanwhile, such as the new screen, stay below the fade.
		BringToFront();
	}

	@Override
	protected void OnDraw(TRenderer r, float ax, float ay, float a)
	{
		r.FillRect(ax, ay, w, h, 0xFF000000, a * level);
	}

	@Override
	protected boolean OnMouse(int kind, float lx, float ly) { return true; }
}
