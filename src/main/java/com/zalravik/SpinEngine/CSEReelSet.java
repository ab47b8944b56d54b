package com.zalravik.SpinEngine;

import java.util.ArrayList;
import java.util.Arrays;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

/**
 * The reels: a table of symbols, one strip of SetReelHeight items per reel, spinning, paylines and
 * their evaluation, highlights and drawing. A cell is (reel, row), row 0 the bottom visible row. A
 * strip index is relative to the reel's current stop: indices 0..V-1 are the visible rows, higher
 * ones lie above and scroll down into view; they wrap at the strip length.
 */
public class CSEReelSet extends TWindow
{
	/** The direction a payline is read in. */
	public enum PaylineOrder
	{
		Payline_LeftToRight, Payline_BothWays
	}

	/** The result of one payline at the last evaluation. */
	public static class PaylineInfo
	{
		/** Money won on the line, bet and multiplier included; 0 when it did not win. */
		public float PayAmount;
		/** The length of the winning run, and whether it was read from the right. */
		private int count;
		private boolean fromRight;
	}

	private static class Symbol
	{
		CSETexture tex;
		int frameW, frameH, cells = 1;
		float bx, by, bw, bh;
		int[] maxShows = new int[MAX_REELS];
		SECore.CSESymbolEvent cb, featureCb;
		boolean scatter, wildcard;
		float animSpeed = DEFAULT_ANIM_SPEED;
	}

	private static class Reel
	{
		int[] items;
		boolean[] animated, loop;
		float[] frame;
		/** Strip slot shown in row 0. */
		int offset;
		/** Items travelled and items to travel in the current spin; the landing overshoot. */
		float pos, bounce;
		int target;
		boolean spinning, bouncing;
	}

	private static final int MAX_REELS = 6, MAX_ROWS = 4;
	private static final float DEFAULT_ANIM_SPEED = 0.125f;
	/** Items per ms while spinning, and the overshoot on landing in items. */
	private static final float SPIN_SPEED = 0.03f, BOUNCE = 0.15f;
	/** How long one payline animation cycle lasts, in ms. */
	private static final int PAYLINE_ANIM_MS = 1500;

	private final ArrayList<Symbol> symbols = new ArrayList<Symbol>();
	private final Reel[] reels = new Reel[MAX_REELS];
	private int reelCount, visible = 3, reelHeight;
	private float separator, bouncebackSpeed = 1;

	private final ArrayList<int[]> lines = new ArrayList<int[]>();
	private final ArrayList<PaylineOrder> orders = new ArrayList<PaylineOrder>();
	private final ArrayList<PaylineInfo> infos = new ArrayList<PaylineInfo>();
	private float[] symbolPay = new float[0];

	private SECore.CSEEvent paylineUpdater, onSpinEnd;
	private SECore.CSEReelEvent onReelLand, onReelSpinEnd;
	private boolean spinActive;

	private CSETexture flasherTex;
	private float fx, fy, fw, fh;
	/** Cells with the flasher drawn over them. */
	private final ArrayList<int[]> overlays = new ArrayList<int[]>();

	private boolean fullHighlight = true;
	private final boolean[][] lit = new boolean[MAX_REELS][MAX_ROWS];
	/** The payline drawn over the reels, the animated one, and its animation time in ms. */
	private int shownLine = -1, animLine = -1, animTime;
	private float clock;

	public CSEReelSet()
	{
		for (int i = 0; i < MAX_REELS; i++) reels[i] = new Reel();
	}

	// ----------------------------------------------------------------- symbols

	/** Adds a symbol and returns its ID; frameW/H of 0 mean a still image (SetSymbolBounds or all of tex). */
	public int AddSymbol(CSETexture tex, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent cb)
	{
		return AddSymbol(tex, frameW, frameH, maxShows, cb, null, false, false, 1, null, DEFAULT_ANIM_SPEED);
	}

	public int AddSymbol(CSETexture tex, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent cb, SECore.CSESymbolEvent featureCb, boolean scatter)
	{
		return AddSymbol(tex, frameW, frameH, maxShows, cb, featureCb, scatter, false, 1, null, DEFAULT_ANIM_SPEED);
	}

