package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TEventHandler;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;

/**
 * Main game screen that wires the reel set, the bet ladder, the paytable, the gamble and roulette
 * dialogs and autoplay. Most handlers read or write the bet of the player at CurrentPlayerID.
 */
public class SlotsGame {

	// Required reelset, it will hold the actual slots
	CSEReelSet reelSet = null;

	// These are the buttons below the reelset
	CSEButton spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;


	CSEFireworks hidePaytableFireworks = null;
	CSEFireworks gameRulesFireworks = null;

	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog ShortcutsScreen = null;

	CSELabel BetLabel = null;
	CSECounter WinningsCounter = null;
	CSEDialog PaytableDialog = null;
	CSEDouble DoubleUp = null;
	CSERealRoulette Roulette = null;

	CSELabel FreeGamesLabel = null;

	// Timers for regular gameplay and for the main menu
	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;

	int CurrentPlayerID = 0;
	/**
	 * Holds one bet per player, indexed by CurrentPlayerID.
	 */
	float BetAmount[] = FULL_ZERO();

	boolean AutoPlay = false;
	boolean FeatureActive = false;
	
	boolean AutoplayWasDown;

	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);

	// Credit names for the gui credits screen
	String[][] CreditsNames = null;
	int[] NamesCount = null;
	int[] NamesCapacity = null;
	int CategoryCount = 0;
	int CategoryCapacity = 0;

	// Fonts
	CSEFont ArialBig = null;
	CSEFont ArialMed = null;
	CSEFont ArialSmall = null;
	CSEFont VerdanaBig = null;
	CSEFont VerdanaMed = null;
	CSEFont VerdanaSmall = null;
	CSEFont OptionsFont = null;
	
	//MainMenu animation textures
	CSETexture particleGraphic = null;
	CSETexture starGraphic = null;
	CSETexture sparksGraphic = null;
	CSETexture brightStar = null;
	
	

	
	/**
	 * Builds and shows the shortcuts dialog. It is built only while the field is null, so calls
	 * while a screen exists do nothing.
	 */
	void ShowShortcutsScreen()
	{
		if (ShortcutsScreen == null)
		{
			ShortcutsScreen = new CSEDialog(true);
			
			ShortcutsScreen.SetModal(true);
			ShortcutsScreen.SetAutoDelete();
			// The dialog starts a full height (511) above the top edge and slides down to y = 45.
			ShortcutsScreen.SetBounds(97, -511, 605, 511);
			ShortcutsScreen.SetTargetCoordinate(45.0f);
			ShortcutsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			ShortcutsScreen.SetPopupSpeed(20);
			
			
			
			SECore.AdoptChild(ShortcutsScreen);
			
			CSEImage screenBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));
			
			screenBack.SetBounds(0, 0, 605, 511);
			// The hotspot covers the whole 605 x 511 background, so a tap anywhere closes the
			// screen.
			TRect fullArea = new TRect(0, 0, 605, 511);
			screenBack.AddHotspot(fullArea, new SECore.CSEEvent()
			{
				@Override
				public void Process()
				{
					HideShortcutsScreen();
				}
			});
			
			CSELabel title = new CSELabel();
			title.SetCaptionAutoFormat(false);
			title.SetCaption(SECore.GET_STRING("shortcuts_title"));
			title.SetFont(VerdanaMed, 24);
			title.SetBounds(15,17,240,28);
			
			CSELabel subtitle1 = new CSELabel();
			subtitle1.SetCaptionAutoFormat(false);
			subtitle1.SetCaption(SECore.GET_STRING("shortcuts_subtitle1"));
			subtitle1.SetFont(OptionsFont, 18);
			subtitle1.SetAlignment(CSEFont.Text_AlignCenter);
			subtitle1.SetBounds(0, 50, 605, 18);
			
			CSELabel subtitle2 = new CSELabel();
			subtitle2.SetCaptionAutoFormat(false);
			subtitle2.SetCaption(SECore.GET_STRING("shortcuts_subtitle2"));
			subtitle2.SetFont(OptionsFont, 18);
			subtitle2.SetAlignment(CSEFont.Text_AlignCenter);
			subtitle2.SetBounds(0, 230, 605, 18);
			
			CSELabel set1 = new CSELabel();
			set1.SetCaptionAutoFormat(false);
			set1.SetCaption(SECore.GET_STRING("shortcuts_set1"));
			set1.SetFont(OptionsFont, 18);
			set1.SetColor(1.0f,1.0f,0,0);
			set1.SetBounds(190, 75, 50, 144);
			
			CSELabel actions1 = new CSELabel();
			actions1.SetCaptionAutoFormat(false);
			actions1.SetCaption(SECore.GET_STRING("shortcuts_actions1"));
			actions1.SetFont(OptionsFont, 18);
			actions1.SetBounds(250, 75, 50, 144);
			
			CSELabel set2 = new CSELabel();
			set2.SetCaptionAutoFormat(false);
			set2.SetCaption(SECore.GET_STRING("shortcuts_set2"));
			set2.SetFont(OptionsFont, 18);
			set2.SetColor(1.0f,1.0f,0,0);
			set2.SetBounds(190, 260, 50, 234);
			
			CSELabel actions2 = new CSELabel();
			actions2.SetCaptionAutoFormat(false);
			actions2.SetCaption(SECore.GET_STRING("shortcuts_actions2"));
			actions2.SetFont(OptionsFont, 18);
			actions2.SetBounds(250, 260, 50, 234);
			
			CSELabel closetext = new CSELabel();
			closetext.SetCaptionAutoFormat(false);
			closetext.SetCaption(SECore.GET_STRING("close_dialog"));
			closetext.SetFont(OptionsFont, 18);
			closetext.SetAlignment(CSEFont.Text_AlignCenter);
			closetext.SetColor(1.0f, 1.0f, 0.0f, 0.0f);
			closetext.SetBounds(0, 489, 605, 18);
			
			
			ShortcutsScreen.AdoptChild(screenBack);
			ShortcutsScreen.AdoptChild(title);
			ShortcutsScreen.AdoptChild(subtitle1);
			ShortcutsScreen.AdoptChild(subtitle2);
			ShortcutsScreen.AdoptChild(set1);
			ShortcutsScreen.AdoptChild(actions1);
			ShortcutsScreen.AdoptChild(set2);
			ShortcutsScreen.AdoptChild(actions2);
			ShortcutsScreen.AdoptChild(closetext);
			

			
			ShortcutsScreen.PopIn();
			ShortcutsScreen.FadeIn();
			ShortcutsScreen.FadeBackground(1.0f,0.5f);
		}
	}

	
	/**
	 * Drops only the references to the credits lists, fonts and menu textures and resets the
	 * counts. The rest of the game objects are kept.
	 */
	void FreeResources()
	{
		
		CreditsNames = null;
		NamesCount = null;
		NamesCapacity = null;
		CategoryCount = 0;
		CategoryCapacity = 0;
		ArialBig = null;
		ArialMed = null;
		ArialSmall = null;
		VerdanaBig = null;
		VerdanaMed = null;
		VerdanaSmall = null;
		OptionsFont = null;
		
		particleGraphic = null;
		starGraphic = null;
		sparksGraphic = null;
		brightStar = null;
		
	}


	/**
	 * Updates the message under the reels after a bet change and sets which bet buttons are
	 * active. Nothing happens when the bet equals oldamount. The per line figure is bet /
	 * paylines; for example, 4.00 over 20 lines shows 0.2.
	 */
	void UpdateBetChangedText(int oldamount)
	{
		if (BetAmount[CurrentPlayerID] != oldamount)
		{
			String caption = "";
			if (BetAmount[CurrentPlayerID] > oldamount)
			{
				caption = "BET INCREASED TO $" + (float)BetAmount[CurrentPlayerID] / (float)reelSet.GetPaylineCount() + " PER LINE, PLAYING " + reelSet.GetPaylineCount() + " LINES";
			} else
			{
				caption = "BET DECREASED TO $" + (float)BetAmount[CurrentPlayerID] / (float)reelSet.GetPaylineCount() + " PER LINE, PLAYING " + reelSet.GetPaylineCount() + " LINES";
			}
			FreeGamesLabel.SetCaption(caption);
	
			// Enable or disable the bet buttons
			if (BetAmount[CurrentPlayerID] < 500.0f)
				betUpButton.SetActive();
			else
				betUpButton.SetActive(false);
	
			if (BetAmount[CurrentPlayerID] > 1.0f)
				betDownButton.SetActive();
			else
				betDownButton.SetActive(false);
	
		}
	
	}

	/**
	 * Lowest step of the bet ladder. Each BetNClick sets the bet to paylines * multiplier * 0.01
	 * and points the up and down buttons at the next and previous steps. Down stays on this step.
	 * With 20 lines this step gives 20 * 4 * 0.01 = 0.80.
	 */
	void Bet10Click()
	{
		// Bets cannot change while a feature is running.
		if (!FeatureActive)
		{
			// The cast drops the cents, so the later comparison is made against whole dollars.
			// Going from 0.80 to 4.00 compares 4.00 with 0.
			int oldAmount = (int)BetAmount[CurrentPlayerID];
	
			// Bet levels must be set to multiples of the number of paylines
			BetAmount[CurrentPlayerID] = (float)(reelSet.GetPaylineCount() * 4) * 0.01f;
			
			// When the step is over the pay level's MaxBet, the bet becomes MaxBet but the label,
			// the buttons and the message are not updated.
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			else
			{
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				betUpButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet100Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet10Click();
					}
				});
	
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
	
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	void Bet100Click()
	{
		if (!FeatureActive)
		{
			int oldAmount = (int)BetAmount[CurrentPlayerID];
	
			BetAmount[CurrentPlayerID] = (float)(reelSet.GetPaylineCount() * 20) * 0.01f;
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			else
			{
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet200Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet10Click();
					}
				});
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	void Bet200Click()
	{
		if (!FeatureActive)
		{
			int oldAmount = (int)BetAmount[CurrentPlayerID];
	
			BetAmount[CurrentPlayerID] = (float)(reelSet.GetPaylineCount() * 80) * 0.01f;
	
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			else
			{
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet100Click();
					}
				});
	
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	void Bet500Click()
	{
		if (!FeatureActive)
		{
			int oldAmount = (int)BetAmount[CurrentPlayerID];
	
			BetAmount[CurrentPlayerID] = (float)(reelSet.GetPaylineCount() * 400) * 0.01f;
	
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			else
			{
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet1000Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet200Click();
					}
				});
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	void Bet1000Click()
	{
		if (!FeatureActive)
		{
			int oldAmount = (int)BetAmount[CurrentPlayerID];
	
			BetAmount[CurrentPlayerID] = (float)(reelSet.GetPaylineCount() * 800) * 0.01f;
	
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			else
			{
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet1500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet500Click();
					}
				});
	
				UpdateBetChangedText(oldAmount);
	
			}
		}
	}

	void Bet1500Click()
	{
		if (!FeatureActive)
		{
			int oldAmount = (int)BetAmount[CurrentPlayerID];
	
			BetAmount[CurrentPlayerID] = (float)(reelSet.GetPaylineCount() * 1200) * 0.01f;
	
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			else
			{
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				// From this step on, the message is updated before the buttons are re-pointed, not
				// after.
				UpdateBetChangedText(oldAmount);
	
				betUpButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet2000Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet1000Click();
					}
				});
			}
		}
	}

	void Bet2000Click()
	{
		if (!FeatureActive)
		{
			int oldAmount = (int)BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (float)(reelSet.GetPaylineCount() * 1600) * 0.01f;
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			else
			{
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				UpdateBetChangedText(oldAmount);
				betUpButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet2500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet1500Click();
					}
				});
			}
		}
	}

	/**
	 * Top step of the ladder. Up points back to this same step, so pressing it again only
	 * reapplies the same bet.
	 */
	void Bet2500Click()
	{
		if (!FeatureActive)
		{
			int oldAmount = (int)BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (float)(reelSet.GetPaylineCount() * 2000) * 0.01f;
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			else
			{
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				UpdateBetChangedText(oldAmount);
				
				betUpButton.SetonClick(new SECore.CSEEvent()
				{
					@Override
					public void Process()
					{
						Bet2500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent()
				{
					  @Override
					  public void Process()
					  {
						  Bet2000Click();
					  }
				});
	
			}
		}
	}

	/**
	 * Shows the paytable. Over the main menu it slides down from the top and plays the click
	 * sound. In game it slides in from the right and then only when no feature is active and the
	 * reels are not spinning.
	 */
	void PaytableClick()
	{
		// Opening the paytable must also work while the main menu timer shows
		if (!SECore.IsChild(MainMenuTimer))
		{
			
			if (!FeatureActive && !(reelSet.IsEnabled() && reelSet.Running()))
			{
				
				
				PaytableDialog.SetBounds(800, 0, 800, 600);
				PaytableDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_RightToLeft);
				PaytableDialog.SetTargetCoordinate(0);
				PaytableDialog.BringToFront();
				PaytableDialog.PopIn();
				PaytableDialog.FadeIn();
				
				//Adding the swipe event
				
				TPlatform.GetInstance().SetOnSwipeFromRight(new TEventHandler()
				{
					@Override
					public void Process()
					{
						RemovePaytable();
					}
				});
				
				
			}
		} else
		{
			
			//Handle opening the paytable from the main menu screen
			
			PaytableDialog.SetBounds(0, -600, 800, 600);
			PaytableDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			PaytableDialog.SetTargetCoordinate(0);
			PaytableDialog.BringToFront();
			PaytableDialog.PopIn();
			PaytableDialog.FadeIn();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
		}
	}

	/**
	 * Hides the paytable and removes both paytable firework windows, clearing their fields.
	 */
	void RemovePaytable()
	{
		// Swiping from the right opens the paytable again
		if (!SECore.IsChild(MainMenuTimer))
		{
			// Only during play is the swipe rebound; over the main menu it is left as is.
			TPlatform.GetInstance().SetOnSwipeFromRight(new TEventHandler()
			{
				@Override
				public void Process()
				{
					PaytableClick();
				}
			});
		}
		
		
		
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		PaytableDialog.PopOut();
		PaytableDialog.FadeOut();
		SECore.DestroyGameWindow(hidePaytableFireworks);
		hidePaytableFireworks = null;
	
		SECore.DestroyGameWindow(gameRulesFireworks);
		gameRulesFireworks = null;
	
	}

	/**
	 * Runs once after the double up dialog finishes popping in. The handler is cleared first so
	 * later transitions do not replay the shuffle sound.
	 */
	void DoubleupShows()
	{
		DoubleUpDialog.SetOnTransitionEnd(null);
		SESound.PlaySoundFX("sounds/card_shuffle01.ogg");
	}

	/**
	 * Opens the double up gamble on the current winnings. It is ignored while autoplay is on.
	 */
	void GambleClick()
	{
		if (!AutoPlay)
		{
			SESound.StopAllMusic();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
	
			DoubleUpDialog.SetBounds(0, -600, 800, 600);
			DoubleUpDialog.BringToFront();
			DoubleUpDialog.PopIn();
			DoubleUpDialog.FadeIn();
			DoubleUpDialog.Enable();
	
			DoubleUpDialog.SetOnTransitionEnd(new SECore.CSEEvent()
			{
				@Override
				public void Process() {
					DoubleupShows();
				}
			});
	
			DoubleUpDialog.SetModal(true);
	
			// Jumps the winnings counter to its final value so the shown amount matches Winnings
			// before it is gambled.
			WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
	
			DoubleUp.BringToFront();
	
			DoubleUp.Gamble(Winnings);
	
			// Both gamble buttons are disabled so a second gamble cannot start while this one is
			// open.
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
	
			// Pause the game timer
			GameTimer.Disable();
		}
	}

	/**
	 * Opens the roulette gamble on the current winnings. Like GambleClick, it is ignored during
	 * autoplay, and it also pauses the game timer.
	 */
	void RouletteClick()
	{
		if (!AutoPlay)
		{
			SESound.StopAllMusic();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
	
			RouletteDialog.SetBounds(0, -600, 800, 600);
			RouletteDialog.SetTargetCoordinate(0);
			RouletteDialog.Enable();
			RouletteDialog.BringToFront();
			RouletteDialog.PopIn();
			RouletteDialog.FadeIn();
	
			RouletteDialog.SetModal(true);
	
			WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
	
			Roulette.Gamble(Winnings);
	
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
	
			// Pause the game timer
			GameTimer.Disable();
	
		}
	}

	/**
	 * Toggles autoplay. While a feature runs, only AutoplayWasDown and the button image flip;
	 * AutoPlay itself is unchanged. Image ID 1 marks on and 0 marks off.
	 */
	void AutoplayClick()
	{
		if (FeatureActive)
		{
			
			AutoplayWasDown = !AutoplayWasDown;
			if (AutoplayWasDown)
			{
				autoplayButton.SetNormalID(1);
				autoplayButton.SetMouseoverID(1);
			} else
			{
				autoplayButton.SetNormalID(0);
				autoplayButton.SetMouseoverID(0);
			}
		} else
		{
			AutoPlay = !AutoPlay;
			// Turning autoplay on starts a spin at once if the spin button is active.
			if (AutoPlay && spinButton.IsActive())
				SpinClick();
			
			if (AutoPlay)
			{
				autoplayButton.SetNormalID(1);
				autoplayButton.SetMouseoverID(1);
			} else
			{
				autoplayButton.SetNormalID(0);
				autoplayButton.SetMouseoverID(0);
			}
		}
	}

	
}
