package com.zalravik.SpinEngine;

import android.graphics.Rect;

/**
 * A texture cut into frames of pattern width x height (0 = the whole dimension), numbered row by row
 * inside an optional sub-rect. CSEImage.GetAnimation() and CSEButton.GetImageSet() return it.
 */
public class CSEImageSet
{
	private CSETexture texture;
	private float patternW, patternH;
	private boolean subRect;
	private float subX1, subY1, subX2, subY2;

	CSEImageSet(CSETexture texture, float patternW, float patternH)
	{
		SetImage(texture, patternW, patternH);
	}

	/** Replaces texture and pattern and drops the sub-rect. */
	void SetImage(CSETexture texture, float patternW, float patternH)
	{
		this.texture = texture;
		this.patternW = patternW;
		this.patternH = patternH;
		subRect = false;
	}

	void SetSubRect(boolean enable, float x1, float y1, float x2, float y2)
	{
		subRect = enable;
		subX1 = x1;
		subY1 = y1;
		subX2 = x2;
		subY2 = y2;
	}

	public void SetPatternWidth(float w) { patternW = w; }

	public void SetPatternHeight(float h) { patternH = h; }

	public CSETexture GetImage() { return texture; }

	public int GetPatternCount() { return Columns() * Rows(); }

	private float RegionW() { return subRect ? subX2 - subX1 : texture != null ? texture.GetWidth() : 0; }

	private float RegionH() { return subRect ? subY2 - subY1 : texture != null ? texture.GetHeight() : 0; }

	private float CellW() { return patternW > 0 ? patternW : RegionW(); }

	private float CellH() { return patternH > 0 ? patternH : RegionH(); }

	private int Columns() { return CellW() > 0 ? Math.max(1, (int) (RegionW() / CellW() + 0.001f)) : 1; }

	private int Rows() { return CellH() > 0 ? Math.max(1, (int) (RegionH() / CellH() + 0.001f)) : 1; }

	/** The texture pixels of frame f, or null when the frame does not exist or nothing is loaded. */
	Rect FrameRect(float f)
	{
		if (texture == null || texture.GetBitmap() == null || f < 0) return null;
		int i = (int) f, cols = Columns();
		if (i >= cols * Rows()) return null;
		float cw = CellW(), ch = CellH();
		float fx = (subRect ? subX1 : 0) + (i % cols) * cw, fy = (subRect ? subY1 : 0) + (i / cols) * ch;
		return new Rect(Math.round(fx), Math.round(fy), Math.round(fx + cw), Math.round(fy + ch));
	}
}
