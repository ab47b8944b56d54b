/*
 * Starts the engine with a title, a 480 by 320 size, a flag and two events: load builds a
 * SlotsGame, reading its options before loading it, and unload unloads it and clears the
 * reference.
 */
package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.TPlatform;

public class EgyptianDreams4 extends AppDelegate
{
	SlotsGame game = null;

	void LoadingProc()
	{
		game = new SlotsGame();
		game.LoadOptionsData();
		game.LoadingProc();
	}

	void UnloadingProc()
	{
		game.UnloadingProc();
		game = null;
	}

	public void Main(TPlatform plat)
	{
		SECore.Initialize(plat, "Egyptian Dreams 4",
				480, 320, true,
				new load(), new unload());
	}

	class load extends SECore.CSEEvent
	{
		public void Process()
		{
			LoadingProc();
		}
	}

	class unload extends SECore.CSEEvent
	{
		public void Process()
		{
			UnloadingProc();
		}
	}
}