	/**
	 * The full form: a scatter counts anywhere, a wildcard stands in on lines, and the symbol covers
	 * cells rows upward from its own. The game passes null for overlay at every call; it is not used.
	 */
	public int AddSymbol(CSETexture tex, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent cb, SECore.CSESymbolEvent featureCb,
			boolean scatter, boolean wildcard, int cells, CSETexture overlay, float animSpeed)
	{
		Symbol s = new Symbol();
		symbols.add(s);
		Fill(s, tex, frameW, frameH, maxShows, cb, featureCb, scatter, wildcard);
		s.cells = cells;
		s.animSpeed = animSpeed;
		symbolPay = new float[symbols.size()];
		return symbols.size() - 1;
	}

	/** Replaces symbol id; a still image keeps the bounds set for it before. */
	public void SetSymbol(int id, CSETexture tex, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent cb)
	{
		SetSymbol(id, tex, frameW, frameH, maxShows, cb, null, false, false);
	}

	public void SetSymbol(int id, CSETexture tex, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent cb, SECore.CSESymbolEvent featureCb, boolean scatter)
	{
		SetSymbol(id, tex, frameW, frameH, maxShows, cb, featureCb, scatter, false);
	}

	public void SetSymbol(int id, CSETexture tex, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent cb, SECore.CSESymbolEvent featureCb,
			boolean scatter, boolean wildcard)
	{
		Symbol s = symbols.get(id);
		Fill(s, tex, frameW, frameH, maxShows, cb, featureCb, scatter, wildcard);
		s.cells = 1;
		s.animSpeed = DEFAULT_ANIM_SPEED;
	}

	private void Fill(Symbol s, CSETexture tex, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent cb, SECore.CSESymbolEvent featureCb,
			boolean scatter, boolean wildcard)
	{
		s.tex = tex;
		s.frameW = frameW;
		s.frameH = frameH;
		for (int r = 0; r < MAX_REELS; r++) s.maxShows[r] = maxShows;
		s.cb = cb;
		s.featureCb = featureCb;
		s.scatter = scatter;
		s.wildcard = wildcard;
	}

	/** The symbol's rectangle in its texture. */
	public void SetSymbolBounds(int id, float x, float y, float w, float h)
	{
		Symbol s = symbols.get(id);
		s.bx = x;
		s.by = y;
		s.bw = w;
		s.bh = h;
	}

	/** The symbol's weight on every reel's strip (0: never drawn); used by the next Randomize. */
	public void SetSymbolMaxShows(int id, int maxShows)
	{
		for (int r = 0; r < MAX_REELS; r++) symbols.get(id).maxShows[r] = maxShows;
	}

	public void SetSymbolMaxShows(int id, int reel, int maxShows)
	{
		symbols.get(id).maxShows[reel] = maxShows;
	}

	/** Weights for reels 0..reelCount-1, one value each. */
	public void SetSymbolMaxShowsOnReels(int id, int reelCount, int... perReel)
	{
		for (int r = 0; r < reelCount; r++) symbols.get(id).maxShows[r] = perReel[r];
	}

	public int GetSymbolCount() { return symbols.size(); }

	/** Symbol id's pay and feature callbacks, for the paytable. */
	SECore.CSESymbolEvent GetSymbolCallback(int id) { return symbols.get(id).cb; }

	SECore.CSESymbolEvent GetSymbolFeatureCallback(int id) { return symbols.get(id).featureCb; }

	/** Removes symbol id; an ID that is not there is ignored. */
	public void RemoveSymbol(int id)
	{
		if (id < 0 || id >= symbols.size()) return;
		symbols.remove(id);
		symbolPay = new float[symbols.size()];
	}

	/** The graphic blinked over the winning cells of an animated payline. */
	public void SetFlasher(CSETexture tex, float x, float y, float w, float h)
	{
		flasherTex = tex;
		fx = x;
		fy = y;
		fw = w;
		fh = h;
	}

