package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import java.util.HashMap;

public class SlotsGame {
	// Credits screen particle emitter
	CSEEmitter CreditsEmitter = null;
	String MenuClickSound;

	// The reelset - contains reels and all related graphics
	CSEReelSet reelSet = null;

	// Main menu
	CSEButton playButton = null;
	CSEButton optionsButton = null;
	CSEButton highScoresButton = null;
	CSEButton helpButton = null;
	CSEButton paytableButton = null;
	CSEButton spinButton = null;

	// High scores and rules display screens
	CSESlicedDialog HighScores = null;
	CSESlicedDialog RulesDialog = null;

	// Exit screen
	CSEDialog ExitGameDialog = null;

	// Options screen
	CSEDialog OptionsScreen = null;
	CSEImage OptionsBackground = null;

	// Credits screen
	CSESlicedDialog CreditsScreen = null;
	CSELabel[] CreditsNamesLabels = new CSELabel[16]; // 15 visible names at a
														// time
	CSELabel BetLabel = null;
	CSECounter WinningsCounter = null;
	CSELabel FreeGamesLabel = null;
	CSEImage MultiplierLabel = null;
	CSELabel CleoSpinsLabel = null;
	CSELabel JackpotLabel = null;

	// Main menu timer
	CSETimer MainMenuTimer = null;

	// Options widgets
	CSESlider MusicVolume = null;
	CSESlider SoundVolume = null;
	CSECheckBox LowPayout = null;
	CSECheckBox MediumPayout = null;
	CSECheckBox DreamPayout = null;
	CSECheckBox WinCounterOn = null;
	CSECheckBox Play5Reel = null;
	CSECheckBox Play6Reel = null;
	CSEButton CloseOptions = null;
	CSEButton ShowStats = null;
	CSEButton ResetBalance = null;

	// Index of the player currently playing
	int CurrentPlayerID = 0;

	// Ultra-fast mode
	boolean[] ultraFastMode = FULL_FALSE();

	// Counter on/off
	boolean[] winCounterOn = FULL_TRUE();

	// Show tutorial?
	boolean ShowTutorial = false;

	// Bet amount
	float[] BetAmount = FULL_ZERO();

	// Auto play
	boolean AutoPlay = false;
	boolean AutoClick = false;
	long AutoClickStart = 0;
	boolean ActivateFeature = false;
	boolean ActivateJackpotFeature = false;
	boolean FeatureActive = false;

	// enabling - the proper enabling of the slot machine
	boolean CanEnable = false;

	TGameType GameType = TGameType.kRegularGames;

	float RemainingSpins = 0;
	int CleopatraSpins = 0;
	/**
	 * -1 means no free-game count-up is pending.
	 */
	int TargetSpins = -1;

	boolean PlayBell = true;

	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float PrevWinnings = 0.0f;

	float WinMultiplier = 1;

	CSETimer CreditsTimer = null;
	int[] validPaylines = null;
	int validPaylineCount = 0;
	int currentPayline = 0;
	int paylineFlashTime = 0;

	String[][] CreditsNames = null;
	int[] NamesCount = null;
	int CategoryCount = 0;
	int CurrentCategory = 0;
	int CurrentName = 0;
	float PyramidJackpot = 10000;

	int featureStarted = 0;

	// array of buttons which will indicate active paylines
	CSEImage[] PaylineButtons;

	// enumerations
	enum TGameType {
		/**
		 * The values skip 3, so forValue(3) returns null.
		 */
		kRegularGames(0), kFreeGames(1), kCleopatraGames(2), kCleopatraBonus(
				4);

		private int intValue;
		private static HashMap<Integer, TGameType> mappings;

		/**
		 * Created lazily because the enum constructors run before the static fields are
		 * initialised.
		 */
		private static synchronized HashMap<Integer, TGameType> getMappings() {
			if (mappings == null) {
				mappings = new HashMap<Integer, TGameType>();
			}
			return mappings;
		}

		private TGameType(int value) {
			intValue = value;
			getMappings().put(value, this);
		}

		public int getValue() {
			return intValue;
		}

		public static TGameType forValue(int value) {
			return getMappings().get(value);
		}
	}

