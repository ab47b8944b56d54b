package com.zalravik.iEngine;

/** Visits the children of a window for TWindow.ForEachChild. */
public abstract class TWindowSpider
{
	public abstract void Visit(TWindow child);
}