	public boolean IsWildcard(int reel, int row)
	{
		Symbol s = SymbolAt(reel, row);
		return s != null && s.wildcard;
	}

	// ----------------------------------------------------------------- reels

	/** Sets the reel count; the paylines are cleared and the payline updater runs again. */
	public void SetReelCount(int n)
	{
		reelCount = n;
		lines.clear();
		orders.clear();
		infos.clear();
		if (paylineUpdater != null) paylineUpdater.Process();
	}

	public int GetReelCount() { return reelCount; }

	public void SetVisibleSymbols(int v) { visible = v; }

	public int GetVisibleSymbols() { return visible; }

	/** The number of items on each reel's strip. */
	public void SetReelHeight(int h)
	{
		reelHeight = h;
		for (Reel rl : reels)
		{
			rl.items = new int[h];
			rl.animated = new boolean[h];
			rl.loop = new boolean[h];
			rl.frame = new float[h];
			rl.offset = 0;
		}
	}

	/** Fills every strip item, the visible ones too, by the symbols' weights. */
	public void RandomizeReels()
	{
		for (int r = 0; r < reelCount; r++)
			for (int i = 0; i < reelHeight; i++) Put(r, i, Draw(r));
	}

	/** Like RandomizeReels, but the visible rows stay as they are. */
	public void RandomizeReelsBack()
	{
		for (int r = 0; r < reelCount; r++)
			for (int i = visible; i < reelHeight; i++) Put(r, i, Draw(r));
	}

	/** A symbol drawn with the weights of reel r. */
	private int Draw(int r)
	{
		int total = 0;
		for (Symbol s : symbols) total += s.maxShows[r];
		if (total <= 0) return 0;
		int k = (int) SECore.RANDOM(total);
		for (int i = 0; i < symbols.size(); i++)
		{
			k -= symbols.get(i).maxShows[r];
			if (k < 0) return i;
		}
		return 0;
	}

	private int Slot(int reel, int idx) { return Math.floorMod(reels[reel].offset + idx, reelHeight); }

	/** Writes strip index idx (relative to the reel's stop) and clears its animation. */
	private void Put(int reel, int idx, int sym)
	{
		Reel rl = reels[reel];
		int s = Slot(reel, idx);
		rl.items[s] = sym;
		rl.animated[s] = false;
		rl.loop[s] = false;
		rl.frame[s] = 0;
	}

	/** Writes a strip item: idx below V is a visible row, higher ones are still to come. */
	public void SetReelItem(int reel, int idx, int sym) { Put(reel, idx, sym); }

	/** The symbol in a cell (a symbol several rows tall counts in each); a spinning reel gives its landing cell. */
	public int GetSymbolID(int reel, int row)
	{
		return SymbolIDAt(reel, row);
	}

	private int SymbolIDAt(int reel, int row)
	{
		Reel rl = reels[reel];
		int base = rl.spinning ? rl.target : 0;
		for (int k = row - 1; k > row - 3; k--)
		{
			int id = rl.items[Slot(reel, base + k)];
			if (id < symbols.size() && symbols.get(id).cells > row - k) return id;
		}
		return rl.items[Slot(reel, base + row)];
	}

	private Symbol SymbolAt(int reel, int row)
	{
		int id = SymbolIDAt(reel, row);
		return id < symbols.size() ? symbols.get(id) : null;
	}

	/** Spins reel so that item n lands in row 0; a reel still turning goes on n items further. */
	public void Spin(int reel, int n)
	{
		Reel rl = reels[reel];
		if (rl.spinning)
		{
			rl.target += n;
			return;
		}
		for (int i = 0; i < reelHeight; i++)
		{
			rl.animated[i] = false;
			rl.frame[i] = 0;
		}
		rl.pos = 0;
		rl.target = n;
		rl.bounce = 0;
		rl.bouncing = false;
		rl.spinning = true;
		spinActive = true;
	}

	/** True while a reel is turning or bouncing back. */
	public boolean Running()
	{
		for (int r = 0; r < reelCount; r++)
			if (reels[r].spinning || reels[r].bouncing) return true;
		return false;
	}

