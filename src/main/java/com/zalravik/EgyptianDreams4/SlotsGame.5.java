package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;

/**
 * Screen logic for the slot game. Per-player settings live in parallel arrays of 10 slots, all
 * indexed by CurrentPlayerID, so that index must stay within 0..9.
 */
public class SlotsGame {
	CSEFont VerdanaMed;
	CSEReelSet reelSet = null;

	CSEImage background = null;
	CSEImage ButtonsImage = null;

	CSEButton spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton quitButton = null;
	CSEButton bankButton = null;

	CSEDialog TutorialDialog = null;
	CSEDialog OptionsScreen = null;

	CSELabel BetLabel = null;
	CSELabel ScoreLabel = null;
	CSECounter WinningsCounter = null;
	CSERealRoulette Roulette = null;
	CSELabel FreeGamesLabel = null;

	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;

	CSESlider MusicVolume = null;
	CSESlider SoundVolume = null;
	CSEButton BankMyWins = null;
	CSEButton CountWins = null;

	CSECheckBox LowPayout = null;
	CSECheckBox MediumPayout = null;
	CSECheckBox DreamPayout = null;
	CSECheckBox WinCounterOn = null;
	CSECheckBox Play5Reel = null;
	CSECheckBox Play6Reel = null;

	int CurrentPlayerID = 0;

	/**
	 * Each player starts with 1000 credits on screen and a bank balance of -1000, so Score +
	 * BankBalance starts at 0.
	 */
	float[] Score = {
		1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f};
	float[] BankBalance = {
		-1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f};
	boolean[] winCounterOn = FULL_TRUE();

	int[] reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	int[] soundVolume = {75, 75, 75, 75, 75, 75, 75, 75, 75, 75};
	int[] musicVolume = {55, 55, 55, 55, 55, 55, 55, 55, 55, 55};

	boolean ShowTutorial = false;
	float[] BetAmount = FULL_ZERO();
	boolean FeatureActive = false;

	int currentTutorial;
	CSEImage TutorialImage;
	CSELabel TutorialLabel;
	CSEDialog TutorialHighlight;
	CSEButton NextTutorial;
	CSEButton PrevTutorial;
	CSEButton CloseTutorial;

	/**
	 * Static event that forwards to the instance held in SlotsGame.m, so it can be queued through
	 * RegisterGlobalEvent.
	 */
	public static class ResetTutorialButtons extends SECore.CSEEvent {
		@Override
		public void Process() {
			SlotsGame.m.mResetTutorialButtons();
		}
	}

