package com.zalravik.EgyptianDreams4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The menu's dialogs as the player opens and closes them, and the rules of the dialogs, slices, tiles and fireworks. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest
{
	private final Play p = new Play();

	private static class Counter extends SECore.CSEEvent
	{
		int count;

		public void Process() { count++; }
	}

	private void ToMenu()
	{
		p.start();
		p.waitMs(2000);
		assertTrue(SECore.IsChild(SlotsGame.instance.MainMenuTimer));
	}

	@Test
	public void exitDialogContinuesPlaysQuitsToMenuAndQuitsTheGame()
	{
		ToMenu();
		SlotsGame g = SlotsGame.instance;

		// Back opens the exit dialog, which slides to x 209; a second Back opens no second one.
		p.back();
		p.waitMs(1000);
		CSEDialog exit = g.ExitGameDialog;
		assertEquals(209, exit.GetWindowPos().x);
		p.back();
		p.waitMs(100);
		assertSame(exit, g.ExitGameDialog);

		// While it is up, the menu below gets no taps; Continue (tapped twice) closes it.
		p.tap(400, 246);
		assertTrue(SECore.IsChild(g.MainMenuTimer));
		p.tap(404, 180);
		p.tap(404, 180);
		assertNull(g.ExitGameDialog);
		assertTrue(SECore.IsChild(exit));
		p.waitMs(1500);
		assertFalse(SECore.IsChild(exit));

		// Play fades to black and then builds the game screen.
		p.tap(400, 246);
		assertFalse(SECore.IsChild(g.MainMenuTimer));
		assertNull(g.GameTimer);
		p.waitMs(1500);
		assertTrue(SECore.IsChild(g.GameTimer));

		// The Menu button's dialog offers Quit to menu, which returns to the menu once it has left.
		p.tap(25, 550);
		p.waitMs(1000);
		assertNotNull(g.ExitGameDialog);
		p.tap(404, 262);
		assertTrue(SECore.IsChild(g.GameTimer));
		p.waitMs(2000);
		assertTrue(SECore.IsChild(g.MainMenuTimer));
		assertFalse(SECore.IsChild(g.GameTimer));

		// Quit game finishes the activity; the unload banks pending winnings, which a new launch reads back.
		g.Winnings.value = 7;
		float score = g.Score[0];
		p.back();
		p.waitMs(1000);
		p.tap(404, 345);
		assertTrue(p.activity.isFinishing());
		p.quit();
		p.start();
		p.waitMs(2000);
		assertEquals(score + 7, SlotsGame.instance.Score[0], 0.001f);
	}

	@Test
	public void highScoresAndHelpOpenAndCloseByTaps()
	{
		ToMenu();
		SlotsGame g = SlotsGame.instance;

		// The table slides in; slice 4 builds the rows and the revealer shows all ten, then the table closes.
		p.tap(400, 405);
		CSESlicedDialog scores = g.HighScores;
		assertTrue(SECore.IsChild(scores));
		p.waitMs(5000);
		for (int i = 0; i < 10; i++)
			assertNotNull(g.ScoreLabels[i]);
		assertFalse(SECore.IsChild(g.scoreRevealer));
		// The opaque table hides the menu's Options button under it from taps too.
		p.tap(400, 324);
		assertNull(g.OptionsScreen);
		p.tap(400, 558);
		p.tap(400, 558);
		p.waitMs(2000);
		assertFalse(SECore.IsChild(scores));

		// Help shows the rules; close releases them, so Help opens them again.
		p.tap(400, 562);
		CSESlicedDialog rules = g.RulesDialog;
		assertTrue(SECore.IsChild(rules));
		p.waitMs(2000);
		p.tap(720, 548);
		p.waitMs(2000);
		assertFalse(SECore.IsChild(rules));
		p.tap(400, 562);
		assertTrue(SECore.IsChild(g.RulesDialog));
		assertFalse(rules == g.RulesDialog);
	}

	@Test
	public void idleMenuShowsHighScoresThenCyclesTheCreditsToTheirEnd()
	{
		ToMenu();
		SlotsGame g = SlotsGame.instance;
		p.waitMs(61000);
		assertTrue(SECore.IsChild(g.HighScores));
		p.waitMs(60000);
		assertNull(g.HighScores);
		CSESlicedDialog credits = g.CreditsScreen;
		assertTrue(SECore.IsChild(credits));

		// Each page's fireworks leave once spent, and the next page moves on to the next category.
		int pages = 0, last = -1;
		TWindow fireworks = null;
		for (int t = 0; t < 60000 && g.CreditsScreen != null; t += 100)
		{
			if (g.CreditsFireworks != fireworks)
			{
				fireworks = g.CreditsFireworks;
				pages++;
				assertTrue(g.CurrentCategory >= last);
				last = g.CurrentCategory;
			}
			p.waitMs(100);
		}
		assertEquals(g.CategoryCount, pages);
		p.waitMs(2000);
		assertFalse(SECore.IsChild(credits));
	}

	@Test
	public void dialogsEndTheirTransitionsOnLaterUpdates()
	{
		ToMenu();

		// PopIn from the target itself still ends on a later update, with a callback set after the call.
		CSEDialog d = new CSEDialog();
		d.SetBounds(300, 100, 200, 100);
		SECore.AdoptChild(d);
		d.PopIn();
		Counter end = new Counter(), release = new Counter();
		d.SetOnTransitionEnd(end);
		assertEquals(0, end.count);
		p.waitMs(16);
		assertEquals(1, end.count);

		// By default PopIn slides left to right and stops centred.
		d.SetBounds(-200, 100, 200, 100);
		d.PopIn();
		p.waitMs(500);
		assertEquals(2, end.count);
		assertEquals(300, d.GetWindowPos().x);

		// PopOut: a second PopOut does nothing; the end fires once, then OnRelease; the dialog ends hidden.
		d.PopOut();
		d.SetOnRelease(release);
		d.PopOut();
		assertEquals(2, end.count);
		p.waitMs(1000);
		assertEquals(3, end.count);
		assertEquals(1, release.count);
		assertFalse(d.IsEnabled());
		assertTrue(SECore.IsChild(d));

		// FadeOut with PopOut: the end waits for the slower fade; an auto-delete dialog is then gone.
		CSEDialog both = new CSEDialog(true);
		SECore.AdoptChild(both);
		Counter bothEnd = new Counter();
		both.FadeOut();
		both.PopOut();
		both.SetOnTransitionEnd(bothEnd);
		both.SetFadeSpeed(0.01f);
		p.waitMs(1000);
		assertEquals(0, bothEnd.count);
		assertTrue(SECore.IsChild(both));
		p.waitMs(1000);
		assertEquals(1, bothEnd.count);
		assertFalse(SECore.IsChild(both));

		// Auto-expire: OnTimerExpire, then it pops out by itself; an earlier PopOut cancels the expiry.
		CSEDialog expiring = new CSEDialog(true), early = new CSEDialog(true);
		Counter expired = new Counter(), earlyExpired = new Counter();
		SECore.AdoptChild(expiring);
		SECore.AdoptChild(early);
		expiring.SetAutoExpireInterval(300);
		expiring.SetOnTimerExpire(expired);
		early.SetAutoExpireInterval(300);
		early.SetOnTimerExpire(earlyExpired);
		early.PopOut();
		p.waitMs(250);
		assertEquals(0, expired.count);
		assertTrue(SECore.IsChild(expiring));
		p.waitMs(100);
		assertEquals(1, expired.count);
		p.waitMs(1000);
		assertFalse(SECore.IsChild(expiring));
		assertFalse(SECore.IsChild(early));
		assertEquals(0, earlyExpired.count);
	}

	@Test
	public void slicesTilesAndFireworksReportAndReleaseByTheirRules()
	{
		ToMenu();

		// Slices land and bounce back once each, in launch order, during PopIn only; PopOut releases.
		final ArrayList<String> events = new ArrayList<String>();
		CSESlicedDialog sliced = new CSESlicedDialog();
		sliced.SetSliceDirection(CSESlicedDialog.SliceDirection.forValue(7));
		SECore.AdoptChild(sliced);
		sliced.PopIn();
		sliced.SetOnSliceLand(new SECore.CSEReelEvent()
		{
			public void Process(int i) { events.add("land" + i); }
		});
		sliced.SetOnSliceBouncedBack(new SECore.CSEReelEvent()
		{
			public void Process(int i) { events.add("back" + i); }
		});
		Counter slicedEnd = new Counter();
		sliced.SetOnTransitionEnd(slicedEnd);
		p.waitMs(2000);
		assertEquals(1, slicedEnd.count);
		assertEquals(10, events.size());
		assertEquals("back4", events.get(9));
		sliced.PopOut();
		p.waitMs(2000);
		assertEquals(10, events.size());
		assertEquals(2, slicedEnd.count);
		assertFalse(SECore.IsChild(sliced));

		// A tile dialog pops out from idle and is released; a child re-adopted in its end callback survives.
		final CSETileDialog tiles = new CSETileDialog();
		final CSEDialog kept = new CSEDialog(), lost = new CSEDialog();
		SECore.AdoptChild(tiles);
		tiles.AdoptChild(kept);
		tiles.AdoptChild(lost);
		tiles.SetTileDirection(CSETileDialog.TileDirection.forValue(4));
		tiles.PopOut();
		tiles.SetOnTransitionEnd(new SECore.CSEEvent()
		{
			public void Process() { SECore.AdoptChild(kept); }
		});
		p.waitMs(4000);
		assertFalse(SECore.IsChild(tiles));
		assertTrue(SECore.IsChild(kept));
		assertFalse(SECore.IsChild(lost));

		// A path emitter reports steps 0..N-1 once each; after KillSlowly the fireworks leave their parent.
		CSEFireworks fw = new CSEFireworks();
		SECore.AdoptChild(fw);
		final CSEEmitter e = fw.GenerateFire(new TVec2(300, 70), new TVec2(-280, 0), new TVec2(280, 0), 50,
				CSETexture.Get("graphics/sparks.png"), new TVec2(0, 0), new TVec2(0, 420), 15);
		e.SetLifetime(1000000);
		e.SetParticleLifetime(250);
		e.SetPathSpeed(0.2f);
		final ArrayList<Integer> steps = new ArrayList<Integer>();
		e.SetOnTrajectoryStep(new SECore.CSEEmitterEvent()
		{
			public void Process(CSEEmitter sender) { steps.add(sender.GetCurrentTrajectoryStep()); }
		});
		p.waitMs(4000);
		assertEquals(15, steps.size());
		for (int i = 0; i < 15; i++)
			assertEquals(i, (int) steps.get(i));
		assertTrue(SECore.IsChild(fw));
		e.KillSlowly();
		p.waitMs(500);
		assertFalse(SECore.IsChild(fw));
	}
}
