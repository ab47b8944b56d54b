package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

/** A window that fires its tick event every interval ms while it is attached and enabled. */
public class CSETimer extends TWindow
{
	private int interval, elapsed;
	private SECore.CSEEvent onTick;

	public void SetInterval(int ms) { interval = ms; }

	public void SetOnTickEvent(SECore.CSEEvent ev) { onTick = ev; }

	@Override
	protected void OnUpdate(int dt)
	{
		elapsed += dt;
		if (elapsed < interval) return;
		elapsed = interval > 0 ? elapsed % interval : 0;
		SECore.CSEEvent ev = onTick;
		if (ev != null) ev.Process();
	}
}
