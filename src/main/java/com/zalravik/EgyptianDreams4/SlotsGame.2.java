package com.zalravik.EgyptianDreams4;

import android.content.Context;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

/**
 * Per-player state lives in parallel arrays of 10 slots indexed by CurrentPlayerID, so every
 * per-player array must keep the same length.
 */
public class SlotsGame {
	CSEFont ArialBig;
	CSEFont ArialMed;
	CSEFont ArialSmall;
	CSEFont OptionsFont;
	CSEFont VerdanaBig;
	CSEFont VerdanaMed;
	CSEFont VerdanaSmall;
	CSETexture brightStar;
	CSETexture particleGraphic;
	CSETexture sparksGraphic;
	CSETexture starGraphic;

	CSEReelSet reelSet = null;
	CSEButton spinButton = null;
	CSESlicedDialog SlicedDialog = null;

	CSELabel BetLabel = null, ScoreLabel = null;
	CSECounter WinningsCounter = null;
	CSEImage GameLogo = null;
	CSEImage LoadingBar = null;
	CSEDouble DoubleUp = null;
	CSERealRoulette Roulette = null;
	CSELabel FreeGamesLabel = null;

	int CurrentPlayerID = 0;
	String MenuClickSound;

	/**
	 * Each player slot starts with a balance of 1000.
	 */
	float[] Score = { 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f,
			1000.0f, 1000.0f, 1000.0f, 1000.0f };
	boolean firstRun = false;
	/**
	 * A value of 7 or more selects the 6-reel, 4-row layout in InitializeReelSet.
	 */
	int[] reelCount = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
	int[] soundVolume = { 75, 75, 75, 75, 75, 75, 75, 75, 75, 75 };
	int[] musicVolume = { 55, 55, 55, 55, 55, 55, 55, 55, 55, 55 };