	/**
	 * Only one branch runs per tick, in priority order: start the feature, start the jackpot
	 * feature, wait on the feature screen, count free games up, then the normal update.
	 */
	void GameTimerTick() {

		if (ActivateFeature) {
			InitializeFeature();
		} else if (ActivateJackpotFeature) {
			InitializeJackpotFeature();
		} else if (featureStarted != 0) {
			// The feature screen dismisses itself 2000 ms after featureStarted was set.
			if ((TPlatform.GetInstance().Timer() - featureStarted) >= 2000) {
				FeatureScreenClick();
			}
		} else if (FeatureActive && (RemainingSpins < TargetSpins)) {
			if (PlayBell) {
				PlayBell = false;
				SESound.PlaySoundFX("sounds/bell.ogg");
			}
			// Count the free games up by a tenth per tick so the label climbs visibly; the caption
			// shows only the integer part, so going from 0 to 10 takes about 100 ticks.
			RemainingSpins += .1f;

			FreeGamesLabel.SetCaption((int) RemainingSpins + " "
					+ SECore.GET_STRING("freeGames"));
			// Setting the target to -1 makes the count-up test above false for any non-negative
			// count. Re-arming PlayBell makes the next count-up ring the bell once.
			if (RemainingSpins >= TargetSpins) {
				TargetSpins = -1;
				PlayBell = true;

			}
		} else {
			if (FeatureActive && (GameType == TGameType.kFreeGames))
				CleoSpinsLabel.SetCaption(CleopatraSpins);

			UpdateStats();

			BetLabel.SetCaption(BetAmount[CurrentPlayerID]);

			// A feature ends only when no whole spins remain, the reels have stopped and enabling
			// is allowed; free games lead into Cleopatra spins instead of ending.
			if (FeatureActive && ((int) RemainingSpins <= 0)
					&& !reelSet.Running() && CanEnable) {
				if (GameType == TGameType.kFreeGames) {
					InitializeCleopatraSpins();
				} else {
					DeactivateFeature();
				}
			} else {
				if (FeatureActive) {
					FreeGamesLabel.SetCaption((int) RemainingSpins + " "
							+ SECore.GET_STRING("freeGames"));
					// Frames start at 0, so a multiplier of 1 shows frame 0.
					MultiplierLabel.SetCurrentFrame((WinMultiplier - 1));
					JackpotLabel.SetCaption(PyramidJackpot);
				}

				PrevWinnings = Winnings.value;
				// A zero win is set directly, so the counter drops at once instead of rolling
				// down.
				if (winCounterOn[CurrentPlayerID] && (Winnings.value != 0f))
					WinningsCounter.SetTargetValue(Winnings.value, .3f);
				else
					WinningsCounter.SetCurrentValue(Winnings.value);
				// Flash paylines in turn
				if (validPaylineCount != 0)
					if ((TPlatform.GetInstance().Timer() - paylineFlashTime) > 3000) {
						// Switch paylines only when more than one won and the current animation
						// has finished. The index wraps, so with 3 lines the order is 0, 1, 2, 0.
						if ((validPaylineCount > 1)
								&& reelSet
										.PaylineAnimationCompleted(validPaylines[currentPayline])) {
							reelSet.StopPaylineAnimation(validPaylines[currentPayline]);
							PaylineButtons[validPaylines[currentPayline]]
									.SetFlashing(false);
							currentPayline = (currentPayline + 1)
									% validPaylineCount;
							reelSet.AnimatePayline(validPaylines[currentPayline]);
							PaylineButtons[validPaylines[currentPayline]]
									.SetFlashing(true);

							paylineFlashTime = (int) TPlatform.GetInstance().Timer();
						}
					}

				if (CanEnable) {
					if (!spinButton.IsActive() && !reelSet.Running()) {
						if (AutoPlay) {
							if (AutoClick) {
								long delay;
								if (ultraFastMode[CurrentPlayerID]) {
									delay = 200;
								} else if (winCounterOn[CurrentPlayerID]) {
									// While the win counter is still rolling, the 100000 ms delay
									// holds the auto spin. Once it reaches its target, the 500 ms
									// delay is measured from the older AutoClickStart, so the spin
									// usually fires on the next tick.
									if (WinningsCounter.GetTargetValue() != WinningsCounter
											.GetCurrentValue())
										delay = 100000;
									else
										delay = 500;
								} else
									delay = 500;
								if ((TPlatform.GetInstance().Timer() - AutoClickStart) > delay) {
									EnableButtons();
									SpinClick();
								}
							} else {
								// The first idle tick only records the start time; the auto spin
								// happens on a later tick.
								AutoClick = true;
								AutoClickStart = TPlatform.GetInstance().Timer();
							}
						} else {
							// In manual play, enable the buttons once, then clear CanEnable so
							// this does not repeat every tick.
							EnableButtons();
							CanEnable = false;
						}
					}
				}
			}
		}
	}

