package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TXmlNode;
import java.util.HashMap;

public class SlotsGame
{
	/**
	 * Codes are not contiguous: 3 is skipped, so forValue(3) and any other unmapped code return
	 * null.
	 */
	enum TGameType {
		kRegularGames(0),
		kFreeGames(1),
		kCleopatraGames(2),
		kCleopatraBonus(4);

		private int intValue;
		private static HashMap<Integer, TGameType> mappings;
		/**
		 * Enum constructors may not read a non-constant static field directly, so the map is
		 * created lazily through this method on the first constructor call.
		 */
		private static synchronized HashMap<Integer, TGameType> getMappings() {
			if (mappings == null)
				mappings = new HashMap<Integer, TGameType>();
			return mappings;
		}
		private TGameType(int v) {
			intValue = v;
			getMappings().put(v, this);
		}

		public int getValue() { return intValue; }
		public static TGameType forValue(int v) { return getMappings().get(v); }
	}

	/**
	 * Instance that the static functor classes below call into; it must be set before any of them
	 * is registered or fired.
	 */
	static SlotsGame m = null;
	CSEReelSet reelSet = null;
	CSEButton spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSESlicedDialog SlicedDialog = null;
	CSEDialog TutorialDialog = null;
	CSEDialog OptionsScreen = null;
	CSECounter WinningsCounter = null;
	CSETimer GameTimer = null;
	CSECheckBox Play5Reel = null;	// only with options screen
	CSECheckBox Play6Reel = null;	// only with options screen
	int CurrentPlayerID = 0;
	/**
	 * Per-player settings, indexed by CurrentPlayerID, so that ID must stay within 0 to 9.
	 */
	int[] reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	int[] FeatureTimerInterval = {60, 60, 60, 60, 60, 60, 60, 60, 60, 60};
	boolean ShowTutorial = false;

	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] AverageFeatureSpins = FULL_ZERO_LONG();
	long CurrentFeatureSpins;
	float[] BetAmount = FULL_ZERO();
	boolean FeatureActive = false;
	TGameType GameType = TGameType.kRegularGames;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float WinMultiplier = 1.0f;
	int[] validPaylines = null;
	int validPaylineCount = 0;
	int currentPayline = 0;
	String[][] CreditsNames = null;
	int[] NamesCount = null;
	int[] NamesCapacity = null;
	int CategoryCount = 0;
	int CategoryCapacity = 0;
	int CurrentReelMode = 0;
	int PrevReelMode = 0;

	//----------------------- Cleo Bonus ----------------------------------------------------------------
	CSEDialog cleoBonusDialog = null;
	CSEImage[] PaylineButtons;
	CSEImage[] bonuses;
	CSEImage[] greyBonuses;
	int selectedCleoBonus;
	int[] cleoBonusID;

	void AwardCleoBonus()
	{
		// Every unchosen tile shows its greyed prize, so the player sees what the other tiles
		// held.
		for (int i = 0; i < 9; i++)
		{
			if (i == selectedCleoBonus)
				continue;
			greyBonuses[i].Enable();
			greyBonuses[i].FadeIn();
		}
		// 0 and 1 give no extra prize; 2 and 3 start another feature after 1.5 s; 4 to 7 scale the
		// winnings by 1.1, 1.2, 1.5 and 2.0.
		switch (cleoBonusID[selectedCleoBonus])
		{
			case 0:
			case 1:
				SECore.RegisterGlobalEvent(new SECore.FncPointer<HideCleoBonus>() {}.GetInstance(), 2000, false);
				break;
			case 2:
				SECore.RegisterGlobalEvent(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						InitializeJackpotFeature();
					}
				}, 1500, false);
				break;
			case 3:
				SECore.RegisterGlobalEvent(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						InitializePuzzleFeature();
					}
				}, 1500, false);
				break;
			case 4:
				SESound.PlaySoundFX("sounds/jchime.ogg");
				Winnings.value *= 1.1f;
				SECore.RegisterGlobalEvent(new SECore.FncPointer<HideCleoBonus>() {}.GetInstance(), 2000, false);
				break;
			case 5:
				SESound.PlaySoundFX("sounds/jchime.ogg");
				Winnings.value *= 1.2f;
				SECore.RegisterGlobalEvent(new SECore.FncPointer<HideCleoBonus>() {}.GetInstance(), 2000, false);
				break;
			case 6:
				SESound.PlaySoundFX("sounds/jchime.ogg");
				Winnings.value *= 1.5f;
				SECore.RegisterGlobalEvent(new SECore.FncPointer<HideCleoBonus>() {}.GetInstance(), 2000, false);
				break;
			case 7:
				SESound.PlaySoundFX("sounds/jchime.ogg");
				Winnings.value *= 2.0f;
				SECore.RegisterGlobalEvent(new SECore.FncPointer<HideCleoBonus>() {}.GetInstance(), 2000, false);
				break;
		}
		// The counter jumps straight to the new value, including after a multiplier.
		WinningsCounter.SetCurrentValue(Winnings.value);
	}

	void ShowCleoBonus()
	{
		SESound.PlaySoundFX("sounds/whoosh.ogg");

		bonuses[selectedCleoBonus].SetGraphic(CSETexture.Get("graphics/cleobonuses.jpg"), 100, 75);
		bonuses[selectedCleoBonus].SetCurrentFrame(cleoBonusID[selectedCleoBonus]);
		SECore.RegisterGlobalEvent(new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				AwardCleoBonus();
			}
		}, 1000, false);
	}

	void ClickCleoBonus(int x)
	{
		SESound.PlaySoundFX("sounds/j2won.ogg");

		// Hotspots are cleared before anything else so a second click or the autoplay poll cannot
		// pick another tile.
		for (int i = 0; i < 9; i++)
			bonuses[i].ClearHotspots();
		selectedCleoBonus = x;
		bonuses[x].SetGraphic(CSETexture.Get("graphics/falconreveal.jpg"), 100, 75);
		bonuses[x].SetAnimation(true, false, true);
		bonuses[x].SetOnAnimationEnd(new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ShowCleoBonus();
			}
		});
		// Stops the repeating autoplay poll once a tile has been chosen.
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<CleoBonusAutoplay>() {}.GetInstance());
	}

	void mCleoBonusAutoplay()
	{
		// After FeatureTimerInterval seconds without activity, picks a random tile through its own
		// hotspot handler, so it follows the same path as a click.
		if (SECore.GetTimeSinceLastActivity() >= FeatureTimerInterval[CurrentPlayerID] * 1000)
			bonuses[(int)SECore.RANDOM(9.0f)].GetOnHotspot(0).Process();
	}

	void AddCleoBonusHotspots()
	{
		bonuses[0].AddHotspot(new TRect(0, 0, 200, 150), new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ClickCleoBonus(0);
			}
		});
		bonuses[1].AddHotspot(new TRect(0, 0, 200, 150), new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ClickCleoBonus(1);
			}
		});
		bonuses[2].AddHotspot(new TRect(0, 0, 200, 150), new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ClickCleoBonus(2);
			}
		});
		bonuses[3].AddHotspot(new TRect(0, 0, 200, 150), new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ClickCleoBonus(3);
			}
		});
		bonuses[4].AddHotspot(new TRect(0, 0, 200, 150), new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ClickCleoBonus(4);
			}
		});
		bonuses[5].AddHotspot(new TRect(0, 0, 200, 150), new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ClickCleoBonus(5);
			}
		});
		bonuses[6].AddHotspot(new TRect(0, 0, 200, 150), new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ClickCleoBonus(6);
			}
		});
		bonuses[7].AddHotspot(new TRect(0, 0, 200, 150), new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ClickCleoBonus(7);
			}
		});
		bonuses[8].AddHotspot(new TRect(0, 0, 200, 150), new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ClickCleoBonus(8);
			}
		});

		for (int i = 0; i < 9; i++)
		{
			bonuses[i].SetAnimation(false, false, true);
			bonuses[i].SetAnimationSpeed(0.25f);
		}
		// Idle time is measured from the moment the tiles become clickable.
		SECore.ResetActivityTimer();
		// Repeating 500 ms poll; ClickCleoBonus removes it.
		SECore.RegisterGlobalEvent(new SECore.FncPointer<CleoBonusAutoplay>() {}.GetInstance(), 500, true);
	}

	void StartBonusAnimations()
	{
		for (int i = 0; i < 9; i++)
		{
			bonuses[i].SetAnimation(true, false, false);
			bonuses[i].SetAnimationSpeed(-0.25f);
		}
		if (!ShowTutorial)
		{
			// All nine tiles animate at the same speed, so the end of tile 8 stands for all of
			// them; only then do tiles become clickable. With the tutorial showing, no hotspots
			// are added here.
			bonuses[8].SetOnAnimationEnd(new SECore.CSEEvent()
			{
				@Override
				public void Process()
				{
					AddCleoBonusHotspots();
				}
			});
		}
	}

	void ShowBonusDialog()
	{
		// Finishes any counting animation, so the counter matches Winnings before a multiplier is
		// applied.
		WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());

		GameType = TGameType.kCleopatraBonus;
		GameTimer.Disable();

		cleoBonusDialog = SECore.CREATE_GAME_WINDOW("cleoBonusDialog", new CSEDialog(), true);
		cleoBonusDialog.SetBecomeOpaque(true);
		cleoBonusDialog.SetBounds(0, 0, 800, 600);
		cleoBonusDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		cleoBonusDialog.SetPopupSpeed(30);
		cleoBonusDialog.SetModal(true);
		cleoBonusDialog.SetAutoDelete(true);

		CSEImage back = new CSEImage(CSETexture.Get("graphics/cleobg.jpg"));
		back.SetBounds(0, 0, 800, 600);
		cleoBonusDialog.AdoptChild(back);
		back.FadeIn();

		CSETexture falcon = CSETexture.Get("graphics/falconreveal.jpg");
		CSETexture grey = CSETexture.Get("graphics/cleobonusesgrey.jpg");
		for (int i = 0; i < 9; i++)
		{
			bonuses[i] = SECore.CREATE_ORPHAN_GAME_WINDOW("bonuses[" + i + "]", new CSEImage(falcon, 100, 75));
			// Starts on the last falcon frame; StartBonusAnimations then plays it backwards.
			bonuses[i].SetCurrentFrame(bonuses[i].GetAnimation().GetPatternCount() - 1);
			// 3x3 grid on 205 x 153 pitches. For example, i = 4 gives column 1, row 1, at (376,
			// 285); the 200x150 tiles leave 5 px and 3 px gaps.
			bonuses[i].SetBounds(171 + (i % 3) * 205, 132 + (i / 3) * 153, 200, 150);
			bonuses[i].FadeIn();
			cleoBonusDialog.AdoptChild(bonuses[i]);

			// A first draw of 7 is folded into 3, so ID 7 (the 2x prize) comes only from the
			// 1-in-175 second draw, and the puzzle ID 3 is drawn about twice as often as each of 0
			// to 6.
			cleoBonusID[i] = (int)SECore.RANDOM(8.0f);
			if (cleoBonusID[i] == 7)
				cleoBonusID[i] = 3;
			if (SECore.RANDOM(175.0f) < 1.0f)
				cleoBonusID[i] = 7;

			greyBonuses[i] = SECore.CREATE_ORPHAN_GAME_WINDOW("greyBonuses[" + i + "]", new CSEImage(grey, 100, 75));
			greyBonuses[i].SetBounds(171 + (i % 3) * 205, 132 + (i / 3) * 153, 200, 150);
			greyBonuses[i].SetCurrentFrame(cleoBonusID[i]);
			greyBonuses[i].Disable();
			cleoBonusDialog.AdoptChild(greyBonuses[i]);
		}
		SECore.RegisterGlobalEvent(new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				SlotsGame.this.StartBonusAnimations();
			}
		}, 1000, false);
		if (ShowTutorial)
			TutorialDialog.BringToFront();
	}

	//----------------------- Feature Management --------------------------------------------------------
	void DeactivateFeature()
	{
		PrevReelMode = CurrentReelMode;
		// Running mean: (old * (n - 1) + spins) / n. With old 10, n = 3 and 16 spins this gives
		// (20 + 16) / 3 = 12. Integer division truncates. FeaturesPlayed must already count this
		// feature; 0 would throw ArithmeticException.
		AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1)
									+ CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
		WinMultiplier = 1.0f;
		reelSet.FullHighlight();
		validPaylineCount = 0;
		ShowBonusDialog();
		if (validPaylineCount != 0)
			PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
	}

	void DisableButtons()
	{
		spinButton.SetActive(false);
		betUpButton.SetActive(false);
		betDownButton.SetActive(false);
	}

	void EnableButtons()
	{
		spinButton.SetActive();
		// Bet is kept between 1 and 500; each button is re-enabled only if a step in its direction
		// stays inside that range.
		if (BetAmount[CurrentPlayerID] < 500)
			betUpButton.SetActive();
		if (BetAmount[CurrentPlayerID] > 1)
			betDownButton.SetActive();
	}

	void Set5Reels()
	{
		// Reel count cannot change while the reels spin or a feature runs.
		if (reelSet.IsEnabled() && reelSet.Running() || FeatureActive)
			return;
		// Flashing paylines belong to the old reel layout, so they are cleared first.
		if (validPaylineCount != 0)
		{
			PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
			validPaylineCount = 0;
			validPaylines = null;
		}
		reelCount[CurrentPlayerID] = 5;
		reelSet.SetReelCount(5);
		reelSet.SetVisibleSymbols(3);
		reelSet.RandomizeReels();
		
		// The checkboxes exist only when the options screen has been built.
		if (OptionsScreen != null)
		{
			Play5Reel.SetChecked(true);
			Play6Reel.SetChecked(false);
		}
	}

	void Set6Reels()
	{
		if (reelSet.IsEnabled() && reelSet.Running() || FeatureActive)
			return;
		if (validPaylineCount != 0)
		{
			PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
			validPaylineCount = 0;
			validPaylines = null;
		}
		reelCount[CurrentPlayerID] = 6;
		reelSet.SetReelCount(6);
		reelSet.SetVisibleSymbols(3);
		reelSet.RandomizeReels();
		
		if (OptionsScreen != null)
		{
			Play5Reel.SetChecked(false);
			Play6Reel.SetChecked(true);
		}
	}

	void HideTheSlicedDialog()
	{
		SlicedDialog.PopOut();
	}

	//------------------------ Credits Functions -------------------------------------
	void QuickSort (int categoryID, int start, int end)
	{
		if (start<end)
		{
			int i=start;
			int j=end;
			boolean burn_left=true;
			while (i<j)
			{
				if (CreditsNames[categoryID][i].compareTo(CreditsNames[categoryID][j]) > 0 )
				{
					String Temp = CreditsNames[categoryID][i];
					CreditsNames[categoryID][i] = CreditsNames[categoryID][j];
					CreditsNames[categoryID][j] = Temp;
					if (burn_left)
						burn_left = false;
					else
						burn_left = true;
				}
				if (burn_left)
					i++;
				else
					j--;
			}
			QuickSort (categoryID, start, i-1);
			QuickSort (categoryID, i+1, end);
		}
	}

	void SortCreditsNames()
	{
	}

	void LoadCreditsNames(String fileName)
	{
		CategoryCount = 0;
		NamesCount = null;
		TXmlNode root = new TXmlNode();
		root.ParseFile("credits.xml");
		if (!root.HasChildren())
			return;
		
		TXmlNode categories = root.GetChild("Categories");
		if (categories == null)
			return;
		categories.ResetChildren();
		while (true)
		{
			TXmlNode category = categories.GetNextChild();
			if (category == null)
				break;
			if (!"Category".equals(category.GetName()))
				continue;
			// Category arrays grow by 4 and each name array by 8. The existing entries are copied
			// across, so slots below CategoryCount keep their data.
			if (CategoryCount == CategoryCapacity)
			{
				if (CategoryCapacity == 0)
				{
					CategoryCapacity = 4;
					NamesCapacity = new int[CategoryCapacity];
					NamesCount = new int[CategoryCapacity];
					CreditsNames = new String[CategoryCapacity][];
				}
				else
				{
					int[] tempCount = NamesCount;
					int[] tempCapacity = NamesCapacity;
					String[][] tempNames = CreditsNames;
					CategoryCapacity += 4;
					NamesCapacity = new int[CategoryCapacity];
					NamesCount = new int[CategoryCapacity];
					CreditsNames = new String[CategoryCapacity][];
					System.arraycopy(tempCapacity, 0, NamesCapacity, 0, CategoryCount);
					System.arraycopy(tempCount, 0, NamesCount, 0, CategoryCount);
					System.arraycopy(tempNames, 0, CreditsNames, 0, CategoryCount);
					tempCount = tempCapacity = null;
				}
			}
			// Slot 0 holds the category's own name, so each category starts with a count of 1.
			NamesCount[CategoryCount] = 1;
			NamesCapacity[CategoryCount] = 8;
			CreditsNames[CategoryCount] = new String[8];
			CreditsNames[CategoryCount][0] = category.GetAttribute("name");

			category.ResetChildren();
			while (true)
			{
				TXmlNode item = category.GetNextChild();
				if (item == null)
					break;
				// Children with any tag other than "item" are ignored.
				if (!"item".equals(item.GetName()))
					continue;
				String Name = item.GetAttribute("name");

				if (NamesCount[CategoryCount] == NamesCapacity[CategoryCount])
				{
					String[] tempNames = CreditsNames[CategoryCount];
					NamesCapacity[CategoryCount] += 8;
					CreditsNames[CategoryCount] = new String[NamesCapacity[CategoryCount]];
					System.arraycopy(tempNames, 0, CreditsNames[CategoryCount], 0, NamesCount[CategoryCount]);
				}
				CreditsNames[CategoryCount][NamesCount[CategoryCount]] = Name;
				NamesCount[CategoryCount]++;
			}
			CategoryCount++;
		}
		// The first item in each category is the category's name, so sorting starts at 1
		for (int i = 0; i < CategoryCount; i++)
			QuickSort (i, 1, NamesCount[i]-1);
	}

	//------------------------ Functors ----------------------------------------------
	public static class ActivateTheGameTimer extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mActivateTheGameTimer();
		}
	}

	public static class AddZoomingWildcards extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mAddZoomingWildcards();
		}
	}

	public static class AutoplayJackpotFeature extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mAutoplayJackpotFeature();
		}
	}

	public static class AutoplayPharaohFeature extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mAutoplayPharaohFeature();
		}
	}

	public static class CheckJackpotAutoplay extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mCheckJackpotAutoplay();
		}
	}

	public static class CheckPharaohAutoplay extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mCheckPharaohAutoplay();
		}
	}

	public static class CleoBonusAutoplay extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mCleoBonusAutoplay();
		}
	}

	public static class HideCleoBonus extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mHideCleoBonus();
		}
	}

	public static class PlayNextSoundPart extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mPlayNextSoundPart();
		}
	}

	public static class ReplaceWithWildcard extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mReplaceWithWildcard();
		}
	}

	public static class ResetTutorialButtons extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mResetTutorialButtons();
		}
	}
}