	long[] SessionStartTime = FULL_ZERO_LONG();
	long[] SessionRunningTime = FULL_ZERO_LONG();
	long[] GamesPlayed = FULL_ZERO_LONG();
	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] AverageFeatureSpins = FULL_ZERO_LONG();
	long[] LastFeatureSpins = FULL_ZERO_LONG();

	float[] HistoricalWin = FULL_ZERO();
	SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
	SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();
	float[] LargestWin = FULL_ZERO();
	float[] LargestFeatureWin = FULL_ZERO();
	float[] BetAmount = FULL_ZERO();
	boolean FeatureActive = false;

	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	int[] validPaylines = null;

	float loadingStep = 0.0f;
	String[] WinMusic = new String[4];

	float PyramidJackpot = 10000f;
	boolean StartupSlices = true;
	CSEImage splash1 = null;
	byte[] Paylines;

	/**
	 * Destroys any existing reel set first, so calling this again replaces the reels instead of
	 * stacking a second window.
	 */
	void InitializeReelSet() {
		SECore.DestroyGameWindow(reelSet);
		reelSet = SECore.CREATE_GAME_WINDOW("reelSet", new CSEReelSet(), true);
		CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");
		// Registration order fixes the symbol indices 0 to 12 used by SetSymbolBounds below, so
		// inserting or reordering symbols shifts every index after it.
		reelSet.AddSymbol(reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol1Callback(apparitions, winnings);
			}
		});

		reelSet.AddSymbol(reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol2Callback(apparitions, winnings);
			}
		});

		reelSet.AddSymbol(reelItems, 0, 0, 5, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol3Callback(apparitions, winnings);
			}
		});

		reelSet.AddSymbol(reelItems, 0, 0, 5, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol4Callback(apparitions, winnings);
			}
		});

		reelSet.AddSymbol(reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol5Callback(apparitions, winnings);
			}
		});

		// Index 5 has its own texture, so it gets no atlas bounds below.
		reelSet.AddSymbol(CSETexture.Get("graphics/scatter.jpg"), 68, 64, ItemSize.MaxScatters[ItemSize.PayLevel],
				new SECore.CSESymbolEvent() {
					public boolean Process(int apparitions, SECore.FloatPtr winnings) {
						return Symbol6Callback(apparitions, winnings);
					}
				},
				new SECore.CSESymbolEvent() {
					public boolean Process(int apparitions, SECore.FloatPtr winnings) {
						return Symbol6FeatureCallback(apparitions, winnings);
					}
				}, true, false, 1, null, 0.125f);

		reelSet.AddSymbol(reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol7Callback(apparitions, winnings);
			}
		});

		reelSet.AddSymbol(reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol8Callback(apparitions, winnings);
			}
		});

		// Index 8 has its own texture too, which is why bounds skip from 7 to 9.
		reelSet.AddSymbol(CSETexture.Get("graphics/wildcard.jpg"), 68, 64, ItemSize.MaxWildcards[ItemSize.PayLevel],
				new SECore.CSESymbolEvent() {
					public boolean Process(int apparitions, SECore.FloatPtr winnings) {
						return Symbol9Callback(apparitions, winnings);
					}
				},
				null, false, true, 1, null, 0.125f);

		reelSet.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol10Callback(apparitions, winnings);
			}
		});

		reelSet.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol11Callback(apparitions, winnings);
			}
		});

		reelSet.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol12Callback(apparitions, winnings);
			}
		});

		reelSet.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol13Callback(apparitions, winnings);
			}
		});

		// reelitems.png is cut into 68x64 cells, three per row; for example, index 4 is column 1,
		// row 1, at (68, 64).
		reelSet.SetSymbolBounds(0, 0.0f, 0.0f, 68.0f, 64.0f);
		reelSet.SetSymbolBounds(1, 68.0f, 0.0f, 68.0f, 64.0f);
		reelSet.SetSymbolBounds(2, 136.0f, 0.0f, 68.0f, 64.0f);

		reelSet.SetSymbolBounds(3, 0.0f, 64.0f, 68.0f, 64.0f);
		reelSet.SetSymbolBounds(4, 68.0f, 64.0f, 68.0f, 64.0f);

		reelSet.SetSymbolBounds(6, 136.0f, 64.0f, 68.0f, 64.0f);

		reelSet.SetSymbolBounds(7, 0.0f, 128.0f, 68.0f, 64.0f);

		reelSet.SetSymbolBounds(9, 68.0f, 128.0f, 68.0f, 64.0f);

		reelSet.SetSymbolBounds(10, 136.0f, 128.0f, 68.0f, 64.0f);

		reelSet.SetSymbolBounds(11, 0.0f, 192.0f, 68.0f, 64.0f);

		reelSet.SetSymbolBounds(12, 68.0f, 192.0f, 68.0f, 64.0f);

		reelSet.SetReelSeparatorSize(6.0f);
		// The flasher uses the last atlas cell (136, 192), right after symbol 12's cell.
		reelSet.SetFlasher(reelItems, 136.0f, 192.0f, 68.0f, 64.0f);
		reelSet.SetBouncebackSpeed(3.0f);
		reelSet.SetPaylineUpdater(new SECore.CSEEvent() {
			public void Process() {
				PaylineUpdater();
			}
		});

		// Counts below 7 are used as they are with 3 visible rows; anything higher becomes 6 reels
		// with 4 rows.
		if (reelCount[CurrentPlayerID] < 7) {
			reelSet.SetReelCount(reelCount[CurrentPlayerID]);
			reelSet.SetVisibleSymbols(3);
		} else {
			reelSet.SetReelCount(6);
			reelSet.SetVisibleSymbols(4);
		}

		reelSet.SetReelHeight(42);
		reelSet.SetMaxBend(0.0f);
		reelSet.SetSymbolDetail(1);
		reelSet.SetOnSpinEnd(new SECore.CSEEvent() {
			public void Process() {
				PaylineCheck();
			}
		});
		reelSet.SetOnReelSpinEnd(new SECore.CSEReelEvent() {
			public void Process(int reelID) {
				OnReelSpinEnd(reelID);
			}
		});
		reelSet.SetOnReelLand(new SECore.CSEReelEvent() {
			public void Process(int reelID) {
				OnReelLand(reelID);
			}
		});
		reelSet.SetMinSize(1.0f);
		reelSet.BringToFront();
		// Randomizes only after the count and layout are set, so every reel gets symbols.
		reelSet.RandomizeReels();

		Set2DMode();
	}

	void LoadingProc() {
		// The design size must be set before InitializeGraphics, whose coordinates assume an
		// 800x600 screen.
		SECoreRendering.SetScreenDesignSize(800, 600);
		InitializeGraphics();
	}

	@SuppressWarnings("resource")
	void SaveGameData(boolean saveScores, boolean saveOptions) {
		// Any exception is only logged; scores and options below are still saved.
		try {
			FileOutputStream s = AppView.GetInstance().getContext().openFileOutput("ed4-gamedata.dat", Context.MODE_PRIVATE);
			DataOutputStream f = new DataOutputStream(s);

			DoubleUp.SaveResultsToFile(f);
			Roulette.SaveResultsToFile(f);

			for (int i = 0; i < GamesPlayed.length; ++i)
				f.writeLong(GamesPlayed[i]);
			for (int i = 0; i < FeaturesPlayed.length; ++i)
				f.writeLong(FeaturesPlayed[i]);
			for (int i = 0; i < AverageFeatureSpins.length; ++i)
				f.writeLong(AverageFeatureSpins[i]);
			for (int i = 0; i < LastFeatureSpins.length; ++i)
				f.writeLong(LastFeatureSpins[i]);
			for (int i = 0; i < HistoricalWin.length; ++i)
				f.writeFloat(HistoricalWin[i]);
			for (int i = 0; i < DoubleupsWon.length; ++i)
				f.writeLong(DoubleupsWon[i].value);
			for (int i = 0; i < DoubleupsLost.length; ++i)
				f.writeLong(DoubleupsLost[i].value);
			for (int i = 0; i < LargestWin.length; ++i)
				f.writeFloat(LargestWin[i]);
			for (int i = 0; i < LargestFeatureWin.length; ++i)
				f.writeFloat(LargestFeatureWin[i]);
			for (int i = 0; i < BetAmount.length; ++i)
				f.writeFloat(BetAmount[i]);

			f.writeFloat(PyramidJackpot);

			f.close();
			s.close();
		} catch (Exception e) {
			AppDelegate.LogError("SaveGameData failed");
		}

		if (saveScores)
			SaveHighScores();

		if (saveOptions)
			SaveOptionsData();
	}

	void UnloadingProc() {
		// Adds pending winnings to the balance before saving, so they are kept on exit.
		Score[CurrentPlayerID] += Winnings.value;

		SaveGameData(true, true);

		validPaylines = null;
		FreeResources();
	}

	/**
	 * Starting from 1, each call adds 3.125 until the clamp at 250 (after 80 calls); the bar is
	 * drawn at twice that width, at most 500 px from x = 163.
	 */
	void OnLoadingProgress() {
		loadingStep += 3.125f;
		loadingStep = Math.min(250, loadingStep);
		LoadingBar.GetAnimation().SetPatternWidth((int) loadingStep);

		LoadingBar.SetWindowSize((int) (2 * loadingStep), 29);

		SECore.ForceDraw();
	}

	void HideTheStartSlices() {
		InitializeMainMenu();
		SlicedDialog.PopOut();
		StartupSlices = true;
	}

	void ShowSplashScreen() {
		CSEImage SplashBack = new CSEImage(CSETexture.Get("graphics/splash.jpg"));
		CSESlicedDialog SplashSlices = new CSESlicedDialog();

		SplashBack.SetBounds(0, 0, (int) SECoreRendering.GetScreenWidth(),
				(int) SECoreRendering.GetScreenHeight());
		SplashSlices.SetBounds(0, 0, (int) SECoreRendering.GetScreenWidth(),
				(int) SECoreRendering.GetScreenHeight());
		SplashSlices.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
		SplashSlices.AdoptChild(SplashBack);
		SplashSlices.BringToFront();

		SplashSlices.SetNumberOfSlices(5);
		SplashSlices.PopIn();
		SplashSlices.SetAutoExpireInterval(1600);
		// When the slices expire, the main menu is built.
		SplashSlices.SetOnTimerExpire(new SECore.CSEEvent() {
			public void Process() {
				InitializeMainMenu();
			}
		});
	}

	void CloseSplash1() {
		// Clears firstRun, then destroys the window and drops the reference before building the
		// menu.
		firstRun = false;
		SECore.DestroyGameWindow(splash1);
		splash1 = null;
		InitializeMainMenu();
	}

	void InitializeSplash1() {
		// This window stays up until its hotspot is tapped, which runs CloseSplash1.
		splash1 = SECore.CREATE_GAME_WINDOW("splash1", new CSEImage(CSETexture.Get("---deleted")), true);
		splash1.SetBounds(0, 0, 800, 600);

		splash1.AddHotspot(ItemSize.splash1Rect, new SECore.CSEEvent() {
			public void Process() {
				CloseSplash1();
			}
		});
	}

	void InitializeGraphics() {

		GameLogo = SECore.CREATE_GAME_WINDOW("GameLogo", new CSEImage(), true);
		GameLogo.SetGraphic(CSETexture.Get("graphics/loadingscreen.jpg"));
		GameLogo.SetBounds(0, 0, 800, 600);

		// Draws the loading screen once by hand, so something shows during the long atlas preload
		// below.
		TRenderer.GetInstance().BeginDraw(false);
		TRenderer.GetInstance().Begin2d();
		GameLogo.Draw();
		SECoreRendering.Flush();
		SECoreRendering.ChangeTexture();
		SECoreRendering.ChangeBlendMode();
		TRenderer.GetInstance().End2d();
		TRenderer.GetInstance().EndDraw(true);

		SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);
		SESound.SetSoundVolume(soundVolume[CurrentPlayerID]);

		// A volume below 5 turns the channel off instead of playing it almost silent.
		if (soundVolume[CurrentPlayerID] < 5)
			SESound.EnableSounds(false);

		if (musicVolume[CurrentPlayerID] < 5)
			SESound.EnableMusic(false);

		SESound.PlayMusic("music/featuremusic.ogg");

		WinMusic[0] = "music/song1.ogg";
		WinMusic[1] = "music/song2.ogg";
		WinMusic[2] = "music/song3.ogg";
		WinMusic[3] = "music/song4.ogg";
		MenuClickSound = "sounds/buttonpress.ogg";

		LoadingBar = new CSEImage(CSETexture.Get("graphics/fullbar.jpg"), 1);
		SECore.AdoptChild(LoadingBar);
		LoadingBar.SetBounds(163, 479, 1, 29);
		SECore.ForceDraw();
		// The loading bar starts 1 px wide; OnLoadingProgress grows it as the atlas preload
		// reports progress.
		loadingStep = 1;

		CSETexture.PreloadAtlasContent(0.0125f, new SECore.CSEEvent() {
			public void Process() {
				OnLoadingProgress();
			}
		});
		particleGraphic = CSETexture.Get("graphics/particle.png");
		starGraphic = CSETexture.Get("graphics/star.png");
		sparksGraphic = CSETexture.Get("graphics/image15.png");
		brightStar = CSETexture.Get("graphics/star3.png");

		LoadHighScore();
		LoadCreditsNames("credits.xml");
		ArialBig = new CSEFont();
		ArialMed = new CSEFont();
		ArialSmall = new CSEFont();
		VerdanaBig = new CSEFont();
		VerdanaMed = new CSEFont();
		VerdanaSmall = new CSEFont();
		OptionsFont = new CSEFont();

		ArialBig.Create("fonts/arial_big.fnt");
		ArialMed.Create("fonts/arial_med.fnt");
		ArialSmall.Create("fonts/arial_small.fnt");
		VerdanaBig.Create("fonts/verdana_big.fnt");
		VerdanaMed.Create("fonts/verdana_med.fnt");
		VerdanaSmall.Create("fonts/verdana_small.fnt");
		OptionsFont.Create("fonts/options.fnt");

		InitializeDoubleUp();
		InitializeRoulette();
		// The reel set must exist before the bet default below, which reads its payline count.
		InitializeReelSet();
		InitializePaytable();

		reelSet.Disable();

		// A stored bet of zero or less is replaced by 4 cents per payline; for example, 20
		// paylines give 0.80.
		if (BetAmount[CurrentPlayerID] <= 0)
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 4
					* 0.01f;
		SessionStartTime[CurrentPlayerID] = TPlatform.GetInstance().Timer();

		SessionRunningTime[CurrentPlayerID] = 0; // reset the session timer...

		InitializeMainMenu();
		StartupSlices = true;

		// Pausing saves all data, since the app may not come back.
		AppDelegate.SetOnPauseEvent(new Runnable() {
			public void run() {
				SaveAllData();
			}
		});

		AppDelegate.SetOnBackKeyEvent(new Runnable() {
			public void run() {
				// Queues ExitClick as an engine event FRAME_DELAY later, instead of running it
				// directly inside the back-key callback.
				SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
					public void Process() {
						ExitClick();
					}
				}, SECore.FRAME_DELAY, false);
			}
		});
	}

	void InitializeGameLabels() {
		// Created as orphans, so they are not shown until a parent adopts them.
		BetLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("BetLabel", new CSELabel());
		ScoreLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("ScoreLabel", new CSELabel());
		WinningsCounter = SECore.CREATE_ORPHAN_GAME_WINDOW("WinningsCounter", new CSECounter(true));

		BetLabel.SetFont(ArialMed, 28);
		ScoreLabel.SetFont(ArialMed, 28);
		WinningsCounter.SetFont(ArialMed);
		WinningsCounter.SetFontSize(28);

		BetLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
		ScoreLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
		WinningsCounter.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);

		BetLabel.SetShadow(true, 1.0f, 0.5f);
		ScoreLabel.SetShadow(true, 1.0f, 0.5f);
		WinningsCounter.SetShadow(true, 1.0f, 0.5f);

		BetLabel.SetBoundsRect(ItemSize.BetRect.x1, ItemSize.BetRect.y1,
				ItemSize.BetRect.x2, ItemSize.BetRect.y2);

		WinningsCounter.SetBoundsRect(ItemSize.WinRect.x1,
				ItemSize.WinRect.y1, ItemSize.WinRect.x2, ItemSize.WinRect.y2);

		ScoreLabel.SetBoundsRect(ItemSize.BalanceRect.x1,
				ItemSize.BalanceRect.y1, ItemSize.BalanceRect.x2,
				ItemSize.BalanceRect.y2);

		BetLabel.SetCaptionAutoFormat();
		ScoreLabel.SetCaptionAutoFormat();
		WinningsCounter.SetAlignment(CSEFont.Text_AlignLeft);

		BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
		ScoreLabel.SetCaption(Score[CurrentPlayerID]);
		WinningsCounter.SetCurrentValue(0.0);

		FreeGamesLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("FreeGamesLabel", new CSELabel());

		FreeGamesLabel.SetFont(VerdanaMed, 32);
		FreeGamesLabel.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		// Centers the free-games caption across the full 800 width, 35 px above the top of the
		// reels.
		FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y1 - 35,
				800, 60);
		FreeGamesLabel.SetAlignment(CSEFont.Text_AlignCenter);
		FreeGamesLabel.SetCaption("");
	}

	/**
	 * Payline previews are ignored while the spin button is inactive or a feature is running.
	 */
	void CheckLeftPaylineButtons(TPoint mousePos, boolean handled) {
		if (!spinButton.IsActive() || FeatureActive)
			return;

		for (int i = 0; i < 13; ++i) {
			// The rect is built as origin plus size (37x29); the next two lines turn the size into
			// corner coordinates.
			TRect area = new TRect(0, PaylineButtonsArea[i].y - 129, 37, 29);
			area.x2 += area.x1;
			area.y2 += area.y1;

			// Only the first matching button is highlighted, and any earlier highlight is cleared.
			if (area.Contains(mousePos)) {
				reelSet.NoHighlights();
				reelSet.HighlightPayline(Paylines[i]);
				break;
			}
		}
	}
}