	/** Lands every reel at once, firing the land and end events as a normal spin does. */
	public void Stop()
	{
		for (int r = 0; r < reelCount; r++)
		{
			if (reels[r].spinning) Land(r);
			if (reels[r].bouncing) EndBounce(r);
		}
		EndSpin();
	}

	/** Fast-forwards the spin to its result; the events fire as usual. */
	public void Terminate() { Stop(); }

	/** Stops the item and payline animations. */
	public void TerminateAnimations()
	{
		for (Reel rl : reels)
			if (rl.animated != null) Arrays.fill(rl.animated, false);
		animLine = -1;
		overlays.clear();
	}

	/** How fast a landed reel springs back from its overshoot: 750/speed ms. */
	public void SetBouncebackSpeed(float speed) { bouncebackSpeed = speed; }

	private void Land(int r)
	{
		Reel rl = reels[r];
		rl.spinning = false;
		rl.offset = Slot(r, rl.target);
		rl.pos = 0;
		rl.bounce = BOUNCE;
		rl.bouncing = true;
		if (onReelLand != null) onReelLand.Process(r);
	}

	private void EndBounce(int r)
	{
		reels[r].bounce = 0;
		reels[r].bouncing = false;
		if (onReelSpinEnd != null) onReelSpinEnd.Process(r);
	}

	private void EndSpin()
	{
		if (!spinActive || Running()) return;
		spinActive = false;
		CheckValidPaylines();
		if (onSpinEnd != null) onSpinEnd.Process();
	}

	public void SetOnReelLand(SECore.CSEReelEvent ev) { onReelLand = ev; }

	public void SetOnReelSpinEnd(SECore.CSEReelEvent ev) { onReelSpinEnd = ev; }

	public void SetOnSpinEnd(SECore.CSEEvent ev) { onSpinEnd = ev; }

	/** Run by SetReelCount to add the paylines for the new count. */
	public void SetPaylineUpdater(SECore.CSEEvent ev) { paylineUpdater = ev; }

	@Override
	protected void OnUpdate(int dt)
	{
		clock += dt;
		for (int r = 0; r < reelCount; r++)
		{
			Reel rl = reels[r];
			if (rl.spinning)
			{
				float before = rl.pos;
				rl.pos = Math.min(rl.target, rl.pos + SPIN_SPEED * dt);
				Renew(r, before, rl.pos);
				if (rl.pos >= rl.target) Land(r);
			}
			else if (rl.bouncing)
			{
				rl.bounce -= bouncebackSpeed * dt / 5000f;
				if (rl.bounce <= 0) EndBounce(r);
			}
			for (int i = 0; i < reelHeight; i++)
			{
				if (!rl.animated[i] || rl.items[i] >= symbols.size()) continue;
				Symbol s = symbols.get(rl.items[i]);
				rl.frame[i] += s.animSpeed;
				if (rl.frame[i] >= Frames(s))
				{
					if (rl.loop[i]) rl.frame[i] -= Frames(s);
					else
					{
						rl.frame[i] = 0;
						rl.animated[i] = false;
					}
				}
			}
		}
		if (animLine >= 0) animTime += dt;
		EndSpin();
	}

	/**
	 * Draws new items into the strip slots that scroll out below the window between two positions,
	 * so a reel that turns further than its strip does not land on old items; its landing slots stay.
	 */
	private void Renew(int r, float from, float to)
	{
		Reel rl = reels[r];
		for (int k = (int) from; k < (int) to; k++)
		{
			int d = Math.floorMod(k - rl.target, reelHeight);
			if (d >= visible + 2 && d < reelHeight - 2)
			{
				int s = Slot(r, k);
				rl.items[s] = Draw(r);
				rl.animated[s] = false;
			}
		}
	}

	// ----------------------------------------------------------------- paylines

	/** Adds a payline; cells are 1-based, row by row with one row of reels each, one cell per reel. */
	public void AddPayline(PaylineOrder order, int count, int... cells)
	{
		int[] rows = new int[count];
		for (int i = 0; i < count; i++) rows[(cells[i] - 1) % reelCount] = (cells[i] - 1) / reelCount;
		lines.add(rows);
		orders.add(order);
		infos.add(new PaylineInfo());
	}

