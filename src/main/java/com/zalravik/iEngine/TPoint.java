package com.zalravik.iEngine;

/** A point in design pixels. */
public class TPoint
{
	public int x, y;

	public TPoint() {}

	public TPoint(int x, int y) { this.x = x; this.y = y; }
}