	void HideCreditsScreen() {
		// Reset the position so the next credits run starts from the first category.
		CurrentCategory = 0;
		CurrentName = 0;
		CreditsScreen.PopOut();
		CreditsScreen.FadeBackground(0.5f, 1.0f);

		CreditsScreen = null;
		SECore.DestroyGameWindow(CreditsTimer);
		CreditsTimer = null;

		SECore.ResetActivityTimer();
	}

	void MainMenuTimerTick() {
		UpdateStats();
		// **We want to idle for a minute**
		if (SECore.GetTimeSinceLastActivity() >= 60000) {

			// If on main menu, show high scores
			if (!SECore.IsChild(HighScores)
					&& !SECore.IsChild(CreditsScreen)
					&& !SECore.IsChild(OptionsScreen)
					&& !SECore.IsChild(RulesDialog)) {
				ShowHighScores();
				SECore.ResetActivityTimer();
				return;
			}
			// If on high scores, show credits
			else if (!SECore.IsChild(CreditsScreen)
					&& !SECore.IsChild(OptionsScreen)
					&& !SECore.IsChild(RulesDialog)) {

				HideHighScores();
				CreditsClick();
				SECore.ResetActivityTimer();
				return;
			} else {
				// If on credits screen
				if (CurrentCategory == CategoryCount - 1
						&& CurrentName == NamesCount[CurrentCategory]) {
					SECore.ResetActivityTimer();
					return;
				}

			}
		}

		// ... and the last category is on screen ...
		if (CurrentCategory == CategoryCount - 1) {
			if (CurrentName > 0) {
				// A multiple of 15 means the last page is full. It closes 1000 ms after
				// ShowCreditsName last reset the activity timer.
				if ((CurrentName % 15) == 0) // **We want to stop the looping
												// once all names are shown**
				{
					if (SECore.GetTimeSinceLastActivity() >= 1000) {
						HideCreditsScreen();
					}

				}
			}

		}
	}

	// GAME SCREEN MODULE FUNCTIONS
	void PlayClick() {

		ShowTutorial = false;

		SECore.DestroyGameWindow(playButton);
		playButton = null;
		SECore.DestroyGameWindow(optionsButton);
		optionsButton = null;
		SECore.DestroyGameWindow(highScoresButton);
		highScoresButton = null;
		SECore.DestroyGameWindow(helpButton);
		helpButton = null;

		SECore.DestroyGameWindow(paytableButton);
		paytableButton = null;

		// ExitClick checks MainMenuTimer to decide whether to offer 'Quit to menu'.
		SECore.DestroyGameWindow(MainMenuTimer);
		MainMenuTimer = null;

		SESound.PlaySoundFX(MenuClickSound);

		CSEScreenFade menuFade = new CSEScreenFade();

		menuFade.SetFadeSpeed(0.033f);
		// The game screen is built only after the fade has finished.
		menuFade.SetOnFadeFinish(new SECore.CSEEvent() {
			public void Process() {
				ShowGameScreen();
			}
		});

		SECore.AdoptChild(menuFade);
	}

	void ContinueGame() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		ExitGameDialog.FadeOut();
		ExitGameDialog.PopOut();
		ExitGameDialog.FadeBackground(0.5f, 1.0f);

