package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame
{
	
	/**
	 * Codes are 0, 1, 2 and 4, so forValue(3) or any other unlisted value returns null. Callers
	 * must handle that.
	 */
	enum TGameType  {
		kRegularGames( 0 ),
		kFreeGames( 1 ),
		kCleopatraGames( 2 ),
		kCleopatraBonus( 4 );
		private static HashMap<Integer, TGameType> mappings;
		/**
		 * The map is created lazily because enum constants are built before the other static
		 * fields are initialised. A field initialiser on mappings would run after the constructors
		 * and drop every entry they put.
		 */
		private static synchronized HashMap<Integer, TGameType> getMappings() {
			if (mappings == null) {
				mappings = new HashMap<Integer, TGameType>();
			}
			return mappings;
		}
		private int intValue;
		private TGameType(int value) { intValue = value; getMappings().put(value, this); }
		public int getValue() { return intValue; }
		public static TGameType forValue(int value) { return getMappings().get(value); }
	}

	public static final boolean LITE_VERSION = false;
	public static final int MAX_PLAYERS = 10;

	CSEFont VerdanaBig, VerdanaMed, VerdanaSmall, ArialBig, ArialMed, ArialSmall, OptionsFont;

	CSELabel versionLabel = null;
    CSEReelSet reelSet = null;
    CSEImage background = null;
    CSEDialog BackgroundFadeDialog = null;
    CSEImage BackgroundFadeImage = null;
    CSEImage HighScoresBack = null;
    CSEImage SlicedDialogBack = null;
    CSEImage ButtonsImage = null;
    CSEButton playButton, optionsButton, highScoresButton, helpButton, paytableButton;
    CSEButton spinButton = null;
    CSEButton betUpButton = null;
    CSEButton betDownButton = null;
    CSEButton gambleButton = null;
    CSEButton rouletteButton = null;
    CSEButton autoplayButton = null;
    CSEButton quitButton = null;
    CSEButton bankButton = null;
    CSEScreenFade fadeEffect = null;
    CSEFireworks hideScoresFireworks, hidePaytableFireworks, gameRulesFireworks, fire, sandstorm, scoreRevealer;
	CSEEmitter revealerEmitter;
    CSELabel[] ScoreLabels = new CSELabel[MAX_PLAYERS];
    CSESlicedDialog SlicedDialog = null;
    CSETileDialog TileDialog = null;
    CSESlicedDialog HighScores = null;
    CSESlicedDialog RulesDialog = null;
    CSEDialog RouletteDialog = null;
    CSEDialog DoubleUpDialog = null;
    CSEDialog ExitGameDialog = null;
    CSEDialog NewHighScoreDialog = null;
    CSEDialog TutorialDialog = null;
    CSEDialog OptionsScreen = null;
    CSEImage OptionsBackground = null;
    CSEImage CreditsBackground = null;
    CSESlicedDialog CreditsScreen = null;
    CSELabel[] CreditsNamesLabels = new CSELabel[16];
    CSEDialog StatsScreen = null;
    CSEDialog ShortcutsScreen = null;
    CSELabel BetLabel = null;
    CSELabel ScoreLabel = null;
    CSECounter WinningsCounter = null;
    CSEDialog PauseDialog = null;
    CSELabel PauseLabel = null;
    CSELabel PauseText = null;
    CSEImage PauseBack = null;
    CSEPaytable Paytable = null;
    CSEDialog PaytableDialog = null;
    CSEImage FeatureScreen = null;
    CSEImage GameLogo = null;
    CSEImage LoadingBar;
	CSEFireworks LoadingFireworks;
	CSEEmitter LoadingEmitter;
    CSEDouble DoubleUp = null;
    CSERealRoulette Roulette = null;
    CSELabel FreeGamesLabel = null;
    CSEImage MultiplierLabel = null;
    CSEImage CleoSpinsBack = null;
    CSELabel CleoSpinsLabel = null;
    CSELabel JackpotLabel = null;
    CSETimer GameTimer = null;
    CSETimer MainMenuTimer = null;
    CSEFireworks terminateGameFireworks;
    CSEFireworks quitToMenuFireworks;
    CSEFireworks continueGameFireworks;

    CSESlider MusicVolume = null;
    CSESlider SoundVolume = null;
    CSEButton BankMyWins = null;
    CSEButton ResetBank = null;
    CSEButton CountWins = null;
    CSECheckBox LowPayout = null;
    CSECheckBox MediumPayout = null;
    CSECheckBox DreamPayout = null;
    CSECheckBox WinCounterOn = null;
    CSECheckBox Play5Reel = null;
    CSECheckBox Play6Reel = null;
    CSEButton CloseOptions = null;
    CSEButton ShowStats = null;
    CSEButton ResetBalance = null;
    CSEImage[] WildReels = new CSEImage[3];

    CSETexture particleGraphic;
    CSETexture sparksGraphic;
    CSETexture starGraphic;
    CSETexture brightStar;
    float maxExplosionLifetime;

    int currentCreditsSlice;
    int currentHighScoreSlice;
    int currentOptionsSlice;

    int selectedPiece;
    int selectedCleoBonus;

    int CurrentPlayerID = 0;

    /**
     * Each per-player array is indexed by player ID and must hold MAX_PLAYERS entries. The literal
     * arrays here (and in FULL_TRUE, FULL_ZERO and FULL_ZERO_LONGPTR) must be lengthened by hand
     * if MAX_PLAYERS changes.
     */
    float Score[] = { 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000 };
    float BankBalance[] = { -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000 };

    boolean firstRun = false;

    /**
     * Every field calls the FULL_* helpers separately, so each gets its own array. Writing one
     * player's flag never changes another field.
     */
    boolean fullScreen[] = FULL_TRUE();
    boolean ultraFastMode[] = FULL_FALSE();
    boolean playGeneralSounds[] = FULL_TRUE();
    boolean playWinMusic[] = FULL_TRUE();
    boolean playFeatureMusic[] = FULL_TRUE();
    boolean playVoiceovers[] = FULL_TRUE();
    boolean playScatterLand[] = FULL_TRUE();
    boolean winCounterOn[] = FULL_TRUE();
    boolean autoplayOffAfterFeature[] = FULL_TRUE();

    int reelCount[] = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
    int soundVolume[] = { 75, 75, 75, 75, 75, 75, 75, 75, 75, 75 };
    int musicVolume[] = { 55, 55, 55, 55, 55, 55, 55, 55, 55, 55 };

    int[] FeatureTimerInterval = { 60, 60, 60, 60, 60, 60, 60, 60, 60, 60 };

    String PlayerName[] = new String[MAX_PLAYERS];

    boolean ShowTutorial = false;
    boolean ForcedJackpot = false;

    float SessionSpendings[] = FULL_ZERO();
    float SessionWins[] = FULL_ZERO();
    long SessionStartTime[] = FULL_ZERO_LONG();
    long SessionRunningTime[] = FULL_ZERO_LONG();

    long[] GamesPlayed = FULL_ZERO_LONG();
    long[] FeaturesPlayed = FULL_ZERO_LONG();
    long[] AverageFeatureSpins = FULL_ZERO_LONG();
    long[] LastFeatureSpins = FULL_ZERO_LONG();
    long CurrentFeatureSpins;

    float[] HistoricalWin = FULL_ZERO();

    SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
    SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();

    float[] LargestWin = FULL_ZERO();
    float[] LargestFeatureWin = FULL_ZERO();

    float[] BetAmount = FULL_ZERO();

    boolean AutoplayWasDown;
    boolean AutoplayFeature = true;
    boolean AutoPlay = false;
    boolean AutoClick = false;
    long AutoClickStart = 0;

    boolean ActivateFeature = false;
    boolean ActivateJackpotFeature = false;
    boolean FeatureActive = false;
    boolean CanEnable = false;
    boolean CheckForWildcards = false;

    TGameType GameType = TGameType.kRegularGames;
    int FeatureStopped = 0;
    float RemainingSpins = 0;
    int CleopatraSpins = 0;
    int TargetSpins = -1;
    boolean PlayBell = true;

    int pyramidsFound = 0;

    SECore.FloatPtr Winnings = new SECore.FloatPtr( 0.0f );
    float PrevWinnings = 0.0f;
    float WinMultiplier = 1.0f;

    int Rank = 10;

    float[] PlayerHighScores = new float[MAX_PLAYERS];

    int ValidScores = 0;

    CSETimer CreditsTimer = null;
    CSEFireworks CreditsFireworks;
    CSEEmitter CreditsEmitter;

    int[] validPaylines = null;
    int validPaylineCount = 0;
    int currentPayline = 0;
    int paylineFlashTime = 0;

    float loadingStep = 0;

    String[][] CreditsNames = null;
    int[] NamesCount = null;
    int[] NamesCapacity = null;
    int CategoryCount = 0;
    int CategoryCapacity = 0;
    int CurrentCategory = 0;
    int CurrentName = 0;

    String[] WinMusic = new String[4];

    float PyramidJackpot = 10000.0f;

    int featureStarted = 0;
    int line;
    int column;

    int CurrentReelMode = 0, PrevReelMode = 0;
    boolean StartupSlices = true;
    boolean CanClickBonus;
    CSETileDialog pharaohDialog = null, jackpotDialog = null;
    CSEDialog cleoBonusDialog = null;
    CSETileDialog puzzleDialog = null;
    CSELabel puzzleBonusLabel;
    CSEButton puzzleHotspot;
    CSETimer puzzleTimer;
    CSEImage tile;
    float bonusDecrease;
    float puzzleBonus;

    int lastStep = 0;
    CSEImage splash1 = null;

    /**
     * There are 26 points, 13 at x=6 and 13 at x=758. They are matched by index to PaylineButtons
     * and Paylines, which also have 26 entries.
     */
    TPoint[] PaylineButtonsArea = { new TPoint( 6, 303 ), new TPoint( 6, 129 ), new TPoint( 6, 477 ), new TPoint( 6, 245 ),
            new TPoint( 6, 361 ), new TPoint( 6, 158 ), new TPoint( 6, 187 ), new TPoint( 6, 448 ), new TPoint( 6, 390 ),
            new TPoint( 6, 419 ), new TPoint( 6, 216 ), new TPoint( 6, 332 ), new TPoint( 6, 274 ), new TPoint( 758, 216 ),
            new TPoint( 758, 448 ), new TPoint( 758, 158 ), new TPoint( 758, 187 ), new TPoint( 758, 419 ),
            new TPoint( 758, 332 ), new TPoint( 758, 129 ), new TPoint( 758, 274 ), new TPoint( 758, 361 ),
            new TPoint( 758, 245 ), new TPoint( 758, 390 ), new TPoint( 758, 477 ), new TPoint( 758, 303 ) };
    byte[] Paylines;
    CSEImage[] PaylineButtons;

    int currentTutorial;
    CSEImage TutorialImage;
    CSELabel TutorialLabel;
    CSEDialog TutorialHighlight;
    CSEButton NextTutorial;
    CSEButton PrevTutorial;
    CSEButton CloseTutorial;

    CSEImage splash2;
    CSEButton splashBtn;

    DataInputStream scoreFile;

    CSEDialog jackpotWonDialog;
    CSEImage[] jackpotBricks;
    CSEImage[] jackpotCashLabels;
    CSEImage[] jackpotGreenLabels;
    SECore.CSEEvent[] jackpotEvents;
    boolean[] brickJackpots;
    float[] brickLevelBonuses;
    int brickStart;
    int brickLevel;
    int maxBricks;
    int selectedBrick;
    Vector<CSEImage> flyingImages;

    int[] wildFrames;
    CSEImage[][] pharaohBonuses;
    int[][] bonusIDs;
    int[] selectedBonuses;
    boolean[] selectionDone;
    boolean[] wildItems;
    CSEDialog cleoSpinsDialog;
    CSEImage[][] puzzlePieces;
    CSEImage[] bonuses;
    CSEImage[] greyBonuses;
    int[] cleoBonusID;

    String MenuClickSound;

    static SlotsGame m = null;

    void SaveAllData()
    {
        SaveGameData( true, true );
    }

    public SlotsGame()
    {
        // There are 26 entries to match PaylineButtonsArea. The last entry repeats the value 0
        // rather than continuing the sequence.
        Paylines = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 0 };
        PaylineButtons = new CSEImage[26];
        currentTutorial = 0;
        TutorialImage = null;
        TutorialLabel = null;
        TutorialHighlight = null;
        NextTutorial = null;
        PrevTutorial = null;
        CloseTutorial = null;
        splash2 = null;
        splashBtn = null;
        scoreFile = null;
        jackpotWonDialog = null;
        // jackpotBricks and brickJackpots are parallel, with 15 entries each.
        jackpotBricks = new CSEImage[15];
        jackpotCashLabels = new CSEImage[10];
        jackpotGreenLabels = new CSEImage[10];
        jackpotEvents = new SECore.CSEEvent[5];
        brickJackpots = new boolean[15];
        // Five bonus levels, the same count as jackpotEvents and the initial maxBricks.
        brickLevelBonuses = new float[] { 100.0f, 250.0f, 500.0f, 1000.0f, 2000.0f };
        brickStart = 0;
        brickLevel = 0;
        maxBricks = 5;
        selectedBrick = 0;
        flyingImages = new Vector<CSEImage>();
        wildFrames = new int[] { 6, 0, 7, 8, 9, 10 };
        // pharaohBonuses and bonusIDs are parallel 3x5 grids. selectedBonuses and selectionDone
        // hold one entry per row.
        pharaohBonuses = new CSEImage[3][5];
        bonusIDs = new int[3][5];
        selectedBonuses = new int[3];
        selectionDone = new boolean[3];
        wildItems = new boolean[5];
        cleoSpinsDialog = null;
        puzzlePieces = new CSEImage[3][3];
        // bonuses, greyBonuses and cleoBonusID are parallel, with 9 entries each. That is also the
        // cell count of the 3x3 puzzlePieces grid.
        bonuses = new CSEImage[9];
        greyBonuses = new CSEImage[9];
        cleoBonusID = new int[9];
        // The static reference always points at the most recently constructed instance.
        m = this;
    }

    public String GAME_FILE( String x )
    {
        return "local:/" + x;
    }

    /**
     * The image set is split into frames of patternHeight. Frame 0 is used for the normal,
     * disabled and mouse-over states, and frame 1 only while the button is pressed.
     */
    public void INIT_OPTIONS_BUTTON( CSEButton x, int patternHeight )
    {
        x.GetImageSet().SetPatternHeight( patternHeight );
        x.SetNormalID( 0 );
        x.SetDisabledID( 0 );
        x.SetMouseoverID( 0 );
        x.SetMousedownID( 1 );
    }

    public boolean[] FULL_TRUE() { return new boolean[] { true, true, true, true, true, true, true, true, true, true }; }

    public boolean[] FULL_FALSE() { return new boolean[MAX_PLAYERS]; }

    public float[] FULL_ZERO() { return new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }; }

    public long[] FULL_ZERO_LONG() { return new long[MAX_PLAYERS]; }

    public SECore.LongPtr[] FULL_ZERO_LONGPTR() { return new SECore.LongPtr[] { new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr() }; }

    boolean CodeIsProtected()
    {
        return true;
    }

    /**
     * Called once per reel as it stops. pyramidsFound accumulates across reels and is never reset
     * here, so it must be cleared elsewhere before the next spin.
     */
    void OnReelLand( int reelID )
    {
        SESound.PlaySoundFX( "sounds/reelsland.ogg" );

        boolean foundPyramid = false;

        // Every visible symbol equal to 5 counts, so one reel can add more than one to
        // pyramidsFound.
        for ( int j = 0; j < reelSet.GetVisibleSymbols(); j++ )
        {
            if ( reelSet.GetSymbolID( reelID, j ) == 5)
            {
                pyramidsFound++;
                foundPyramid = true;
            }
        }

        int scattersToWin;

        // Five reels need 3 scatters; any other reel count needs 4.
        if ( reelSet.GetReelCount() == 5 ) scattersToWin = 3;
        else scattersToWin = 4;

        // The scatter sound plays only while enough reels remain for a win to be possible. Example
        // with 5 reels and 3 needed: on reel 0 with one found, 3-1=2 < 5-0=5, so it plays. On reel
        // 3 with one found, 2 < 5-3=2 is false, so it stays silent.
        if ( foundPyramid && ( scattersToWin - pyramidsFound < reelSet.GetReelCount() - reelID ) )
        {
            // The sound index is capped at 5, so six or more scatters still play s5.ogg.
            SESound.PlaySoundFX( "sounds/s" + Math.min( 5, pyramidsFound ) + ".ogg" );
        }

        boolean afterfirstreel=false;

        if (pyramidsFound >= 2 ) //two or more scatters landed: spin the remaining reels again
        {
            // Only reels after the one that just landed are respun. On the last reel the loop body
            // never runs and no whirl sound plays.
            for (int i = reelID+1; i<reelSet.GetReelCount(); i++)
            {
                if ( reelSet.GetSymbolID( i, 0 ) != 14 ) //skip reels showing symbol 14 on top
                {
                    reelSet.Spin(i,10);
                    afterfirstreel=true;
                }
            }
        }        

        // The whirl sound plays once per landing, however many reels were restarted.
        if (afterfirstreel)
        {
            SESound.PlaySoundFX( "sounds/reelwhirl.ogg");
        }
    }
}
