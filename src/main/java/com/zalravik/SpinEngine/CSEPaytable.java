package com.zalravik.SpinEngine;

import java.util.ArrayList;

import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

/**
 * The paytable page: a background and, for each listed symbol, what each count of it pays at the
 * current bet and pay level, asked from the reel set's symbol callbacks whenever the page is drawn
 * (so only while its dialog is shown). A click in the close hotspot fires the click event.
 */
public class CSEPaytable extends TWindow
{
	private static class Entry
	{
		int id, x, y, align;
		boolean special;
	}

	private CSEReelSet reelSet;
	private CSETexture background;
	private CSEFont font;
	private float fontSize;
	private int color = 0xFFFFFFFF;
	private int symbolW, symbolH;
	private float hx1, hy1, hx2, hy2;
	private SECore.CSEEvent onClick;
	private final ArrayList<Entry> entries = new ArrayList<Entry>();

	/** Where the symbols and their callbacks come from. */
	public void SetReelSet(CSEReelSet reelSet) { this.reelSet = reelSet; }

	public void SetBackgroundImage(CSETexture tex) { background = tex; }

	public void SetFont(CSEFont font, float size, TColor32 c)
	{
		this.font = font;
		fontSize = size;
		color = c.ToARGB();
	}

	/** The box each symbol's pay lines are written in. */
	public void SetSymbolSize(int w, int h)
	{
		symbolW = w;
		symbolH = h;
	}

	/** The close area, as corners in the page's coordinates. */
	public void SetHotspot(float x1, float y1, float x2, float y2)
	{
		hx1 = x1;
		hy1 = y1;
		hx2 = x2;
		hy2 = y2;
	}

	/**
	 * Lists symbol id with its box at (x, y), its text aligned by align (CSEFont.Text_Align*). A
	 * special symbol also lists the counts that set off its feature.
	 */
	public void SetSymbol(int id, int x, int y, boolean special, int align)
	{
		Entry e = new Entry();
		e.id = id;
		e.x = x;
		e.y = y;
		e.special = special;
		e.align = align;
		entries.add(e);
	}

	/** Fired by a click in the hotspot. */
	public void SetOnClickEvent(SECore.CSEEvent ev) { onClick = ev; }

	@Override
	protected void OnDraw(TRenderer r, float ax, float ay, float a)
	{
		if (background != null) r.DrawBitmap(background.GetBitmap(), null, ax, ay, w, h, a, 0xFFFFFFFF);
		int counts = Math.min(reelSet.GetReelCount(), 6);
		float lineH = symbolH / 4f;
		for (Entry e : entries)
		{
			float baseline = ay + e.y + lineH;
			for (int k = counts; k >= 1 && baseline <= ay + e.y + symbolH; k--)
			{
				String text = PayText(e, k);
				if (text == null) continue;
				float tw = r.MeasureText(text, font.GetTypeface(), fontSize);
				float tx = ax + e.x;
				if ((e.align & CSEFont.Text_AlignRight) != 0) tx += symbolW - tw;
				else if ((e.align & CSEFont.Text_AlignCenter) != 0) tx += (symbolW - tw) / 2;
				r.DrawText(text, tx, baseline, font.GetTypeface(), fontSize, color, a);
				baseline += lineH;
			}
		}
	}

	/** "k  amount" when k of the symbol pay, with the feature noted for a special one; null otherwise. */
	private String PayText(Entry e, int k)
	{
		SECore.CSESymbolEvent cb = reelSet.GetSymbolCallback(e.id), featureCb = reelSet.GetSymbolFeatureCallback(e.id);
		SECore.FloatPtr fp = new SECore.FloatPtr(0);
		boolean pays = cb != null && cb.Process(k, fp);
		boolean feature = e.special && featureCb != null && featureCb.Process(k, new SECore.FloatPtr(0));
		if (!pays && !feature) return null;
		String text = k + "  " + (pays ? SECore.FormatString(fp.value, 2) : "");
		if (feature) text += " + " + SECore.GET_STRING("freeGames");
		return text;
	}

	@Override
	protected boolean OnMouse(int kind, float lx, float ly)
	{
		if (!Inside(lx, ly)) return false;
		if (kind == MOUSE_CLICK && lx >= hx1 && lx < hx2 && ly >= hy1 && ly < hy2 && onClick != null) onClick.Process();
		return true;
	}
}
