/*
 * Loads asset bitmaps through a static cache keyed by path. Get decodes a file on its first
 * request and returns that same object afterwards, even when decoding failed, so a missing file is
 * logged once and then reports zero width and height. PreloadAtlasContent walks the graphics
 * folder in near-equal batches through Get.
 */
package com.zalravik.SpinEngine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;

import java.io.InputStream;
import java.util.HashMap;

/** A bitmap from the assets, cached by path; a missing file gives an empty texture. */
public class CSETexture
{
	private static final HashMap<String, CSETexture> cache = new HashMap<String, CSETexture>();
	private Bitmap bitmap;

	public CSETexture() {}

	public static CSETexture Get(String path)
	{
		CSETexture t = cache.get(path);
		if (t != null) return t;
		t = new CSETexture();
		try (InputStream in = AppView.GetInstance().getContext().getAssets().open(path))
		{
			t.bitmap = BitmapFactory.decodeStream(in);
		}
		catch (Exception e)
		{
			AppDelegate.LogError("missing texture " + path);
		}
		// Failed loads are cached too, so later requests return the empty texture without retrying
		// or logging again.
		cache.put(path, t);
		return t;
	}

	/** Loads every graphic of the assets, calling progress after each step of the given fraction. */
	public static void PreloadAtlasContent(float step, SECore.CSEEvent progress)
	{
		String[] files;
		try
		{
			files = AppView.GetInstance().getContext().getAssets().list("graphics");
		}
		catch (Exception e)
		{
			files = new String[0];
		}
		// Step 0.25 gives 4 batches; with 10 files they cover indices 0-1, 2-4, 5-6 and 7-9.
		// Progress still fires once per batch when the folder is empty.
		int steps = Math.max(1, Math.round(1 / step));
		for (int i = 0; i < steps; i++)
		{
			for (int f = i * files.length / steps; f < (i + 1) * files.length / steps; f++)
				Get("graphics/" + files[f]);
			if (progress != null) progress.Process();
		}
	}

	public Bitmap GetBitmap() { return bitmap; }

	public int GetWidth() { return bitmap != null ? bitmap.getWidth() : 0; }

	public int GetHeight() { return bitmap != null ? bitmap.getHeight() : 0; }
}
