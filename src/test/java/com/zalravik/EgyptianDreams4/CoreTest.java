package com.zalravik.EgyptianDreams4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The start, saving and loading, Back, and the engine core's rules, through the game as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest
{
	private final Play p = new Play();

	private static class Counter extends SECore.CSEEvent
	{
		int count;

		public void Process() { count++; }
	}

	/** A window that counts the presses it takes inside its bounds. */
	private static class Target extends TWindow
	{
		int presses;

		@Override
		protected boolean OnMouse(int kind, float lx, float ly)
		{
			if (kind != MOUSE_DOWN || !Inside(lx, ly)) return false;
			presses++;
			return true;
		}
	}

	@Test
	public void loadsAndReachesTheMainMenu()
	{
		p.start();
		p.waitMs(2000);
		assertTrue(SECore.IsChild(SlotsGame.instance.MainMenuTimer));
		assertEquals(250, SlotsGame.instance.loadingStep, 0);
		assertTrue(TPlatform.GetInstance().Timer() > 0);
	}

	@Test
	public void pauseSavesAndANewLaunchReadsBack()
	{
		p.start();
		p.waitMs(2000);
		SlotsGame g = SlotsGame.instance;
		int id = g.CurrentPlayerID;
		g.BetAmount[id] = 1.5f;
		g.reelCount[id] = 6;
		g.musicVolume[id] = 20;
		p.controller.pause();
		for (String name : new String[] { "ed4-options.xml", "ed4-scores.xml", "ed4-gamedata.dat" })
			assertTrue(name, new File(p.activity.getFilesDir(), name).length() > 0);
		p.quit();
		p.start();
		p.waitMs(2000);
		assertTrue(SlotsGame.instance != g);
		assertEquals(1.5f, SlotsGame.instance.BetAmount[id], 0);
		assertEquals(6, SlotsGame.instance.reelCount[id]);
		assertEquals(20, SlotsGame.instance.musicVolume[id]);
	}

	@Test
	public void backOpensOneExitDialog()
	{
		p.start();
		p.waitMs(2000);
		p.back();
		p.waitMs(500);
		assertNotNull(SlotsGame.instance.ExitGameDialog);
		TWindow first = SlotsGame.instance.ExitGameDialog;
		assertTrue(SECore.IsChild(first));
		p.back();
		p.waitMs(500);
		assertSame(first, SlotsGame.instance.ExitGameDialog);
		assertFalse(p.activity.isFinishing());
	}

	@Test
	public void globalEventsFireByTheirDelaysAndUnregisterByFncPointer()
	{
		p.start();
		p.waitMs(2000);
		SECore.EmptyGlobalEvents();
		assertSame(new SECore.FncPointer<SlotsGame.ResetTutorialButtons>() {}.GetInstance(),
				new SECore.FncPointer<SlotsGame.ResetTutorialButtons>() {}.GetInstance());

		Counter once = new Counter();
		SECore.RegisterGlobalEvent(once, 500, false);
		p.waitMs(400);
		assertEquals(0, once.count);
		p.waitMs(200);
		assertEquals(1, once.count);
		p.waitMs(1000);
		assertEquals(1, once.count);

		// A repeating event that unregisters itself on its third run; a one-shot that re-registers itself.
		Counter repeat = new Counter()
		{
			public void Process()
			{
				if (++count == 3) SECore.UnregisterGlobalEvent(this);
			}
		};
		Counter again = new Counter()
		{
			public void Process()
			{
				if (++count < 2) SECore.RegisterGlobalEvent(this, 100, false);
			}
		};
		SECore.RegisterGlobalEvent(repeat, 100, true);
		SECore.RegisterGlobalEvent(again, 100, false);
		p.waitMs(1000);
		assertEquals(3, repeat.count);
		assertEquals(2, again.count);

		// Unregister drops every entry of the event; EmptyGlobalEvents drops all.
		Counter twice = new Counter(), other = new Counter();
		SECore.RegisterGlobalEvent(twice, 100, false);
		SECore.RegisterGlobalEvent(twice, 200, true);
		SECore.RegisterGlobalEvent(other, 100, true);
		SECore.UnregisterGlobalEvent(twice);
		p.waitMs(150);
		assertEquals(1, other.count);
		SECore.EmptyGlobalEvents();
		p.waitMs(500);
		assertEquals(0, twice.count);
		assertEquals(1, other.count);
	}

	@Test
	public void windowTreeAdoptsDestroysAndRoutesInput()
	{
		p.start();
		p.waitMs(2000);
		TWindow parent = new TWindow();
		Target child = new Target();
		parent.SetBounds(100, 100, 200, 200);
		child.SetBounds(10, 10, 50, 50);
		SECore.AdoptChild(parent);
		parent.AdoptChild(child);
		assertTrue(SECore.IsChild(child));
		assertFalse(SECore.IsChild(null));

		// A press lands in parent-relative bounds; a modal window above takes all input from below.
		p.tap(115, 115);
		assertEquals(1, child.presses);
		Target modal = new Target();
		modal.SetBounds(0, 0, 10, 10);
		modal.SetModal(true);
		SECore.AdoptChild(modal);
		p.tap(115, 115);
		assertEquals(1, child.presses);
		modal.Disable();
		p.tap(115, 115);
		assertEquals(2, child.presses);

		// Adopting moves a window from its parent, so destroying that parent leaves it attached.
		SECore.AdoptChild(child);
		SECore.DestroyGameWindow(parent);
		assertTrue(SECore.IsChild(child));
		// Destroying detaches a window from whatever parent it has, and may be repeated or given null.
		TWindow holder = new TWindow();
		SECore.AdoptChild(holder);
		holder.AdoptChild(child);
		SECore.DestroyGameWindow(child);
		assertFalse(SECore.IsChild(child));
		SECore.DestroyGameWindow(child);
		SECore.DestroyGameWindow(null);
	}
}
