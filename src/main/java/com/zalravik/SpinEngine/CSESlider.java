package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

/**
 * A horizontal slider: the thumb image moves along the track from 0 to the max position. Pressing
 * and dragging moves it; the release fires the click event when the position changed. SetPosition
 * fires nothing.
 */
public class CSESlider extends TWindow
{
	private CSETexture thumb;
	private int position, maxPosition = 100, pressPosition;
	private SECore.CSEEvent onClick;

	public void SetSliderImage(CSETexture t) { thumb = t; }

	public void SetMaxPosition(int max) { maxPosition = max; }

	public void SetPosition(int p) { position = p; }

	public int GetPosition() { return position; }

	public void SetOnClick(SECore.CSEEvent ev) { onClick = ev; }

	/** The thumb's drawn width: its texture scaled to the track height, at most the track. */
	private float ThumbW()
	{
		if (thumb == null || thumb.GetHeight() == 0) return 0;
		return Math.min(w, thumb.GetWidth() * Math.min(1, h / thumb.GetHeight()));
	}

	private float ThumbH()
	{
		if (thumb == null || thumb.GetHeight() == 0) return 0;
		return Math.min(h, thumb.GetHeight());
	}

	@Override
	protected void OnDraw(TRenderer r, float ax, float ay, float a)
	{
		if (thumb == null || maxPosition <= 0) return;
		float tw = ThumbW(), th = ThumbH();
		float tx = ax + (w - tw) * position / maxPosition;
		r.DrawBitmap(thumb.GetBitmap(), null, tx, ay + (h - th) / 2, tw, th, a, ARGB(colorA, colorR, colorG, colorB));
	}

	@Override
	protected boolean OnMouse(int kind, float lx, float ly)
	{
		if (kind == MOUSE_CLICK) return Inside(lx, ly);
		if (!Inside(lx, ly)) return false;
		pressPosition = position;
		CaptureMouse();
		MoveTo(lx);
		return true;
	}

	@Override
	protected void OnDrag(float lx, float ly, boolean released)
	{
		MoveTo(lx);
		if (!released || position == pressPosition) return;
		SECore.CSEEvent ev = onClick;
		if (ev != null) ev.Process();
	}

	/** Centres the thumb on local x, within 0..max. */
	private void MoveTo(float lx)
	{
		float range = w - ThumbW();
		if (range <= 0) return;
		int p = Math.round((lx - ThumbW() / 2) / range * maxPosition);
		position = Math.max(0, Math.min(maxPosition, p));
	}
}