		// Clearing the field lets ExitClick build a new dialog next time.
		ExitGameDialog = null;
	}

	void QuitToMenu() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		ExitGameDialog.FadeOut();
		ExitGameDialog.PopOut();
		// Return to the menu only after the dialog has finished popping out.
		ExitGameDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			public void Process() {
				ReturnToMainMenu();
			}
		});
		ExitGameDialog.SetFadeSpeed(0.02f);

		ExitGameDialog.FadeBackground(0.5f, 1.0f);

		ExitGameDialog = null;
	}

	void ExitClick() {
		if (!SECore.IsChild(ExitGameDialog)) {
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			// Create exit dialog
			ExitGameDialog = new CSEDialog(true);
			// It starts off screen to the left, one width out, and pops in to x = 209.
			ExitGameDialog.SetBounds(-382, 107, 382, 385);
			ExitGameDialog.SetBorder(10.0f, 10.0f);
			ExitGameDialog.SetModal(true);
			ExitGameDialog.SetAutoDelete();

			SECore.AdoptChild(ExitGameDialog);

			// Dialog background
			CSEImage dialogBack = new CSEImage(
					CSETexture.Get("graphics/quitscreen.png"));
			dialogBack.SetBounds(0, 0, 382, 385);
			dialogBack.SetShadow(true);

			// 'Quit to menu' button
			CSEButton quitToMenu = null;

			if (!SECore.IsChild(MainMenuTimer)) {
				quitToMenu = new CSEButton(
						CSETexture.Get("graphics/quittomenu.png"));
				quitToMenu.GetImageSet().SetPatternHeight(42.0f);
				quitToMenu.SetNormalID(0);
				quitToMenu.SetDisabledID(0);
				quitToMenu.SetMouseoverID(0);
				quitToMenu.SetMousedownID(1);
				quitToMenu.SetBounds(70, 133, 250, 84);

				quitToMenu.SetonClick(new SECore.CSEEvent() {
					public void Process() {
						QuitToMenu();
					}
				});
			}

			// 'Continue' button
			CSEButton continueGame = new CSEButton(
					CSETexture.Get("graphics/continuegame.png"));
			continueGame.GetImageSet().SetPatternHeight(42.0f);
			continueGame.SetNormalID(0);
			continueGame.SetDisabledID(0);
			continueGame.SetMouseoverID(0);
			continueGame.SetMousedownID(1);
			continueGame.SetBounds(70, 50, 250, 84);
			continueGame.SetonClick(new SECore.CSEEvent() {
				public void Process() {
					ContinueGame();
				}
			});

			// 'Quit game' button
			CSEButton terminateGame = new CSEButton(
					CSETexture.Get("graphics/quitgame.png"));
			terminateGame.GetImageSet().SetPatternHeight(42.0f);
			terminateGame.SetNormalID(0);
			terminateGame.SetMouseoverID(0);
			terminateGame.SetMousedownID(1);
			terminateGame.SetDisabledID(2);
			terminateGame.SetBounds(70, 215, 250, 84);

			terminateGame.SetonClick(new SECore.CSEEvent() {
				public void Process() {
					ExitGame();
				}
			});

			// Add buttons to dialog
			ExitGameDialog.AdoptChild(dialogBack);
			// This must use the same test as the button creation above; otherwise quitToMenu is
			// still null here.
			if (!SECore.IsChild(MainMenuTimer))
				ExitGameDialog.AdoptChild(quitToMenu);
			ExitGameDialog.AdoptChild(continueGame);
			ExitGameDialog.AdoptChild(terminateGame);

			// Show dialog
			ExitGameDialog.SetPopupSpeed(27);
			ExitGameDialog.SetTargetCoordinate(209);

			ExitGameDialog.FadeIn();
			ExitGameDialog.PopIn();

			// Fade background
			ExitGameDialog.FadeBackground();
		}
	}

	void OptionsClick() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		// Create options screen background
		OptionsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW(
				"OptionsBackground",
				new CSEImage(CSETexture.Get("graphics/options.png")));
		OptionsBackground.SetBounds(0, 0, 800, 591);
		OptionsBackground.SetShadow();

		// Create options widgets
		CSETexture checkBox = CSETexture.Get("graphics/optionscheckbox.png");

		// Options screen counter
		WinCounterOn = new CSECheckBox();
		WinCounterOn.SetCheckBoxImage(checkBox, 0, 0);
		WinCounterOn.SetBounds(28, 324, 71, 71);

		WinCounterOn.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				WinCounterOnClick();
			}
		});

		// 5 Reel
		Play5Reel = new CSECheckBox();
		Play5Reel.SetCheckBoxImage(checkBox, 0, 0);
		Play5Reel.SetBounds(28, 408, 71, 71);

		Play5Reel.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				Play5ReelClick();
			}
		});

		// 6 Reel
		Play6Reel = new CSECheckBox();
		Play6Reel.SetCheckBoxImage(checkBox, 0, 0);
		Play6Reel.SetBounds(402, 408, 71, 71);
		Play6Reel.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				Play6ReelClick();
			}
		});

		LowPayout = new CSECheckBox();
		LowPayout.SetCheckBoxImage(checkBox, 0, 0);
		LowPayout.SetBounds(28, 242, 71, 71);

		LowPayout.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				LowPayoutOnClick();
			}
		});

		MediumPayout = new CSECheckBox();
		MediumPayout.SetCheckBoxImage(checkBox, 0, 0);
		MediumPayout.SetBounds(234, 242, 71, 71);

		MediumPayout.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				MediumPayoutOnClick();
			}
		});

		DreamPayout = new CSECheckBox();
		DreamPayout.SetCheckBoxImage(checkBox, 0, 0);
		DreamPayout.SetBounds(530, 242, 71, 71);

		DreamPayout.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				DreamPayoutOnClick();
			}
		});

		// Close options screen
		CloseOptions = new CSEButton();
		CloseOptions.SetBoundsRect(570, 479, 735, 548);
		CloseOptions.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				HideOptionsScreen();
			}
		});

		// Show stats dialog
		ShowStats = new CSEButton();
		ShowStats.SetBoundsRect(315, 479, 544, 548);
		ShowStats.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				ShowStatsScreen();
			}
		});

		// Reset player's balance
		ResetBalance = new CSEButton();
		ResetBalance.SetBoundsRect(56, 479, 287, 548);

		ResetBalance.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				BankMyWinsClick();
			}
		});

		// 'Music Volume' slider
		MusicVolume = new CSESlider();
		MusicVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
		MusicVolume.SetMaxPosition(100);
		MusicVolume.SetBounds(390, 112, 345, 78);
		MusicVolume.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				MusicVolumeOnClick();
			}
		});

		// 'Sound Volume' slider
		SoundVolume = new CSESlider();
		SoundVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
		SoundVolume.SetMaxPosition(100);
		SoundVolume.SetBounds(390, 39, 345, 78);
		SoundVolume.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				SoundVolumeOnClick();
			}
		});
		// Create options screen
		OptionsScreen = new CSEDialog(true);
		OptionsScreen.SetModal(true);
		OptionsScreen.SetAutoDelete();
		// It starts one height above the screen and slides down to y = 5.
		OptionsScreen.SetBounds(0, -591, 800, 591);
		SECore.AdoptChild(OptionsScreen);
		OptionsScreen
				.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		OptionsScreen.SetTargetCoordinate(5);
		OptionsScreen.SetPopupSpeed(35);

		// Add options widgets
		OptionsScreen.AdoptChild(OptionsBackground);
		OptionsScreen.AdoptChild(WinCounterOn);
		OptionsScreen.AdoptChild(Play5Reel);
		OptionsScreen.AdoptChild(LowPayout);
		OptionsScreen.AdoptChild(MediumPayout);
		OptionsScreen.AdoptChild(Play6Reel);
		OptionsScreen.AdoptChild(DreamPayout);
		OptionsScreen.AdoptChild(CloseOptions);
		OptionsScreen.AdoptChild(ShowStats);
		OptionsScreen.AdoptChild(ResetBalance);
		OptionsScreen.AdoptChild(MusicVolume);
		OptionsScreen.AdoptChild(SoundVolume);

		// Update options widgets for current settings
		SetOptionScreenValues();

		// Show options screen
		OptionsScreen.PopIn();
	}

	void ShowCreditsName(CSEEmitter emitter) {
		int labelID = CurrentName % 15;

		// Set text
		if (CurrentName < NamesCount[CurrentCategory]
				+ (NamesCount[CurrentCategory] / 15)) {
			CreditsNamesLabels[labelID].Enable();
			if (labelID == 0) {
				CreditsNamesLabels[labelID].SetColor(1.0f, 1.0f, 0.0f, 0.0f);
				CreditsNamesLabels[labelID]
						.SetCaption(CreditsNames[CurrentCategory][0]);
			} else {
				// Subtract heading lines
				int nameID = CurrentName - (CurrentName / 15);
				CreditsNamesLabels[labelID]
						.SetCaption(CreditsNames[CurrentCategory][nameID]);
			}
		}

		CurrentName++;

		// Pause once a full page of names is shown
		if (labelID == 14) {
			SECore.ResetActivityTimer();
			CreditsTimer.SetInterval(3000);
			CreditsEmitter.KillSlowly();
		}
	}
}