	public int GetPaylineCount() { return lines.size(); }

	/** The grid row of payline p on reel r; the lines count their rows from the top. */
	private int LineRow(int p, int r) { return visible - 1 - lines.get(p)[r]; }

	/**
	 * Evaluates the visible cells. Each line pays its leftmost run of one symbol, with wildcards
	 * standing in for all but scatters, or the run of leading wildcards, whichever pays more. Each
	 * scatter counts anywhere: its callback and its feature callback get the count, and its cells
	 * animate when either returns true. The results are kept for GetPaylineInfo and GetSymbolPayInfo.
	 */
	public void CheckValidPaylines()
	{
		for (int p = 0; p < lines.size(); p++)
		{
			int[] seq = new int[reelCount];
			for (int r = 0; r < reelCount; r++) seq[r] = SymbolIDAt(r, LineRow(p, r));
			PaylineInfo nfo = infos.get(p);
			EvaluateRun(seq, nfo);
			nfo.fromRight = false;
			if (orders.get(p) == PaylineOrder.Payline_BothWays && nfo.count < reelCount)
			{
				int[] rev = new int[reelCount];
				for (int r = 0; r < reelCount; r++) rev[r] = seq[reelCount - 1 - r];
				PaylineInfo back = new PaylineInfo();
				EvaluateRun(rev, back);
				if (back.count < reelCount && back.PayAmount > 0)
				{
					if (back.PayAmount > nfo.PayAmount)
					{
						nfo.count = back.count;
						nfo.fromRight = true;
					}
					nfo.PayAmount += back.PayAmount;
				}
			}
		}
		for (int s = 0; s < symbols.size(); s++)
		{
			symbolPay[s] = 0;
			Symbol sym = symbols.get(s);
			if (!sym.scatter) continue;
			int count = 0;
			for (int r = 0; r < reelCount; r++)
				for (int row = 0; row < visible; row++)
					if (SymbolIDAt(r, row) == s) count++;
			if (count == 0) continue;
			int n = Math.min(count, 6);
			SECore.FloatPtr fp = new SECore.FloatPtr(0);
			boolean won = sym.cb != null && sym.cb.Process(n, fp);
			if (won) symbolPay[s] = fp.value;
			if (sym.featureCb != null && sym.featureCb.Process(n, new SECore.FloatPtr(0))) won = true;
			if (!won) continue;
			for (int r = 0; r < reelCount; r++)
				for (int row = 0; row < visible; row++)
					if (SymbolIDAt(r, row) == s) Animate(r, row, true, true);
		}
	}

	/** Pays the run that starts at seq[0] into nfo. */
	private void EvaluateRun(int[] seq, PaylineInfo nfo)
	{
		nfo.PayAmount = 0;
		nfo.count = 0;
		int w = 0;
		while (w < seq.length && IsWild(seq[w])) w++;
		if (w < seq.length && seq[w] < symbols.size() && !symbols.get(seq[w]).scatter)
		{
			int lead = seq[w], n = w;
			while (n < seq.length && (seq[n] == lead || IsWild(seq[n]))) n++;
			nfo.PayAmount = Pay(lead, n);
			nfo.count = n;
		}
		if (w > 0)
		{
			float wildPay = Pay(seq[0], w);
			if (wildPay > nfo.PayAmount)
			{
				nfo.PayAmount = wildPay;
				nfo.count = w;
			}
		}
	}

	private boolean IsWild(int id) { return id < symbols.size() && symbols.get(id).wildcard; }

	private float Pay(int id, int n)
	{
		SECore.CSESymbolEvent cb = symbols.get(id).cb;
		SECore.FloatPtr fp = new SECore.FloatPtr(0);
		return cb != null && cb.Process(Math.min(n, 6), fp) ? fp.value : 0;
	}

	/** The last evaluation of payline i. */
	public PaylineInfo GetPaylineInfo(int i) { return infos.get(i); }

