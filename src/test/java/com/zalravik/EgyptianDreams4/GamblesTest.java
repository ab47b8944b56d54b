package com.zalravik.EgyptianDreams4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TWindowSpider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** The double-up and roulette gambles, through the game and by their rules. */
@RunWith(RobolectricTestRunner.class)
public class GamblesTest
{
	private final Play p = new Play();

	private static class Counter extends SECore.CSEEvent
	{
		int count;

		public void Process() { count++; }
	}

	// Double-up hit areas (the card is at 306,158-496,439).
	private static final int[] RED = { 223, 298 }, BLACK = { 586, 298 }, SPADES = { 527, 480 }, COLLECT = { 740, 555 };
	private static final int[] HEARTS_AREA = { 272, 480 };
	// Roulette spots and buttons.
	private static final int[] R_RED = { 197, 385 }, R_BLACK = { 332, 385 }, R_ODD = { 467, 385 }, R_EVEN = { 602, 385 };
	private static final int[] R_SPIN = { 655, 465 }, R_EXIT = { 730, 545 };
	private static final boolean[] IS_RED = new boolean[37];
	static
	{
		for (int n : new int[] { 1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36 })
			IS_RED[n] = true;
	}

	private static int[] Number(int n)
	{
		return n == 0 ? new int[] { 107, 275 } : new int[] { 130 + ((n - 1) / 3) * 45 + 22, 200 + (2 - (n - 1) % 3) * 50 + 25 };
	}

	/** A win of amount, with the gamble buttons made active as PaylineCheck does after a win. */
	private void Win(SlotsGame g, float amount)
	{
		g.Winnings.value = amount;
		g.WinningsCounter.SetCurrentValue(amount);
		g.gambleButton.SetActive();
		g.rouletteButton.SetActive();
	}

	@Test
	public void doubleUpWonAndLostReachesTheBalanceTheStatsAndARelaunch() throws Exception
	{
		SlotsGame g = p.toGame();
		long won = g.DoubleupsWon[0].value, lost = g.DoubleupsLost[0].value;

		// With no win Gamble does nothing, and with a win during autoplay neither.
		p.tap(124, 559);
		Win(g, 2);
		g.AutoPlay = true;
		p.tap(124, 559);
		p.waitMs(1000);
		assertFalse(g.DoubleUpDialog.IsEnabled());
		g.AutoPlay = false;

		// Sessions on a win of 2, one red guess each, until one is lost and a later one won.
		boolean sawLoss = false;
		do
		{
			Win(g, 2);
			p.tap(124, 559);
			p.waitMs(1000);
			assertTrue(g.DoubleUpDialog.IsEnabled());
			p.tap(RED[0], RED[1]);
			p.waitMs(1000);
			if (g.Winnings.value == 4)
				p.tap(COLLECT[0], COLLECT[1]);
			else
			{
				assertEquals(0, g.Winnings.value, 0);
				sawLoss = true;
			}
			p.waitMs(2500);
			assertFalse(g.DoubleUpDialog.IsEnabled());
			assertFalse(g.gambleButton.IsActive());
		}
		while (!sawLoss || g.Winnings.value != 4);

		long wonNow = g.DoubleupsWon[0].value, lostNow = g.DoubleupsLost[0].value;
		assertTrue(wonNow > won && lostNow > lost);

		// Options (top-left hotspot), then Stats, shows both counters.
		p.tap(50, 50);
		p.waitMs(1500);
		p.tap(430, 518);
		p.waitMs(1500);
		assertEquals("" + wonNow, StatsValue(g, "stats_dblwon"));
		assertEquals("" + lostNow, StatsValue(g, "stats_dbllost"));
		p.tap(400, 300);
		p.waitMs(1500);
		p.tap(650, 518);
		p.waitMs(1500);

		// The doubled win goes into the balance at the next spin.
		float score = g.Score[0];
		p.tap(718, 560);
		assertEquals(score + 4 - g.BetAmount[0], g.Score[0], 0.001f);
		p.waitMs(4000);

		p.quit();
		p.start();
		p.waitMs(2000);
		assertEquals(wonNow, SlotsGame.instance.DoubleupsWon[0].value);
		assertEquals(lostNow, SlotsGame.instance.DoubleupsLost[0].value);
	}

