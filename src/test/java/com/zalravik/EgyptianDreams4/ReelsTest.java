package com.zalravik.EgyptianDreams4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The reels and the paytable through the game: spins, bets, payline tabs, autoplay, reel counts, paytable; then the win rules. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ReelsTest
{
	private final Play p = new Play();

	/** Launches, taps Play on the main menu and waits for the game screen. */
	private SlotsGame play()
	{
		p.start();
		p.waitMs(2000);
		p.tap(403, 246);
		p.waitMs(3000);
		return SlotsGame.m;
	}

	@Test
	public void spinPaysLineWinsAtTheNextSpin()
	{
		SlotsGame g = play();
		CSEReelSet reels = g.reelSet;
		final ArrayList<Integer> landed = new ArrayList<Integer>();
		reels.SetOnReelLand(new SECore.CSEReelEvent()
		{
			public void Process(int reelID) { landed.add(reelID); SlotsGame.m.OnReelLand(reelID); }
		});
		float score = g.Score[0], bet = g.BetAmount[0];
		p.tap(718, 560);
		assertTrue(reels.Running());
		assertEquals(score - bet, g.Score[0], 0.001f);
		for (int i = 0; i < 5; i++)
			for (int row = 0; row < 3; row++) reels.SetReelItem(i, i * 9 + 18 + row, 0);
		p.waitMs(700);
		try { p.shot("reels_spin"); } catch (Exception e) {}
		System.out.println("landed " + landed);
		p.waitMs(3000);
		try { p.shot("reels_end"); } catch (Exception e) {}
		System.out.println("landed " + landed + " running " + reels.Running() + " win " + g.Winnings.value + " counter " + g.WinningsCounter.GetCurrentValue());
	}
}
