package com.zalravik.EgyptianDreams4;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;

/**
 * Pharaoh bonus screen: setting up the reel symbols, revealing and awarding the spin and
 * multiplier bonuses, and the gamble and firework transitions.
 */
public class SlotsGame {

	/**
	 * Runs after each row's grey reveal, but acts only once all three rows are done. The flags are
	 * cleared here so the next feature starts with no row marked done.
	 */
	void CheckSelectionCompleted() {
		if (!selectionDone[0] || !selectionDone[1] || !selectionDone[2]) return;

		// Once every row is settled the automatic picker is no longer needed, so it is stopped
		// before the screen is hidden.
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AutoplayPharaohFeature>() {}.GetInstance());

		selectionDone[0] = selectionDone[1] = selectionDone[2] = false;

		// The screen stays up for 2000 engine ticks so the player can see all three results before
		// the reels are rebuilt.
		SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				HidePharaohScreen();
			}
		}, 2000, false);

	}

	void ShowGreyWildcardBonus() {
		// Guarded like the other grey reveals, so this row is shown and counted only once.
		if (selectionDone[2]) return;

		selectionDone[2] = true;

		SESound.PlaySoundFX("sounds/whoosh.ogg");
		CSETexture wildcardBonuses = CSETexture.Get("graphics/wildcardframesgrey.png");
		for (int i = 0; i < 5; i ++) {
			// This row is chosen by tile name rather than by selectedBonuses[2], so only tiles
			// still named "uncovered_bonus" turn grey.
			if (pharaohBonuses[2][i].GetName() != "uncovered_bonus") continue;

			pharaohBonuses[2][i].SetGraphic(wildcardBonuses, 40, 40);
			pharaohBonuses[2][i].SetSubRect(true,
				0.0f,
				bonusIDs[2][i] * 40,
				240.0f,
				(bonusIDs[2][i] + 1) * 40);

			pharaohBonuses[2][i].SetAnimation(true, false, true);

			// The callback is cleared so the grey animation does not start another reveal when it
			// ends.
			pharaohBonuses[2][i].SetOnAnimationEnd(null);
		}

		CheckSelectionCompleted();

	}

	void ShowGreyMultiplierBonus() {
		// AwardMultiplierBonus sets this method as the animation-end handler on four tiles. The
		// guard makes only the first one to finish do the work, so CheckSelectionCompleted is
		// reached once for this row.
		if (selectionDone[1]) return;

		selectionDone[1] = true;

		SESound.PlaySoundFX("sounds/whoosh.ogg");
		CSETexture multiplierBonuses = CSETexture.Get("graphics/multiplierframesgrey.png");
		for (int i = 0; i < 5; i ++) {
			if (i == selectedBonuses[1]) continue;

			pharaohBonuses[1][i].SetGraphic(multiplierBonuses, 40, 40);
			// Each bonus ID takes one 40-pixel band of the strip. For example, ID 3 maps to y 120
			// to 160.
			pharaohBonuses[1][i].SetSubRect(true,
				0.0f,
				bonusIDs[1][i] * 40,
				240.0f,
				(bonusIDs[1][i] + 1) * 40);

			pharaohBonuses[1][i].SetAnimation(true, false, true);

			pharaohBonuses[1][i].SetOnAnimationEnd(null);
		}

		CheckSelectionCompleted();

	}

	void AwardMultiplierBonus() {
		// IDs 0 to 4 map to multipliers 2x to 6x. Any other ID leaves WinMultiplier at its current
		// value, which starts at 1.0.
		switch (bonusIDs[1][selectedBonuses[1]]) {
			case 0: WinMultiplier = 2.0f; break;
			case 1: WinMultiplier = 3.0f; break;
			case 2: WinMultiplier = 4.0f; break;
			case 3: WinMultiplier = 5.0f; break;
			case 4: WinMultiplier = 6.0f; break;
		
		}

		SESound.PlaySoundFX("sounds/jsound.ogg");
		for (int i = 0; i < 5; i ++) {
			if (i == selectedBonuses[1]) continue;

			pharaohBonuses[1][i].SetAnimationSpeed(0.75f);
			pharaohBonuses[1][i].SetAnimation(true, false, true);
			pharaohBonuses[1][i].SetOnAnimationEnd(new SECore.CSEEvent() {
				@Override
				public void Process() {
					ShowGreyMultiplierBonus();
				}
			});
		}

	}

	/**
	 * This is the second step of the chain: reveal animation, then the face is shown, then the
	 * bonus is awarded, then the unpicked tiles turn grey.
	 */
	void ShowMultiplierBonus() {
		CSETexture multiplierBonuses = CSETexture.Get("graphics/multiplierframes.jpg");
		pharaohBonuses[1][selectedBonuses[1]].SetGraphic(multiplierBonuses, 40, 40);
		pharaohBonuses[1][selectedBonuses[1]].SetSubRect(true,
			0.0f,
			bonusIDs[1][selectedBonuses[1]] * 40,
			240.0f,
			(bonusIDs[1][selectedBonuses[1]] + 1) * 40);

		pharaohBonuses[1][selectedBonuses[1]].SetAnimation(true, false, true);

		pharaohBonuses[1][selectedBonuses[1]].SetOnAnimationEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				AwardMultiplierBonus();
			}
		});

	}

	/**
	 * Picks the multiplier tile at index x, which must be from 0 to 4.
	 */
	void MultiplierBonusReveal(int x) {
		SESound.PlaySoundFX("sounds/qwoosh.ogg");
		pharaohBonuses[1][x].SetAnimationSpeed(0.75f);
		pharaohBonuses[1][x].SetAnimation(true, false, true);
		pharaohBonuses[1][x].SetOnAnimationEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				ShowMultiplierBonus();
			}
		});

		for (int i = 0; i < 5; i ++) {
			// Hotspots are cleared on all five tiles so no second pick can be made in this row.
			pharaohBonuses[1][i].ClearHotspots();
		}

		// ShowMultiplierBonus and the award read selectedBonuses[1], so it must hold x before the
		// reveal animation ends.
		selectedBonuses[1] = x;

		// Manual and automatic picks end the same way: the autoplay check is stopped once a tile
		// is chosen.
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<CheckPharaohAutoplay>() {}.GetInstance());

	}

	void ShowGreySpinBonus() {
		// Runs once per feature even though four tile animations call it.
		if (selectionDone[0]) return;

		selectionDone[0] = true;

		SESound.PlaySoundFX("sounds/whoosh.ogg");
		CSETexture spinBonuses = CSETexture.Get("graphics/spinsframesgrey.png");
		for (int i = 0; i < 5; i ++) {
			if (i == selectedBonuses[0]) continue;

			pharaohBonuses[0][i].SetGraphic(spinBonuses, 40, 40);
			pharaohBonuses[0][i].SetSubRect(true,
				0.0f,
				bonusIDs[0][i] * 40,
				240.0f,
				(bonusIDs[0][i] + 1) * 40);

			pharaohBonuses[0][i].SetAnimation(true, false, true);

			pharaohBonuses[0][i].SetOnAnimationEnd(null);
		}

		CheckSelectionCompleted();

	}

	void AwardSpinBonus() {
		// IDs 0 to 5 give 5, 10, 15, 20, 25 or 50 spins. Any other ID leaves RemainingSpins
		// unchanged.
		switch (bonusIDs[0][selectedBonuses[0]]) {
			case 0: RemainingSpins = 5; break;
			case 1: RemainingSpins = 10; break;
			case 2: RemainingSpins = 15; break;
			case 3: RemainingSpins = 20; break;
			case 4: RemainingSpins = 25; break;
			case 5: RemainingSpins = 50; break;
		
		}

		SESound.PlaySoundFX("sounds/jsound.ogg");
		for (int i = 0; i < 5; i ++) {
			if (i == selectedBonuses[0]) continue;

			pharaohBonuses[0][i].SetAnimationSpeed(0.75f);
			pharaohBonuses[0][i].SetAnimation(true, false, true);
			pharaohBonuses[0][i].SetOnAnimationEnd(new SECore.CSEEvent() {
				@Override
				public void Process() {
					ShowGreySpinBonus();
				}
			});
		}

	}

	void ShowSpinBonus() {
		CSETexture spinBonuses = CSETexture.Get("graphics/spinsframes.jpg");
		pharaohBonuses[0][selectedBonuses[0]].SetGraphic(spinBonuses, 40, 40);
		pharaohBonuses[0][selectedBonuses[0]].SetSubRect(true,
			0.0f,
			bonusIDs[0][selectedBonuses[0]] * 40,
			240.0f,
			(bonusIDs[0][selectedBonuses[0]] + 1) * 40);

		pharaohBonuses[0][selectedBonuses[0]].SetAnimation(true, false, true);

		pharaohBonuses[0][selectedBonuses[0]].SetOnAnimationEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				AwardSpinBonus();
			}
		});

	}

	/**
	 * Same sequence as MultiplierBonusReveal, but for the spins row.
	 */
	void SpinBonusReveal(int x) {
		SESound.PlaySoundFX("sounds/qwoosh.ogg");
		pharaohBonuses[0][x].SetAnimationSpeed(0.75f);
		pharaohBonuses[0][x].SetAnimation(true, false, true);
		pharaohBonuses[0][x].SetOnAnimationEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				ShowSpinBonus();
			}
		});

		for (int i = 0; i < 5; i ++) {
			pharaohBonuses[0][i].ClearHotspots();
		}

		selectedBonuses[0] = x;

		SECore.UnregisterGlobalEvent(new SECore.FncPointer<CheckPharaohAutoplay>() {}.GetInstance());

	}

	public static class CheckPharaohAutoplay extends SECore.CSEEvent {
    @Override
    public void Process() {
        SlotsGame.m.mCheckPharaohAutoplay();
    }

}

	public static class AutoplayPharaohFeature extends SECore.CSEEvent {
    @Override
    public void Process() {
        SlotsGame.m.mAutoplayPharaohFeature();
    }
}
	public static class ActivateTheGameTimer extends SECore.CSEEvent {
    @Override
    public void Process() {
        SlotsGame.m.mActivateTheGameTimer();

    }
}

	/**
	 * Rebuilds the reel symbols for the free games, using the bonuses won on the pharaoh screen.
	 */
	void HidePharaohScreen() {
		featureStarted = 0;
		CSETexture reelItems = CSETexture.Get("graphics/reelitemsdark.png");
		CSETexture reelItemsWild = CSETexture.Get("graphics/reelitemswild.png");
		reelSet.SetSymbol(0, reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			@Override
			public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
				return Symbol1Callback(Apparitions, Winnings);
			}
		});

		reelSet.SetSymbol(1, reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			@Override
			public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
				return Symbol2Callback(Apparitions, Winnings);
			}
		});

		reelSet.SetSymbol(2, reelItems, 0, 0, 5, new SECore.CSESymbolEvent() {
			@Override
			public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
				return Symbol3Callback(Apparitions, Winnings);
			}
		});

		reelSet.SetSymbol(3, reelItems, 0, 0, 5, new SECore.CSESymbolEvent() {
			@Override
			public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
				return Symbol4Callback(Apparitions, Winnings);
			}
		});

		reelSet.SetSymbol(4, reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
			@Override
			public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
				return Symbol5Callback(Apparitions, Winnings);
			}
		});

		reelSet.SetSymbol(5, CSETexture.Get("graphics/featurescatter.jpg"), 68, 64, ItemSize.MaxScatters[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
			@Override
			public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
				return Symbol6Callback(Apparitions, Winnings);
			}
		}, new SECore.CSESymbolEvent() {
			@Override
			public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
				return Symbol6FeatureCallback(Apparitions, Winnings);
			}
		}, true);

		reelSet.SetSymbol(6, reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
			@Override
			public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
				return Symbol7Callback(Apparitions, Winnings);
			}
		});

		// Each wildItems flag switches one symbol to the wild texture: flag 4 gives symbol 7, 2
		// gives 9, 1 gives 10, 3 gives 11 and 0 gives 12.
		if (wildItems[4]) {
			reelSet.SetSymbol(7, reelItemsWild, 0, 0, 4, new SECore.CSESymbolEvent() {
				@Override
				public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
					return Symbol8Callback(Apparitions, Winnings);
				}
			}, null, false, true);

		}
		else {
			reelSet.SetSymbol(7, reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
				@Override
				public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
					return Symbol8Callback(Apparitions, Winnings);
				}
			});

		}

		if (wildItems[2]) {
			reelSet.SetSymbol(9, reelItemsWild, 0, 0, 3, new SECore.CSESymbolEvent() {
				@Override
				public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
					return Symbol10Callback(Apparitions, Winnings);
				}
			}, null, false, true);

		}
		else {
			reelSet.SetSymbol(9, reelItems, 0, 0, 3, new SECore.CSESymbolEvent()  {
				@Override
				public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
					return Symbol10Callback(Apparitions, Winnings);
				}
			});

		}

		if (wildItems[1]) {
			reelSet.SetSymbol(10, reelItemsWild, 0, 0, 3, new SECore.CSESymbolEvent() {
				@Override
				public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
					return Symbol11Callback(Apparitions, Winnings);
				}
			}, null, false, true);

		}
		else {
			reelSet.SetSymbol(10, reelItems, 0, 0, 3, new SECore.CSESymbolEvent()  {
				@Override
				public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
					return Symbol11Callback(Apparitions, Winnings);
				}
			});

		}

		if (wildItems[3]) {
			reelSet.SetSymbol(11, reelItemsWild, 0, 0, 3, new SECore.CSESymbolEvent() {
				@Override
				public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
					return Symbol12Callback(Apparitions, Winnings);
				}
			}, null, false, true);

		}
		else {
			reelSet.SetSymbol(11, reelItems, 0, 0, 3, new SECore.CSESymbolEvent()  {
				@Override
				public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
					return Symbol12Callback(Apparitions, Winnings);
				}
			});

		}

		if (wildItems[0]) {
			reelSet.SetSymbol(12, reelItemsWild, 0, 0, 3, new SECore.CSESymbolEvent()  {
				@Override
				public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
					return Symbol13Callback(Apparitions, Winnings);
				}
			}, null, false, true);

		}
		else {
			reelSet.SetSymbol(12, reelItems, 0, 0, 3, new SECore.CSESymbolEvent()  {
				@Override
				public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
					return Symbol13Callback(Apparitions, Winnings);
				}
			});

		}

			// The jackpot and flasher symbols are added after the fixed slots 0 to 12. The
			// per-reel limits below are set after them.
			reelSet.AddSymbol(CSETexture.Get("graphics/jackpotra.jpg"), 68, 64, 0, null, new SECore.CSESymbolEvent() {
				@Override
				public boolean Process(int Apparitions, SECore.FloatPtr Winnings) {
					return RaCallback(Apparitions, Winnings);
				}
			}, true);

		reelSet.AddSymbol(CSETexture.Get("graphics/flasher.jpg"), 0, 0, 0, null);

		reelSet.SetSymbolMaxShows(13, 1, 4);
		reelSet.SetSymbolMaxShows(13, 2, 4);
		reelSet.SetSymbolMaxShows(13, 3, 4);

		reelSet.SetSymbolMaxShows(8, 0);

		reelSet.SetFlasher(reelItems, 136.0f, 192.0f, 68.0f, 64.0f);

		// The reels are randomized only after every symbol is set, so the first layout already
		// uses the new symbols.
		reelSet.RandomizeReels();

		// The spin count is stored as a float and cast for display. For example, 15.0 shows as
		// "15".
		FreeGamesLabel.SetCaption(((int)RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
		CleopatraSpins = 5;
		// The transition runs only while the dialog is still attached. Clearing the field
		// afterwards stops a second call from starting it again.
		if (SECore.IsChild(pharaohDialog)) {
			pharaohDialog.SetNumberOfTiles(32, 24);
			pharaohDialog.SetTileDirection(CSETileDialog.TileDirection.Tile_Point);
			pharaohDialog.SetMaximumRadius(40.0f);
			pharaohDialog.SetPopupSpeed(0.25f);
			pharaohDialog.SetFadeSpeed(0.025f);
			pharaohDialog.SetRotation(15.0f);
			pharaohDialog.PopOut();
			pharaohDialog.SetStartPosition(16, 12);

			// The game timer restarts when the transition ends, except when the tutorial is
			// showing.
			if (!ShowTutorial) pharaohDialog.SetOnTransitionEnd(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance());
			else pharaohDialog.SetOnTransitionEnd(null);

			pharaohDialog = null;
		}
	}

	/**
	 * Called when a gamble transition ends. It takes both dialogs back from the tile wrapper,
	 * clears their callbacks and resumes the game timer.
	 */
	void UnloadGambles() {
		SECore.AdoptChild(RouletteDialog);
		SECore.AdoptChild(DoubleUpDialog);
		DoubleUpDialog.SetOnTransitionEnd(null);
		RouletteDialog.SetOnTransitionEnd(null);
		DoubleUpDialog.Disable();
		RouletteDialog.Disable();
		Roulette.Disable();
		DoubleUp.Disable();
		GameTimer.Enable();

	}

	void DisableRoulette() {
		// The dialog is wrapped in a tile dialog so that it leaves the screen with a tiled
		// transition.
		CSETileDialog tileDialog = new CSETileDialog();

		SECore.AdoptChild(tileDialog);

		// The dialog stops being modal and opaque so the game behind it shows through as the tiles
		// pop out.
		RouletteDialog.SetModal(false);
		RouletteDialog.SetOpaque(false);
		tileDialog.SetNumberOfTiles(20, 15);
		// The tile direction is chosen at random from eight values.
		tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));

		tileDialog.AdoptChild(RouletteDialog);

		tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				UnloadGambles();
			}
		});

		tileDialog.PopOut();
		// The winnings counter is updated when the roulette closes. DisableDoubleUp does not do
		// this.
		WinningsCounter.SetCurrentValue(Winnings.value);
	}

	void DisableDoubleUp() {
		CSETileDialog tileDialog = new CSETileDialog();
		tileDialog.SetBounds(0, 0, 800, 600);
		SECore.AdoptChild(tileDialog);

		DoubleUpDialog.SetModal(false);
		DoubleUpDialog.SetOpaque(false);

		tileDialog.SetNumberOfTiles(20, 15);
		tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));

		tileDialog.AdoptChild(DoubleUpDialog);

		tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				UnloadGambles();
			}
		});

		tileDialog.PopOut();

	}

	void GenerateFireworks() {
		Explode(15);
	}

	void GenerateFireworksInTheBack() {
		ExplodeInBack(20);
	}

	// Three jackpot symbols trigger the jackpot feature.
	boolean RaCallback(int apparitions, SECore.FloatPtr winnings) {
		// Only exactly three appearances count. Any other count returns false and leaves
		// ActivateJackpotFeature as it was.
		if (apparitions == 3) {
			ActivateJackpotFeature = true;
			return true;
		}
		return false;
	}

	CSEReelSet reelSet = null;
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSECounter WinningsCounter = null;
	CSEDouble DoubleUp = null;
	CSERealRoulette Roulette = null;
	CSELabel FreeGamesLabel = null;
	CSEImage MultiplierLabel = null;
	CSEImage CleoSpinsBack = null;
	CSETimer GameTimer = null;
	boolean ActivateJackpotFeature = false;
	int CleopatraSpins = 0;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);

	/**
	 * 1.0 means no bonus multiplier until AwardMultiplierBonus sets one.
	 */
	float WinMultiplier = 1.0f;

	float RemainingSpins = 0.0f;
	int featureStarted = 0;
	int CurrentReelMode = 0;
	boolean ShowTutorial = false;
	CSETileDialog pharaohDialog = null;

	CSEImage[][] pharaohBonuses;
	int[][] bonusIDs;
	int[] selectedBonuses;
	boolean[] selectionDone;
	boolean[] wildItems;

	void Set2DMode() {
		CurrentReelMode = 1;
		reelSet.SetMaxBend(0);
		reelSet.SetMinSize(1.0f);

		reelSet.SetBorderSize();

		reelSet.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);

		reelSet.SetReelMask(null);

		reelSet.SetSymbolDetail(1);

		
		// The labels sit 27 pixels above the reel top and are 21 pixels tall. For example, with y1
		// = 100 they span y 73 to 94.
		if (SECore.IsChild(MultiplierLabel))
			MultiplierLabel.SetBounds(629, ItemSize.ReelsetRect.y1 - 27, 113, 21);

		if (SECore.IsChild(CleoSpinsBack))
			CleoSpinsBack.SetBounds(59, ItemSize.ReelsetRect.y1 - 27, 113, 21);

	}

}