	/** The scatter pay of symbol id at the last evaluation, 0 if none. */
	public float GetSymbolPayInfo(int id) { return symbolPay[id]; }

	/** The cells of the winning run of line p at the last evaluation, as {reel, row}. */
	private ArrayList<int[]> WinningCells(int p)
	{
		ArrayList<int[]> cells = new ArrayList<int[]>();
		PaylineInfo nfo = infos.get(p);
		for (int i = 0; i < nfo.count; i++)
		{
			int r = nfo.fromRight ? reelCount - 1 - i : i;
			cells.add(new int[] { r, LineRow(p, r) });
		}
		return cells;
	}

	// ----------------------------------------------------------------- highlights and animation

	/** Every cell bright; any payline animation ends. */
	public void FullHighlight()
	{
		fullHighlight = true;
		ClearLit();
		shownLine = -1;
		animLine = -1;
		overlays.clear();
	}

	/** Every cell dimmed. */
	public void NoHighlights()
	{
		fullHighlight = false;
		ClearLit();
		shownLine = -1;
		animLine = -1;
		overlays.clear();
	}

	/** Lights all cells of payline p and draws the line. */
	public void HighlightPayline(int p)
	{
		fullHighlight = false;
		for (int r = 0; r < reelCount; r++) lit[r][LineRow(p, r)] = true;
		shownLine = p;
	}

	/** Lights one cell; the others are dimmed unless lit already. */
	public void HighlightSymbol(int reel, int row)
	{
		if (fullHighlight) ClearLit();
		fullHighlight = false;
		lit[reel][row] = true;
	}

	/** Lights, animates and flashes the winning cells of payline p for one cycle, with the line drawn. */
	public void AnimatePayline(int p)
	{
		fullHighlight = false;
		overlays.clear();
		for (int[] c : WinningCells(p))
		{
			lit[c[0]][c[1]] = true;
			overlays.add(c);
			Animate(c[0], c[1], true, false);
		}
		shownLine = p;
		animLine = p;
		animTime = 0;
	}

	public void StopPaylineAnimation(int p)
	{
		if (animLine != p) return;
		for (int[] c : WinningCells(p))
		{
			lit[c[0]][c[1]] = false;
			int s = Slot(c[0], c[1]);
			if (!reels[c[0]].loop[s]) reels[c[0]].animated[s] = false;
		}
		overlays.clear();
		animLine = -1;
		shownLine = -1;
	}

	/** True once payline p's animation cycle is over (or it is not animating). */
	public boolean PaylineAnimationCompleted(int p)
	{
		return animLine != p || animTime >= PAYLINE_ANIM_MS;
	}

	private void ClearLit()
	{
		for (boolean[] col : lit) Arrays.fill(col, false);
	}

	private void Animate(int reel, int row, boolean on, boolean loop)
	{
		int s = Slot(reel, row);
		reels[reel].animated[s] = on;
		reels[reel].loop[s] = loop;
	}

	public boolean IsReelItemAnimated(int reel, int row) { return reels[reel].animated[Slot(reel, row)]; }

	/** Starts or stops a cell's animation; the last argument is false at every call and is not used. */
	public void SetReelItemAnimation(int reel, int row, boolean animate, boolean unused)
	{
		reels[reel].animated[Slot(reel, row)] = animate;
	}

	public void SetAnimationLoop(int reel, int row, boolean loop) { reels[reel].loop[Slot(reel, row)] = loop; }

	public void SetReelItemAnimationFrame(int reel, int row, int frame) { reels[reel].frame[Slot(reel, row)] = frame; }

	/** Removes the flasher marks over the cells. */
	public void DeleteAllOverlays() { overlays.clear(); }

	// ----------------------------------------------------------------- geometry and drawing

	/** The width of one reel, separator included. */
	public float GetSymbolWidth() { return w / reelCount; }

	/** The height of one row. */
	public float GetSymbolHeight() { return h / visible; }

	/** The cell under a screen point: out.x the reel, out.y the row (0 at the bottom). */
	public boolean GetSymbolAtXY(float px, float py, TPoint out)
	{
		out.x = (int) Math.floor((px - x) / GetSymbolWidth());
		out.y = visible - 1 - (int) Math.floor((py - y) / GetSymbolHeight());
		return out.x >= 0 && out.x < reelCount && out.y >= 0 && out.y < visible;
	}

