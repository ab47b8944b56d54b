/*
 * Holds the game's fixed tuning and layout values as static constants: screen rectangles, reel and
 * card sizes, timings, file names, per-level bonus figures and payout tables. Each bonus array has
 * three entries. This matches the three groups of SymbolPayouts and the three rows of each odds
 * table.
 */
package com.zalravik.EgyptianDreams4;

import com.zalravik.iEngine.TRect;

public class ItemSize
{
	public static final String GAME_VERSION = "9.89";
	
	/**
	 * Both splash flags are false here, and the splash rectangles and screen size fields below are
	 * all zeros.
	 */
	public static final boolean SPLASH_1 = false;
	public static final boolean SPLASH_2 = false;
	
	// No Quit version
	public static final boolean NO_QUIT = true;
	
	// Game pack version
	public static final boolean GAME_PACK = false;

	public static final int SCREEN_WIDTH = 0;
	public static final int SCREEN_HEIGHT = 0;

	public static final TRect splash1Rect = new TRect(0,0,0,0);
	
	public static final TRect splash2Rect = new TRect(0,0,0,0);
	
	public static final TRect gamewarningscreenTrigger = new TRect(0, 0, 0, 0);
	
	public static final int BUTTONS_HEIGHT = 45; 
	
	/**
	 * The only non-final field in the class, starting at 1. Any code can reassign it, so it is
	 * shared mutable state rather than a constant.
	 */
	public static int PayLevel = 1;
	
	
	// bonus related parameters
	public static final int[] MaxScatters = {1, 2, 3};
	/**
	 * With MaxScatters, these arrays each hold three entries. Final fixes only the array
	 * reference, so code can still overwrite an element and change it for every reader.
	 */
	public static final int[] MaxWildcards = {1, 2, 3};
	public static final int[] ExtraSpins = {2, 3, 5};
	public static final int[] FeatureScarabProbability = {10, 7, 2};
	public static final float[] MaxBet = {500.0f, 500.0f, 500.0f};
	/**
	 * JackpotFactor runs from 0.01 to 0.03 across its three entries. It sits beside a single
	 * MaxJackpot cap of 500000 and a MaxBet of 500 in every entry.
	 */
	public static final float[] JackpotFactor = {0.01f,0.02f,0.03f};
	public static final float[] puzzleBonusMultiplier = {3.0f,4.0f, 5.0f};
	/**
	 * The three timer values equal 60, 90 and 120 seconds.
	 */
	public static final float[] puzzleBonusTimer = {60000.0f, 90000.0f,120000.0f}; //measured in ms
	public static final int[] puzzleBadTiles = {1, 2, 2};
	public static final float MaxJackpot = 500000.0f;

	
	
	public static final TRect BetRect = new TRect(85, 43, 172, 85);
	
	public static final TRect WinRect = new TRect(208, 43, 372, 85);
	
	public static final TRect BalanceRect = new TRect(405, 43, 579, 85);
	
	public static final TRect JackpotRect = new TRect(621, 43, 778, 88);
	
	public static final TRect ReelsetRect = new TRect(49, 130, 754, 509);
	


	// used to avoid small borders on reels
	public static final int REEL_GAP = 6;

	// size of each reel ITEM
	public static final int REEL_ITEM_WIDTH = 68;
	public static final int REEL_ITEM_HEIGHT = 64;
	// slice movement delay time
	public static final int SLICES_DELAY = 1600;
	// delay between wampums rows during wining stage 
	public static final int WAMPUM_DELAY = 2500;
	
	
	/**
	 * The wild item size equals REEL_ITEM_WIDTH by REEL_ITEM_HEIGHT, 68 by 64.
	 */
	public static final int WILD_ITEM_WIDTH = 68;
	public static final int WILD_ITEM_HEIGHT = 64;
	
	// rectangles for "SKIP"
	public static final TRect SkipRect = new TRect(7, 554, 86, 589);
	
	public static final int REEL1MOVE = 18;
	
