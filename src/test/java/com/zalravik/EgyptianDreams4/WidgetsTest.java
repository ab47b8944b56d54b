package com.zalravik.EgyptianDreams4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The menu's widgets: the options screen through the game, and the rules of labels, counters, buttons and images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest
{
	private final Play p = new Play();

	private static class Count extends SECore.CSEEvent
	{
		int count;

		public void Process() { count++; }
	}

	@Test
	public void optionsScreenChangesTheGameOptions() throws Exception
	{
		p.start();
		p.waitMs(2500);
		SlotsGame g = SlotsGame.instance;
		boolean counter = g.winCounterOn[0];
		p.tap(400, 320);
		p.waitMs(2000);
		// The dialog rests at y = 5: win counter, 6 reels, Dream payout, music slider at its left end.
		p.tap(63, 364);
		p.tap(437, 448);
		p.tap(565, 282);
		p.tap(392, 156);
		// The sound slider dragged from its left end to its right end.
		p.touch(MotionEvent.ACTION_DOWN, 395, 83);
		p.touch(MotionEvent.ACTION_MOVE, 600, 83);
		p.touch(MotionEvent.ACTION_UP, 790, 83);
		p.waitMs(16);
		assertEquals(!counter, g.winCounterOn[0]);
		assertEquals(6, g.reelCount[0]);
		assertFalse(g.Play5Reel.GetChecked());
		assertEquals(2, ItemSize.PayLevel);
		assertFalse(g.MediumPayout.GetChecked());
		assertEquals(0, g.musicVolume[0]);
		assertEquals(100, g.soundVolume[0]);
		// Reset balance banks the balance and borrows ten bets back: the net stays.
		float net = g.Score[0] + g.BankBalance[0];
		p.tap(170, 518);
		assertEquals(10 * g.BetAmount[0], g.Score[0], 0.001f);
		assertEquals(net, g.Score[0] + g.BankBalance[0], 0.001f);
		// Close saves the options file, flags without a widget too.
		g.playGeneralSounds[0] = false;
		g.playWinMusic[0] = false;
		p.tap(650, 518);
		p.waitMs(2000);
		String xml = new String(Files.readAllBytes(new File(p.activity.getFilesDir(), "ed4-options.xml").toPath()));
		assertTrue(xml, xml.contains("reels=\"6\"") && xml.contains("payLevel=\"2\"") && xml.contains("music=\"0\"")
				&& xml.contains("sound=\"100\"") && xml.contains("winCounter=\"" + (counter ? 0 : 1) + "\""));
		// Back on the menu, the Options button opens the screen again.
		p.tap(400, 320);
		p.waitMs(2000);
		assertTrue(SECore.IsChild(g.OptionsScreen));
		// A new launch reads the saved options back.
		p.quit();
		p.start();
		p.waitMs(2000);
		assertFalse(SlotsGame.instance.playGeneralSounds[0] || SlotsGame.instance.playWinMusic[0]);
	}

	@Test
	public void labelsFormatMoneyAndCountersEndOnTheTarget()
	{
		CSELabel l = new CSELabel(String.valueOf(12345678.0f));
		l.SetBounds(0, 0, 300, 30);
		assertEquals(Arrays.asList("1.2345678E7"), Texts(l));
		l.SetCaptionAutoFormat();
		assertEquals(Arrays.asList("12,345,678.00"), Texts(l));
		l.SetDigitCount(0);
		l.SetCaption(1234.25f);
		assertEquals(Arrays.asList("1,234"), Texts(l));
		l.SetCaption("5 free games");
		assertEquals(Arrays.asList("5 free games"), Texts(l));
		l.SetCaptionAutoFormat(false);
		l.SetCaption(42L);
		assertEquals(Arrays.asList("42"), Texts(l));
		// A tall box wraps by words and breaks at \n.
		l.SetBounds(0, 0, 120, 300);
		l.SetCaption("one two three four five six seven\nend");
		List<String> lines = Texts(l);
		assertTrue(lines.toString(), lines.size() > 2);
		assertEquals("end", lines.get(lines.size() - 1));
		assertEquals("one two three four five six seven", String.join(" ", lines.subList(0, lines.size() - 1)));

		CSECounter c = new CSECounter(true);
		c.SetCurrentValue(0.0);
		double last = 0;
		int updates = 0;
		while (c.GetCurrentValue() != 1000.0 && updates < 1000)
		{
			// The game re-sets the same target on every tick.
			c.SetTargetValue(1000.0, .3f);
			c.Update(16);
			assertTrue(c.GetCurrentValue() > last && c.GetCurrentValue() <= 1000.0);
			last = c.GetCurrentValue();
			updates++;
		}
		assertEquals(1000.0, c.GetCurrentValue(), 0);
		assertTrue(updates > 10 && updates < 300);
		assertEquals(Arrays.asList("1,000.00"), Texts(c));
		c.SetTargetValue(0.5);
		for (int i = 0; i < 300; i++) c.Update(16);
		assertEquals(0.5, c.GetCurrentValue(), 0);
		c.SetTargetValue(900.0);
		c.Update(16);
		c.SetCurrentValue(7.0);
		c.Update(16);
		assertEquals(7.0, c.GetTargetValue(), 0);
		assertEquals(7.0, c.GetCurrentValue(), 0);
	}

	@Test
	public void buttonsAndHotspotsTakeTapsByTheirRules()
	{
		TWindow root = new TWindow();
		root.SetBounds(0, 0, 800, 600);
		final CSEButton b = new CSEButton();
		b.SetBoundsRect(100, 100, 200, 150);
		root.AdoptChild(b);
		Count clicks = new Count();
		b.SetonClick(clicks);
		final TPoint[] down = new TPoint[1];
		b.SetonMouseDown(new SECore.CSEMouseEvent()
		{
			public void Process(TPoint pt, boolean handled) { down[0] = pt; }
		});
		// A label over the invisible button lets the tap through; the press point is button-local.
		CSELabel l = new CSELabel("over");
		l.SetBounds(100, 100, 100, 50);
		root.AdoptChild(l);
		Tap(root, 150, 120);
		assertEquals(1, clicks.count);
		assertEquals(50, down[0].x);
		assertEquals(20, down[0].y);
		Tap(root, 200, 120);
		assertEquals(1, clicks.count);
		b.SetActive(false);
		Tap(root, 150, 120);
		assertEquals(1, clicks.count);
		b.SetActive();
		// A handler that drops itself fires once.
		final Count once = new Count();
		b.SetonClick(new SECore.CSEEvent()
		{
			public void Process()
			{
				once.count++;
				b.SetonClick(null);
			}
		});
		Tap(root, 150, 120);
		Tap(root, 150, 120);
		assertEquals(1, once.count);
		b.SetonClick(clicks);

		// Two hotspots reaching beyond a small image: a click fires the first one only, which clears the list.
		final CSEImage img = new CSEImage();
		img.SetBounds(0, 0, 50, 50);
		root.AdoptChild(img);
		final Count first = new Count(), second = new Count();
		img.AddHotspot(new TRect(0, 0, 800, 600), new SECore.CSEEvent()
		{
			public void Process()
			{
				first.count++;
				img.ClearHotspots();
			}
		});
		img.AddHotspot(new TRect(0, 0, 800, 600), second);
		Tap(root, 150, 120);
		assertEquals(1, first.count);
		assertEquals(0, second.count);
		assertEquals(1, clicks.count);
		assertEquals(0, img.GetHotspotCount());
		img.RemoveHotspot(0);
		// Without hotspots the image lets taps through to the button.
		Tap(root, 150, 120);
		assertEquals(2, clicks.count);
	}

	@Test
	public void imagesCutFramesAnimateOnceAndScaleToTheirTarget()
	{
		p.start();
		// The loading bar: the leftmost 250 px of fullbar.jpg stretched to 500 px from x = 163.
		CSEImage bar = new CSEImage(CSETexture.Get("graphics/fullbar.jpg"), 1);
		bar.SetBounds(163, 479, 1, 29);
		bar.GetAnimation().SetPatternWidth(250);
		bar.SetWindowSize(500, 29);
		assertEquals(Arrays.asList("0,0,250,29 -> 163,479,663,508"), Draws(bar));
		// Button states are frames stacked by the pattern height; an inactive button shows its disabled frame.
		CSEButton b = new CSEButton();
		b.SetGraphic(CSETexture.Get("graphics/buttons-spin.png"));
		b.GetImageSet().SetPatternHeight(52);
		b.SetBounds(0, 0, 166, 103);
		b.SetDisabledID(2);
		assertEquals(Arrays.asList("0,0,83,52 -> 0,0,166,103"), Draws(b));
		b.SetActive(false);
		assertEquals(Arrays.asList("0,104,83,156 -> 0,0,166,103"), Draws(b));

		CSETexture tex = CSETexture.Get("graphics/menuscreen.jpg");
		final CSEImage img = new CSEImage(tex, tex.GetWidth() / 4, 0);
		assertEquals(4, img.GetAnimation().GetPatternCount());
		Count end = new Count();
		img.SetOnAnimationEnd(end);
		img.SetAnimationSpeed(0.5f);
		img.SetAnimation(true, false, true);
		for (int i = 0; i < 20; i++) img.Update(16);
		assertEquals(3.0f, img.GetCurrentFrame(), 0);
		assertEquals(1, end.count);
		// Stopped halfway: no end event.
		img.SetAnimation(true, false, true);
		img.Update(16);
		img.SetAnimation(false, false);
		for (int i = 0; i < 20; i++) img.Update(16);
		assertEquals(1, end.count);
		// Backwards from the frame set by hand, without a restart, ending on exactly 0.
		img.SetCurrentFrame(3);
		img.SetAnimationSpeed(-0.25f);
		img.SetAnimation(true, false, false);
		for (int i = 0; i < 20; i++) img.Update(16);
		assertEquals(0.0f, img.GetCurrentFrame(), 0);
		assertEquals(2, end.count);
		img.SetCurrentFrame(9);
		assertEquals(9.0f, img.GetCurrentFrame(), 0);

		// A scaling jumps to its start, lands on its end after duration updates, and may destroy the image.
		TWindow root = new TWindow();
		root.AdoptChild(img);
		final Count scaled = new Count();
		img.SetOnTransformationEnd(new SECore.CSEEvent()
		{
			public void Process()
			{
				scaled.count++;
				SECore.DestroyGameWindow(img);
			}
		});
		img.SetScaling(new TRect(0, -600, 100, 50), new TRect(10, 20, 200, 100), 10);
		assertEquals(-600, img.GetWindowPos().y);
		for (int i = 0; i < 9; i++) root.Update(16);
		assertEquals(0, scaled.count);
		for (int i = 0; i < 5; i++) root.Update(16);
		assertEquals(1, scaled.count);
		assertEquals(10, img.GetWindowPos().x);
		assertEquals(20, img.GetWindowPos().y);
		assertEquals(200, img.GetWindowWidth(), 0);
		assertEquals(100, img.GetWindowHeight(), 0);
		assertFalse(img.IsDescendantOf(root));
	}

	private static void Tap(TWindow root, float x, float y)
	{
		root.Dispatch(TWindow.MOUSE_DOWN, x, y);
		root.Dispatch(TWindow.MOUSE_CLICK, x, y);
	}

	/** The lines of text that w draws. */
	private static List<String> Texts(TWindow w)
	{
		final ArrayList<String> texts = new ArrayList<String>();
		Canvas c = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888))
		{
			@Override
			public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
		};
		TRenderer.GetInstance().Begin(c, 1, 1);
		w.DrawTree(TRenderer.GetInstance(), 0, 0, 1);
		TRenderer.GetInstance().End();
		return texts;
	}

	/** The source and destination rects of the bitmaps that w draws. */
	private static List<String> Draws(TWindow w)
	{
		final ArrayList<String> draws = new ArrayList<String>();
		Canvas c = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888))
		{
			@Override
			public void drawBitmap(Bitmap bmp, Rect src, RectF dst, Paint paint)
			{
				draws.add(src.left + "," + src.top + "," + src.right + "," + src.bottom + " -> "
						+ Math.round(dst.left) + "," + Math.round(dst.top) + "," + Math.round(dst.right) + "," + Math.round(dst.bottom));
			}
		};
		TRenderer.GetInstance().Begin(c, 1, 1);
		w.DrawTree(TRenderer.GetInstance(), 0, 0, 1);
		TRenderer.GetInstance().End();
		return draws;
	}
}
