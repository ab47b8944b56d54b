package com.zalravik.SpinEngine;

/** The design space that all bounds and touches use; batching and blend state are the renderer's. */
public class SECoreRendering
{
	private static int designWidth = 800, designHeight = 600;

	public static void SetScreenDesignSize(int w, int h) { designWidth = w; designHeight = h; }

	public static float GetScreenWidth() { return designWidth; }

	public static float GetScreenHeight() { return designHeight; }

	public static void Flush() {}

	public static void ChangeTexture() {}

	public static void ChangeBlendMode() {}
}
