package com.zalravik.SpinEngine;

import android.graphics.Rect;

import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

/**
 * A check box: a tap toggles it and then fires the click event; SetChecked fires nothing. Its image
 * holds two side-by-side (or stacked) frames, unchecked then checked; a square image is the check
 * mark alone. A disabled box stays visible but ignores taps.
 */
public class CSECheckBox extends TWindow
{
	private CSEImageSet imageSet;
	private boolean checked, locked;
	private SECore.CSEEvent onClick;

	public void SetCheckBoxImage(CSETexture t, int pw, int ph)
	{
		int tw = t.GetWidth(), th = t.GetHeight();
		if (pw == 0 && tw >= 2 * th) pw = tw / 2;
		if (ph == 0 && th >= 2 * tw) ph = th / 2;
		imageSet = new CSEImageSet(t, pw, ph);
	}

	public void SetOnClick(SECore.CSEEvent ev) { onClick = ev; }

	public void SetChecked(boolean on) { checked = on; }

	public boolean GetChecked() { return checked; }

	/** Locks the box: it stays drawn and ignores taps. */
	@Override
	public void Disable() { locked = true; }

	@Override
	public void Enable() { locked = false; }

	@Override
	public boolean IsEnabled() { return !locked; }

	@Override
	protected void OnDraw(TRenderer r, float ax, float ay, float a)
	{
		if (imageSet == null) return;
		Rect src;
		if (imageSet.GetPatternCount() >= 2) src = imageSet.FrameRect(checked ? 1 : 0);
		else src = checked ? imageSet.FrameRect(0) : null;
		if (src == null) return;
		r.DrawBitmap(imageSet.GetImage().GetBitmap(), src, ax, ay, w, h, a, ARGB(colorA, colorR, colorG, colorB));
	}

	@Override
	protected boolean OnMouse(int kind, float lx, float ly)
	{
		if (!Inside(lx, ly)) return false;
		if (kind == MOUSE_CLICK && !locked)
		{
			checked = !checked;
			SECore.CSEEvent ev = onClick;
			if (ev != null) ev.Process();
		}
		return true;
	}
}
