package com.zalravik.iEngine;

/** Owns the screen: the root window of the tree, 800x600 design pixels. */
public class TWindowManager
{
	TWindow screen = new TWindow();

	TWindowManager() { screen.SetBounds(0, 0, 800, 600); }

	public TWindow GetScreen() { return screen; }
}
