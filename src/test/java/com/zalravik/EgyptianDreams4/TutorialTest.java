package com.zalravik.EgyptianDreams4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest
{
	private final Play p = new Play();

	static final int[] WAIT = { 0, 100, 1500, 1500, 1500, 1500, 1500, 1500, 3000, 1500, 1500, 1500, 1500, 6000, 1500, 5000, 1000, 1500, 1500, 1000, 1000, 1000, 1000, 1000, 1000, 0 };

	private static String Caption(CSELabel l) throws Exception
	{
		Field f = CSELabel.class.getDeclaredField("caption");
		f.setAccessible(true);
		return (String) f.get(l);
	}

	/** Taps the Next button where the tutorial image is now. */
	private void TapNext()
	{
		TPoint at = SlotsGame.m.NextTutorial.GetAbsolutePos();
		p.tap(at.x + 57, at.y + 20);
	}

	@Test
	public void explore() throws Exception
	{
		p.start();
		p.waitMs(3000);
		p.tap(400, 560);
		p.waitMs(2000);
		p.tap(566, 548);
		p.waitMs(2000);
		SlotsGame g = SlotsGame.m;
		for (int step = 1; step <= 26; step++)
		{
			System.out.println("STEP " + g.currentTutorial + " caption=" + (g.TutorialLabel == null ? null : Caption(g.TutorialLabel)) + " next@" + g.NextTutorial.GetAbsolutePos().x + "," + g.NextTutorial.GetAbsolutePos().y + " dlg=" + (g.TutorialDialog != null && SECore.IsChild(g.TutorialDialog)));
			p.shot("tut" + g.currentTutorial);
			if (step == 26) break;
			TapNext();
			p.waitMs(WAIT[step] + 600);
		}
		System.out.println("END menu=" + SECore.IsChild(g.MainMenuTimer) + " dlg=" + g.TutorialDialog);
	}
}
