package com.zalravik.EgyptianDreams4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Help, then the 26-step tutorial driving the real game, as the player taps through it. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest
{
	private final Play p = new Play();

	/** Time each step keeps Next, Prev and Close unhooked (ActivateTutorial), by step. */
	private static final int[] DELAY = { 0, 100, 1500, 1500, 1500, 1500, 1500, 1500, 3000, 1500, 1500,
		1500, 1500, 6000, 1500, 5000, 1000, 1500, 1500, 1000, 1000, 1000, 1000, 1000, 1000, 0 };

	/** From the menu: Help, then the rules' Tutorial hotspot. */
	private SlotsGame OpenTutorial()
	{
		p.start();
		p.waitMs(3000);
		p.tap(400, 560);
		p.waitMs(2000);
		p.tap(566, 548);
		p.waitMs(2000);
		return SlotsGame.instance;
	}

	/** Taps the middle of one of the tutorial buttons, wherever the dialog's image is now. */
	private void TapOn(CSEButton b)
	{
		TPoint at = b.GetAbsolutePos();
		p.tap(at.x + 55, at.y + 19);
	}

	private static void AssertStep(SlotsGame g, int step) throws Exception
	{
		Field f = CSELabel.class.getDeclaredField("caption");
		f.setAccessible(true);
		assertEquals(step, g.currentTutorial);
		assertEquals(SECore.GET_STRING("tutorial" + step), f.get(g.TutorialLabel));
	}

	@Test
	public void walksAllStepsThenClosesToAPlayableMenu() throws Exception
	{
		SlotsGame g = OpenTutorial();
		assertTrue(SECore.IsChild(g.TutorialDialog));
		AssertStep(g, 1);
		for (int step = 1; step < 25; step++)
		{
			p.waitMs(DELAY[step] + 400);
			AssertStep(g, step);
			switch (step)
			{
				case 2: assertFalse(SECore.IsChild(g.MainMenuTimer)); assertTrue(SECore.IsChild(g.reelSet)); break;
				case 8: assertTrue(SECore.IsChild(g.pharaohDialog)); break;
				case 13: assertTrue(SECore.IsChild(g.jackpotDialog)); break;
				case 18: assertTrue(SECore.IsChild(g.cleoBonusDialog)); break;
				case 20: assertTrue(g.DoubleUpDialog.IsEnabled()); break;
				case 23: assertTrue(g.RouletteDialog.IsEnabled()); break;
			}
			TapOn(g.NextTutorial);
		}
		p.waitMs(1400);
		AssertStep(g, 25);
		TapOn(g.PrevTutorial);
		p.waitMs(1400);
		AssertStep(g, 24);
		TapOn(g.NextTutorial);
		p.waitMs(200);
		AssertStep(g, 25);
		TapOn(g.NextTutorial);
		assertNull(g.TutorialDialog);
		p.waitMs(2500);
		assertTrue(SECore.IsChild(g.MainMenuTimer));
		assertFalse(g.ShowTutorial);

		long played = g.GamesPlayed[g.CurrentPlayerID];
		p.tap(400, 245);
		p.waitMs(2500);
		p.tap(720, 555);
		p.waitMs(4000);
		assertEquals(played + 1, g.GamesPlayed[g.CurrentPlayerID]);
	}

	/** Prev on step 1, Next tapped faster than a step allows, and Close on the menu. */
	@Test
	public void ignoresEarlyTapsAndClosesOnTheMenu() throws Exception
	{
		SlotsGame g = OpenTutorial();
		TapOn(g.PrevTutorial);
		p.waitMs(300);
		AssertStep(g, 1);
		TapOn(g.NextTutorial);
		p.waitMs(1900);
		AssertStep(g, 2);
		TapOn(g.NextTutorial);
		p.waitMs(100);
		TapOn(g.NextTutorial);
		TapOn(g.CloseTutorial);
		p.waitMs(1500);
		AssertStep(g, 3);
		TapOn(g.PrevTutorial);
		p.waitMs(1600);
		TapOn(g.PrevTutorial);
		p.waitMs(300);
		// Step 1 from the game returns to the menu, which takes the tutorial down with it.
		assertEquals(1, g.currentTutorial);
		assertTrue(SECore.IsChild(g.MainMenuTimer));
		assertFalse(SECore.IsChild(g.TutorialDialog));

		p.tap(400, 560);
		p.waitMs(2000);
		p.tap(566, 548);
		p.waitMs(2000);
		AssertStep(g, 1);
		TapOn(g.CloseTutorial);
		p.waitMs(1000);
		assertNull(g.TutorialDialog);
		assertTrue(SECore.IsChild(g.MainMenuTimer));
		p.tap(400, 245);
		p.waitMs(2500);
		assertFalse(SECore.IsChild(g.MainMenuTimer));
	}
}