	/** The caption of the value label that follows the stats label for key. */
	private static String StatsValue(SlotsGame g, String key) throws Exception
	{
		final ArrayList<CSELabel> labels = new ArrayList<CSELabel>();
		g.StatsScreen.ForEachChild(new TWindowSpider()
		{
			public void Visit(TWindow w)
			{
				if (w instanceof CSELabel) labels.add((CSELabel) w);
			}
		}, true);
		Field f = CSELabel.class.getDeclaredField("caption");
		f.setAccessible(true);
		for (int i = 0; i + 1 < labels.size(); i++)
			if (f.get(labels.get(i)).equals(SECore.GET_STRING(key) + " :"))
				return (String) f.get(labels.get(i + 1));
		return null;
	}

	@Test
	public void rouletteBetOnRedSettlesIntoWinningsAndTheBalance()
	{
		SlotsGame g = p.toGame();
		long counted = g.DoubleupsWon[0].value + g.DoubleupsLost[0].value;
		Win(g, 2);
		p.tap(272, 559);
		p.waitMs(1000);
		assertTrue(g.RouletteDialog.IsEnabled());

		// The default chip is 1: one on red, then spin.
		p.tap(R_RED[0], R_RED[1]);
		p.tap(R_SPIN[0], R_SPIN[1]);
		p.waitMs(3500);
		int n = g.Roulette.GetLastNumber();
		float expected = 1 + (n != 0 && IS_RED[n] ? 2 : 0);
		assertEquals(expected, g.Winnings.value, 0.001f);
		assertEquals(counted + 1, g.DoubleupsWon[0].value + g.DoubleupsLost[0].value);

		p.tap(R_EXIT[0], R_EXIT[1]);
		p.waitMs(2500);
		assertFalse(g.RouletteDialog.IsEnabled());
		float score = g.Score[0];
		p.tap(718, 560);
		assertEquals(score + expected - g.BetAmount[0], g.Score[0], 0.001f);
	}

	/** Clicks at design point xy on a gamble window that sits at 0,0. */
	private static void Click(TWindow w, int[] xy)
	{
		w.Dispatch(TWindow.MOUSE_CLICK, xy[0], xy[1]);
	}

	private static void Run(TWindow w, int ms)
	{
		for (int t = 0; t < ms; t += 16)
			w.Update(16);
	}

