/*
 * Holds one Typeface for drawing text. It starts as the system default, and Create replaces it
 * with a font loaded from the app's assets; when loading throws, the earlier face stays.
 */
package com.zalravik.SpinEngine;

import android.graphics.Typeface;

import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;

/** A font from a .fnt asset (a TrueType file); sizes are given where it is used. */
public class CSEFont
{
	/** Alignment bits, ORed together. */
	public enum TextAlignment
	{
		/**
		 * Each value is its own power of two, so horizontal and vertical bits can be ORed together
		 * and tested with &.
		 */
		kHAlignLeft(1), kHAlignCenter(2), kHAlignRight(4), kVAlignTop(8), kVAlignCenter(16), kVAlignBottom(32);

		private final int value;

		TextAlignment(int value) { this.value = value; }

		public int getValue() { return value; }
	}

	public static int Text_AlignLeft = TextAlignment.kHAlignLeft.getValue();
	public static int Text_AlignCenter = TextAlignment.kHAlignCenter.getValue();
	public static int Text_AlignRight = TextAlignment.kHAlignRight.getValue();

	private Typeface typeface = Typeface.DEFAULT;

	public boolean Create(String path)
	{
		try
		{
			typeface = Typeface.createFromAsset(AppView.GetInstance().getContext().getAssets(), path);
			return true;
		}
		catch (Exception e)
		{
			// The typeface field is unchanged here, so text still draws with the default or last
			// loaded font.
			AppDelegate.LogError("missing font " + path);
			return false;
		}
	}

	public Typeface GetTypeface() { return typeface; }
}