	// size and position of payline selectors on opening frame
	public static final int PAYLINE_BUTTONS_LEFT_X = 0;
	public static final int PAYLINE_BUTTONS_RIGHT_X = 376;
	public static final int PAYLINE_BUTTONS_TOP = 86;
	public static final int PAYLINE_BUTTONS_WIDTH = 24;
	/**
	 * Unlike the int sizes around it, this height is a float so it keeps the half unit in 14.5;
	 * code working in whole units must cast or round it.
	 */
	public static final float PAYLINE_BUTTONS_HEIGHT = 14.5f;

	// used to select music file for winning sequence
	public static final int WIN_MUSIC_COUNT = 4;
	
	// Used for main option bar function buttons
	public static final int OPTIONS_BUTTON_HEIGHT = 50;
	
	// Used for EXIT_MENU function
	public static final int EXIT_MENU_BUTTON_HEIGHT = 42;
	
	// Used for option page option function buttons
	public static final int OPTIONS_CHECKBOX_WIDTH = 14;
	public static final int OPTIONS_CHECKBOX_HEIGHT = 14;
	public static final int OPTIONS_ARROW_HEIGHT = 10;
	
	// file name of the XML file which holds the options
	public static final String OPTIONS_FILE = "ed4-options.xml";
	
	// file name of the file which holds the game data
	public static final String DATA_FILE = "ed4-gamedata.dat";
	
	// file name of the file which holds the game flag data
	public static final String FLAG_FILE = "ed4dl-flagdata.dat";
	
	// file name of the XML file which holds the high scores
	public static final String SCORES_FILE = "ed4-scores.xml";
	
	/**
	 * Each row sums to 100, for example 70+12+10+5+2+1 in the first. Down the rows, weight moves
	 * from the first entry (70, 55, 40) toward the later ones. Changing one entry breaks that
	 * total unless another entry is adjusted to match.
	 */
	public static final float[][] spinBonusOdds = {{70.0f,12.0f,10.0f,5.0f,2.0f,1.0f},
												 {55.0f,15.0f,13.0f,10.0f,5.0f,2.0f},
												 {40.0f,20.0f,15.0f,13.0f,10.0f,2.0f}};
	/**
	 * Each row here also sums to 100, such as 81+12+4+2+1. SymbolPayouts below has three groups of
	 * 13 rows with six values each. The first value of every row is 0, and the second is nonzero
	 * only in the sixth row. The ninth row's last value grows 35, 75, 125 across the groups.
	 */
	public static final float[][] multiplierBonusOdds = {{81.0f,12.0f,4.0f,2.0f,1.0f},
		 												 {73.0f,16.0f,5.0f,4.0f,2.0f},
		 												 {58.0f,25.0f,8.0f,6.0f,3.0f}};

	// Symbol payout 

