package com.zalravik.EgyptianDreams4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The feature chain through the game: pyramids start the free games, the pharaoh picks, wilds flying
 * in, the Eye of Ra jackpot bricks, Cleopatra spins and bonus, the puzzle and the high-score dialog,
 * by the player's taps and left idle.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest
{
	private final Play p = new Play();
	private SlotsGame g;

	/** Starts a game; the idle auto-picks wait 2 s (the stored autoplayTimer option), music off. */
	private SlotsGame play()
	{
		g = p.toGame();
		g.FeatureTimerInterval[0] = 2;
		return g;
	}

	/** The cells reel lands on (bottom, middle, top) after the spin SpinClick started. */
	private void land(int reel, int b, int m, int t)
	{
		CSEReelSet r = g.reelSet;
		int at = reel * 9 + 18;
		r.SetReelItem(reel, at, b);
		r.SetReelItem(reel, at + 1, m);
		r.SetReelItem(reel, at + 2, t);
	}

	/** Lands reels 0-2 with no line win and no pyramid, and reels 3 and 4 with the given columns. */
	private void landAll(int[] r3, int[] r4)
	{
		land(0, 0, 1, 2);
		land(1, 3, 4, 6);
		land(2, 7, 9, 10);
		land(3, r3[0], r3[1], r3[2]);
		land(4, r4[0], r4[1], r4[2]);
	}

	/** Three pyramids, on the last two reels, so no reel is respun for them. */
	private void triggerFreeGames()
	{
		p.tap(718, 560);
		landAll(new int[] { 5, 0, 1 }, new int[] { 5, 5, 1 });
		p.waitMs(2600);
	}

	/** Waits frame by frame until the next auto spin starts. */
	private void nextSpin()
	{
		until(() -> !g.reelSet.Running(), 20000);
		until(() -> g.reelSet.Running(), 20000);
	}

	private void until(BooleanSupplier c, int ms)
	{
		for (int t = 0; t < ms && !c.getAsBoolean(); t += 16) p.waitMs(16);
		assertTrue("condition not reached in " + ms + " ms", c.getAsBoolean());
	}

	private void tapWindow(CSEImage w)
	{
		TPoint pos = w.GetWindowPos();
		p.tap(pos.x + (int) w.GetWindowWidth() / 2, pos.y + (int) w.GetWindowHeight() / 2);
	}

	/** J12, J13, J15, J16 left idle: every pick is made for the player, the win reaches the balance. */
	@Test
	public void idleFeatureChainRunsToTheEndAndPaysAtTheNextSpin()
	{
		play();
		float score = g.Score[0];
		triggerFreeGames();
		assertTrue(g.FeatureActive && SECore.IsChild(g.FeatureScreen));
		assertEquals(SlotsGame.TGameType.kFreeGames, g.GameType);
		assertEquals(2, g.WinMultiplier, 0);
		until(() -> SECore.IsChild(g.pharaohDialog), 3000);
		until(() -> !SECore.IsChild(g.pharaohDialog), 30000);
		assertTrue(g.RemainingSpins >= 5 && g.WinMultiplier >= 2 && g.WinMultiplier <= 6);
		until(() -> g.GameType == SlotsGame.TGameType.kCleopatraGames, 600000);
		until(() -> g.GameType == SlotsGame.TGameType.kCleopatraBonus, 600000);
		assertEquals(1, g.WinMultiplier, 0);
		until(() -> !g.FeatureActive, 60000);
		if (SECore.IsChild(g.puzzleDialog) || SECore.IsChild(g.jackpotDialog))
			until(() -> g.GameType == SlotsGame.TGameType.kRegularGames, 60000);
		assertEquals(SlotsGame.TGameType.kRegularGames, g.GameType);
		float win = g.Winnings.value;
		assertTrue(win > 0);
		assertEquals(score - g.BetAmount[0], g.Score[0], 0.001f);
		p.waitMs(3000);
		// A win over 10000 shows the high-score dialog, which holds the next spin 3 s.
		until(() -> g.GameTimer.IsEnabled(), 5000);
		g.AutoPlay = false;
		p.tap(718, 560);
		assertEquals(score - 2 * g.BetAmount[0] + win, g.Score[0], 0.01f);
	}

	/** J13 by taps: spins, multiplier and a hidden wild, which then flies onto the reels as symbol 8. */
	@Test
	public void pharaohPicksByTapsAndTheWonWildFliesIn()
	{
		play();
		triggerFreeGames();
		p.tap(400, 300);
		assertFalse(SECore.IsChild(g.FeatureScreen));
		until(() -> g.pharaohBonuses[0][0] != null && g.pharaohBonuses[0][0].GetHotspotCount() > 0, 5000);
		tapWindow(g.pharaohBonuses[0][2]);
		until(() -> g.selectionDone[0], 5000);
		float spins = g.RemainingSpins;
		assertEquals(new int[] { 5, 10, 15, 20, 25, 50 }[g.bonusIDs[0][2]], spins, 0);
		tapWindow(g.pharaohBonuses[1][0]);
		until(() -> g.selectionDone[1], 5000);
		assertEquals(2 + g.bonusIDs[1][0], g.WinMultiplier, 0);
		// Icon 1 of the wild row hides the wild of symbol 10, the others scarabs.
		for (int i = 0; i < 5; i++) g.bonusIDs[2][i] = i == 1 ? 1 : 5;
		tapWindow(g.pharaohBonuses[2][1]);
		until(() -> g.wildItems[1], 5000);
		tapWindow(g.pharaohBonuses[2][3]);
		until(() -> !SECore.IsChild(g.pharaohDialog), 10000);
		assertEquals(spins, g.RemainingSpins, 0);
		nextSpin();
		landAll(new int[] { 10, 0, 1 }, new int[] { 2, 3, 4 });
		until(() -> !g.reelSet.Running(), 5000);
		p.waitMs(100);
		// Both 10s (reel 2 top, reel 3 bottom) are wild now and fly in.
		assertEquals(14, g.reelSet.GetSymbolID(3, 0));
		assertEquals(2, g.flyingImages.size());
		p.waitMs(1700);
		assertEquals(8, g.reelSet.GetSymbolID(3, 0));
		assertEquals(8, g.reelSet.GetSymbolID(2, 2));
		assertEquals(0, g.flyingImages.size());
		assertEquals(spins - 1, g.RemainingSpins, 0);
	}

	/** J13 left idle but for a tap on the last grey icon just before the next automatic pick: the row still closes. */
	@Test
	public void pharaohIdlePicksLeaveTheLastGreyIconToATap()
	{
		play();
		triggerFreeGames();
		until(() -> g.pharaohBonuses[2][0] != null, 5000);
		for (int i = 0; i < 5; i++) g.bonusIDs[2][i] = i;
		BooleanSupplier oneLeft = () -> {
			int n = 0;
			for (int i = 0; i < 5; i++) n += g.pharaohBonuses[2][i].GetHotspotCount();
			return n == 1;
		};
		until(oneLeft, 30000);
		p.waitMs(1900);
		for (int i = 0; i < 5; i++)
			if (g.pharaohBonuses[2][i].GetHotspotCount() > 0) tapWindow(g.pharaohBonuses[2][i]);
		until(() -> !SECore.IsChild(g.pharaohDialog), 10000);
		for (int i = 0; i < 5; i++) assertTrue(g.wildItems[i]);
	}

	/**
	 * J14: three Eye of Ra in a free spin open the bricks; all jackpot bricks win. A scarab loses with
	 * the bonus of its row, here picked by a tap just before the next idle pick.
	 */
	@Test
	public void eyeOfRaOpensTheBricksWonByTapsAndLostOnTheReachedRow()
	{
		play();
		triggerFreeGames();
		until(() -> !g.FeatureActive || g.GameType == SlotsGame.TGameType.kFreeGames && g.GameTimer.IsEnabled() && !SECore.IsChild(g.pharaohDialog) && g.RemainingSpins > 0, 40000);
		for (int round = 0; round < 2; round++)
		{
			nextSpin();
			land(0, 0, 1, 2);
			land(1, 3, 13, 4);
			land(2, 6, 13, 7);
			land(3, 9, 13, 10);
			land(4, 2, 3, 4);
			until(() -> SECore.IsChild(g.jackpotDialog), 8000);
			final float jackpot = g.PyramidJackpot, before = g.Winnings.value;
			until(() -> g.jackpotBricks[0] != null && g.jackpotBricks[0].GetHotspotCount() > 0, 10000);
			for (int i = 0; i < 15; i++) g.brickJackpots[i] = round == 0 || i < 5;
			if (round == 0)
				for (int row = 0, start = 0; row < 5; start += 5 - row, row++)
				{
					final int s = start;
					until(() -> g.jackpotBricks[s].GetHotspotCount() > 0, 8000);
					tapWindow(g.jackpotBricks[s]);
				}
			else
			{
				// The idle pick takes a bottom brick; the next comes 3500 ms later.
				until(() -> g.jackpotBricks[0].GetHotspotCount() == 0, 8000);
				p.waitMs(3400);
				tapWindow(g.jackpotBricks[5]);
			}
			until(() -> !SECore.IsChild(g.jackpotDialog), 30000);
			assertEquals(before + (round == 0 ? jackpot : 250), g.Winnings.value, 0.01f);
			if (round == 0) assertEquals(10000, g.PyramidJackpot, 0);
			until(() -> g.GameTimer.IsEnabled(), 5000);
		}
	}

	/** J15: Cleopatra spins place the big wild at the landing index with the pharaoh multiplier kept. */
	@Test
	public void cleopatraSpinsRunOnAutoplayAndEndInTheBonus()
	{
		play();
		triggerFreeGames();
		until(() -> g.GameType == SlotsGame.TGameType.kCleopatraGames, 600000);
		float mult = g.WinMultiplier;
		assertTrue(mult >= 2);
		until(() -> g.GameTimer.IsEnabled(), 5000);
		assertEquals(g.CleopatraSpins, g.RemainingSpins, 0);
		nextSpin();
		float before = g.Winnings.value;
		land(0, 15, 15, 15);
		land(1, 15, 15, 15);
		land(2, 15, 15, 15);
		until(() -> !g.reelSet.Running(), 5000);
		p.waitMs(100);
		assertEquals(15, g.reelSet.GetSymbolID(1, 2));
		assertTrue(g.Winnings.value > before);
		until(() -> g.GameType == SlotsGame.TGameType.kCleopatraBonus, 600000);
		assertEquals(1, g.WinMultiplier, 0);
	}

	/**
	 * Brings the game to the Cleopatra bonus with the falcon tiles ready for a tap. The pharaoh's
	 * spins (up to 50) and the retriggers' extra spins set how long the chain runs.
	 */
	private void toCleopatraBonus()
	{
		play();
		triggerFreeGames();
		until(() -> g.GameType == SlotsGame.TGameType.kCleopatraBonus, 600000);
		until(() -> g.bonuses[8].GetHotspotCount() > 0, 5000);
	}

	/** J16: each multiplying prize, a blank and the jackpot, by tap; the win reaches the balance at the next spin. */
	@Test
	public void cleopatraBonusPrizesMultiplyTheWin()
	{
		float[] factor = { 1, 1, 0, 0, 1.1f, 1.2f, 1.5f, 2 };
		for (int prize : new int[] { 0, 4, 5, 6, 7 })
		{
			toCleopatraBonus();
			for (int i = 0; i < 9; i++) g.cleoBonusID[i] = prize;
			float win = g.Winnings.value;
			tapWindow(g.bonuses[4]);
			until(() -> g.GameType == SlotsGame.TGameType.kRegularGames, 10000);
			assertEquals(win * factor[prize], g.Winnings.value, 0.01f);
			p.quit();
		}
		// The jackpot prize opens the pyramid bricks.
		toCleopatraBonus();
		for (int i = 0; i < 9; i++) g.cleoBonusID[i] = 2;
		tapWindow(g.bonuses[4]);
		until(() -> SECore.IsChild(g.jackpotDialog), 5000);
		p.quit();
	}

	/** J17: the puzzle pays what is left of its bonus when solved, nothing when skipped. */
	@Test
	public void puzzleSkippedPaysNothingAndSolvedPaysTheRemainingBonus()
	{
		for (int solve = 0; solve < 2; solve++)
		{
			toCleopatraBonus();
			for (int i = 0; i < 9; i++) g.cleoBonusID[i] = 3;
			final float win = g.Winnings.value;
			tapWindow(g.bonuses[0]);
			until(() -> SECore.IsChild(g.puzzleDialog), 5000);
			p.waitMs(2000);
			if (solve == 0)
				p.tap(40, 570);
			else
			{
				// Lays the tiles in order with the empty cell bottom right, then slides tile 7 back.
				for (int i = 0; i < 9; i++) g.puzzlePieces[i / 3][i % 3].SetCurrentFrame(i < 8 ? i : 9);
				g.puzzlePieces[2][2].SetCurrentFrame(7);
				g.puzzlePieces[2][1].SetCurrentFrame(9);
				p.tap(186 + 500, 145 + 325);
			}
			until(() -> g.GameType == SlotsGame.TGameType.kRegularGames, 10000);
			if (solve == 0) assertEquals(win, g.Winnings.value, 0.01f);
			else assertTrue(g.Winnings.value > win);
			p.quit();
		}
	}

	/** J18: a regular win over 10000 above the best score shows the dialog; the next spin closes it. */
	@Test
	public void newHighScoreDialogShowsAndTheNextSpinClosesIt()
	{
		play();
		for (int i = 0; i < 7; i++) p.tap(620, 560);
		assertEquals(500, g.BetAmount[0], 0);
		p.tap(718, 560);
		for (int r = 0; r < 5; r++) land(r, 8, 8, 8);
		p.waitMs(2600);
		assertTrue(g.Winnings.value > 10000);
		assertTrue(SECore.IsChild(g.NewHighScoreDialog));
		assertFalse(g.GameTimer.IsEnabled());
		p.waitMs(4000);
		assertTrue(g.GameTimer.IsEnabled());
		float score = g.Score[0], win = g.Winnings.value;
		p.tap(718, 560);
		assertEquals(score + win - 500, g.Score[0], 0.01f);
	}
}
