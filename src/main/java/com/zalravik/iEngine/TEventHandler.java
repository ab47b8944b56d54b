package com.zalravik.iEngine;

/** A platform callback, such as the swipe from the right edge. */
public abstract class TEventHandler
{
	public abstract void Process();
}
