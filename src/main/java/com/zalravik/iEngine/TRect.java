package com.zalravik.iEngine;

/** Four ints; corners (x1,y1)-(x2,y2) for hotspots and Contains, or x, y, w, h where an API says so. */
public class TRect
{
	public int x1, y1, x2, y2;

	public TRect(int x1, int y1, int x2, int y2) { this.x1 = x1; this.y1 = y1; this.x2 = x2; this.y2 = y2; }

	public TRect(float x1, float y1, float x2, float y2) { this((int) x1, (int) y1, (int) x2, (int) y2); }

	/** Half-open: x1 <= x < x2 and y1 <= y < y2. */
	public boolean Contains(TPoint p) { return p.x >= x1 && p.x < x2 && p.y >= y1 && p.y < y2; }
}
