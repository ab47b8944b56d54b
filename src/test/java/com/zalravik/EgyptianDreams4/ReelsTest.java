/*
 * Each test drives the game as a user would, through the shared Play helper (tap at design pixels,
 * then let frames pass), and reads the outcome from SlotsGame's fields. A test forces an outcome
 * by writing strip cells with land just after tapping Spin at 718,560, before any reel stops. The
 * later tests need no activity: they build a CSEReelSet of five reels with Pays callbacks, set the
 * visible cells with grid and read line and scatter pays after CheckValidPaylines.
 */
package com.zalravik.EgyptianDreams4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * The reels and the paytable through the game (spin and pay, bets, payline tabs, skipping the
 * count-up, autoplay, 5 and 6 reels, the paytable), then the reel set's own rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReelsTest
{
	/**
	 * A fresh Play per test, so each test launches its own activity through toGame or start.
	 */
	private final Play p = new Play();

	/** Puts sym into the cells that reel lands on after the spin SpinClick started. */
	private static void land(CSEReelSet reels, int reel, int bottom, int middle, int top)
	{
		// The three cells sit 9 further along for each reel; reel 3, for example, writes cells 45,
		// 46 and 47.
		int at = reel * 9 + 18;
		reels.SetReelItem(reel, at, bottom);
		reels.SetReelItem(reel, at + 1, middle);
		reels.SetReelItem(reel, at + 2, top);
	}

	/**
	 * Payouts are indexed by count minus one, so pay(0, 3) reads SymbolPayouts[PayLevel][0][2].
	 */
	private static float pay(int sym, int n) { return ItemSize.SymbolPayouts[ItemSize.PayLevel][sym][n - 1]; }

	@Test
	public void spinTakesTheBetLandsReelByReelAndPaysAtTheNextSpin()
	{
		SlotsGame g = p.toGame();
		CSEReelSet reels = g.reelSet;
		final ArrayList<Integer> landed = new ArrayList<Integer>();
		reels.SetOnReelLand(new SECore.CSEReelEvent()
		{
			public void Process(int reelID)
			{
				landed.add(reelID);
				SlotsGame.instance.OnReelLand(reelID);
			}
		});
		float score = g.Score[0], bet = g.BetAmount[0];
		p.tap(718, 560);
		assertTrue(reels.Running());
		// The bet leaves the balance at the tap, not when the reels stop.
		assertEquals(score - bet, g.Score[0], 0.001f);
		// Three 0s on every line, broken by 1s on reel 3; two pyramids (scatters) on the bottom row.
		for (int i = 0; i < 3; i++) land(reels, i, 0, 0, 0);
		land(reels, 3, 5, 1, 1);
		land(reels, 4, 5, 1, 1);
		// After 800 ms only reel 0 has stopped; the rest stop in order over the next 1600 ms.
		p.waitMs(800);
		assertEquals(1, landed.size());
		assertTrue(reels.Running());
		p.waitMs(1600);
		assertEquals("[0, 1, 2, 3, 4]", landed.toString());
		assertFalse(reels.Running());
		// Every line pays three 0s at the line bet (bet / 25 on 25 lines), plus the two scatters
		// at bet times pay(5, 2).
		float win = bet / 25 * 25 * pay(0, 3) + bet * pay(5, 2);
		assertTrue(win > 0);
		assertEquals(win, g.Winnings.value, 0.001f);
		assertEquals(win, g.WinningsCounter.GetTargetValue(), 0.001f);
		// The counter still counts up towards the target, which it reaches within 3 s.
		assertTrue(g.WinningsCounter.GetCurrentValue() < win);
		p.waitMs(3000);
		assertEquals(win, g.WinningsCounter.GetCurrentValue(), 0.001f);
		assertEquals(score - bet, g.Score[0], 0.001f);
		p.tap(718, 560);
		// The next spin credits the earlier win and takes a new bet in the same tap.
		assertEquals(score - bet + win - bet, g.Score[0], 0.001f);
	}

	@Test
	public void aBetAboveTheBalanceBorrowsFromTheBankAndSpinIgnoresTapsWhileTheReelsTurn()
	{
		SlotsGame g = p.toGame();
		g.Score[0] = 0.5f;
		float bank = g.BankBalance[0], bet = g.BetAmount[0];
		long played = g.GamesPlayed[0];
		p.tap(718, 560);
		// A balance of 0.5 is below the bet, so ten bets are borrowed from the bank: with a bet of
		// 1 the balance becomes 0.5 - 1 + 10 = 9.5.
		assertEquals(0.5f - bet + 10 * bet, g.Score[0], 0.001f);
		assertEquals(bank - 10 * bet, g.BankBalance[0], 0.001f);
		assertTrue(g.reelSet.Running());
		// This second tap comes while the reels turn, so neither the balance nor GamesPlayed
		// changes again.
		p.tap(718, 560);
		assertEquals(0.5f - bet + 10 * bet, g.Score[0], 0.001f);
		assertEquals(played + 1, g.GamesPlayed[0]);
	}

	@Test
	public void betLadderGoesUpAndDownWithinItsLimits()
	{
		SlotsGame g = p.toGame();
		float[] ladder = { 1, 5, 20, 100, 200, 300, 400, 500 };
		assertEquals(1, g.BetAmount[0], 0.001f);
		for (int i = 1; i < ladder.length; i++)
		{
			p.tap(620, 560);
			assertEquals(ladder[i], g.BetAmount[0], 0.001f);
		}
		// At 500 the raise button has no effect, and at 1 the lower button has none either.
		p.tap(620, 560);
		assertEquals(500, g.BetAmount[0], 0.001f);
		for (int i = ladder.length - 2; i >= 0; i--)
		{
			p.tap(510, 560);
			assertEquals(ladder[i], g.BetAmount[0], 0.001f);
		}
		p.tap(510, 560);
		assertEquals(1, g.BetAmount[0], 0.001f);
	}

	/** J19: a win enters a partly filled table as a new row; a bigger win of the same session moves that row up. */
	@Test
	public void winsEnterTheHighScoresOneRowASession()
	{
		// The table starts with three rows. The first session wins w and enters between 2w and
		// w/2, giving 4w, 2w, w, w/2. A win of 5w in the same session then moves that row to the
		// top, giving 5w, 4w, 2w, w/2, with rank 0.
		SlotsGame g = p.toGame();
		float w = pay(0, 3);
		float[] table = { 4 * w, 2 * w, w / 2 };
		System.arraycopy(table, 0, g.PlayerHighScores, 0, 3);
		g.ValidScores = 3;
		for (int bet = 1; bet <= 5; bet += 4)
		{
			p.tap(718, 560);
			for (int i = 0; i < 3; i++) land(g.reelSet, i, 0, 0, 0);
			land(g.reelSet, 3, 1, 1, 1);
			land(g.reelSet, 4, 2, 2, 2);
			p.waitMs(5000);
			assertEquals(bet * w, g.Winnings.value, 0.001f);
			// Raising after the first win moves the bet from 1 to 5, the second step of the
			// ladder.
			p.tap(620, 560);
		}
		assertEquals(4, g.ValidScores);
		float[] now = { 5 * w, 4 * w, 2 * w, w / 2 };
		for (int i = 0; i < 4; i++)
			assertEquals(now[i], g.PlayerHighScores[i], 0.001f);
		assertEquals(0, g.Rank);
	}

	/** The red of the view's pixel at design point (x, y). */
	private static int red(int x, int y)
	{
		AppView v = AppView.GetInstance();
		// The whole view is drawn on every call, which also makes the paytable request its pays.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// Design points scale to view pixels; in a 1600x1200 view, for example, (70, 412) reads
		// pixel (140, 824).
		return Color.red(b.getPixel(Math.round(x * v.getWidth() / 800f), Math.round(y * v.getHeight() / 600f)));
	}

	@Test
	public void paylineTabsHighlightTheirLine()
	{
		SlotsGame g = p.toGame();
		// All visible cells hold symbol 0, so the colour differences come only from the
		// highlighted line.
		for (int i = 0; i < 5; i++)
			for (int row = 0; row < 3; row++) g.reelSet.SetReelItem(i, row, 0);
		// Left tab 2 (y 477) shows line 2, the bottom row; right tab 15 (y 158) shows line 15 (3-1-3-1-3).
		p.tap(20, 490);
		int lit = red(70, 412), dim = red(70, 160);
		assertTrue(lit + " vs " + dim, lit > dim + 60);
		p.tap(775, 171);
		assertTrue(red(70, 412) > red(70, 160) + 60);
		assertTrue(red(211, 160) > red(211, 412) + 60);
	}

	@Test
	public void tapOnTheWinDisplayEndsTheCountUp()
	{
		SlotsGame g = p.toGame();
		p.tap(718, 560);
		for (int i = 0; i < 5; i++) land(g.reelSet, i, 0, 0, 0);
		// The reels have stopped but the count-up has not finished, so the tap at 683 has a
		// count-up to cut short.
		p.waitMs(2400);
		float win = g.Winnings.value;
		assertTrue(win > 0 && g.WinningsCounter.GetCurrentValue() < win);
		p.tap(290, 64);
		assertEquals(win, g.WinningsCounter.GetCurrentValue(), 0.001f);
	}

	@Test
	public void autoplaySpinsUntilSwitchedOff()
	{
		SlotsGame g = p.toGame();
		long games = g.GamesPlayed[0];
		// The same button turns autoplay on and, at 699, off again.
		p.tap(421, 559);
		assertTrue(g.AutoPlay);
		assertTrue(g.reelSet.Running());
		// A spin without a win, so no count-up holds the next one back.
		for (int i = 0; i < 5; i++) land(g.reelSet, i, i % 2, i % 2, i % 2);
		p.waitMs(3500);
		assertTrue(g.GamesPlayed[0] >= games + 2);
		p.tap(421, 559);
		assertFalse(g.AutoPlay);
		// The spin under way when autoplay goes off may still finish; after that GamesPlayed stays
		// fixed.
		p.waitMs(2500);
		long stopped = g.GamesPlayed[0];
		p.waitMs(2000);
		assertEquals(stopped, g.GamesPlayed[0]);
		assertFalse(g.reelSet.Running());
	}

	@Test
	public void optionsSwitchBetweenFiveAndSixReels()
	{
		SlotsGame g = p.toGame();
		p.tap(50, 50);
		p.waitMs(1500);
		p.tap(437, 448);
		assertEquals(6, g.reelSet.GetReelCount());
		assertEquals(25, g.reelSet.GetPaylineCount());
		p.tap(650, 518);
		p.waitMs(1500);
		p.tap(718, 560);
		for (int i = 0; i < 6; i++) land(g.reelSet, i, 3, 3, 3);
		p.waitMs(3000);
		// Each of the 25 lines pays six 3s at a line bet of bet / 25.
		assertEquals(25 * g.BetAmount[0] / 25 * pay(3, 6), g.Winnings.value, 0.001f);
		p.tap(50, 50);
		p.waitMs(1500);
		p.tap(63, 448);
		assertEquals(5, g.reelSet.GetReelCount());
		assertEquals(25, g.reelSet.GetPaylineCount());
		assertEquals(25, g.validPaylines.length);
	}

	/** Counts the paytable's calls of symbol 0's pay callback. */
	private static class CountingPay extends SECore.CSESymbolEvent
	{
		final ArrayList<Integer> counts = new ArrayList<Integer>();

		public boolean Process(int apparitions, SECore.FloatPtr winnings)
		{
			counts.add(apparitions);
			// The real callback still sets the amount, so the paytable shows its usual figures.
			return SlotsGame.instance.Symbol1Callback(apparitions, winnings);
		}
	}

	@Test
	public void paytableOpensFromTheMenuAndBySwipeAndClosesByItsHotspot()
	{
		p.start();
		p.waitMs(2000);
		SlotsGame g = SlotsGame.instance;
		CountingPay cb = new CountingPay();
		// Symbol 0 gets the counting callback, so the paytable's queries for that symbol can be
		// seen.
		g.reelSet.SetSymbol(0, CSETexture.Get("graphics/reelitems.png"), 0, 0, 6, cb);
		p.tap(403, 483);
		p.waitMs(1500);
		assertTrue(g.PaytableDialog.IsEnabled());
		red(0, 0);
		// In five-reel mode the paytable asks for counts such as 5 and 1, never for 6.
		assertTrue(cb.counts.contains(5) && cb.counts.contains(1) && !cb.counts.contains(6));
		p.tap(400, 557);
		p.waitMs(1500);
		assertFalse(g.PaytableDialog.IsEnabled());
		cb.counts.clear();
		// A closed paytable makes no pay queries when drawn.
		red(0, 0);
		assertTrue(cb.counts.isEmpty());

		p.tap(403, 246);
		p.waitMs(2500);
		// In the game screen the paytable opens by a swipe from the right edge.
		p.swipe();
		p.waitMs(1500);
		assertTrue(g.PaytableDialog.IsEnabled());
		p.tap(400, 557);
		p.waitMs(1500);
		assertFalse(g.PaytableDialog.IsEnabled());
	}

	// ------------------------------------------------------------- the reel set's rules

	/** A pay callback from a table by count; it records the counts it is asked for. */
	private static class Pays extends SECore.CSESymbolEvent
	{
		final float[] table;
		final ArrayList<Integer> calls = new ArrayList<Integer>();

		Pays(float... table) { this.table = table; }

		public boolean Process(int apparitions, SECore.FloatPtr winnings)
		{
			calls.add(apparitions);
			// A count of n reads table[n - 1], so a count of 0 would go outside the table.
			winnings.value = table[apparitions - 1];
			return winnings.value > 0;
		}
	}

	/**
	 * The ids follow the order of the AddSymbol calls in reelSet.
	 */
	private static final int A = 0, B = 1, W = 2, S = 3, C = 4, TALL = 5;
	private final Pays a = new Pays(0, 0, 10, 20, 50, 100), b = new Pays(0, 0, 5, 10, 25, 50), wild = new Pays(0, 0, 30, 60, 200, 500),
			scatter = new Pays(0, 2, 4, 8, 16, 32), feature = new Pays(0, 0, 1, 1, 1, 1);
	/**
	 * Counts the payline updater's runs; SetReelCount runs it.
	 */
	private int updates;

	/** Five reels of three rows with symbols A, B, wild W, scatter S, blank C and a wild TALL three rows high; line 0 the middle row, line 1 the top. */
	private CSEReelSet reelSet()
	{
		final CSEReelSet set = new CSEReelSet();
		CSETexture t = new CSETexture();
		set.AddSymbol(t, 0, 0, 1, a);
		set.AddSymbol(t, 0, 0, 1, b);
		set.AddSymbol(t, 0, 0, 1, wild, null, false, true, 1, null, 0.125f);
		set.AddSymbol(t, 0, 0, 1, scatter, feature, true);
		set.AddSymbol(t, 0, 0, 1, new Pays(0, 0, 0, 0, 0, 0));
		set.AddSymbol(t, 0, 0, 0, wild, null, false, true, 3, null, 0.125f);
		set.SetReelHeight(42);
		set.SetPaylineUpdater(new SECore.CSEEvent()
		{
			public void Process()
			{
				updates++;
				// Each run adds the same two lines, and the count stays at 2 after a second run.
				set.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 8, 9, 10);
				set.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 2, 3, 4, 5);
			}
		});
		set.SetReelCount(5);
		set.SetVisibleSymbols(3);
		return set;
	}

	/** Sets the visible cells, rows given top first, one letter a reel (A B W S C, T for TALL). */
	private static void grid(CSEReelSet set, String... rows)
	{
		for (int i = 0; i < rows.length; i++)
			for (int r = 0; r < 5; r++) set.SetReelItem(r, 2 - i, "ABWSCT".indexOf(rows[i].charAt(r)));
	}

	/** The middle line's pay for a middle row, the rows above and below blank. */
	private float middle(CSEReelSet set, String row)
	{
		// Blank rows above and below leave only the middle row able to pay.
		grid(set, "CCCCC", row, "CCCCC");
		set.CheckValidPaylines();
		return set.GetPaylineInfo(0).PayAmount;
	}

	@Test
	public void linesPayTheLeftmostRunWithWildsStandingInForAllButScatters()
	{
		CSEReelSet set = reelSet();
		// The wild stands in for A, giving four A for 20; the top line of blanks pays nothing.
		assertEquals(20, middle(set, "WAAAB"), 0);
		assertEquals(0, set.GetPaylineInfo(1).PayAmount, 0);
		// A run has to begin on reel 0, so a single B pays nothing.
		assertEquals(0, middle(set, "BAAAA"), 0);
		assertEquals(10, middle(set, "WWBBC"), 0);
		assertEquals(200, middle(set, "WWWWW"), 0);
		// Three wilds pay 30, which beats the four A they could make for 20.
		assertEquals(30, middle(set, "WWWAC"), 0);
		// A scatter breaks the run, because wilds do not stand in for scatters.
		assertEquals(0, middle(set, "WSAAA"), 0);
		// A wild three rows high standing on the bottom row covers the middle and top rows too.
		grid(set, "BBCBB", "AACAA", "CCTCC");
		assertTrue(set.IsWildcard(2, 2) && set.GetSymbolID(2, 1) == TALL);
		set.CheckValidPaylines();
		assertEquals(50, set.GetPaylineInfo(0).PayAmount, 0);
		assertEquals(25, set.GetPaylineInfo(1).PayAmount, 0);
	}

	@Test
	public void scattersPayAnywhereByCountAndSetOffTheirFeature()
	{
		CSEReelSet set = reelSet();
		grid(set, "SCCCC", "CCCSC", "CCCCS");
		set.CheckValidPaylines();
		// Three scatters in any rows pay table[2], which is 4, and set off the feature once with a
		// count of 3.
		assertEquals(4, set.GetSymbolPayInfo(S), 0);
		assertEquals(0, set.GetPaylineInfo(0).PayAmount, 0);
		assertEquals("[3]", feature.calls.toString());
		assertTrue(set.IsReelItemAnimated(0, 2) && set.IsReelItemAnimated(3, 1) && set.IsReelItemAnimated(4, 0));
		assertFalse(set.IsReelItemAnimated(1, 1));
		// Six scatters pay 32, and the scatter callback is asked for 6.
		grid(set, "SSSCC", "SCCSC", "CCCSS");
		set.CheckValidPaylines();
		assertEquals(32, set.GetSymbolPayInfo(S), 0);
		assertEquals(6, (int) scatter.calls.get(scatter.calls.size() - 1));
		grid(set, "CCCCC", "CCCCC", "CCCCC");
		feature.calls.clear();
		set.CheckValidPaylines();
		assertEquals(0, set.GetSymbolPayInfo(S), 0);
		assertTrue(feature.calls.isEmpty());
	}

	@Test
	public void reelsLandInTurnAndStopOrTerminateStillFireTheEvents()
	{
		final CSEReelSet set = reelSet();
		assertEquals(1, updates);
		set.SetReelCount(5);
		assertEquals(2, updates);
		assertEquals(2, set.GetPaylineCount());
		// The weights: only A on reels 0-3, only B on reel 4.
		for (int id = 0; id < set.GetSymbolCount(); id++) set.SetSymbolMaxShows(id, 0);
		for (int r = 0; r < 4; r++) set.SetSymbolMaxShows(A, r, 3);
		set.SetSymbolMaxShowsOnReels(B, 5, 0, 0, 0, 0, 2);
		set.RandomizeReels();
		assertTrue(set.GetSymbolID(3, 2) == A && set.GetSymbolID(4, 0) == B);

		final ArrayList<String> events = new ArrayList<String>();
		set.SetOnReelLand(new SECore.CSEReelEvent()
		{
			public void Process(int reelID)
			{
				events.add("land" + reelID);
				// Reel 0's landing spins reel 1 again, so reel 1 lands on cells 19 and 20.
				if (reelID == 0) set.Spin(1, 4);
			}
		});
		set.SetOnSpinEnd(new SECore.CSEEvent()
		{
			public void Process() { events.add("end " + set.Running() + " " + set.GetPaylineInfo(0).PayAmount); }
		});
		for (int r = 0; r < 5; r++) set.Spin(r, 10 + 5 * r);
		for (int r = 0; r < 5; r++) set.SetReelItem(r, 10 + 5 * r + 1, C);
		set.SetReelItem(1, 20, A);
		set.SetReelItem(1, 19, C);
		// Updates run until the five landings and the end event have arrived, up to 300 frames.
		for (int i = 0; i < 300 && events.size() < 6; i++) set.Update(16);
		// At the spin end no reel is running and the middle line of blanks pays 0.
		assertEquals("[land0, land1, land2, land3, land4, end false 0.0]", events.toString());
		assertEquals(C, set.GetSymbolID(1, 0));
		assertEquals(A, set.GetSymbolID(1, 1));

		events.clear();
		grid(set, "CCCCC", "CCCCC", "CCCCC");
		for (int r = 0; r < 5; r++) set.Spin(r, 10 + 5 * r);
		for (int r = 0; r < 5; r++) set.SetReelItem(r, 10 + 5 * r + 1, A);
		set.SetReelItem(1, 20, A);
		// Terminate fires every landing and the end event at once, with the middle row of A paying
		// 50.
		set.Terminate();
		assertFalse(set.Running());
		assertEquals("[land0, land1, land2, land3, land4, end false 50.0]", events.toString());
	}
}
