package com.zalravik.EgyptianDreams4;

import android.util.Log;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;

/**
 * Slots game: the pharaoh bonus feature screens, the Cleopatra spins setup
 * and the autoplay of the pharaoh feature.
 */
public class SlotsGame {
	
	boolean CanClickBonus;

	CSEReelSet reelSet = null;
	CSEImage background = null;
	CSEDialog BackgroundFadeDialog = null;
	CSEImage BackgroundFadeImage = null;
	CSEButton spinButton = null;
	CSEDialog TutorialDialog = null;
	CSELabel BetLabel = null;
	CSEImage FeatureScreen = null;
	CSEImage CleoSpinsBack = null;
	CSETimer GameTimer = null;
	int CurrentPlayerID = 0;
	/**
	 * Indexed by CurrentPlayerID, so IDs must stay within 0..9; the seconds are multiplied by 1000
	 * before being compared with the idle time in milliseconds.
	 */
	int[] FeatureTimerInterval = {60, 60, 60, 60, 60, 60, 60, 60, 60, 60}; // number of seconds for each player
	
	boolean ShowTutorial = false;
	boolean AutoPlay = false;	// signals the need to start an auto-spin
	boolean CanEnable = false;
	
	enum TGameType {
	    kRegularGames(0),
	    kFreeGames(1),
	    kCleopatraGames(2),
	    kCleopatraBonus(4);
	    
	    private static java.util.HashMap<Integer, TGameType> mappings;
	    /**
	     * Enum constants are built before the enum's other static fields are initialised, so the
	     * map is created lazily here; a field initialiser would still be null when the
	     * constructors call put().
	     */
	    private static synchronized java.util.HashMap<Integer, TGameType> getMappings() {
	        if (mappings == null) {
	            mappings = new java.util.HashMap<Integer, TGameType>();
	        }
	        return mappings;
	    }
	    
	    private int intValue;
	    
	    TGameType(int value) {
	        intValue = value;
	        TGameType.getMappings().put(value, this);
	    }
	    
	    public int getValue() {
	        return intValue;
	    }
	    
	    /**
	     * Returns null for any value with no constant, such as 3, since the values are 0, 1, 2 and
	     * 4.
	     */
	    public static TGameType forValue(int value) {
	        return getMappings().get(value);
	    }
	};
	
	TGameType GameType = TGameType.kRegularGames;
	float RemainingSpins = 0.0f; 	// number of spins left to play
	int CleopatraSpins = 0; 	// number of Cleopatra spins awarded

	// event that activates the game timer
	
	public static class ActivateTheGameTimer extends SECore.CSEEvent {
		
		public void Process() {		
			m.mActivateTheGameTimer();		
		}
	}
	
	// event to autoplay the pharaoh bonus screen if the player doesn't
	// choose a reward in time
	
	public static class AutoplayPharaohFeature extends SECore.CSEEvent {
		
		public void Process() {		
			m.mAutoplayPharaohFeature();		
		}
	}
	
	// event to check if its time to autoplay the pharaoh bonus screen

	public static class CheckPharaohAutoplay extends SECore.CSEEvent {
		
		public void Process() {		
			m.mCheckPharaohAutoplay();		
		}
	}
	
	int validPaylineCount = 0;  // number of lines awarded in a given spin

	int currentPayline = 0; // payline being flashed
	int featureStarted = 0;
	CSETileDialog pharaohDialog = null;
	
	byte[] Paylines;
	
	// payline button graphics, used to flash the current line
	
	CSEImage[] PaylineButtons;
	
	// bonus images revealed for player selection
	
	CSEImage[][] pharaohBonuses;
	int[][] bonusIDs; // per row (spin, multiplier, grey wild): the value behind each of the 5 icons
	int[] selectedBonuses; // icon selected in each row: spin, multiplier, grey wild
	boolean[] selectionDone; // status for spins, multiplier, grey wilds
	boolean[] wildItems; // grey wilds awarded, indexed 0..4
	
	CSEDialog cleoSpinsDialog;
	
