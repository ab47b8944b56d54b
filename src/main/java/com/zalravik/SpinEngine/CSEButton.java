package com.zalravik.SpinEngine;

import android.graphics.Rect;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

/**
 * A push button: frames of its image set for the normal, mouse-over, pressed and inactive states,
 * stretched to the bounds. Without a graphic it is an invisible tap area. An inactive button is
 * drawn with its disabled frame and ignores taps.
 */
public class CSEButton extends TWindow
{
	private final CSEImageSet imageSet;
	private int normalID, mouseoverID, mousedownID, disabledID;
	private boolean active = true, pressed;
	private SECore.CSEEvent onClick;
	private SECore.CSEMouseEvent onMouseDown;

	public CSEButton() { this(null); }

	public CSEButton(CSETexture t) { imageSet = new CSEImageSet(t, 0, 0); }

	public void SetGraphic(CSETexture t) { imageSet.SetImage(t, 0, 0); }

	public CSEImageSet GetImageSet() { return imageSet; }

	public void SetNormalID(int id) { normalID = id; }

	/** The frame while the pointer is over the button; a touch screen has no hover, so it is kept only. */
	public void SetMouseoverID(int id) { mouseoverID = id; }

	public void SetMousedownID(int id) { mousedownID = id; }

	public void SetDisabledID(int id) { disabledID = id; }

	public void SetActive() { SetActive(true); }

	public void SetActive(boolean on)
	{
		active = on;
		if (!on) pressed = false;
	}

	public boolean IsActive() { return active; }

	public void SetonClick(SECore.CSEEvent ev) { onClick = ev; }

	/** Fires on a press with the button-local point. */
	public void SetonMouseDown(SECore.CSEMouseEvent ev) { onMouseDown = ev; }

	@Override
	protected void OnDraw(TRenderer r, float ax, float ay, float a)
	{
		Rect src = imageSet.FrameRect(!active ? disabledID : pressed ? mousedownID : normalID);
		if (src == null) return;
		r.DrawBitmap(imageSet.GetImage().GetBitmap(), src, ax, ay, w, h, a, ARGB(colorA, colorR, colorG, colorB));
	}

	@Override
	protected boolean OnMouse(int kind, float lx, float ly)
	{
		if (!Inside(lx, ly)) return false;
		if (!active) return true;
		if (kind == MOUSE_DOWN)
		{
			pressed = true;
			CaptureMouse();
			SECore.CSEMouseEvent ev = onMouseDown;
			if (ev != null) ev.Process(new TPoint((int) Math.floor(lx), (int) Math.floor(ly)), false);
			return true;
		}
		pressed = false;
		SECore.CSEEvent ev = onClick;
		if (ev != null) ev.Process();
		return true;
	}

	@Override
	protected void OnDrag(float lx, float ly, boolean released)
	{
		if (released) pressed = false;
	}
}