	/** The newest suit in the double-up history, read from its saved block. */
	private static int LastSuit(CSEDouble d) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		d.SaveResultsToFile(new DataOutputStream(bytes));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		in.readInt();
		return in.readInt();
	}

	@Test
	public void doubleUpPaysTwiceForColourFourTimesForSuitAndEndsOnceOnALoss() throws Exception
	{
		CSEDouble d = new CSEDouble();
		SECore.LongPtr won = new SECore.LongPtr(), lost = new SECore.LongPtr();
		d.SetWinTrackingVariables(won, lost);
		Counter ended = new Counter();
		d.SetOnDisableEvent(ended);

		boolean colour = false, suit = false, loss = false;
		for (int round = 0; round < 500 && !(colour && suit && loss); round++)
		{
			SECore.FloatPtr w = new SECore.FloatPtr(3);
			d.Gamble(w);
			ended.count = 0;
			long before = won.value + lost.value;
			boolean bySuit = round % 2 == 1;
			Click(d, bySuit ? HEARTS_AREA : BLACK);
			Run(d, 3000);
			int s = LastSuit(d);
			boolean right = bySuit ? s == CSEDouble.HEARTS : s >= CSEDouble.CLUBS;
			assertEquals(before + 1, won.value + lost.value);
			if (right)
			{
				assertEquals(bySuit ? 12 : 6, w.value, 0);
				assertEquals(0, ended.count);
				colour |= !bySuit;
				suit |= bySuit;
				// Collecting keeps the amount and ends the session once.
				Click(d, COLLECT);
				Click(d, COLLECT);
				assertEquals(bySuit ? 12 : 6, w.value, 0);
			}
			else
			{
				assertEquals(0, w.value, 0);
				loss = true;
			}
			assertEquals(1, ended.count);
			// Nothing more happens once the session has ended.
			Click(d, SPADES);
			Run(d, 3000);
			assertEquals(1, ended.count);
		}
		assertTrue(colour && suit && loss);
	}

	@Test
	public void rouletteNumberPays35EvenMoneyBetsPay1AndZeroLosesThem()
	{
		CSERealRoulette r = new CSERealRoulette();
		r.SetBounds(0, 0, 800, 600);
		SECore.LongPtr won = new SECore.LongPtr(), lost = new SECore.LongPtr();
		r.SetWinTrackingVariables(won, lost);
		Counter spun = new Counter(), ended = new Counter();
		r.SetOnSpinEnd(spun);
		r.SetOnDisableEvent(ended);

		boolean sawZero = false, sawSeventeen = false;
		for (int spin = 0; spin < 3000 && !(sawZero && sawSeventeen); spin++)
		{
			SECore.FloatPtr w = new SECore.FloatPtr(10);
			r.Gamble(w);
			for (int[] spot : new int[][] { Number(0), Number(17), R_RED, R_BLACK, R_ODD, R_EVEN })
				Click(r, spot);
			long wonBefore = won.value, lostBefore = lost.value;
			int spins = spun.count;
			r.SpinBall();
			assertEquals(4, w.value, 0.001f);
			Run(r, 3100);
			assertEquals(spins + 1, spun.count);
			int n = r.GetLastNumber();
			float back = (n == 0 ? 36 : 0) + (n == 17 ? 36 : 0) + (n != 0 ? 4 : 0);
			assertEquals(4 + back, w.value, 0.001f);
			assertEquals(back > 6 ? wonBefore + 1 : wonBefore, won.value);
			assertEquals(back > 6 ? lostBefore : lostBefore + 1, lost.value);
			sawZero |= n == 0;
			sawSeventeen |= n == 17;
		}
		assertTrue(sawZero && sawSeventeen);

		// StopBall halts at once: the stakes come back and nothing is settled or announced.
		SECore.FloatPtr w = new SECore.FloatPtr(10);
		r.Gamble(w);
		Click(r, R_RED);
		int last = r.GetLastNumber(), spins = spun.count;
		r.SpinBall();
		r.StopBall();
		Run(r, 3100);
		assertEquals(10, w.value, 0.001f);
		assertEquals(spins, spun.count);
		assertEquals(last, r.GetLastNumber());

		// Exit ends the session once; the bets left on the table were never taken.
		Click(r, R_EXIT);
		Click(r, R_EXIT);
		assertEquals(1, ended.count);
		assertEquals(10, w.value, 0.001f);
	}

	@Test
	public void historiesRoundTripThroughTheDataFileAndABadRouletteBlockIsRefused() throws Exception
	{
		CSEDouble d = new CSEDouble();
		d.SetWinTrackingVariables(new SECore.LongPtr(), new SECore.LongPtr());
		CSERealRoulette r = new CSERealRoulette();
		r.SetWinTrackingVariables(new SECore.LongPtr(), new SECore.LongPtr());
		for (int i = 0; i < 5; i++)
		{
			d.Gamble(new SECore.FloatPtr(1));
			Click(d, RED);
			Run(d, 3000);
			r.Gamble(new SECore.FloatPtr(1));
			r.SpinBall();
			Run(r, 3100);
		}

		// Written as SaveGameData does, with the game's data after the two blocks.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		d.SaveResultsToFile(out);
		r.SaveResultsToFile(out);
		out.writeLong(1234);

		CSEDouble d2 = new CSEDouble();
		CSERealRoulette r2 = new CSERealRoulette();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		d2.LoadResultsFromFile(in);
		assertTrue(r2.LoadResultsFromFile(in));
		assertEquals(1234, in.readLong());
		assertEquals(r.GetLastNumber(), r2.GetLastNumber());

		ByteArrayOutputStream again = new ByteArrayOutputStream();
		DataOutputStream out2 = new DataOutputStream(again);
		d2.SaveResultsToFile(out2);
		r2.SaveResultsToFile(out2);
		out2.writeLong(1234);
		assertTrue(Arrays.equals(bytes.toByteArray(), again.toByteArray()));

		// A roulette block with a number off the wheel is refused.
		ByteArrayOutputStream bad = new ByteArrayOutputStream();
		new DataOutputStream(bad).writeInt(1);
		new DataOutputStream(bad).writeInt(40);
		assertFalse(r2.LoadResultsFromFile(new DataInputStream(new ByteArrayInputStream(bad.toByteArray()))));
	}
}
