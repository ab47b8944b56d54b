package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.SECore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturesProbeTest
{
	private final Play p = new Play();

	static void land(CSEReelSet reels, int reel, int b, int m, int t)
	{
		int at = reel * 9 + 18;
		reels.SetReelItem(reel, at, b);
		reels.SetReelItem(reel, at + 1, m);
		reels.SetReelItem(reel, at + 2, t);
	}

	void dump(String tag)
	{
		SlotsGame g = SlotsGame.m;
		System.out.println(tag + " t=" + com.zalravik.iEngine.TPlatform.GetInstance().Timer() + " type=" + g.GameType + " act=" + g.FeatureActive + " rem=" + g.RemainingSpins + " cleo=" + g.CleopatraSpins
			+ " win=" + g.Winnings.value + " score=" + g.Score[0] + " mult=" + g.WinMultiplier + " timer=" + g.GameTimer.IsEnabled()
			+ " pharaoh=" + SECore.IsChild(g.pharaohDialog) + " jackpot=" + SECore.IsChild(g.jackpotDialog) + " cleoBonus=" + SECore.IsChild(g.cleoBonusDialog)
			+ " puzzle=" + SECore.IsChild(g.puzzleDialog) + " running=" + g.reelSet.Running());
	}

	@Test
	public void probe()
	{
		p.start();
		p.waitMs(2000);
		p.tap(403, 246);
		p.waitMs(2500);
		SlotsGame g = SlotsGame.m;
		p.tap(718, 560);
		for (int i = 0; i < 3; i++) land(g.reelSet, i, 5, 0, 1);
		for (long t = 0; t < 240000; t += 2000)
		{
			p.waitMs(2000);
			dump("t" + t);
		}
	}
}
