package com.zalravik.iEngine;

/** A two-component float vector. */
public class TVec2
{
	public float x, y;

	public TVec2() {}

	public TVec2(float x, float y) { this.x = x; this.y = y; }
}