	void AwardWildcardBonus()
	{	
		// 5 means no wildcard behind the selected icon
		
		if (bonusIDs[2][selectedBonuses[2]] == 5)
		{
			// flip all the remaining grey wildcard bonuses
			
			SESound.PlaySoundFX("sounds/scarabsound.ogg"); // play a harsh sound to indicate no feature
			boolean unrevealed = false;
			
			for (int i = 0; i < 5; i++)
			{
				// make sure we have not flipped it already
				
				if (pharaohBonuses[2][i].GetCurrentFrame() == 0.0f)
				{
					// needs to be flipped
					
					pharaohBonuses[2][i].SetAnimationSpeed(0.75f);
					pharaohBonuses[2][i].SetAnimation(true, false, true);
					pharaohBonuses[2][i].SetOnAnimationEnd(new SECore.CSEEvent() {			
						public void Process() {
							SlotsGame.this.ShowGreyWildcardBonus();
						}
					});		
					
					// flag for name checking for the flash timer
					
					pharaohBonuses[2][i].SetName("uncovered_bonus");
					unrevealed = true; // will be flipping
				}
			}
						
			// When every icon is already flipped, no animation end will fire, so the row is closed
			// here.
			if (!unrevealed)
			{
				selectionDone[2] = true;
				CheckSelectionCompleted();
			}
		}
		else
		{		
			SESound.PlaySoundFX("sounds/jsound.ogg"); // play a soft sound since a feature was awarded
			// Each grey icon can only hold its own index or 5, so picking icon 3 that hides a wild
			// sets wildItems[3].
			wildItems[bonusIDs[2][selectedBonuses[2]]] = true;
			
			// let the player pick again while unrevealed icons remain
			
			boolean remaining = false;
			
			// Frame 0 marks an icon that has not been flipped yet; any such icon keeps the row
			// open for another pick.
			for (int i = 0; i < 5; i++)
			{
				if (pharaohBonuses[2][i].GetCurrentFrame() == 0.0f)
				{
					CanClickBonus = true;
					remaining = true;
					break;
				}
			}
			
			if (!remaining)
			{
				selectionDone[2] = true;
				CheckSelectionCompleted();
			}
		}
	}

	// activated after the flip animation has completed
	
	void ShowWildcardBonus()
	{			
		CSETexture wildcardTexture = CSETexture.Get("graphics/wildcardframes.jpg");
		pharaohBonuses[2][selectedBonuses[2]].SetGraphic(wildcardTexture, 40, 40);	
		// Selects one 40-pixel strip of the wildcard texture by id; e.g. id 2 uses the rows 80 to
		// 120, 240 wide.
		pharaohBonuses[2][selectedBonuses[2]].SetSubRect(true, 0.0f, bonusIDs[2][selectedBonuses[2]] * 40, 240.0f, (bonusIDs[2][selectedBonuses[2]] + 1) * 40);

		pharaohBonuses[2][selectedBonuses[2]].SetAnimation(true, false, true);

		pharaohBonuses[2][selectedBonuses[2]].SetOnAnimationEnd(new SECore.CSEEvent() {			
			public void Process() {
				SlotsGame.this.AwardWildcardBonus();
			}
		});	
	}
	
	// when pharaoh grey wildcard bonus is selected
	
	void WildcardBonusReveal(final int x)
	{
		// Ignores taps while a flip is running; the flag is set again only in AwardWildcardBonus
		// when unrevealed icons remain.
		if (CanClickBonus)
		{
			SESound.PlaySoundFX("sounds/qwoosh.ogg");
			
			selectedBonuses[2] = x;
			CanClickBonus = false;

			pharaohBonuses[2][x].SetAnimationSpeed(0.75f);
			pharaohBonuses[2][x].SetAnimation(true, false, true);
			pharaohBonuses[2][x].SetOnAnimationEnd(new SECore.CSEEvent() {
				public void Process() {
					SlotsGame.this.ShowWildcardBonus();
				}
			});		
			
			// Removing the hotspot stops a second pick of this icon, and the autoplay relies on a
			// hotspot count of 0 to skip used icons.
			pharaohBonuses[2][x].ClearHotspots();
			
			// The idle check is stopped as soon as a grey wild is picked.
			SECore.UnregisterGlobalEvent( new SECore.FncPointer<CheckPharaohAutoplay>() {}.GetInstance() );
		}
	}
	
	// called by the CheckPharaohAutoplay() below it - which checks the
	// time since last activity
	
