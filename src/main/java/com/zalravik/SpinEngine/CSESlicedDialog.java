package com.zalravik.SpinEngine;

import android.graphics.Canvas;

import com.zalravik.iEngine.TRenderer;

/**
 * A dialog cut into strips that fall in one after another (PopIn), each landing with a small bounce,
 * and leave the same way (PopOut). Slices are numbered in launch order. It is released after PopOut.
 */
public class CSESlicedDialog extends CSEDialog
{
	/** Motion of the slices, and the side whose slice is launched first. */
	public enum SliceDirection
	{
		Slice_TopToBottomFromLeft, Slice_TopToBottomFromRight, Slice_BottomToTopFromLeft, Slice_BottomToTopFromRight,
		Slice_LeftToRightFromTop, Slice_LeftToRightFromBottom, Slice_RightToLeftFromTop, Slice_RightToLeftFromBottom;

		public static SliceDirection forValue(int value) { return values()[value]; }
	}

	/** Updates between two slice launches, updates of a landing bounce and its height in pixels. */
	private static final int LAUNCH_DELAY = 4, BOUNCE_STEPS = 8;
	private static final float BOUNCE_HEIGHT = 16;

	private SliceDirection sliceDirection = SliceDirection.Slice_TopToBottomFromLeft;
	private int sliceCount = 5;
	private SECore.CSEReelEvent onSliceLand, onSliceBouncedBack;
	/** Per slice in launch order: displacement along the motion and the bounce step (0 before landing). */
	private float[] offset;
	private int[] bounce;
	/** Updates since the transition started; whether its slices are set up. */
	private int ticks;
	private boolean ready;

	public CSESlicedDialog() { popupSpeed = 30; }

	public void SetSliceDirection(SliceDirection d) { sliceDirection = d; }

	public void SetNumberOfSlices(int n) { sliceCount = n; }

	/** Called with a slice's index when it reaches its place during PopIn. */
	public void SetOnSliceLand(SECore.CSEReelEvent ev) { onSliceLand = ev; }

	/** Called with a slice's index when its landing bounce has settled during PopIn. */
	public void SetOnSliceBouncedBack(SECore.CSEReelEvent ev) { onSliceBouncedBack = ev; }

	@Override
	protected boolean ReleasesAfterPopOut() { return true; }

	@Override
	protected void StartPop() { ready = false; }

	private boolean Vertical() { return sliceDirection.ordinal() < 4; }

	/** +1 when the slices move right or down, -1 when they move left or up. */
	private float Sign()
	{
		switch (sliceDirection)
		{
			case Slice_BottomToTopFromLeft: case Slice_BottomToTopFromRight: case Slice_RightToLeftFromTop: case Slice_RightToLeftFromBottom: return -1;
			default: return 1;
		}
	}

	/** How far a slice moves to get from its place to off the screen, ahead (PopOut) or behind (PopIn). */
	private float Distance(boolean ahead)
	{
		boolean forward = (Sign() > 0) == ahead;
		if (Vertical()) return forward ? SCREEN_H - y + borderY : y + h + borderY;
		return forward ? SCREEN_W - x + borderX : x + w + borderX;
	}

	private void Setup()
	{
		ready = true;
		ticks = 0;
		offset = new float[sliceCount];
		bounce = new int[sliceCount];
		float start = pop == POP_IN ? -Sign() * Distance(false) : 0;
		for (int i = 0; i < sliceCount; i++) offset[i] = start;
	}

	@Override
	protected boolean StepIn(int dt)
	{
		if (!ready) Setup();
		ticks++;
		boolean done = true;
		for (int i = 0; i < sliceCount; i++)
		{
			if (ticks <= i * LAUNCH_DELAY) { done = false; continue; }
			if (bounce[i] == 0)
			{
				done = false;
				float o = Math.abs(offset[i]) - popupSpeed;
				if (o > 0) { offset[i] = -Sign() * o; continue; }
				offset[i] = 0;
				bounce[i] = 1;
				SECore.CSEReelEvent ev = onSliceLand;
				if (ev != null) ev.Process(i);
				if (destroyed || pop != POP_IN) return false;
			}
			else if (bounce[i] <= BOUNCE_STEPS)
			{
				done = false;
				offset[i] = -Sign() * BOUNCE_HEIGHT * (float) Math.sin(Math.PI * bounce[i] / BOUNCE_STEPS);
				if (bounce[i]++ < BOUNCE_STEPS) continue;
				offset[i] = 0;
				SECore.CSEReelEvent ev = onSliceBouncedBack;
				if (ev != null) ev.Process(i);
				if (destroyed || pop != POP_IN) return false;
			}
		}
		return done;
	}

	@Override
	protected boolean StepOut(int dt)
	{
		if (!ready) Setup();
		ticks++;
		float end = Distance(true);
		boolean done = true;
		for (int i = 0; i < sliceCount; i++)
		{
			if (ticks <= i * LAUNCH_DELAY) { done = false; continue; }
			float o = Math.min(Math.abs(offset[i]) + popupSpeed, end);
			offset[i] = Sign() * o;
			if (o < end) done = false;
		}
		return done;
	}

	/** While a transition runs, each slice draws its strip of the dialog moved by its offset. */
	@Override
	protected void DrawBody(TRenderer r, float ox, float oy, float parentAlpha)
	{
		if (pop == POP_NONE || (!ready && pop == POP_OUT))
		{
			super.DrawBody(r, ox, oy, parentAlpha);
			return;
		}
		if (!ready) return;
		Canvas c = r.GetCanvas();
		float left = ox + x - borderX, top = oy + y - borderY, width = w + 2 * borderX, height = h + 2 * borderY;
		boolean fromStart = sliceDirection.ordinal() % 2 == 0;
		for (int i = 0; i < sliceCount; i++)
		{
			int g = fromStart ? i : sliceCount - 1 - i;
			c.save();
			if (Vertical())
			{
				c.translate(0, offset[i]);
				c.clipRect(left + width * g / sliceCount, top, left + width * (g + 1) / sliceCount, top + height);
			}
			else
			{
				c.translate(offset[i], 0);
				c.clipRect(left, top + height * g / sliceCount, left + width, top + height * (g + 1) / sliceCount);
			}
			super.DrawBody(r, ox, oy, parentAlpha);
			c.restore();
		}
	}
}