	/** The gap between reels, in pixels. */
	public void SetReelSeparatorSize(float s) { separator = s; }

	/** The flat (2D) reels have no bend, no size change, one detail level, no border and no mask. */
	public void SetMaxBend(float bend) {}

	public void SetMinSize(float size) {}

	public void SetSymbolDetail(int detail) {}

	public void SetBorderSize() {}

	public void SetReelMask(CSETexture mask) {}

	private static int Frames(Symbol s)
	{
		if (s.frameW <= 0 || s.frameH <= 0 || s.tex == null || s.tex.GetBitmap() == null) return 1;
		return Math.max(1, (s.tex.GetWidth() / s.frameW) * (s.tex.GetHeight() / s.frameH));
	}

	private static Rect Cell(Symbol s, int frame)
	{
		if (s.frameW > 0 && s.frameH > 0)
		{
			int cols = Math.max(1, s.tex.GetWidth() / s.frameW);
			int fx = frame % cols * s.frameW, fy = frame / cols * s.frameH;
			return new Rect(fx, fy, fx + s.frameW, fy + s.frameH);
		}
		if (s.bw > 0) return new Rect((int) s.bx, (int) s.by, (int) (s.bx + s.bw), (int) (s.by + s.bh));
		return null;
	}

	@Override
	protected void OnDraw(TRenderer r, float ax, float ay, float a)
	{
		Canvas c = r.GetCanvas();
		float cw = GetSymbolWidth(), ch = GetSymbolHeight();
		c.save();
		c.clipRect(ax, ay, ax + w, ay + h);
		for (int reel = 0; reel < reelCount; reel++)
		{
			Reel rl = reels[reel];
			float p = rl.spinning ? rl.pos : rl.bounce;
			int first = (int) Math.floor(p);
			float cx = ax + reel * cw + separator / 2;
			// Symbols taller than one row go on top of the items they cover.
			for (int pass = 0; pass < 2; pass++)
				for (int k = first - 2; k <= first + visible; k++)
				{
					int slot = Slot(reel, k);
					int id = rl.items[slot];
					if (id >= symbols.size() || (symbols.get(id).cells > 1) != (pass == 1)) continue;
					Symbol s = symbols.get(id);
					int frame = (int) rl.frame[slot] % Frames(s);
					float top = ay + (visible - 1 - (k - p) - (s.cells - 1)) * ch;
					if (s.tex != null) r.DrawBitmap(s.tex.GetBitmap(), Cell(s, frame), cx, top, cw - separator, ch * s.cells, a, 0xFFFFFFFF);
				}
		}
		if (!fullHighlight)
			for (int reel = 0; reel < reelCount; reel++)
				for (int row = 0; row < visible; row++)
					if (!lit[reel][row]) r.FillRect(ax + reel * cw, ay + (visible - 1 - row) * ch, cw, ch, 0x99000000, a);
		if (flasherTex != null && (((int) clock / 250) & 1) == 0)
		{
			Rect src = new Rect((int) fx, (int) fy, (int) (fx + fw), (int) (fy + fh));
			for (int[] o : overlays)
				r.DrawBitmap(flasherTex.GetBitmap(), src, ax + o[0] * cw + separator / 2, ay + (visible - 1 - o[1]) * ch, cw - separator, ch, a, 0xFFFFFFFF);
		}
		c.restore();
		if (shownLine >= 0 && shownLine < lines.size())
		{
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFFFFD700);
			paint.setAlpha(Math.round(255 * a));
			paint.setStrokeWidth(5);
			for (int reel = 1; reel < reelCount; reel++)
				c.drawLine(ax + (reel - 0.5f) * cw, ay + (visible - 0.5f - LineRow(shownLine, reel - 1)) * ch,
						ax + (reel + 0.5f) * cw, ay + (visible - 0.5f - LineRow(shownLine, reel)) * ch, paint);
		}
	}
}