	void mAutoplayPharaohFeature()
	{
		if (!selectionDone[0])
		{
			// An icon that was already picked has no hotspot left; this tick then returns without
			// picking and without scheduling another one.
			int id = (int)SECore.RANDOM(5.0f);
			
			if (pharaohBonuses[0][id].GetHotspotCount() == 0)
			{
				return;
			}
			
			// Uses the icon's own tap handler, so an automatic pick goes through exactly the same
			// reveal path as a player's tap.
			pharaohBonuses[0][id].GetOnHotspot(0).Process(); // activate the same handler
			
			// The next pick is scheduled only while the idle time still meets the player's limit;
			// e.g. 60 s needs at least 60000 ms.
			if (SECore.GetTimeSinceLastActivity() >= FeatureTimerInterval[CurrentPlayerID] * 1000)
			{
				// activate another instance of this event in 2 seconds
				
				SECore.RegisterGlobalEvent( new SECore.FncPointer<AutoplayPharaohFeature>() {}.GetInstance(), 2000, false );
			}
		}		
		else if (!selectionDone[1])
		{
			// select a random multiplier icon
			
			int id = (int)SECore.RANDOM(5.0f);
			
			if (pharaohBonuses[1][id].GetHotspotCount() == 0)
			{
				return;
			}
			
			pharaohBonuses[1][id].GetOnHotspot(0).Process(); // activate the same handler
			
			if (SECore.GetTimeSinceLastActivity() >= FeatureTimerInterval[CurrentPlayerID] * 1000)
			{
				// activate another instance of this event in 2 seconds
				
				SECore.RegisterGlobalEvent( new SECore.FncPointer<AutoplayPharaohFeature>() {}.GetInstance(), 2000, false );
			}
		}
		else if (!selectionDone[2])		
		{
			// loop through all of the icons until we pick one that is active
			
			int id = 0;
			
			// Ends only when some grey wild icon still has a hotspot and wins its 1-in-3 draw;
			// with no such icon left, this loop never exits.
			while (1 > 0)
			{
				if (pharaohBonuses[2][id].GetHotspotCount() != 0)
				{
					// we have a valid icon that needs to be activated - so check to see if we
					// have had 1-in-3 chance
					
					if ((int)SECore.RANDOM(3.0f) == 0) break;
				}
				
				// lets move to the next valid icon
				
				id = (id + 1) % 5;
			}
							
			pharaohBonuses[2][id].GetOnHotspot(0).Process();
			
			if (SECore.GetTimeSinceLastActivity() >= FeatureTimerInterval[CurrentPlayerID] * 1000)
			{
				// activate another instance of this event in 2 seconds
				
				SECore.RegisterGlobalEvent( new SECore.FncPointer<AutoplayPharaohFeature>() {}.GetInstance(), 2000, false );	
			}
		}
	}
	
	// called every 0.5 seconds; starts the autoplay once the player
	// has been idle for too long
	
	void mCheckPharaohAutoplay()
	{
		if (SECore.GetTimeSinceLastActivity() >= FeatureTimerInterval[CurrentPlayerID] * 1000)
		{
			// player takes too long, let autoplay take care of him
			
			SECore.UnregisterGlobalEvent( new SECore.FncPointer<CheckPharaohAutoplay>() {}.GetInstance() );
			mAutoplayPharaohFeature();
		}
	}
	
	// assign the hotspots for all possible pharaoh bonus selections
	