	/**
	 * Shows tutorial step currentTutorial (1..26). Next, Prev and Close are unhooked first, so the
	 * step cannot change again while this one is set up. Steps 1-24 then queue
	 * ResetTutorialButtons after the delay given for that step.
	 */
	void ActivateTutorial() {
		if (GameTimer != null) {
			GameTimer.Disable();
		}

		NextTutorial.SetonClick(null);
		PrevTutorial.SetonClick(null);
		CloseTutorial.SetonClick(null);
		String buffer;
		buffer = "tutorial" + currentTutorial;
		TutorialLabel.SetCaption(SECore.GET_STRING(buffer));
		// Any highlight from the previous step is removed before the new step draws its own.
		SECore.DestroyGameWindow(TutorialHighlight);
		TutorialHighlight = null;
		switch (currentTutorial) {
			case 1:
				// Step 1 needs the main menu. If the menu is not up, it returns there and sets
				// ShowTutorial rather than continuing here.
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 100, false);
				if (!SECore.IsChild(MainMenuTimer)) {
					ReturnToMainMenu();
					ShowTutorial = true;
				}
				break;
			case 2:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowSpinTutorial();
				break;
			case 3:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowPaylinesTutorial();
				break;
			case 4:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowPaylineOneTutorial();
				break;
			case 5:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowBetTutorial();
				break;
			case 6:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowFundsTutorial();
				break;
			case 7:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowWildcardTutorial();
				break;
			case 8:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 3000, false);
				ShowPyramidScatterTutorial();
				break;
			case 9:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowPharaohTopRowTutorial();
				break;
			case 10:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowPharaohMiddleRowTutorial();
				break;
			case 11:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowPharaohBottomRowTutorial();
				break;
			case 12:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowPharaohSpinsTutorial();
				break;
			case 13:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 6000, false);
				ShowEyeOfRaTutorial();
				break;
			case 14:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowJackpotTutorial();
				break;
			case 15:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 5000, false);
				ShowCleoFeatureTutorial();
				break;
			case 16:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1000, false);
				ShowBigWildcardTutorial();
				break;
			case 17:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowBonusRoundTutorial();
				break;
			case 18:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1500, false);
				ShowBonusSelectionTutorial();
				break;
			case 19:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1000, false);
				ShowChooseDoubleupTutorial();
				break;
			case 20:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1000, false);
				ShowDoubleupColorTutorial();
				break;
			case 21:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1000, false);
				ShowDoubleupSuitTutorial();
				break;
			case 22:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1000, false);
				ShowChooseRouletteTutorial();
				break;
			case 23:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1000, false);
				ShowRouletteTutorial();
				break;
			case 24:
				SECore.RegisterGlobalEvent((new SECore.FncPointer<ResetTutorialButtons>(){}).GetInstance(), 1000, false);
				ShowRouletteSelectionTutorial();
				break;
			// Step 25 resets the buttons at once, with no delay, and stops the roulette ball left
			// from the roulette steps.
			case 25:
				mResetTutorialButtons();
				Roulette.StopBall();
				break;
			// Step 26 is the end of the tutorial. Next is clamped to 26, so stepping past the last
			// step always closes the tutorial.
			case 26:
				CloseTutorials();
				break;
		}
	}

	void ShowNextTutorial() {
		// Repeated clicks on Next stop at 26, which closes the tutorial.
		currentTutorial = Math.min(26, currentTutorial + 1);
		ActivateTutorial();
	}

	void ShowPrevTutorial() {
		// Prev never goes below step 1.
		currentTutorial = Math.max(1, currentTutorial - 1);
		ActivateTutorial();
	}

	/**
	 * The dialog deletes itself when its fade ends, so the field is cleared at once and not used
	 * again. If the game screen is showing, the main menu comes back only after the fade finishes.
	 */
	void CloseTutorials() {
		CloseTutorial.SetonClick(null);
		NextTutorial.SetonClick(null);
		PrevTutorial.SetonClick(null);
		SECore.DestroyGameWindow(TutorialHighlight);
		TutorialHighlight = null;
		TutorialDialog.SetAutoDelete();
		TutorialDialog.FadeOut();

		if (!SECore.IsChild(MainMenuTimer)) {
			TutorialDialog.SetOnFadeEnd(new SECore.CSEEvent() {
				@Override
				public void Process() {
					ReturnToMainMenu();
				}
			});
		}

		TutorialDialog = null;
	}

	void ShowFirstTutorial() {
		// Only one tutorial dialog may exist, so an older one is destroyed before the new one is
		// built.
		if (SECore.IsChild(TutorialDialog)) {
			SECore.DestroyGameWindow(TutorialDialog);
			TutorialDialog = null;
		}

		TutorialDialog = new CSEDialog();
		TutorialDialog.SetModal(true);
		SECore.AdoptChild(TutorialDialog);
		TutorialImage = new CSEImage(CSETexture.Get("graphics/tutorial_dialog.png"));
		TutorialDialog.AdoptChild(TutorialImage);
		TutorialImage.SetBounds(0, 312, 413, 288);
		TutorialLabel = new CSELabel("");
		TutorialLabel.SetFont(VerdanaMed, 22);
		TutorialLabel.SetBounds(34, 70, 358, 162);
		TutorialLabel.SetCaptionAutoFormat(false);
		TutorialImage.AdoptChild(TutorialLabel);
		NextTutorial = new CSEButton();
		NextTutorial.SetBounds(153, 224, 114, 40);
		NextTutorial.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				ShowNextTutorial();
			}
		});
		PrevTutorial = new CSEButton();
		PrevTutorial.SetBounds(36, 225, 117, 38);
		PrevTutorial.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				ShowPrevTutorial();
			}
		});
		CloseTutorial = new CSEButton();
		CloseTutorial.SetBounds(269, 226, 115, 38);
		CloseTutorial.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				CloseTutorials();
			}
		});
		TutorialImage.AdoptChild(NextTutorial);
		TutorialImage.AdoptChild(PrevTutorial);
		TutorialImage.AdoptChild(CloseTutorial);
		TutorialDialog.FadeIn();
		currentTutorial = 1;
		ActivateTutorial();
	}

	/**
	 * From the game screen this only goes back to the menu and sets ShowTutorial; the dialog is
	 * opened only when the menu is already up.
	 */
	void TutorialsClick() {
		if (!SECore.IsChild(MainMenuTimer)) {
			ReturnToMainMenu();
			ShowTutorial = true;
		} else {
			ShowFirstTutorial();
		}
	}

	void InitializeGameMenu() {
		SECore.AdoptChild(ButtonsImage);
		SECore.AdoptChild(betUpButton);
		SECore.AdoptChild(betDownButton);
		SECore.AdoptChild(bankButton);
		SECore.AdoptChild(BankMyWins);
		SECore.AdoptChild(CountWins);
		SECore.AdoptChild(gambleButton);
		SECore.AdoptChild(rouletteButton);
		SECore.AdoptChild(autoplayButton);
		SECore.AdoptChild(spinButton);
		SECore.AdoptChild(quitButton);
		background.AdoptChild(BetLabel);
		background.AdoptChild(WinningsCounter);
		background.AdoptChild(ScoreLabel);
		background.AdoptChild(FreeGamesLabel);
		GameTimer = new CSETimer();
		GameTimer.SetOnTickEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				GameTimerTick();
			}
		});
		SECore.AdoptChild(GameTimer);
	}

	void HideOptionsScreen() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// Settings are saved before the screen is dismissed and its reference dropped.
		SaveGameData(false, true);
		OptionsScreen.PopOut();
		OptionsScreen = null;
	}

	void WinCounterOnClick() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		winCounterOn[CurrentPlayerID] = WinCounterOn.GetChecked();
	}

	void Play5ReelClick() {
		// The reel count can change only while the reels are disabled or not spinning.
		if (!reelSet.IsEnabled() || !reelSet.Running()) {
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			if (Play5Reel.GetChecked()) {
				Set5Reels();
				reelCount[CurrentPlayerID] = 5;
				Play6Reel.SetChecked(false);
			} else {
				Play6Reel.SetChecked(true);
				Play6ReelClick();
			}
		}
	}

	void Play6ReelClick() {
		if (!reelSet.IsEnabled() || !reelSet.Running()) {
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			if (Play6Reel.GetChecked()) {
				Set6Reels();
				reelCount[CurrentPlayerID] = 6;
				Play5Reel.SetChecked(false);
			} else {
				Play5Reel.SetChecked(true);
				Play5ReelClick();
			}
		}
	}

	/**
	 * Banking moves the whole score into the bank, then lends back 10 times the current bet. Score
	 * + BankBalance does not change. Example: score 1500, bet 5, balance -1000 gives balance 500,
	 * then score 50, then balance 450; the sum is 500 both before and after.
	 */
	void BankMyWinsClick() {
		BankBalance[CurrentPlayerID] = BankBalance[CurrentPlayerID] + (float) Score[CurrentPlayerID];
		Score[CurrentPlayerID] = 10.0f * BetAmount[CurrentPlayerID];
		BankBalance[CurrentPlayerID] = BankBalance[CurrentPlayerID] - (float) Score[CurrentPlayerID];
		if (!SECore.IsChild(MainMenuTimer)) {
			ScoreLabel.SetCaption(Score[CurrentPlayerID]);
		}

		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		SESound.PlaySoundFX("sounds/borrowcash.ogg");
	}

	void InstaCountWins() {
		WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
	}

	void MusicVolumeOnClick() {
		musicVolume[CurrentPlayerID] = MusicVolume.GetPosition();
		SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);
		// Positions below 5 switch music off rather than playing it very quietly.
		if (musicVolume[CurrentPlayerID] < 5) {
			SESound.EnableMusic(false);
		} else {
			SESound.EnableMusic(true);
			// When music is switched back on, the track is restarted to suit the current screen.
			if (SECore.IsChild(MainMenuTimer)) {
				SESound.PlayMusic("music/menumusic.ogg");
			}
			if (FeatureActive) {
				SESound.PlayMusic("music/featuremusic.ogg");
			}
		}
	}

	void SoundVolumeOnClick() {
		soundVolume[CurrentPlayerID] = SoundVolume.GetPosition();
		SESound.SetSoundVolume(soundVolume[CurrentPlayerID]);
		if (soundVolume[CurrentPlayerID] < 5) {
			SESound.EnableSounds(false);
		} else {
			SESound.EnableSounds(true);
		}
	}

	void UpdatePayoutSettings() {
		// A lower pay level can lower the maximum bet, so the current bet is clamped first.
		BetAmount[CurrentPlayerID] = Math.min(BetAmount[CurrentPlayerID], ItemSize.MaxBet[ItemSize.PayLevel]);
		if (!SECore.IsChild(MainMenuTimer)) {
			// The bet up/down handlers depend on the bet value. Only the listed bets rebind them;
			// any other value leaves the previous handlers in place.
			switch ((int) BetAmount[CurrentPlayerID]) {
				case 1:
					betUpButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet100Click();
						}
					});
					betDownButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet10Click();
						}
					});
					break;
				case 5:
					betUpButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet200Click();
						}
					});
					betDownButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet10Click();
						}
					});
					break;
				case 20:
					betUpButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet500Click();
						}
					});
					betDownButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet100Click();
						}
					});
					break;
				case 100:
					betUpButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet1000Click();
						}
					});
					betDownButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet200Click();
						}
					});
					break;
				case 200:
					betUpButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet1500Click();
						}
					});
					betDownButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet500Click();
						}
					});
					break;
				case 300:
					betUpButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet2000Click();
						}
					});
					betDownButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet1000Click();
						}
					});
					break;
				case 400:
					betUpButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet2500Click();
						}
					});
					betDownButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet1500Click();
						}
					});
					break;
				case 500:
					betUpButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet2500Click();
						}
					});
					betDownButton.SetonClick(new SECore.CSEEvent() {
						@Override
						public void Process() {
							Bet2000Click();
						}
					});
					break;
			}

			// Symbol limits are left alone while a feature is running. The 6-reel call takes one
			// more trailing limit of 1 than the 5-reel call, one limit per reel.
			if (!FeatureActive) {
				if (reelSet.GetReelCount() == 5) {
					reelSet.SetSymbolMaxShowsOnReels(5, 5, ItemSize.MaxScatters[ItemSize.PayLevel],
							ItemSize.MaxScatters[ItemSize.PayLevel], ItemSize.MaxScatters[ItemSize.PayLevel], 1, 1);
				} else {
					reelSet.SetSymbolMaxShowsOnReels(5, 6, ItemSize.MaxScatters[ItemSize.PayLevel],
							ItemSize.MaxScatters[ItemSize.PayLevel], ItemSize.MaxScatters[ItemSize.PayLevel], 1, 1, 1);
				}
				reelSet.SetSymbolMaxShows(8, ItemSize.MaxWildcards[ItemSize.PayLevel]);
			}
		}
	}

	/**
	 * The three payout boxes act as one choice: each handler checks its own box and clears the
	 * other two.
	 */
	void LowPayoutOnClick() {
		ItemSize.PayLevel = 0;
		LowPayout.SetChecked(true);
		MediumPayout.SetChecked(false);
		DreamPayout.SetChecked(false);
		UpdatePayoutSettings();
	}

	void MediumPayoutOnClick() {
		ItemSize.PayLevel = 1;
		LowPayout.SetChecked(false);
		MediumPayout.SetChecked(true);
		DreamPayout.SetChecked(false);
		UpdatePayoutSettings();
	}

	void DreamPayoutOnClick() {
		ItemSize.PayLevel = 2;
		LowPayout.SetChecked(false);
		MediumPayout.SetChecked(false);
		DreamPayout.SetChecked(true);
		UpdatePayoutSettings();
	}

	void SetOptionScreenValues() {
		WinCounterOn.SetChecked(winCounterOn[CurrentPlayerID]);
		Play5Reel.SetChecked(reelCount[CurrentPlayerID] == 5);
		Play6Reel.SetChecked(reelCount[CurrentPlayerID] == 6);
		// The reel count is locked while a feature is active.
		if (FeatureActive) {
			Play5Reel.Disable();
			Play6Reel.Disable();
		} else {
			Play5Reel.Enable();
			Play6Reel.Enable();
		}

		MusicVolume.SetPosition(musicVolume[CurrentPlayerID]);
		SoundVolume.SetPosition(soundVolume[CurrentPlayerID]);
		// All payout boxes are cleared first, so a PayLevel outside 0..2 leaves none checked.
		LowPayout.SetChecked(false);
		MediumPayout.SetChecked(false);
		DreamPayout.SetChecked(false);
		switch (ItemSize.PayLevel) {
			case 0:
				LowPayout.SetChecked(true);
				break;
			case 1:
				MediumPayout.SetChecked(true);
				break;
			case 2:
				DreamPayout.SetChecked(true);
				break;
		}
	}
}
