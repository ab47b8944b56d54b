package com.zalravik.iEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * A plain stand-in for the maker's renderer: it draws textures (sub-rects, alpha, tint), fills and
 * text with android.graphics on the Canvas that AppView.onDraw hands it, scaled from the 800x600
 * design space to the view. Blend modes, texture changes and Flush do nothing. Outside onDraw it has
 * no canvas, so a draw there only asks the view for a redraw.
 */
public class TRenderer
{
	private static TRenderer instance = new TRenderer();
	private Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public static TRenderer GetInstance() { return instance; }

	/** Starts a frame on the view's canvas, scaled so that design pixels fill it. */
	public void Begin(Canvas c, float scaleX, float scaleY)
	{
		canvas = c;
		canvas.save();
		canvas.scale(scaleX, scaleY);
	}

	public void End()
	{
		if (canvas != null) canvas.restore();
		canvas = null;
	}

	public boolean IsDrawing() { return canvas != null; }

	public Canvas GetCanvas() { return canvas; }

	public void BeginDraw(boolean clear) {}

	public void Begin2d() {}

	public void End2d() {}

	public void EndDraw(boolean present)
	{
		if (present && AppView.GetInstance() != null) AppView.GetInstance().invalidate();
	}

	/** Draws src of bmp (all of it when src is null) into x, y, w, h; tint is a, r, g, b. */
	public void DrawBitmap(Bitmap bmp, Rect src, float x, float y, float w, float h, float alpha, int tint)
	{
		if (canvas == null || bmp == null || alpha <= 0) return;
		paint.reset();
		paint.setFilterBitmap(true);
		paint.setAlpha(Math.round(255 * alpha * ((tint >>> 24) / 255f)));
		if ((tint & 0xFFFFFF) != 0xFFFFFF) paint.setColorFilter(new LightingColorFilter(tint & 0xFFFFFF, 0));
		canvas.drawBitmap(bmp, src, new RectF(x, y, x + w, y + h), paint);
	}

	/** Fills x, y, w, h with colour argb, its alpha times alpha. */
	public void FillRect(float x, float y, float w, float h, int argb, float alpha)
	{
		if (canvas == null) return;
		paint.reset();
		paint.setColor(argb);
		paint.setAlpha(Math.round((argb >>> 24) * alpha));
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** Draws one line of text with its left end at x and its baseline at y. */
	public void DrawText(String text, float x, float y, Typeface face, float size, int argb, float alpha)
	{
		if (canvas == null || text == null) return;
		SetupText(face, size);
		paint.setColor(argb);
		paint.setAlpha(Math.round((argb >>> 24) * alpha));
		canvas.drawText(text, x, y, paint);
	}

	/** The width of text at this size. */
	public float MeasureText(String text, Typeface face, float size)
	{
		SetupText(face, size);
		return paint.measureText(text);
	}

	private void SetupText(Typeface face, float size)
	{
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTypeface(face != null ? face : Typeface.DEFAULT);
		paint.setTextSize(size);
	}
}
