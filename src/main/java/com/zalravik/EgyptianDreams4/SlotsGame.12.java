package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame
{
	public static class AddZoomingWildcards
	extends SECore.CSEEvent
	{
		@Override
		public void Process ()
		{
			SlotsGame.m.mAddZoomingWildcards();
		}
	}

	public static class ReplaceWithWildcard
	extends SECore.CSEEvent
	{
		@Override
		public void Process ()
		{
			SlotsGame.m.mReplaceWithWildcard();
		}
	}

	//Game type
	enum TGameType
	{
		kRegularGames (0),
		kFreeGames (1),
		kCleopatraGames (2),
		kCleopatraBonus (4);
		private static HashMap<Integer, TGameType> mappings;
		private int internal_value;
		/**
		 * The map is created on first use because enum constructors run before the enum's static
		 * fields are assigned, so an initialised field would still be null when the constructors
		 * call put.
		 */
		private static synchronized HashMap<Integer, TGameType> getMappings ()
		{
			if (mappings == null)
				mappings = new HashMap<>();
			return mappings;
		}
		private TGameType (int _value){internal_value = _value;getMappings().put(_value, this);}
		public int getValue (){return internal_value;}
		public static TGameType forValue (int _value){return getMappings().get(_value);}
	}
	long CurrentFeatureSpins;
	//Reference to the CSE reel set in this game
	CSEReelSet reelSet = null;

	//References to the main spin and/or gamble/roulette buttons in this game
	CSEButton spinButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;

	//Reference to the roulette game to be displayed
	CSEDialog RouletteDialog = null;

	//Reference to the gambling game to be displayed
	CSEDialog DoubleUpDialog = null;

	//Reference to the new highscore dialog
	CSEDialog NewHighScoreDialog = null;

	//Reference to the tutorial dialog
	CSEDialog TutorialDialog = null;

	//A reference to a CSELabel that represents the player's current score
	CSELabel ScoreLabel = null;

	//Reference to the total winnings counter
	CSECounter WinningsCounter = null;

	//Reference to the game's paytable dialog
	CSEDialog PaytableDialog = null;

	//Label that displays how many free spins remain in the feature
	CSELabel FreeGamesLabel = null;
	CSELabel CleoSpinsLabel = null;

	//Main game timer
	CSETimer GameTimer = null;

	//The current logged in player's ID
	int CurrentPlayerID = 0;

	//The score values of each player id
	float Score[] = {1000,1000,1000,1000,1000,1000,1000,1000,1000,1000};

	//Same as the previous, but used internally for the player's bank balance
	float BankBalance[] = {-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000};

	//Whether to enable ultra fast game mode for each player id
	boolean ultraFastMode[] = FULL_FALSE();

	//Whether to enable the winnings counter
	boolean winCounterOn[] = FULL_TRUE();

	//Amount of reels this game has, for each player id
	int reelCount[] = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};

	//'Session' stats for each player
	float SessionSpendings[] = FULL_ZERO();
	float SessionWins[] = FULL_ZERO();

	//Amount of games played by each player id
	long GamesPlayed[] = FULL_ZERO_LONG();

	//Spin count related to the last feature, for each player id
	long LastFeatureSpins[] = FULL_ZERO_LONG();

	//Largest regular win achieved by each player
	float LargestWin[] = FULL_ZERO();

	//Largest feature win by each player
	float LargestFeatureWin[] = FULL_ZERO();

	//How much does the player bet in each spin?
	float BetAmount[] = FULL_ZERO();

	//Whether to auto start next spin
	boolean AutoClick = false;

	//Time at which the auto click starts
	long AutoClickStart = 0;

	//Whether the feature should be activated
	boolean ActivateFeature = false;

	//Feature is active?
	boolean FeatureActive = false;

	//These are used internally to disable or enable the spin button
	boolean CanEnable = false;

	//Set while the paylines are rechecked after the wildcards were placed
	boolean CheckForWildcards = false;

	//Type for the current gameplay section
	TGameType GameType = TGameType.kRegularGames;

	//Number of remaining free games in the current feature
	float RemainingSpins = 0;

	//Number of remaining Cleopatra bonus spins
	int CleopatraSpins = 0;

	//Target number of free spins after extra spins were won, -1 if none
	int TargetSpins = -1;

	//Number of pyramids found
	int pyramidsFound = 0;

	//------Internal Variables-----//
	//Used internally to redirect payline results
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);

	//Multiplier applied to wins
	float WinMultiplier = 1;
	//------End of Internal Variables-----//

	float PlayerHighScores[] = new float[10];

	//Arrays that keep track of the paylines that are valid to be displayed, as well as the amount of them
	int validPaylines[] = null;
	int validPaylineCount = 0;

	//Index of the current payline to be displayed
	int currentPayline = 0;

	//Time the current payline started flashing
	int paylineFlashTime = 0;

	//Music filenames
	String WinMusic[] = new String[4];

	//Jackpot variable
	float PyramidJackpot = 10000.0f;

	//Buttons that show the paylines
	CSEImage[] PaylineButtons;

	//Method that is triggered each time the spin button is invoked
	void SpinClick ()
	{
		/*--------------To be triggered when pressing the spin button-----------------*/
		//Can't spin when we have the gamble dialog show
		if (!DoubleUpDialog.IsEnabled() && !RouletteDialog.IsEnabled())
		{
			//Can't spin when the game awaits for an event like spawning dialogs, etc
			if (GameTimer.IsEnabled() && !PaytableDialog.IsEnabled() && TutorialDialog == null)
			{
				//No free games left in the feature
				if (FeatureActive && (int)RemainingSpins <= 0)
				{
					spinButton.SetActive(false);
				}
				else
				{
					if (SECore.IsChild(NewHighScoreDialog))
					{
						NewHighScoreDialog.PopOut();
						NewHighScoreDialog.FadeBackground(0.5f, 1.0f);
						NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
						NewHighScoreDialog.SetOnTransitionEnd(null);
						NewHighScoreDialog = null;
					}
					else
						NewHighScoreDialog = null;

					SESound.PlaySoundFX("sounds/buttonpress.ogg");

					int i = 0;
					for (i = 0; i < 4; i++)
						SESound.StopMusic(WinMusic[i]);

					if (!FeatureActive)
					{
						FreeGamesLabel.SetCaption("");
						WinningsCounter.SetCurrentValue(0);
						WinningsCounter.SetTargetValue(0);

						// Winnings from the previous spin are credited to the score here, at the
						// start of the next regular spin, not when the win is shown.
						Score[CurrentPlayerID] += Winnings.value;
						SessionWins[CurrentPlayerID] += Winnings.value;

						SaveGameData(false, false);
						Winnings.value = 0;
					}
					else
					{
						WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
						// Only kCleopatraBonus (value 4) is above kCleopatraGames, so in that mode
						// a click just finishes the counter and nothing spins or counts down.
						if (GameType.getValue() > TGameType.kCleopatraGames.getValue())
							return;
						RemainingSpins--;
						FreeGamesLabel.SetCaption((int)RemainingSpins + " " + SECore.GET_STRING("freeGames"));
					}

					// Stop is repeated until the reel set reports it is no longer running, so the
					// new spin starts from a stopped set.
					while (reelSet.Running())
					{
						reelSet.Stop();
						reelSet.TerminateAnimations();
					}

					if (!FeatureActive)
					{
						Score[CurrentPlayerID] -= BetAmount[CurrentPlayerID];
						// When a bet drives the score below zero, ten bets are moved in from the
						// bank balance. For example, score 3 and bet 5 give -2, then +50 gives 48,
						// and BankBalance drops by 50.
						if (Score[CurrentPlayerID] < 0)
						{
							SESound.PlaySoundFX("sounds/cash.ogg");
							Score[CurrentPlayerID] += BetAmount[CurrentPlayerID] * 10;
							BankBalance[CurrentPlayerID] -= BetAmount[CurrentPlayerID] * 10;
						}
						SessionSpendings[CurrentPlayerID] += BetAmount[CurrentPlayerID];
						ScoreLabel.SetCaption(Score[CurrentPlayerID]);
					}

					reelSet.RandomizeReelsBack();

					if (FeatureActive && GameType == TGameType.kCleopatraGames)
					{
						for (i = 0; i < reelSet.GetReelCount(); i++)
						{
							// Symbol 15 is placed at the same index later passed to Spin for this
							// reel, and the chance per reel grows with MaxWildcards of the current
							// pay level.
							if (SECore.mRANDOM() % 20.0f < ItemSize.MaxWildcards[ItemSize.PayLevel])
								reelSet.SetReelItem(i, i * 9 + 18, 15);
						}
					}

					// Each reel spins to a later index than the one before it (reel 0 to 18, reel
					// 4 to 54), which staggers the reels.
					for (i = 0; i < reelSet.GetReelCount(); i++)
						reelSet.Spin(i, i * 9 + 18);

					for (i = 0; i < reelSet.GetPaylineCount(); i++)
						PaylineButtons[i].SetFlashing(false);

					reelSet.FullHighlight();
					pyramidsFound = 0;
					AutoClick = false;
					validPaylineCount = 0;
					GamesPlayed[CurrentPlayerID]++;
					CanEnable = false;
					if (!FeatureActive)
						LastFeatureSpins[CurrentPlayerID]++;
					else
						CurrentFeatureSpins++;
					DisableButtons();
					gambleButton.SetActive(false);
					rouletteButton.SetActive(false);
					if (ultraFastMode[CurrentPlayerID])
					{
						reelSet.Terminate();
					}
				}
			}
		}
		else
		{
			// A click while the gamble or roulette dialog is shown only pushes the next auto click
			// 1000 timer units ahead.
			AutoClickStart = TPlatform.GetInstance().Timer()+1000;
			spinButton.SetActive(false);
		}
	}

	//Calculates the appropiate symbol multiplier and returns the corresponding payout amount
	boolean GetSymbolPayout (int symbolID, int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(symbolID, apparitions, winnings, true);
	}

	boolean GetSymbolPayout (int symbolID, int apparitions, SECore.FloatPtr winnings, boolean divide)
	{
		float betAmount = BetAmount[CurrentPlayerID];
		if (divide)
			betAmount /= reelSet.GetPaylineCount();
		// apparitions must be at least 1, since it indexes the table at apparitions - 1. For
		// example, bet 20 over 20 paylines, multiplier 1 and a table value of 50 pay 50.
		winnings.value = (float)(WinMultiplier * betAmount * ItemSize.SymbolPayouts[ItemSize.PayLevel][symbolID][apparitions - 1]);

		return winnings.value > 0;
	}

	/*-----------------------Symbol Callback Methods-----------------------------*/
	//Calculates the payout amount for symbol 1 according to the number of symbols invoked

	boolean Symbol1Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(0, apparitions, winnings);
	}

	//Idem, but for the second symbol
	boolean Symbol2Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(1, apparitions, winnings);
	}

	//Idem, but for the third symbol
	boolean Symbol3Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(2, apparitions, winnings);
	}

	//Idem, but for the fourth symbol
	boolean Symbol4Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(3, apparitions, winnings);
	}

	//And for the fifth symbol
	boolean Symbol5Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(4, apparitions, winnings);
	}

	//Same story here, divided by the payline count only while the paytable is shown
	boolean Symbol6Callback (int apparitions, SECore.FloatPtr winnings)
	{
		// With divide false, this symbol pays on the whole bet rather than per payline, except
		// while the paytable is shown.
		return GetSymbolPayout(5, apparitions, winnings, PaytableDialog.IsEnabled());
	}

	//Decides whether enough feature symbols were hit to activate the feature or add extra spins
	boolean Symbol6FeatureCallback (int apparitions, SECore.FloatPtr winnings)
	{
		boolean result = ActivateFeature;

		if (PaytableDialog.IsEnabled())
		{
			// With 7 reels, four symbols are needed to trigger. Otherwise three are enough.
			result = (apparitions >= (reelCount[CurrentPlayerID] == 7 ? 4 : 3));
		}
		else
		{
			if (apparitions >= (reelCount[CurrentPlayerID] == 7 ? 4 : 3))
			{
				if (FeatureActive)
				{
					// During the recheck after the wildcards were placed, the retrigger is ignored
					// so extra spins are not granted twice for one spin.
					if (CheckForWildcards)
						return false;
					// The extra spins go to TargetSpins. The caption below still shows the
					// unchanged RemainingSpins.
					TargetSpins = (int)(RemainingSpins + ItemSize.ExtraSpins[ItemSize.PayLevel]);
					if (GameType == TGameType.kFreeGames)
						CleopatraSpins += ItemSize.ExtraSpins[ItemSize.PayLevel];
					FreeGamesLabel.SetCaption((int)RemainingSpins + " " + SECore.GET_STRING("freeGames"));
					if (GameType == TGameType.kFreeGames)
						CleoSpinsLabel.SetCaption(CleopatraSpins);
					return false;
				}
				else
				{
					ActivateFeature=true;
				}
			}

			TargetSpins = -1;
			// Every trigger count gives 5 spins. Counts above 6 leave RemainingSpins as it was.
			switch (apparitions)
			{
				case 3:   //Three symbols only count with fewer than 7 reels
					if(reelCount[CurrentPlayerID] < 7)
					{
						RemainingSpins = 5;
						LastFeatureSpins[CurrentPlayerID] = (int)RemainingSpins;
					}
					break;
				case 4:
					RemainingSpins = 5;
					LastFeatureSpins[CurrentPlayerID] = (int)RemainingSpins;
					break;
				case 5:
					RemainingSpins = 5;
					LastFeatureSpins[CurrentPlayerID] = (int)RemainingSpins;
					break;
				case 6:
					RemainingSpins = 5;
					LastFeatureSpins[CurrentPlayerID] = (int)RemainingSpins;
					break;
			}
			// ActivateFeature is not cleared here, so once set it keeps returning true.
			result = ActivateFeature;
		}
		return result;
	}

	//Idem, but for the seventh symbol
	boolean Symbol7Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(6, apparitions, winnings);
	}

	//Idem, but for the eighth symbol
	boolean Symbol8Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(7, apparitions, winnings);
	}

	//Idem, but for the ninth symbol
	boolean Symbol9Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(8, apparitions, winnings);
	}

	//Idem, but for the tenth symbol
	boolean Symbol10Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(9, apparitions, winnings);
	}

	//Idem, but for the eleventh symbol
	boolean Symbol11Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(10, apparitions, winnings);
	}

	//Idem, but for the twelfth symbol
	boolean Symbol12Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(11, apparitions, winnings);
	}

	//Idem, but for the thirteenth symbol
	boolean Symbol13Callback (int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(12, apparitions, winnings);
	}

	/*-----------------------End of Symbol Callback Methods-----------------------------*/
	//Callback executed whenever a reel finishes spinning
	void OnReelSpinEnd (int reelID)
	{

	}

	void mReplaceWithWildcard ()
	{
		//Clear images
		reelSet.DeleteAllOverlays();

		//Replace the pending symbols with the wildcard symbol
		boolean items = false;
		int i = 0;
		for (i = 0; i < reelSet.GetReelCount(); i++)
		{
			for (int j = 0; j < reelSet.GetVisibleSymbols(); j++)
			{
				// Symbol 14 is the placeholder left by AddFlyingWildcard, and it is turned into
				// symbol 8. PaylineCheck skips wildcards that already have ID 8, so the following
				// PaylineCheck does not start the flight again.
				if (reelSet.GetSymbolID(i, j) == 14)
				{
					items = true;
					reelSet.SetReelItem(i, j, 8);
					reelSet.SetReelItemAnimationFrame(i, j, 0);
				}
			}
		}
		if (items)
		{
			for (i = 0; i < flyingImages.size(); i++)
			{
				CSEImage img = flyingImages.elementAt(i);
				SECore.DestroyGameWindow(img);
			}
			flyingImages.clear();

			// CheckForWildcards must surround CheckValidPaylines so that Symbol6FeatureCallback
			// can tell this recheck apart from the original spin check.
			CheckForWildcards = true;
			reelSet.CheckValidPaylines();
			CheckForWildcards = false;

			PaylineCheck();
			// This re-enables the timer that PaylineCheck disabled before the wildcards flew.
			GameTimer.Enable();
		}
	}

	//Images of the wildcards flying onto the reels
	Vector<CSEImage> flyingImages ;

	//Frames to be used by the wildcard images
	int wildFrames[];

	void mAddZoomingWildcards ()
	{
		//Change graphic to the regular wildcard image
		CSETexture wildcard = CSETexture.Get("graphics/wildcard.jpg");

		for (int i = 0; i < flyingImages.size(); i++)
		{
			CSEImage img = flyingImages.elementAt(i);
			img.SetGraphic(wildcard, 68, 64);
			img.SetCurrentFrame(0);

			//Now animate it to the correct position
			TPoint pos = img.GetWindowPos();
			float c_w = img.GetWindowWidth(), c_h = img.GetWindowHeight();

			//Size and position of the image at the end of the animation
			TPoint symbolPos = new TPoint();
			reelSet.GetSymbolAtXY(pos.x, pos.y, symbolPos);
			float w = reelSet.GetSymbolWidth() - 12, h = reelSet.GetSymbolHeight();
			TPoint reelpos = reelSet.GetWindowPos();
			// The target cell matches AddFlyingWildcard: inset 7 px, 12 px narrower, with row 0 at
			// the bottom. With 3 visible rows, row 0 sits at 2h below the reel set's top.
			float x = reelpos.x + symbolPos.x * reelSet.GetSymbolWidth() + 6 + 1,
					y = reelpos.y + (reelSet.GetVisibleSymbols() - symbolPos.y - 1) * h;

			//Animate it
			img.SetScaling(new TRect(pos.x, pos.y, c_w, c_h), new TRect(x, y, w, h), 25.0f);
		}

		//Now schedule the event in 0.75sec that will replace the wildcards with wilds
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<ReplaceWithWildcard>() {}.GetInstance());
		SECore.RegisterGlobalEvent(new SECore.FncPointer<ReplaceWithWildcard>() {}.GetInstance(), 750, false);
	}

	void AddFlyingWildcard (int reelID, int symbolID)
	{
		//Create a zooming wildcard and schedule the corresponding event to replace the wildcard
		float scale = 0.05f;
		CSEImage img = new CSEImage(CSETexture.Get("graphics/reelitemswild.png"), 68, 64);

		SECore.AdoptChild(img);
		// The frame must be read before the symbol is overwritten with 14 below. wildFrames[0]
		// corresponds to symbol ID 7.
		img.SetCurrentFrame(wildFrames[reelSet.GetSymbolID(reelID, symbolID) - 7]);
		reelSet.SetReelItem(reelID, symbolID, 14);  //Erase current symbols

		float w = reelSet.GetSymbolWidth() - 12, h = reelSet.GetSymbolHeight();
		TPoint pos = reelSet.GetWindowPos();
		float x = pos.x + reelID * reelSet.GetSymbolWidth() + 6 + 1, y = pos.y + (reelSet.GetVisibleSymbols() - symbolID - 1) * h;
		float w_big = w * scale, h_big = h * scale, x_big = 0.5f * w + x - 0.5f * w_big, y_big = 0.5f * h + y - 0.5f * h_big;
		img.SetBounds((int)x, (int)y, (int)w, (int)h);  //Initial
		img.SetScaling(new TRect(x, y, w, h), new TRect(x_big, y_big, w_big, h_big), 25.0f);

		flyingImages.addElement(img);
		//Now schedule the event for 0.75sec that will start moving the wildcards to the correct position
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddZoomingWildcards>() {}.GetInstance());
		SECore.RegisterGlobalEvent(new SECore.FncPointer<AddZoomingWildcards>() {}.GetInstance(), 750, false);
	}

	//Evaluates the paylines after a spin and pays out the winnings
	void PaylineCheck ()
	{
		//During free games, wildcards fly onto the reels before the winnings are counted
		if (GameType == TGameType.kFreeGames)
		{
			boolean wildcards = false;
			int i = 0;
			for (i = 0; i < reelSet.GetReelCount(); i++)
			{
				for (int j = 0; j < reelSet.GetVisibleSymbols(); j++)
				{
					if (reelSet.IsWildcard(i, j) && reelSet.GetSymbolID(i, j) != 8)
					{
						wildcards = true;
						AddFlyingWildcard(i, j);
					}
				}
			}

			if (wildcards)
			{
				// PaylineCheck returns early here and is run again by mReplaceWithWildcard once
				// the placeholders are replaced.
				GameTimer.Disable();
				return;
			}
		}

		float CurrentWinnings = 0;

		CanEnable = true;
		validPaylineCount = 0;
		int i = 0;
		for (i = 0; i < reelSet.GetPaylineCount(); i++)
		{
			CSEReelSet.PaylineInfo nfo = reelSet.GetPaylineInfo(i);
			CurrentWinnings += nfo.PayAmount;  // summing all of the paylines as they all pay out
			if (nfo.PayAmount > 0)
			{
				// validPaylines must hold at least GetPaylineCount entries.
				validPaylines[validPaylineCount] = i;
				validPaylineCount++;
			}
		}
		//Add the winnings of the pyramid hits to the overall winnings
		CurrentWinnings += reelSet.GetSymbolPayInfo(5);
		if (FeatureActive)
		{
			// The jackpot grows only during the feature and is capped at 500000.
			PyramidJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * CurrentWinnings;
			PyramidJackpot = Math.min(500000, PyramidJackpot);
			// Feature wins accumulate across spins, while a regular win replaces the previous
			// value.
			Winnings.value += CurrentWinnings;
			LargestFeatureWin[CurrentPlayerID] = Math.max(LargestFeatureWin[CurrentPlayerID], Winnings.value);
		}
		else
		{
			Winnings.value = CurrentWinnings;
			LargestWin[CurrentPlayerID] = Math.max(LargestWin[CurrentPlayerID], Winnings.value);
		}

		if (winCounterOn[CurrentPlayerID] && Winnings.value != 0)
			WinningsCounter.SetTargetValue(Winnings.value, 0.3f);
		else
			WinningsCounter.SetCurrentValue(Winnings.value);

		if (Winnings.value > 0 && !FeatureActive)
		{
			gambleButton.SetActive();
			rouletteButton.SetActive();
		}

		if (validPaylineCount != 0)
		{
			//Start payline flashing
			paylineFlashTime = (int)TPlatform.GetInstance().Timer();
			currentPayline = 0;
			reelSet.AnimatePayline(validPaylines[currentPayline]);
			PaylineButtons[validPaylines[currentPayline]].SetFlashing(true);
		}

		// Pyramid highlighting applies only to regular and free games.
		if (GameType.getValue() <= TGameType.kFreeGames.getValue())
		{
			boolean somethingChanged = false;
			for (i = 0; i < reelSet.GetReelCount(); i++)
			{
				for (int j = 0; j < reelSet.GetVisibleSymbols(); j++)
				{
					switch (reelSet.GetSymbolID(i, j))
					{
						case 5:
							if (reelSet.IsReelItemAnimated(i, j))
							{
								reelSet.HighlightSymbol(i, j);
								somethingChanged = true;
							}
							break;
					}
				}
			}

			if (!somethingChanged && validPaylineCount == 0)
				reelSet.FullHighlight();
		}

		//High scores and win music for regular games
		if (!FeatureActive)
		{
			// Index 0 is treated as the best score and index 9 as the tenth. The dialog is skipped
			// on a spin that also triggered the feature.
			if (Winnings.value > 10000 && Winnings.value > PlayerHighScores[0] && !ActivateFeature)
				TriggerNewHighscoreDialog();

			if (Winnings.value >= PlayerHighScores[9]) //Top10
				UpdateHighScores();

			if (Winnings.value != 0)
			{
				//Select a random win tune
				SESound.PlayMusic(WinMusic[(int)SECore.RANDOM(4)]);
			}
		}
	}

}
