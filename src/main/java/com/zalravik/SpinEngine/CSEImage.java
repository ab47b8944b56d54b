package com.zalravik.SpinEngine;

import android.graphics.Rect;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

import java.util.ArrayList;

/**
 * An image window: one frame of its image set stretched to the bounds, a one-shot frame animation,
 * a move/resize over a number of updates, tap hotspots in local corners, flashing and a background fill.
 */
public class CSEImage extends TWindow
{
	/** Blink half-period of a flashing image, in ms. */
	private static final int FLASH_MS = 300;

	private final CSEImageSet imageSet;
	private float frame, animSpeed = 1;
	private boolean animating, looping;
	private SECore.CSEEvent onAnimationEnd, onTransformationEnd;
	private boolean scaling;
	private float scaleDuration;
	private int scaleCount;
	private TRect scaleFrom, scaleTo;
	private final ArrayList<TRect> hotspotRects = new ArrayList<TRect>();
	private final ArrayList<SECore.CSEEvent> hotspotEvents = new ArrayList<SECore.CSEEvent>();
	private boolean flashing, flashOff;
	private int flashTime;
	private int background;
	private TRect backgroundRect;

	public CSEImage() { this(null, 0, 0, false); }

	public CSEImage(CSETexture t) { this(t, 0, 0, false); }

	public CSEImage(CSETexture t, int pw) { this(t, pw, 0, false); }

	public CSEImage(CSETexture t, int pw, int ph) { this(t, pw, ph, false); }

	public CSEImage(CSETexture t, int pw, int ph, boolean b)
	{
		imageSet = new CSEImageSet(t, pw, ph);
	}

	public CSEImageSet GetAnimation() { return imageSet; }

	/** Replaces the texture (one frame), back on frame 0; handlers, speed and bounds stay. */
	public void SetGraphic(CSETexture t) { SetGraphic(t, 0, 0); }

	public void SetGraphic(CSETexture t, int pw, int ph)
	{
		imageSet.SetImage(t, pw, ph);
		frame = 0;
	}

	/** Limits the image to texture corners (x1, y1)-(x2, y2); frames are cut inside it. */
	public void SetSubRect(boolean enable, float x1, float y1, float x2, float y2) { imageSet.SetSubRect(enable, x1, y1, x2, y2); }

	/** Shows frame f as it is; a frame that does not exist draws nothing. */
	public void SetCurrentFrame(float f) { frame = f; }

	public float GetCurrentFrame() { return frame; }

	public void SetAnimation(boolean run, boolean loop) { SetAnimation(run, loop, true); }

	/** Starts (from the first frame of the play direction when restart) or stops the animation. */
	public void SetAnimation(boolean run, boolean loop, boolean restart)
	{
		animating = run;
		looping = loop;
		if (run && restart) frame = animSpeed >= 0 ? 0 : imageSet.GetPatternCount() - 1;
	}

	/** Frames per update; negative plays backwards. */
	public void SetAnimationSpeed(float speed) { animSpeed = speed; }

	public void SetOnAnimationEnd(SECore.CSEEvent ev) { onAnimationEnd = ev; }

	/** Jumps to from and moves/resizes to to (both x, y, w, h) over duration updates. */
	public void SetScaling(TRect from, TRect to, float duration)
	{
		scaleFrom = from;
		scaleTo = to;
		scaleCount = 0;
		scaleDuration = duration;
		scaling = true;
		SetBounds(from.x1, from.y1, from.x2, from.y2);
	}

	public void SetOnTransformationEnd(SECore.CSEEvent ev) { onTransformationEnd = ev; }

	/** Adds a tap area in local corners; it may reach beyond the image. */
	public void AddHotspot(TRect r, SECore.CSEEvent ev)
	{
		hotspotRects.add(r);
		hotspotEvents.add(ev);
	}

	public void ClearHotspots()
	{
		hotspotRects.clear();
		hotspotEvents.clear();
	}

	public int GetHotspotCount() { return hotspotRects.size(); }

	public SECore.CSEEvent GetOnHotspot(int i) { return hotspotEvents.get(i); }

	public void RemoveHotspot(int i)
	{
		if (i < 0 || i >= hotspotRects.size()) return;
		hotspotRects.remove(i);
		hotspotEvents.remove(i);
	}

	public void SetFlashing(boolean on)
	{
		if (on == flashing) return;
		flashing = on;
		flashOff = false;
		flashTime = 0;
	}

	/** A black fill of alpha a behind the image. */
	public void SetBackgroundColor(float a) { SetBackgroundColor(a, 0, 0, 0); }

	public void SetBackgroundColor(float a, float r, float g, float b) { background = ARGB(a, r, g, b); }

	/** Where the background fill goes, in screen corners; without it, the whole screen. */
	public void SetBackgroundRect(TRect r) { backgroundRect = r; }

	@Override
	protected void OnUpdate(int dt)
	{
		if (flashing)
		{
			flashTime += dt;
			if (flashTime >= FLASH_MS)
			{
				flashTime %= FLASH_MS;
				flashOff = !flashOff;
			}
		}
		if (animating) Animate();
		if (scaling) Scale();
	}

	private void Animate()
	{
		int count = imageSet.GetPatternCount();
		frame += animSpeed;
		if (looping)
		{
			frame = ((frame % count) + count) % count;
			return;
		}
		boolean end = animSpeed >= 0 ? frame >= count - 1 : frame <= 0;
		if (!end) return;
		frame = animSpeed >= 0 ? count - 1 : 0;
		animating = false;
		SECore.CSEEvent ev = onAnimationEnd;
		if (ev != null) ev.Process();
	}

	private void Scale()
	{
		float t = Math.min(1, ++scaleCount / scaleDuration);
		TRect a = scaleFrom, b = scaleTo;
		SetBounds(a.x1 + (b.x1 - a.x1) * t, a.y1 + (b.y1 - a.y1) * t, a.x2 + (b.x2 - a.x2) * t, a.y2 + (b.y2 - a.y2) * t);
		if (t < 1) return;
		scaling = false;
		SECore.CSEEvent ev = onTransformationEnd;
		if (ev != null) ev.Process();
	}

	@Override
	protected void OnDraw(TRenderer r, float ax, float ay, float a)
	{
		if ((background >>> 24) != 0)
		{
			if (backgroundRect != null)
				r.FillRect(backgroundRect.x1, backgroundRect.y1, backgroundRect.x2 - backgroundRect.x1, backgroundRect.y2 - backgroundRect.y1, background, a);
			else
				r.FillRect(0, 0, SECoreRendering.GetScreenWidth(), SECoreRendering.GetScreenHeight(), background, a);
		}
		if (flashOff) return;
		Rect src = imageSet.FrameRect(frame);
		if (src == null) return;
		if (shadow) r.FillRect(ax + shadowOffset, ay + shadowOffset, w, h, 0xFF000000, a * shadowAlpha);
		r.DrawBitmap(imageSet.GetImage().GetBitmap(), src, ax, ay, w, h, a, ARGB(colorA, colorR, colorG, colorB));
	}

	/** Taps go to the first hotspot that holds them, on the click; without one they pass through. */
	@Override
	protected boolean OnMouse(int kind, float lx, float ly)
	{
		TPoint p = new TPoint((int) Math.floor(lx), (int) Math.floor(ly));
		for (int i = 0; i < hotspotRects.size(); i++)
		{
			if (!hotspotRects.get(i).Contains(p)) continue;
			SECore.CSEEvent ev = hotspotEvents.get(i);
			if (kind == MOUSE_CLICK && ev != null) ev.Process();
			return true;
		}
		return false;
	}
}