	void AddBonusHotspots()
	{	
		// handle the spins
		
		pharaohBonuses[0][0].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.SpinBonusReveal(0);
			}
		});
		
		pharaohBonuses[0][1].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.SpinBonusReveal(1);
			}
		});
		
		pharaohBonuses[0][2].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.SpinBonusReveal(2);
			}
		});
		
		pharaohBonuses[0][3].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.SpinBonusReveal(3);
			}
		});
		
		pharaohBonuses[0][4].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.SpinBonusReveal(4);
			}
		});
		
		// handle the multipliers
		
		pharaohBonuses[1][0].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.MultiplierBonusReveal(0);
			}
		});
		
		pharaohBonuses[1][1].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.MultiplierBonusReveal(1);
			}
		});
		
		pharaohBonuses[1][2].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.MultiplierBonusReveal(2);
			}
		});
		
		pharaohBonuses[1][3].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.MultiplierBonusReveal(3);
			}
		});

		pharaohBonuses[1][4].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.MultiplierBonusReveal(4);
			}
		});
		
		// handle the grey wildcards - activate delayed animation to show the wildcard that got awarded
		
		pharaohBonuses[2][0].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.WildcardBonusReveal(0);
			}
		});
		
		pharaohBonuses[2][1].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.WildcardBonusReveal(1);
			}
		});
		
		pharaohBonuses[2][2].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.WildcardBonusReveal(2);
			}
		});
		
		pharaohBonuses[2][3].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.WildcardBonusReveal(3);
			}
		});
		
		pharaohBonuses[2][4].AddHotspot(new TRect(0, 0, 80, 80), new SECore.CSEEvent() {
			public void Process() {
				SlotsGame.this.WildcardBonusReveal(4);
			}
		});
		
		// start checking periodically if the player took so long that
		// we must have a case to do autoplay
				
		SECore.ResetActivityTimer();

		// activate a periodic timer to check if an autoplay is needed
		
		SECore.RegisterGlobalEvent( new SECore.FncPointer<CheckPharaohAutoplay>() {}.GetInstance(), 500, true );			
	}

	// activated when the pharaoh dialog has finished popping in

	void ShowPharaohBonuses()
	{
		String tagString = "iEngine App";
		Log.v( tagString, "ShowPharaohBonuses" );
		
		SESound.PlaySoundFX("sounds/wildcards-flashdown.ogg");
			
		CSETexture bonus = CSETexture.Get("graphics/pharaohsplitsmall.jpg");
				
		for (int i = 0; i < 3; i++)
		{	
			for (int j = 0; j < 5; j++)
			{		
				pharaohBonuses[i][j] = SECore.CREATE_ORPHAN_GAME_WINDOW( "pharaohBonuses[" + i + "][" + j + "]", new CSEImage(bonus, 40, 40) );	
				pharaohDialog.AdoptChild(pharaohBonuses[i][j]);
				
				// Column x is 192 + 86j and row y is 142 + 153i; e.g. i=1, j=2 ends at (364, 295)
				// and starts 600 px higher, at y = -305.
				pharaohBonuses[i][j].SetBounds(192 + j * 86, 142 - 600 + i * 153, 80, 80);
				pharaohBonuses[i][j].SetScaling(new TRect(192 + j * 86, 142 - 600 + i * 153, 80, 80), new TRect(192 + j * 86, 142 + i * 153, 80, 80), 10);

				// make sure it doesn't go into an animation loop
				
				pharaohBonuses[i][j].SetAnimationSpeed(-1.0f);
				// Playing backward from the last frame leaves each icon on frame 0, which the grey
				// wild checks treat as not yet flipped.
				pharaohBonuses[i][j].SetCurrentFrame(pharaohBonuses[i][j].GetAnimation().GetPatternCount() - 1);
				pharaohBonuses[i][j].SetAnimation(true, false, false);				
			}
		}
		
		// preassign the values for each of the bonus items
		
		// which of the spin has been selected - 5 possible choices 
				
		for (int i = 0; i < 5; i++)
		{
			float sum = 0.0f;
			float value = SECore.RANDOM(100);
			
			// Weighted pick over the cumulative odds, with value in [0, 100); e.g. odds of 50 and
			// 30 map 65 to index 1. If the odds sum to no more than value, the entry keeps its
			// previous content.
			for (int j = 0; j < 6; j++)
			{
				sum += ItemSize.spinBonusOdds[ItemSize.PayLevel][j];
				
				if (value < sum)
				{
					bonusIDs[0][i] = j;
					break;
				}
			}
		}
		
		// which of the multiplier has been selected - 5 possible choices 
				
		for (int i = 0; i < 5; i++)
		{
			float sum = 0.0f;
			float value = SECore.RANDOM(100);
			
			for (int j = 0; j < 5; j++)
			{
				sum += ItemSize.multiplierBonusOdds[ItemSize.PayLevel][j];
				
				if (value < sum)
				{
					bonusIDs[1][i] = j;
					break;
				}
			}
		}
		
		// each grey wild icon hides its wildcard with a 1-in-FeatureScarabProbability
		// chance, otherwise it holds the invalid value 5
		
		bonusIDs[2][0] = 5; // 0...4 represent icons
		bonusIDs[2][1] = 5; // 5 represent invalid
		bonusIDs[2][2] = 5;
		bonusIDs[2][3] = 5;
		bonusIDs[2][4] = 5;		
		
		if (SECore.RANDOM(ItemSize.FeatureScarabProbability[ItemSize.PayLevel]) < 1)
		{
			bonusIDs[2][0] = 0; 
		}
		
		if (SECore.RANDOM(ItemSize.FeatureScarabProbability[ItemSize.PayLevel]) < 1)
		{
			bonusIDs[2][1] = 1; 
		}
		
		if (SECore.RANDOM(ItemSize.FeatureScarabProbability[ItemSize.PayLevel]) < 1)
		{
			bonusIDs[2][2] = 2; 			
		}
		
		if (SECore.RANDOM(ItemSize.FeatureScarabProbability[ItemSize.PayLevel]) < 1)
		{
			bonusIDs[2][3] = 3; 			
		}
		
		if (SECore.RANDOM(ItemSize.FeatureScarabProbability[ItemSize.PayLevel]) < 1)
		{
			bonusIDs[2][4] = 4; 
		}		
				
		// all bonus selections are remaining and no option has been selected yet in all three categories
		
		selectionDone[0] = selectionDone[1] = selectionDone[2] = false;
		
		wildItems[0] = wildItems[1] = wildItems[2] = wildItems[3] = wildItems[4] = false;
		
		// Clicks cannot arrive yet, because the hotspots are added only when the drop-in animation
		// ends.
		CanClickBonus = true;		

		// if showing tutorial, don't hook up the autoplay
		
		if (!ShowTutorial)
		{
			// assign the hotspots once the last bonus icon has finished its animation
			
			pharaohBonuses[2][4].SetOnAnimationEnd(new SECore.CSEEvent() {
				@Override
				public void Process() {
					AddBonusHotspots();
				}
			});
		}
		
		Log.v( tagString, "ShowPharaohBonuses done" );
	}
	
	void PrepareCleoSpins()
	{
		// prepare the reelset for Cleo Spins - setup all the symbols that will trigger a win
		// for the players

		GameType = TGameType.kCleopatraGames;
		CanEnable = true;
		AutoPlay = true;

		// During these spins they are driven by the AutoPlay flag, not by the button.
		spinButton.SetActive(false);

		RemainingSpins = CleopatraSpins;
		
		SECore.DestroyGameWindow(CleoSpinsBack);
		
		CleoSpinsBack = null;
		
		CSETexture reelItems = CSETexture.Get("graphics/reelitemsdark.png");

		// Symbol slots are zero-based and the callbacks one-based: slot 7 reports through
		// Symbol8Callback.
		reelSet.SetSymbol(7, reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {			
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return SlotsGame.this.Symbol8Callback(apparitions, winnings);
			}
		});
		
		reelSet.SetSymbol(9, reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {			
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return SlotsGame.this.Symbol10Callback(apparitions, winnings);
			}
		});
		
		reelSet.SetSymbol(10, reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {			
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return SlotsGame.this.Symbol11Callback(apparitions, winnings);
			}
		});
		
		reelSet.SetSymbol(11, reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {			
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return SlotsGame.this.Symbol12Callback(apparitions, winnings);
			}
		});
		
		reelSet.SetSymbol(12, reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {			
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return SlotsGame.this.Symbol13Callback(apparitions, winnings);
			}
		});

		// limit how often each symbol may show during Cleopatra spins
			
		reelSet.SetSymbolMaxShows(0, 0);
		reelSet.SetSymbolMaxShows(1, 0);
		reelSet.SetSymbolMaxShows(2, 0);
		reelSet.SetSymbolMaxShows(3, 0);
		reelSet.SetSymbolMaxShows(4, 0);
		reelSet.SetSymbolMaxShows(8, 0);
		reelSet.SetSymbolMaxShows(6, 9);
		reelSet.SetSymbolMaxShows(7, 9);
		reelSet.SetSymbolMaxShows(9, 9);
		reelSet.SetSymbolMaxShows(10, 7);
		reelSet.SetSymbolMaxShows(11, 7);
		reelSet.SetSymbolMaxShows(12, 6);
		
		CSETexture overlayTexture = CSETexture.Get("graphics/featurewildcard.jpg");
		reelSet.AddSymbol(overlayTexture, 68, 192, 0, new SECore.CSESymbolEvent() {			
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {				
				return SlotsGame.this.Symbol9Callback(apparitions, winnings);
			}
		}, null, false, true, 3, null, 0.125f);

		// Must run after the symbol limits are set so the new reels honour them.
		reelSet.RandomizeReels(); // randomize all the items
		
		// activate the game timer once the congrats dialog has finished its transition
		
		cleoSpinsDialog.SetOnTransitionEnd(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance());
	}
	
	void InitializeCleopatraSpins()
	{
		// stop the game timer
		
		GameTimer.Disable();
		
		background.SetGraphic(CSETexture.Get("graphics/cleofeaturebg.jpg"));
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg-feature.jpg"));
		
		BackgroundFadeDialog.Enable();
		// Starts fully opaque so that the fade-out reveals the new background beneath it.
		BackgroundFadeDialog.SetAlpha(1.0f);
		BackgroundFadeDialog.FadeOut();
		
		// hide the bet label, since it does not make sense in Cleopatra spins
		
		BetLabel.Disable();

		// pull a dialog over them to signal congrats
		// the window is 600 x 400 based
		
		cleoSpinsDialog = SECore.CREATE_GAME_WINDOW( "cleoSpinsDialog", new CSEDialog(true), true );
		cleoSpinsDialog.SetModal(true);
		cleoSpinsDialog.SetAutoDelete(true);
		// A 600 x 400 dialog at (100, 100) is centred on the 800 x 600 screen; the target
		// coordinate of 100 matches its top.
		cleoSpinsDialog.SetBounds( 100, 100, 600, 400 );
		cleoSpinsDialog.SetMovingDirection( CSEDialog.DialogDirection.Dialog_TopToBottom );
		cleoSpinsDialog.SetPopupSpeed(25);
		cleoSpinsDialog.SetTargetCoordinate(100);
		
		
		CSEImage back = new CSEImage( CSETexture.Get("graphics/cleofeature.jpg") );
				
		back.SetBounds( 0, 0, 600, 400 );
		back.FadeIn();		
	
		cleoSpinsDialog.AdoptChild(back);
		// Together with SetAutoDelete, the dialog closes itself after 2000 ms and is then deleted.
		cleoSpinsDialog.SetAutoExpireInterval(2000);
		
		cleoSpinsDialog.FadeBackground();
		
		cleoSpinsDialog.PopIn();
		
		// stop showing the current paylines in the main reelset
		
		if ( 0 != validPaylineCount ) {			
			validPaylineCount = 0;
			PaylineButtons[Paylines[currentPayline]].SetFlashing(false); // remove flashing line if possible
		}
		
		if (ShowTutorial)
		{
			// The tutorial dialog stays above the modal congrats dialog, and no Cleopatra spins
			// are prepared.
			TutorialDialog.BringToFront();			
		}
		else
		{
			// begin Cleopatra Spins on the opening of the congrats
			
			cleoSpinsDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
				
				public void Process() {
					SlotsGame.this.PrepareCleoSpins();
				}
			});
		}
	}

	void FeatureScreenClick()
	{
		featureStarted = 0;
		
		// stop the game timer
		
		GameTimer.Disable();
		
		if (!ShowTutorial)
		{
			reelSet.RandomizeReels();
			reelSet.FullHighlight(); // make sure to show all of them as win
			// Zeroed here, so the payline check further down is reached with a nonzero count only
			// in tutorial mode.
			validPaylineCount = 0;
	
			FeatureScreen.SetBackgroundColor(1.0f);
			
			// Outside the tutorial the feature screen is destroyed and nulled so that it is not
			// referenced again.
			SECore.DestroyGameWindow(FeatureScreen);
			FeatureScreen = null;
		}
		
		pharaohDialog = SECore.CREATE_GAME_WINDOW( "pharaohDialog", new CSETileDialog(), true );
				
		pharaohDialog.SetBecomeOpaque(true);
		
		// make sure pharaohDialog is drawn at 0, 0 and spans the whole screen
		
		pharaohDialog.SetBounds(0, 0, 800, 600);	
		pharaohDialog.SetTileDirection(CSETileDialog.TileDirection.Tile_TopLeftToBottomRight);
		
		CSEImage back = new CSEImage( CSETexture.Get("graphics/pharaohfeature.jpg") );
				
		back.SetBounds( 0, 0, 800, 600 );
	
		pharaohDialog.AdoptChild(back);
	
		pharaohDialog.PopIn();
		// The icons are created only once the tile transition is over, so they are drawn on top of
		// the finished dialog.
		pharaohDialog.SetOnTransitionEnd(new SECore.CSEEvent() {			
			public void Process() {
				SlotsGame.this.ShowPharaohBonuses();
			}
		});

		// if lines are showing, hide them now
		
		if ( 0 != validPaylineCount ) {			
			validPaylineCount = 0;
			PaylineButtons[Paylines[currentPayline]].SetFlashing(false); // remove flashing line if possible
		}
		
		if (ShowTutorial)
		{
			TutorialDialog.BringToFront();
		}
	}
}
