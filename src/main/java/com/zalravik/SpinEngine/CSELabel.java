package com.zalravik.SpinEngine;

import android.graphics.Typeface;

import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

import java.util.ArrayList;

/**
 * A text window: the caption split at each \n, wrapped by words to the width when the box holds two
 * lines, and placed by the CSEFont.TextAlignment bits. With auto-format on, a numeric caption shows
 * as money with DigitCount decimals. Labels never take input.
 */
public class CSELabel extends TWindow
{
	private String caption = "";
	private boolean autoFormat;
	private int digitCount = 2;
	private CSEFont font;
	private float fontSize = 20;
	private int alignment = CSEFont.Text_AlignLeft;

	public CSELabel() {}

	public CSELabel(String caption) { SetCaption(caption); }

	public void SetCaption(String s) { caption = s != null ? s : ""; }

	public void SetCaption(float v) { caption = String.valueOf(v); }

	public void SetCaption(int v) { caption = String.valueOf(v); }

	public void SetCaption(long v) { caption = String.valueOf(v); }

	public void SetCaptionAutoFormat() { SetCaptionAutoFormat(true); }

	public void SetCaptionAutoFormat(boolean on) { autoFormat = on; }

	/** Decimals of a money caption. */
	public void SetDigitCount(int n) { digitCount = n; }

	public void SetFont(CSEFont f, float size) { font = f; fontSize = size; }

	public void SetFont(CSEFont f) { font = f; }

	public void SetFontSize(float size) { fontSize = size; }

	/** CSEFont.TextAlignment bits ORed together; a missing direction is left or top. */
	public void SetAlignment(int flags) { alignment = flags; }

	/** The text as shown. */
	protected String GetText()
	{
		if (!autoFormat) return caption;
		try
		{
			return SECore.FormatString(Float.parseFloat(caption.trim()), digitCount);
		}
		catch (NumberFormatException e)
		{
			return caption;
		}
	}

	@Override
	protected boolean TakesInput() { return false; }

	@Override
	protected void OnDraw(TRenderer r, float ax, float ay, float a)
	{
		String text = GetText();
		if (text.length() == 0) return;
		Typeface face = font != null ? font.GetTypeface() : null;
		float lineH = fontSize * 1.2f;
		ArrayList<String> lines = Wrap(r, text, face, h >= 2 * lineH);
		float total = lines.size() * lineH;
		float top = ay;
		if ((alignment & CSEFont.TextAlignment.kVAlignCenter.getValue()) != 0) top = ay + (h - total) / 2;
		else if ((alignment & CSEFont.TextAlignment.kVAlignBottom.getValue()) != 0) top = ay + h - total;
		int color = ARGB(1, colorR, colorG, colorB);
		float textAlpha = a * colorA;
		for (int i = 0; i < lines.size(); i++)
		{
			String line = lines.get(i);
			float lw = r.MeasureText(line, face, fontSize), lx = ax;
			if ((alignment & CSEFont.TextAlignment.kHAlignCenter.getValue()) != 0) lx = ax + (w - lw) / 2;
			else if ((alignment & CSEFont.TextAlignment.kHAlignRight.getValue()) != 0) lx = ax + w - lw;
			float base = top + i * lineH + fontSize * 0.95f;
			if (shadow) r.DrawText(line, lx + shadowOffset, base + shadowOffset, face, fontSize, 0xFF000000, textAlpha * shadowAlpha);
			r.DrawText(line, lx, base, face, fontSize, color, textAlpha);
		}
	}

	/** Splits text at \n and, in a box tall enough for two lines, wraps each paragraph by words to the width. */
	private ArrayList<String> Wrap(TRenderer r, String text, Typeface face, boolean wrap)
	{
		ArrayList<String> lines = new ArrayList<String>();
		for (String para : text.split("\n", -1))
		{
			String line = "";
			for (String word : para.split(" "))
			{
				String next = line.length() == 0 ? word : line + " " + word;
				if (wrap && line.length() > 0 && r.MeasureText(next, face, fontSize) > w)
				{
					lines.add(line);
					line = word;
				}
				else line = next;
			}
			lines.add(line);
		}
		return lines;
	}
}