	public static final float[][][] SymbolPayouts = {{{0.0f, 0.0f, 1.0f, 2.0f, 3.0f, 5.0f },
													  {0.0f, 0.0f, 1.0f, 2.0f, 3.0f, 5.0f },
													  {0.0f, 0.0f, 2.0f, 3.0f, 4.0f, 6.0f },
													  {0.0f, 0.0f, 2.0f, 3.0f, 4.0f, 6.0f },
													  {0.0f, 0.0f, 2.0f, 3.0f, 4.0f, 6.0f },
													  {0.0f, 1.0f, 2.0f, 3.0f, 5.0f, 8.0f },
													  {0.0f, 0.0f, 3.0f, 4.0f, 5.0f, 7.0f },
													  {0.0f, 0.0f, 5.0f, 7.0f, 10.0f, 14.0f },
													  {0.0f, 0.0f, 14.0f, 18.0f, 25.0f, 35.0f },
													  {0.0f, 0.0f, 13.0f, 17.0f, 22.0f, 25.0f },
													  {0.0f, 0.0f, 8.0f, 12.0f, 16.0f, 18.0f },
													  {0.0f, 0.0f, 10.0f, 14.0f, 19.0f, 21.0f },
													  {0.0f, 0.0f, 12.0f, 16.0f, 20.0f, 24.0f }},
													  // LVL2 MIN
													 {{0.0f, 0.0f, 2.0f, 3.0f, 4.0f, 6.0f },
													  {0.0f, 0.0f, 2.0f, 3.0f, 4.0f, 6.0f },
													  {0.0f, 0.0f, 3.0f, 4.0f, 5.0f, 7.0f },
													  {0.0f, 0.0f, 3.0f, 4.0f, 5.0f, 7.0f },
													  {0.0f, 0.0f, 3.0f, 4.0f, 5.0f, 7.0f },
													  {0.0f, 1.0f, 2.0f, 5.0f, 10.0f, 15.0f },
													  {0.0f, 0.0f, 4.0f, 5.0f, 6.0f, 8.0f },
													  {0.0f, 0.0f, 6.0f, 8.0f, 12.0f, 16.0f },
													  {0.0f, 0.0f, 20.0f, 30.0f, 50.0f, 75.0f },
													  {0.0f, 0.0f, 18.0f, 23.0f, 28.0f, 37.0f },
													  {0.0f, 0.0f, 10.0f, 15.0f, 20.0f, 27.0f },
													  {0.0f, 0.0f, 12.0f, 16.0f, 24.0f, 32.0f },
													  {0.0f, 0.0f, 15.0f, 20.0f, 26.0f, 33.0f }},
													  // LVL3 MIN
													 {{0.0f, 0.0f, 3.0f, 4.0f, 6.0f, 8.0f},
													  {0.0f, 0.0f, 3.0f, 4.0f, 6.0f, 8.0f},
													  {0.0f, 0.0f, 4.0f, 6.0f, 8.0f, 11.0f},
													  {0.0f, 0.0f, 4.0f, 6.0f, 8.0f, 11.0f},
													  {0.0f, 0.0f, 4.0f, 6.0f, 8.0f, 11.0f},
													  {0.0f, 2.0f, 4.0f, 8.0f, 12.0f, 20.0f},
													  {0.0f, 0.0f, 8.0f, 13.0f, 18.0f, 25.0f},
													  {0.0f, 0.0f, 10.0f, 15.0f, 21.0f, 28.0f},
													  {0.0f, 0.0f, 30.0f, 50.0f, 75.0f, 125.0f},
													  {0.0f, 0.0f, 25.0f, 35.0f, 48.0f, 60.0f},
													  {0.0f, 0.0f, 15.0f, 20.0f, 26.0f, 34.0f},
													  {0.0f, 0.0f, 17.0f, 23.0f, 30.0f, 38.0f},
													  {0.0f, 0.0f, 23.0f, 32.0f, 45.0f, 50.0f}}};	
	
	//DoubleUP variables
	public static final int DOUBLEUP_CARD_WIDTH = 85;
	public static final int DOUBLEUP_CARD_HEIGHT = 127;
	public static final int DOUBLEUP_EXIT_WIDTH = 80;
	public static final int DOUBLEUP_HISTORY_WIDTH = 21;
	public static final int DOUBLEUP_HISTORY_HEIGHT = 21;
	public static final int DOUBLEUP_BLACK = 100;
	public static final int DOUBLEUP_RED = 85;
	public static final int DOUBLEUP_SUIT = 75;
	
	//RouletteUP variables
	public static final int ROULETTE_WIDTH = 147;
	public static final int ROULETTE_HEIGHT = 137;
	public static final int ROULETTE_CHIPS_WIDTH = 118;
	public static final int ROULETTE_CHIPS_HEIGHT = 111;
	public static final int ROULETTE_HISTORY_WIDTH = 13;
	public static final int ROULETTE_HISTORY_HEIGHT = 13;
	
	// Feature variables
	public static final int FEATURE_WILD_WIDTH = 68;
	/**
	 * The height of 192 is three REEL_ITEM_HEIGHT values of 64, and the width matches
	 * REEL_ITEM_WIDTH of 68.
	 */
	public static final int FEATURE_WILD_HEIGHT = 192;
}
