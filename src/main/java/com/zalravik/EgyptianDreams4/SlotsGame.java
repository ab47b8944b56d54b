/*
 * Runs a slot machine game built on the SpinEngine window toolkit. One SlotsGame object, reachable
 * through the static instance, builds the loading screen, main menu, game screen, options,
 * credits, high scores and a step-by-step tutorial, and keeps per-player arrays indexed by
 * CurrentPlayerID. A spin starts in SpinClick; the reel set reports each landed reel to OnReelLand
 * and the finished spin to PaylineCheck, and the symbol callbacks price wins through
 * GetSymbolPayout. GameTimerTick polls on every tick and turns state flags into phases: pharaoh
 * free games, then Cleopatra spins, then a bonus pick that can lead to a brick jackpot, a sliding
 * puzzle or a winnings multiplier, after which StartRegularGames restores normal play. The gamble
 * games change the current Winnings through a shared FloatPtr. Statistics are saved to a binary
 * file that InitializeDoubleUp opens and InitializeRoulette finishes reading, and options and
 * scores are saved as XML.
 */
package com.zalravik.EgyptianDreams4;

import android.content.Context;
import android.util.Log;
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
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TEventHandler;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TXmlNode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the whole game in instance fields and methods. The constructor stores the object in the
 * static instance field, and the static CSEEvent subclasses below reach the game through it, so
 * they always call the most recently constructed object. Per-player arrays are read and written at
 * CurrentPlayerID. Window fields are created by the screens that use them and set back to null
 * when those screens close.
 */
public class SlotsGame
{

    /**
     * Phase of play that steers spin and payout handling. The numeric values are 0, 1, 2 and 4.
     * SpinClick and PaylineCheck compare getValue() results, so kCleopatraBonus ranks above
     * kCleopatraGames and kFreeGames ranks above kRegularGames.
     */
    enum TGameType
    {

        kRegularGames(0),
        kFreeGames(1),
        kCleopatraGames(2),
        kCleopatraBonus(4);

        private int intValue;

        /**
         * Lookup from numeric value to constant. Java builds enum constants before any other
         * static initializer of the enum runs. If this map had a field initializer, each
         * constructor would still find it null, so getMappings creates it on first use instead.
         */
        private static java.util.HashMap<Integer, TGameType> mappings;
        private static synchronized HashMap<Integer, TGameType> getMappings() {
            if (mappings == null) {
                mappings = new HashMap<Integer, TGameType>();
            }
            return mappings;
        }

        /**
         * Each constant registers itself in the lookup map as it is constructed.
         */
        private TGameType(int value) {
            this.intValue = value;
            getMappings().put(value, this);
        }

        public int getValue() {
            return intValue;
        }

        /**
         * Returns null for a number that has no constant, such as 3.
         */
        public static TGameType forValue(int value) {
            return getMappings().get(value);
        }
    }

	public static final boolean LITE_VERSION = false;
	/**
	 * Number of player slots. Every per-player array in this class has this many entries.
	 */
	public static final int MAX_PLAYERS = 10;

	CSEFont VerdanaBig, VerdanaMed, VerdanaSmall, ArialBig, ArialMed, ArialSmall, OptionsFont;

	/**
	 * Created by AddMenuButtons and destroyed by ShowGameScreen. It is null when the menu is not
	 * showing or when creating it threw.
	 */
	CSELabel versionLabel = null;
    /**
     * The reel machine. InitializeReelSet destroys and rebuilds it, and feature code swaps its
     * symbols in place when a feature starts or ends.
     */
    CSEReelSet reelSet = null;
    CSEImage background = null;
    /**
     * Full-screen dialog holding BackgroundFadeImage. Feature transitions load the old background
     * into the image, then fade the dialog out over the new background.
     */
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
    /**
     * One label per high-score row, rebuilt by HighScoreSliceLand each time the table opens.
     */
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
    /**
     * Lines of a credits page. Only indices 0 to 14 are filled and used. CreditsClick creates them
     * and OnCreditsSliceLand attaches them.
     */
    CSELabel[] CreditsNamesLabels = new CSELabel[16];
    CSEDialog StatsScreen = null;
    CSEDialog ShortcutsScreen = null;
    CSELabel BetLabel = null;
    CSELabel ScoreLabel = null;
    /**
     * Counts the displayed winnings up to its target when winCounterOn is set. The CountWins
     * button jumps it straight to the target.
     */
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
    /**
     * Gamble games are created once during loading and kept across screen changes. RemoveWindow
     * spares their dialogs, and both games read and change Winnings through the shared FloatPtr.
     */
    CSEDouble DoubleUp = null;
    CSERealRoulette Roulette = null;
    CSELabel FreeGamesLabel = null;
    CSEImage MultiplierLabel = null;
    CSEImage CleoSpinsBack = null;
    CSELabel CleoSpinsLabel = null;
    CSELabel JackpotLabel = null;
    /**
     * Created by InitializeGameMenu with GameTimerTick as its tick. Disabling it pauses all
     * game-state polling while dialogs and bonus screens are up. ReturnToMainMenu sets it to null.
     */
    CSETimer GameTimer = null;
    /**
     * Exists only while the main menu shows. Many methods call SECore.IsChild(MainMenuTimer) to
     * tell the menu apart from the game screen.
     */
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
    /**
     * Longest emitter lifetime from the last Explode call, or the 3000 ms that
     * TriggerNewHighscoreDialog sets and then uses as the dialog's display time.
     */
    float maxExplosionLifetime;

    int currentCreditsSlice;
    int currentHighScoreSlice;
    int currentOptionsSlice;

    /**
     * Frame number of the puzzle tile being moved, which is also which picture piece it shows.
     */
    int selectedPiece;
    /**
     * Index 0 to 8 of the falcon picked in the Cleopatra bonus, whether by the player or by
     * autoplay.
     */
    int selectedCleoBonus;

    /**
     * Slot index into every per-player array.
     */
    int CurrentPlayerID = 0;

    /**
     * Spendable credit per player. LoadHighScore overwrites every slot with 2000 before reading
     * the scores file, so these 1000s last only until it runs.
     */
    float Score[] = { 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000 };
    /**
     * Credit taken from or returned to the bank, per player. Each refill subtracts the refilled
     * amount, and BankMyWinsClick adds the balance back. LoadHighScore resets every slot to -5000
     * before loading.
     */
    float BankBalance[] = { -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000 };

    boolean firstRun = false;

    /**
     * Per-player flags, saved in the options XML as "1" or "0". Each FULL_ call returns a new
     * array, so no two fields share storage.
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

    /**
     * Reels per player: 5 or 6, set from the options screen. InitializeReelSet treats any value of
     * 7 or more as a 6-reel layout with 4 visible rows.
     */
    int reelCount[] = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
    /**
     * Volumes on the slider's 0 to 100 scale. Any value below 5 disables that audio channel rather
     * than playing it quietly.
     */
    int soundVolume[] = { 75, 75, 75, 75, 75, 75, 75, 75, 75, 75 };
    int musicVolume[] = { 55, 55, 55, 55, 55, 55, 55, 55, 55, 55 };

    /**
     * Seconds without input before the bonus screens pick for the player. The checks multiply this
     * by 1000 to compare it with SECore.GetTimeSinceLastActivity, which is in milliseconds.
     */
    int[] FeatureTimerInterval = { 60, 60, 60, 60, 60, 60, 60, 60, 60, 60 };

    /**
     * LoadOptionsData fills every slot with "Player", then replaces it with each saved player's
     * name attribute.
     */
    String PlayerName[] = new String[MAX_PLAYERS];

    /**
     * True while the tutorial drives the game. Feature code then skips autoplay timers, statistics
     * and some transitions, and keeps TutorialDialog in front.
     */
    boolean ShowTutorial = false;
    boolean ForcedJackpot = false;

    /**
     * Session totals. SessionStartTime and SessionRunningTime hold TPlatform timer values in
     * milliseconds, and UpdateStats refreshes the running time on every game or menu tick.
     */
    float SessionSpendings[] = FULL_ZERO();
    float SessionWins[] = FULL_ZERO();
    long SessionStartTime[] = FULL_ZERO_LONG();
    long SessionRunningTime[] = FULL_ZERO_LONG();

    /**
     * Persistent statistics. SaveGameData writes these arrays after the gamble results, in exactly
     * this order, and InitializeRoulette reads them back in the same order. Adding or reordering
     * one means changing both methods together.
     */
    long[] GamesPlayed = FULL_ZERO_LONG();
    long[] FeaturesPlayed = FULL_ZERO_LONG();
    long[] AverageFeatureSpins = FULL_ZERO_LONG();
    long[] LastFeatureSpins = FULL_ZERO_LONG();
    /**
     * Spins played in the running feature. It is folded into AverageFeatureSpins when the feature
     * ends.
     */
    long CurrentFeatureSpins;

    float[] HistoricalWin = FULL_ZERO();

    /**
     * Held as LongPtr so DoubleUp and Roulette can update the current player's counters in place
     * after SetWinTrackingVariables.
     */
    SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
    SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();

    float[] LargestWin = FULL_ZERO();
    float[] LargestFeatureWin = FULL_ZERO();

    /**
     * Total bet per spin, not per line; GetSymbolPayout divides it by the payline count. It starts
     * at 0 and is replaced either from the data file or by InitializeGraphics.
     */
    float[] BetAmount = FULL_ZERO();

    /**
     * Autoplay state to restore when the feature ends. InitializeFeature copies AutoPlay into it,
     * AutoplayClick toggles it during a feature, and StartRegularGames copies it back into
     * AutoPlay.
     */
    boolean AutoplayWasDown;
    boolean AutoplayFeature = true;
    boolean AutoPlay = false;
    /**
     * AutoClick and AutoClickStart form a two-tick handshake in GameTimerTick. The first eligible
     * tick sets AutoClick and records the time, and a later tick spins once the autoplay delay has
     * passed. SpinClick clears AutoClick.
     */
    boolean AutoClick = false;
    long AutoClickStart = 0;

    /**
     * ActivateFeature and ActivateJackpotFeature are requests that GameTimerTick turns into
     * InitializeFeature and InitializeJackpotFeature on its next tick. FeatureActive stays true
     * through both free games and Cleopatra games.
     */
    boolean ActivateFeature = false;
    boolean ActivateJackpotFeature = false;
    boolean FeatureActive = false;
    /**
     * CanEnable is set by PaylineCheck once a spin's result is settled, and SpinClick clears it.
     * While it is set, GameTimerTick re-enables the buttons, runs autoplay or ends the feature.
     */
    boolean CanEnable = false;
    /**
     * CheckForWildcards is true only while mReplaceWithWildcard re-evaluates the paylines. This
     * stops Symbol6FeatureCallback from granting extra spins twice for the same spin.
     */
    boolean CheckForWildcards = false;

    /**
     * Current phase. ShowGameScreen and StartRegularGames reset it to kRegularGames.
     */
    TGameType GameType = TGameType.kRegularGames;
    int FeatureStopped = 0;
    /**
     * Free spins left. It is a float because GameTimerTick raises it in steps of 0.1 toward
     * TargetSpins to animate an award. Callers cast it to int for display and for the zero test.
     */
    float RemainingSpins = 0;
    int CleopatraSpins = 0;
    /**
     * Spin count the display is being raised to, or -1 when no award is counting up.
     */
    int TargetSpins = -1;
    /**
     * Lets the bell sound once per count-up. GameTimerTick clears it on the first step and sets it
     * again when the target is reached.
     */
    boolean PlayBell = true;

    /**
     * Scatter symbols (ID 5) seen on the reels that have landed so far in this spin. SpinClick
     * resets it and OnReelLand adds to it.
     */
    int pyramidsFound = 0;

    /**
     * Winnings of the current spin, or the running total during a feature. It is a FloatPtr so the
     * gamble games can change it in place. Regular spins and ReturnToMainMenu add it into Score.
     */
    SECore.FloatPtr Winnings = new SECore.FloatPtr( 0.0f );
    float PrevWinnings = 0.0f;
    /**
     * Payout multiplier: 1 in regular games, 2 when the feature starts, and 2 to 6 after the
     * pharaoh multiplier pick.
     */
    float WinMultiplier = 1.0f;

    /**
     * Row of this session's own entry in the high-score table, or 10 while it has none.
     * UpdateHighScores uses it to move that entry up instead of adding another row.
     */
    int Rank = 10;

    /**
     * Top ten single wins in descending order. Only the first ValidScores entries come from the
     * scores file or from play.
     */
    float[] PlayerHighScores = new float[MAX_PLAYERS];

    int ValidScores = 0;

    CSETimer CreditsTimer = null;
    CSEFireworks CreditsFireworks;
    CSEEmitter CreditsEmitter;

    /**
     * Indices of the paylines that paid in the last PaylineCheck, valid up to validPaylineCount.
     * PaylineUpdater sizes the array to the payline count, and currentPayline walks it while the
     * lines flash in turn.
     */
    int[] validPaylines = null;
    int validPaylineCount = 0;
    int currentPayline = 0;
    int paylineFlashTime = 0;

    /**
     * Loading bar progress in bar-texture pixels, capped at 250 by OnLoadingProgress.
     */
    float loadingStep = 0;

    /**
     * Credits names per category. Index 0 of each row holds the category name and the rest hold
     * the sorted names. NamesCount counts the used entries of a row, including the name. The
     * Capacity fields are the allocated sizes, which grow in steps of 8 names and 4 categories.
     */
    String[][] CreditsNames = null;
    int[] NamesCount = null;
    int[] NamesCapacity = null;
    int CategoryCount = 0;
    int CategoryCapacity = 0;
    int CurrentCategory = 0;
    int CurrentName = 0;

    /**
     * Win tunes. PaylineCheck plays a random one after a regular win, and SpinClick and
     * InitializeFeature stop all of them.
     */
    String[] WinMusic = new String[ItemSize.WIN_MUSIC_COUNT];

    /**
     * Progressive jackpot. During features it grows by ItemSize.JackpotFactor times each win, up
     * to ItemSize.MaxJackpot. ShowJackpotWonLabel pays it and resets it to 10000, and it is saved
     * last in the data file.
     */
    float PyramidJackpot = 10000.0f;

    /**
     * Timer value at which the feature-won screen appeared, or 0. While it is nonzero,
     * GameTimerTick opens the pharaoh screen 2000 ms later. FeatureScreenClick and
     * HidePharaohScreen reset it to 0.
     */
    int featureStarted = 0;
    /**
     * Row and column of the empty puzzle cell that the moving tile is heading for.
     */
    int line;
    int column;

    /**
     * CurrentReelMode becomes 1 in Set2DMode, and DeactivateFeature copies it into PrevReelMode.
     */
    int CurrentReelMode = 0, PrevReelMode = 0;
    boolean StartupSlices = true;
    /**
     * Lets only one grey wild icon flip at a time. WildcardBonusReveal clears it, and
     * AwardWildcardBonus sets it again while unrevealed icons remain.
     */
    boolean CanClickBonus;
    CSETileDialog pharaohDialog = null, jackpotDialog = null;
    CSEDialog cleoBonusDialog = null;
    CSETileDialog puzzleDialog = null;
    CSELabel puzzleBonusLabel;
    CSEButton puzzleHotspot;
    CSETimer puzzleTimer;
    CSEImage tile;
    /**
     * bonusDecrease is what UpdatePuzzleBonus takes off each 20 ms tick; puzzleBonus is what is
     * left to win.
     */
    float bonusDecrease;
    float puzzleBonus;

    int lastStep = 0;
    CSEImage splash1 = null;

    /**
     * Top-left corners of the 26 payline tabs. Indices 0 to 12 are on the left strip at x 6 and
     * indices 13 to 25 on the right at x 758, with y from 129 to 477 in steps of 29. The values
     * are used both to draw the tabs and to hit-test touches.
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

    /**
     * Data-file stream. InitializeDoubleUp opens it and reads the double-up results;
     * InitializeRoulette reads the rest and closes it. It is null when the file could not be
     * opened or read.
     */
    DataInputStream gameDataFile;

    CSEDialog jackpotWonDialog;
    /**
     * Brick jackpot pyramid: 15 bricks in rows of 5, 4, 3, 2 and 1, stored row by row from the
     * bottom. brickStart is the index of the current row's first brick, maxBricks is that row's
     * length and brickLevel is its number from 0 to 4.
     */
    CSEImage[] jackpotBricks;
    CSEImage[] jackpotCashLabels;
    CSEImage[] jackpotGreenLabels;
    /**
     * Click handlers for the five brick positions in a row. AddCashLabels creates them and
     * AddBrickHotspots attaches them to the current row by position.
     */
    SECore.CSEEvent[] jackpotEvents;
    /**
     * Whether each brick hides a jackpot, as drawn by ShowBricks.
     */
    boolean[] brickJackpots;
    /**
     * Bonus paid when a scarab ends the jackpot game, indexed by row 0 to 4.
     */
    float[] brickLevelBonuses;
    int brickStart;
    int brickLevel;
    int maxBricks;
    int selectedBrick;
    /**
     * Wildcard images flying over the reels during free games. mReplaceWithWildcard destroys them.
     */
    Vector<CSEImage> flyingImages;

    /**
     * Frame in reelitemswild.png for each symbol turned wild. It is indexed by symbol ID minus 7,
     * so it covers IDs 7 to 12.
     */
    int[] wildFrames;
    /**
     * Pharaoh bonus icons. Row 0 offers free spins, row 1 a multiplier and row 2 the grey wild
     * icons. bonusIDs holds the prize behind each icon, selectedBonuses the pick in each row, and
     * selectionDone whether each row has finished.
     */
    CSEImage[][] pharaohBonuses;
    int[][] bonusIDs;
    int[] selectedBonuses;
    boolean[] selectionDone;
    /**
     * Wild flags from the grey wild row. HidePharaohScreen makes symbol 12 wild for index 0,
     * symbol 10 for index 1, 9 for 2, 11 for 3 and 7 for 4.
     */
    boolean[] wildItems;
    CSEDialog cleoSpinsDialog;
    /**
     * The 3 by 3 puzzle tiles. Each tile's animation frame says which picture piece it shows:
     * frames 0 to 8 are pieces, and any frame above 8 marks the empty cell.
     */
    CSEImage[][] puzzlePieces;
    /**
     * The nine falcons of the Cleopatra bonus, their greyed reveal images, and the prize ID from 0
     * to 7 behind each one.
     */
    CSEImage[] bonuses;
    CSEImage[] greyBonuses;
    int[] cleoBonusID;

    String MenuClickSound;

    /**
     * Last constructed game. The static event classes use it to reach the instance methods.
     */
    static SlotsGame instance = null;

    /**
     * Saves statistics, scores and options. InitializeGraphics hooks this to the app's pause
     * event.
     */
    void SaveAllData()
    {
        SaveGameData( true, true );
    }

    /**
     * Allocates the fixed-size bonus and puzzle arrays and publishes this object as instance. No
     * windows or textures are created here; LoadingProc does that.
     */
    public SlotsGame()
    {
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
        gameDataFile = null;
        jackpotWonDialog = null;
        jackpotBricks = new CSEImage[15];
        jackpotCashLabels = new CSEImage[10];
        jackpotGreenLabels = new CSEImage[10];
        jackpotEvents = new SECore.CSEEvent[5];
        brickJackpots = new boolean[15];
        brickLevelBonuses = new float[] { 100.0f, 250.0f, 500.0f, 1000.0f, 2000.0f };
        brickStart = 0;
        brickLevel = 0;
        maxBricks = 5;
        selectedBrick = 0;
        flyingImages = new Vector<CSEImage>();
        wildFrames = new int[] { 6, 0, 7, 8, 9, 10 };
        pharaohBonuses = new CSEImage[3][5];
        bonusIDs = new int[3][5];
        selectedBonuses = new int[3];
        selectionDone = new boolean[3];
        wildItems = new boolean[5];
        cleoSpinsDialog = null;
        puzzlePieces = new CSEImage[3][3];
        bonuses = new CSEImage[9];
        greyBonuses = new CSEImage[9];
        cleoBonusID = new int[9];
        instance = this;
    }

    public String GAME_FILE( String fileName )
    {
        return "local:/" + fileName;
    }

    /**
     * Uses frame 0 for the normal, disabled and hover states and frame 1 while pressed, with
     * patterns patternHeight pixels tall.
     */
    public void INIT_OPTIONS_BUTTON( CSEButton btn, int patternHeight )
    {
        btn.GetImageSet().SetPatternHeight( patternHeight );
        btn.SetNormalID( 0 );
        btn.SetDisabledID( 0 );
        btn.SetMouseoverID( 0 );
        btn.SetMousedownID( 1 );
    }

    /**
     * Each call returns a new ten-element array, one entry per player.
     */
    public boolean[] FULL_TRUE() { return new boolean[] { true, true, true, true, true, true, true, true, true, true }; }

    public boolean[] FULL_FALSE() { return new boolean[MAX_PLAYERS]; }

    public float[] FULL_ZERO() { return new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }; }

    public long[] FULL_ZERO_LONG() { return new long[MAX_PLAYERS]; }

    /**
     * Ten separate LongPtr objects, so each player's counter can change on its own.
     */
    public SECore.LongPtr[] FULL_ZERO_LONGPTR() { return new SECore.LongPtr[] { new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr() }; }

    boolean CodeIsProtected()
    {
        return true;
    }

    /**
     * Called by the reel set as each reel lands during a spin. It counts scatter symbols (ID 5) on
     * the landed reel and plays a rising scatter sound while a scatter win can still be reached.
     * Once two scatters are in view, it spins the later reels again.
     */
    void OnReelLand( int reelID )
    {
        SESound.PlaySoundFX( "sounds/reelsland.ogg" );

        boolean foundPyramid = false;

        for ( int j = 0; j < reelSet.GetVisibleSymbols(); j++ )
        {
            if ( reelSet.GetSymbolID( reelID, j ) == 5)
            {
                pyramidsFound++;
                foundPyramid = true;
            }
        }

        int scattersToWin;

        // Scatters needed for a win: 3 on 5 reels, 4 on any other count.
        if ( reelSet.GetReelCount() == 5 ) scattersToWin = 3;
        else scattersToWin = 4;

        // The sound plays only while the reels still to land could bring the count up to
        // scattersToWin. Example with 5 reels: the first scatter on reel 1 gives 3 - 1 = 2 < 5 - 1
        // = 4, so s1.ogg plays. The first scatter on reel 3 gives 2 < 2, which is false, so it
        // stays silent. The clip number stops at 5.
        if ( foundPyramid && ( scattersToWin - pyramidsFound < reelSet.GetReelCount() - reelID ) )
        {
            SESound.PlaySoundFX( "sounds/s" + Math.min( 5, pyramidsFound ) + ".ogg" );
        }

        boolean reelsRespun=false;

        if (pyramidsFound >= 2 ) //two or more scatters landed: spin the remaining reels again
        {
            // Only reels after the one that just landed are restarted, each with Spin(i, 10).
            for (int i = reelID+1; i<reelSet.GetReelCount(); i++)
            {
                if ( reelSet.GetSymbolID( i, 0 ) != 14 ) //skip reels showing symbol 14 on top
                {
                    reelSet.Spin(i,10);
                    reelsRespun=true;
                }
            }
        }        

        // The whirl sound plays once per landing, however many reels were restarted.
        if (reelsRespun)
        {
            SESound.PlaySoundFX( "sounds/reelwhirl.ogg");
        }
    }

	/**
	 * Builds a new reel set for the current reel count. The order of the AddSymbol calls fixes the
	 * symbol IDs used everywhere else: the n-th call becomes ID n - 1, so the scatter is 5, the
	 * wildcard is 8, and callback SymbolN prices ID N - 1. The method ends in 2D mode with
	 * randomized reels.
	 */
	void InitializeReelSet() {
		// The previous reel set is destroyed first, so its callbacks and paylines do not outlive
		// it.
		SECore.DestroyGameWindow(reelSet);
		reelSet = SECore.CREATE_GAME_WINDOW("reelSet", new CSEReelSet(), true);
		CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");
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

		// The scatter has its own texture and a second callback, Symbol6FeatureCallback, which
		// decides whether the feature starts. How often it shows depends on the current pay level.
		reelSet.AddSymbol(CSETexture.Get("graphics/scatter.jpg"), ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT, ItemSize.MaxScatters[ItemSize.PayLevel],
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

		// The wildcard also has its own texture and a pay-level limit on how often it shows, but
		// no feature callback.
		reelSet.AddSymbol(CSETexture.Get("graphics/wildcard.jpg"), ItemSize.WILD_ITEM_WIDTH, ItemSize.WILD_ITEM_HEIGHT, ItemSize.MaxWildcards[ItemSize.PayLevel],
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

		// Cells of reelitems.png sit 68 pixels apart across and 64 pixels apart down. IDs 5 and 8
		// are skipped because they use their own textures, and the cell at 136, 192 is the flasher
		// set further down.
		reelSet.SetSymbolBounds(0, 0.0f, 0.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		reelSet.SetSymbolBounds(1, 68.0f, 0.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		reelSet.SetSymbolBounds(2, 136.0f, 0.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.SetSymbolBounds(3, 0.0f, 64.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		reelSet.SetSymbolBounds(4, 68.0f, 64.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.SetSymbolBounds(6, 136.0f, 64.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.SetSymbolBounds(7, 0.0f, 128.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.SetSymbolBounds(9, 68.0f, 128.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.SetSymbolBounds(10, 136.0f, 128.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.SetSymbolBounds(11, 0.0f, 192.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.SetSymbolBounds(12, 68.0f, 192.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.SetReelSeparatorSize(ItemSize.REEL_GAP);
		reelSet.SetFlasher(reelItems, 136.0f, 192.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
		reelSet.SetBouncebackSpeed(3.0f);
		// PaylineUpdater adds the payline table for the current reel count and resizes
		// validPaylines.
		reelSet.SetPaylineUpdater(new SECore.CSEEvent() {
			public void Process() {
				PaylineUpdater();
			}
		});

		// A stored count of 7 or more becomes 6 reels with 4 visible symbols. Otherwise the stored
		// count is used with 3 visible symbols.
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
		// The spin-end event settles the wins, while the per-reel landing event drives scatter
		// sounds and respins.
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
		reelSet.RandomizeReels();

		// Set2DMode also places the reel set inside ItemSize.ReelsetRect.
		Set2DMode();
	}

	/**
	 * Entry point of loading. It fixes the 800 by 600 design size that every hard-coded coordinate
	 * in this class assumes, then loads everything.
	 */
	void LoadingProc() {
		SECoreRendering.SetScreenDesignSize(800, 600);
		InitializeGraphics();
	}

	/**
	 * Writes the binary data file in this order: DoubleUp results, Roulette results, the ten-slot
	 * statistics arrays in declaration order, and finally PyramidJackpot. InitializeDoubleUp and
	 * InitializeRoulette read it back in the same order. A failure is only logged, and the XML
	 * scores and options are still saved when asked for.
	 */
	void SaveGameData(boolean saveScores, boolean saveOptions) {
		// Context.MODE_PRIVATE replaces the previous file, and the try-with-resources closes both
		// streams even when a write fails.
		try (FileOutputStream s = AppView.GetInstance().getContext().openFileOutput(ItemSize.DATA_FILE, Context.MODE_PRIVATE);
			DataOutputStream f = new DataOutputStream(s)) {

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
		} catch (Exception e) {
			AppDelegate.LogError("SaveGameData failed");
		}

		// Scores and options are stored in their own XML files, written after the binary file.
		if (saveScores)
			SaveHighScores();

		if (saveOptions)
			SaveOptionsData();
	}

	/**
	 * Called on unload. Any uncollected Winnings go into the balance before everything is saved;
	 * then fonts, textures and credits data are dropped.
	 */
	void UnloadingProc() {
		Score[CurrentPlayerID] += Winnings.value;

		SaveGameData(true, true);

		validPaylines = null;
		FreeResources();
	}

	/**
	 * Progress callback for PreloadAtlasContent. Each call adds 3.125 pixels of bar texture,
	 * capped at 250, and the bar is drawn twice as wide on screen. Starting from 1, the cap is
	 * reached on the 80th call, which gives a 500-pixel bar.
	 */
	void OnLoadingProgress() {
		loadingStep += 3.125f;
		loadingStep = Math.min(250, loadingStep);
		LoadingBar.GetAnimation().SetPatternWidth((int) loadingStep);

		LoadingBar.SetWindowSize((int) (2 * loadingStep), 29);

		// Draws the bar immediately, while loading is still running.
		SECore.ForceDraw();
	}

	/**
	 * Builds the main menu under the startup slices, then slides the slices away.
	 */
	void HideTheStartSlices() {
		InitializeMainMenu();
		SlicedDialog.PopOut();
		StartupSlices = true;
	}

	/**
	 * Shows splash.jpg as five slices that pop in and expire after ItemSize.SLICES_DELAY, then
	 * opens the main menu.
	 */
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
		SplashSlices.SetAutoExpireInterval(ItemSize.SLICES_DELAY);
		SplashSlices.SetOnTimerExpire(new SECore.CSEEvent() {
			public void Process() {
				InitializeMainMenu();
			}
		});
	}

	/**
	 * Closing the first splash also clears firstRun and opens the main menu.
	 */
	void CloseSplash1() {
		firstRun = false;
		SECore.DestroyGameWindow(splash1);
		splash1 = null;
		InitializeMainMenu();
	}

	/**
	 * Full-screen splash image. Tapping inside ItemSize.splash1Rect closes it.
	 */
	void InitializeSplash1() {
		splash1 = SECore.CREATE_GAME_WINDOW("splash1", new CSEImage(CSETexture.Get("---deleted")), true);
		splash1.SetBounds(0, 0, 800, 600);

		splash1.AddHotspot(ItemSize.splash1Rect, new SECore.CSEEvent() {
			public void Process() {
				CloseSplash1();
			}
		});
	}

	/**
	 * Loads everything in a fixed order. It draws the loading screen once by hand, applies the
	 * player's volumes, preloads the atlas while the progress bar grows, and loads scores, credits
	 * and fonts. It then builds the gamble games, the reel set and the paytable before opening the
	 * main menu.
	 */
	void InitializeGraphics() {

		GameLogo = SECore.CREATE_GAME_WINDOW("GameLogo", new CSEImage(), true);
		GameLogo.SetGraphic(CSETexture.Get("graphics/loadingscreen.jpg"));
		GameLogo.SetBounds(0, 0, 800, 600);

		// Renders one frame by hand so the loading screen is visible before the long preload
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

		// A volume below 5 counts as muted.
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
		loadingStep = 1;

		// OnLoadingProgress is called back as atlas content loads.
		CSETexture.PreloadAtlasContent(0.0125f, new SECore.CSEEvent() {
			public void Process() {
				OnLoadingProgress();
			}
		});
		particleGraphic = CSETexture.Get("graphics/particle.png");
		starGraphic = CSETexture.Get("graphics/star.png");
		sparksGraphic = CSETexture.Get("graphics/image15.png");
		brightStar = CSETexture.Get("graphics/star3.png");

		// LoadHighScore overwrites Score and BankBalance for every player, so nothing before this
		// point may rely on their initial values.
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

		// InitializeDoubleUp opens the data file and InitializeRoulette reads the rest of it, so
		// this order must stay. The paytable is bound to the reel set and so is built after it.
		InitializeDoubleUp();
		InitializeRoulette();
		InitializeReelSet();
		InitializePaytable();

		// Stays disabled until LoadGameScreen enables it on the game screen.
		reelSet.Disable();

		// A bet of 0 or less, as on a first run, becomes 0.04 per line: with 25 paylines that is
		// 25 * 4 * 0.01 = 1.
		if (BetAmount[CurrentPlayerID] <= 0)
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 4
					* 0.01f;
		SessionStartTime[CurrentPlayerID] = TPlatform.GetInstance().Timer();

		SessionRunningTime[CurrentPlayerID] = 0; // reset the session timer...

		InitializeMainMenu();
		StartupSlices = true;

		// Saves everything when the app pauses.
		AppDelegate.SetOnPauseEvent(new Runnable() {
			public void run() {
				SaveAllData();
			}
		});

		// The back key schedules ExitClick one frame later through the engine's event queue,
		// rather than calling it directly from the platform callback.
		AppDelegate.SetOnBackKeyEvent(new Runnable() {
			public void run() {
				SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
					public void Process() {
						ExitClick();
					}
				}, SECore.FRAME_DELAY, false);
			}
		});
	}

	/**
	 * Creates the bet, balance and winnings displays as orphan windows with a shared font, colour
	 * and shadow; InitializeGameMenu later attaches them to the background. FreeGamesLabel also
	 * serves as the message line for free-game counts and bet changes.
	 */
	void InitializeGameLabels() {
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
		FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y1 - 35,
				800, 60);
		FreeGamesLabel.SetAlignment(CSEFont.Text_AlignCenter);
		FreeGamesLabel.SetCaption("");
	}

	/**
	 * Highlights the payline of the touched left tab. mousePos is relative to the invisible strip
	 * button that starts at y 129, so each tab's area is shifted up by 129. Touches are ignored
	 * while the spin button is inactive or a feature runs.
	 */
	void CheckLeftPaylineButtons(TPoint mousePos, boolean handled) {
		if (!spinButton.IsActive() || FeatureActive)
			return;

		for (int i = 0; i < 13; ++i) {
			// The rect is built as x, y, width and height, then turned into corner form by the two
			// additions. Example: tab 1 at y 129 covers 0 to 37 across and 0 to 29 down in strip
			// coordinates.
			TRect area = new TRect(0, PaylineButtonsArea[i].y - 129, 37, 29);
			area.x2 += area.x1;
			area.y2 += area.y1;

			if (area.Contains(mousePos)) {
				reelSet.NoHighlights();
				reelSet.HighlightPayline(Paylines[i]);
				break;
			}
		}
	}
    /**
     * Same hit test for the right strip, covering tabs 13 to 25.
     */
    void CheckRightPaylineButtons(TPoint mousePos, boolean handled) {
        if ((spinButton.IsActive()) && (FeatureActive == false)) {
            for (int p = 13; p < 26; p++) {
                // the mouse position is relative to the right button strip, which starts at y = 129
                TRect area;
                area = new TRect(0, PaylineButtonsArea[p].y - 129, 37, 29);
                area.x2 += area.x1;
                area.y2 += area.y1;
                if (area.Contains(mousePos) == true) {
                    reelSet.NoHighlights();
                    reelSet.HighlightPayline(Paylines[p]);
                    return;
                }
            }
        }
    }

    /**
     * Creates the 26 payline tabs from paylinebuttons.png, using the texture's left column for the
     * left strip and its right column for the right strip. Each tab's texture rows follow from its
     * screen y at half scale: a tab at y 303 uses rows 90 to 104.5. The top and bottom tab on each
     * side are 36 pixels tall and use fixed texture rows.
     */
    void InitializePaylineButtons() {
        CSETexture ButtonsImg = CSETexture.Get("graphics/paylinebuttons.png");
        for (int p = 0; p < 13; p++) {
            PaylineButtons[p] = SECore.CREATE_GAME_WINDOW("PaylineButtons" + p, new CSEImage(ButtonsImg, 0, 0, false), true);
            PaylineButtons[p].SetBounds(0, PaylineButtonsArea[p].y, 49, 29);
            PaylineButtons[p].SetSubRect(true, 0, 0.5f * (PaylineButtonsArea[p].y - 123), 24, 0.5f * (PaylineButtonsArea[p].y - 94));
        }
        // Indices 1 and 19 sit at y 129 and indices 2 and 24 at y 477, the two ends of each strip.
        PaylineButtons[1].SetBounds(0, PaylineButtonsArea[1].y - 7, 49, 36);
        PaylineButtons[1].SetSubRect(true, 0, 0, 24, 18);
        PaylineButtons[2].SetBounds(0, PaylineButtonsArea[2].y, 49, 36);
        PaylineButtons[2].SetSubRect(true, 0, 177, 24, 195);


        for (int p = 13; p < 26; p++) {
            PaylineButtons[p] = SECore.CREATE_GAME_WINDOW("PaylineButtons" + p, new CSEImage(ButtonsImg, 0, 0, false), true);
            PaylineButtons[p].SetBounds(751, PaylineButtonsArea[p].y, 49, 29);
            PaylineButtons[p].SetSubRect(true, 24, 0.5f * (PaylineButtonsArea[p].y - 123), 48, 0.5f * (PaylineButtonsArea[p].y - 94));
        }
        PaylineButtons[19].SetBounds(751, PaylineButtonsArea[19].y - 7, 49, 36);
        PaylineButtons[19].SetSubRect(true, 24, 0, 48, 18);
        PaylineButtons[24].SetBounds(751, PaylineButtonsArea[24].y, 49, 36);
        PaylineButtons[24].SetSubRect(true, 24, 177, 48, 195);

        // Invisible buttons over each strip catch touches and pass the touch point to the hit
        // tests above.
        CSEButton LeftPayliness;
        LeftPayliness = new CSEButton();
        LeftPayliness.SetBounds(0, 129, 50, 377);
        LeftPayliness.SetonMouseDown(new SECore.CSEMouseEvent() {
            public void Process(TPoint p, boolean handled) {
                CheckLeftPaylineButtons(p, handled);
            }
        });
        CSEButton RightPayliness;
        RightPayliness = new CSEButton();
        RightPayliness.SetBounds(758, 129, 37, 377);
        RightPayliness.SetonMouseDown(new SECore.CSEMouseEvent() {
            public void Process(TPoint p, boolean handled) {
                CheckRightPaylineButtons(p, handled);
            }
        });

        SECore.AdoptChild(LeftPayliness);
        SECore.AdoptChild(RightPayliness);

        // Puts the reel set back above the windows just added.
        reelSet.BringToFront();
    }

    /**
     * Uses frame 0 for normal and hover, 1 while pressed and 2 when disabled, with patterns Height
     * pixels tall.
     */
    void InitializeGameButton(CSEButton btn, String ButtonsFile, int Height) {
        btn.SetGraphic(CSETexture.Get(ButtonsFile));
        btn.GetImageSet().SetPatternHeight(Height);
        btn.SetNormalID(0);
        btn.SetMouseoverID(0);
        btn.SetMousedownID(1);
        btn.SetDisabledID(2);
    }

    /**
     * Creates the bottom button bar as orphan windows, which InitializeGameMenu attaches. The bet
     * buttons' handlers are chosen from the current bet, so up and down step to the neighbouring
     * bet levels.
     */
    void LoadGameScreen() {
        ButtonsImage = SECore.CREATE_ORPHAN_GAME_WINDOW("ButtonsImage", new CSEImage(CSETexture.Get("graphics/buttons-back.png")));
        ButtonsImage.SetBounds(0, 510, 800, 90);


        betUpButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betUpButton", new CSEButton());
        InitializeGameButton(betUpButton, "graphics/buttons-betup.png", 43);
        betDownButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betDownButton", new CSEButton());
        InitializeGameButton(betDownButton, "graphics/buttons-betdown.png", 43);
        bankButton = SECore.CREATE_ORPHAN_GAME_WINDOW("bankButton", new CSEButton());
        bankButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                OptionsClick();
            }
        });
        BankMyWins = SECore.CREATE_ORPHAN_GAME_WINDOW("BankMyWins", new CSEButton());

        // Defaults for a bet of 1 or any value not listed below: up goes to Bet100Click's level
        // and down stays at Bet10Click's level.
        betUpButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                Bet100Click();
            }
        });
        betDownButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                Bet10Click();
            }
        });
        // The cases are the totals the BetNClick methods produce with 25 paylines: 5, 20, 100,
        // 200, 300, 400 and 500. The bet is truncated to int before matching.
        switch ((int) (BetAmount[CurrentPlayerID])) {
            case 5: {
                betUpButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet200Click();
                    }
                });
                betDownButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet10Click();
                    }
                });
            }
            break;

            case 20: {
                betUpButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet500Click();
                    }
                });
                betDownButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet100Click();
                    }
                });
            }
            break;

            case 100: {
                betUpButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet1000Click();
                    }
                });
                betDownButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet200Click();
                    }
                });
            }
            break;

            case 200: {
                betUpButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet1500Click();
                    }
                });
                betDownButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet500Click();
                    }
                });
            }
            break;

            case 300: {
                betUpButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet2000Click();
                    }
                });
                betDownButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet1000Click();
                    }
                });
            }
            break;

            case 400: {
                betUpButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet2500Click();
                    }
                });
                betDownButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet1500Click();
                    }
                });
            }
            break;

            case 500: {
                betUpButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet2500Click();
                    }
                });
                betDownButton.SetonClick(new SECore.CSEEvent() {
                    public void Process() {
                        Bet2000Click();
                    }
                });
            }
            break;
        }
        // Up is available below 500 and down above 1, the two ends of the bet ladder.
        if (BetAmount[CurrentPlayerID] < 500.0f) betUpButton.SetActive();
        else betUpButton.SetActive(false);
        if (BetAmount[CurrentPlayerID] > 1.0f) betDownButton.SetActive();
        else betDownButton.SetActive(false);

        CountWins = SECore.CREATE_ORPHAN_GAME_WINDOW("CountWins", new CSEButton());
        CountWins.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                InstaCountWins();
            }
        });

        gambleButton = SECore.CREATE_ORPHAN_GAME_WINDOW("gambleButton", new CSEButton());
        gambleButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                GambleClick();
            }
        });
        InitializeGameButton(gambleButton, "graphics/buttons-gamble.png", 43);
        gambleButton.SetActive(false);

        rouletteButton = SECore.CREATE_ORPHAN_GAME_WINDOW("rouletteButton", new CSEButton());
        rouletteButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                RouletteClick();
            }
        });
        InitializeGameButton(rouletteButton, "graphics/buttons-roulette.png", 43);
        rouletteButton.SetActive(false);

        autoplayButton = SECore.CREATE_ORPHAN_GAME_WINDOW("autoplayButton", new CSEButton());
        autoplayButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                AutoplayClick();
            }
        });
        InitializeGameButton(autoplayButton, "graphics/buttons-autoplay.png", 43);

        spinButton = SECore.CREATE_ORPHAN_GAME_WINDOW("spinButton", new CSEButton());
        spinButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                SpinClick();
            }
        });
        InitializeGameButton(spinButton, "graphics/buttons-spin.png", 52);

        quitButton = SECore.CREATE_ORPHAN_GAME_WINDOW("quitButton", new CSEButton());
        quitButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                ExitClick();
            }
        });
        InitializeGameButton(quitButton, "graphics/buttons-menu.png", 52);

        gambleButton.SetBounds(44, 516, 161, 86);
        rouletteButton.SetBounds(192, 516, 161, 86);
        autoplayButton.SetBounds(341, 516, 161, 86);
        betUpButton.SetBounds(562, 516, 87, 86);
        betDownButton.SetBounds(489, 516, 87, 86);
        spinButton.SetBounds(635, 508, 166, 103);
        quitButton.SetBounds(-6, 502, 63, 104);
        bankButton.SetBoundsRect(0, 0, 100, 100);
        BankMyWins.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, ItemSize.BalanceRect.x2, ItemSize.BalanceRect.y2);
        CountWins.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1, ItemSize.WinRect.x2, ItemSize.WinRect.y2);

        reelSet.Enable();
        reelSet.BringToFront();
    }


    void HideGameRules() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        RulesDialog.PopOut();
    }

    /**
     * Slides the rules away; the tutorial starts once the dialog has been released.
     */
    void ShowTutorials() {
        RulesDialog.PopOut();
        RulesDialog.SetOnRelease(new SECore.CSEEvent() {
            public void Process() {
                TutorialsClick();
            }
        });
    }

    /**
     * Builds the rules screen only if it is not already showing. Its image has two hotspots: the
     * right one closes the rules and the left one starts the tutorial.
     */
    void HelpClick() {
        if (SECore.IsChild(RulesDialog) == false) {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            RulesDialog = new CSESlicedDialog();
            RulesDialog.SetBecomeOpaque(true);

            CSEImage BackIm;
            BackIm = new CSEImage(CSETexture.Get("graphics/rules.jpg"));
            BackIm.SetBounds(0, 0, 800, 600);

            TRect hotspot;
            hotspot = new TRect(670, 532, 769, 564);
            BackIm.AddHotspot(hotspot, new SECore.CSEEvent() {
                public void Process() {
                    HideGameRules();
                }
            });

            hotspot = new TRect(489, 532, 643, 564);
            BackIm.AddHotspot(hotspot, new SECore.CSEEvent() {
                public void Process() {
                    ShowTutorials();
                }
            });
            SECore.AdoptChild(RulesDialog);
            RulesDialog.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
            RulesDialog.SetBounds(0, 0, 800, 600);
            RulesDialog.AdoptChild(BackIm);
            RulesDialog.PopIn();
        }
    }
    /**
     * Moves the tutorial panel to newx, newy and gives the step a new, empty highlight layer for
     * SET_MASK. ActivateTutorial destroys the previous layer before each step.
     */
    public void PREPARE_TUTORIAL(int newx, int newy) {
        TPoint WinPos = TutorialImage.GetWindowPos();
        TutorialImage.SetScaling(new TRect(WinPos.x, WinPos.y, 413, 288), new TRect(newx, newy, 413, 288), 20);
        TutorialDialog.BringToFront();
        TutorialHighlight = new CSEDialog(true);
        TutorialDialog.AdoptChild(TutorialHighlight);
        TutorialImage.BringToFront();
    }
    /**
     * Covers one rectangle with mask.png on the highlight layer. Each step masks everything except
     * the controls it explains.
     */
    public void SET_MASK(int x, int y, int w, int h) {
        CSEImage mask = new CSEImage(CSETexture.Get("graphics/mask.png"), 0, 0, false);
        mask.SetBounds(x, y, w, h);
        mask.SetColor(0.75f, 0, 0, 0);
        TutorialHighlight.AdoptChild(mask);
    }

    /**
     * The mask covers the bottom bar up to x 645, leaving the spin button, which starts at x 635,
     * uncovered.
     */
    void ContinueSpinTutorial() {
        PREPARE_TUTORIAL(0, 312);
        SET_MASK(0, 510, 645, 90);
    }
    /**
     * From the main menu this starts the game first, and ShowGameScreen sees ShowTutorial and
     * calls ContinueSpinTutorial once the buttons exist. PlayClick clears ShowTutorial, so it is
     * set after that call.
     */
    void ShowSpinTutorial() {
        if (SECore.IsChild(MainMenuTimer)==true) {
            PlayClick();
            ShowTutorial = true;
        } else ContinueSpinTutorial();
    }
    /**
     * The masks leave the two 60-pixel side strips between y 135 and 510 uncovered, where the
     * payline tabs are.
     */
    void ShowPaylinesTutorial() {
        PREPARE_TUTORIAL(100, 100);
        SET_MASK(0, 0, 800, 135);
        SET_MASK(60, 135, 680, 380);
        SET_MASK(0, 510, 800, 90);
    }
    void ShowPaylineOneTutorial() {
        PREPARE_TUTORIAL(0, 312);
        SET_MASK(53, 250, 695, 256);
        Set2DMode();
        Set5Reels();
    }

    /**
     * The masks leave x 497 to 642 of the bottom bar uncovered, over the bet buttons.
     */
    void ShowBetTutorial() {
        PREPARE_TUTORIAL(100, 250);
        SET_MASK(0, 510, 497, 90);
        SET_MASK(642, 510, 158, 90);
    }

    void ShowFundsTutorial() {
        PREPARE_TUTORIAL(0, 312);
    }

    /**
     * Stepping back from the pharaoh steps tears that screen down first. Wildcard symbol 8 is then
     * placed in row 1 of reels 0 and 1 and animated once.
     */
    void ShowWildcardTutorial() {
        if (pharaohDialog != null) pharaohDialog.SetOpaque(false);
        SECore.DestroyGameWindow(pharaohDialog);
        pharaohDialog = null;

        PREPARE_TUTORIAL(380, 150);
        SET_MASK(53, 122, 695, 128);
        SET_MASK(331, 250, 417, 128);
        SET_MASK(53, 378, 695, 128);
        Set2DMode();
        Set5Reels();
        reelSet.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);

        reelSet.SetReelItem(0, 1, 8);
        reelSet.SetReelItem(1, 1, 8);
        reelSet.SetAnimationLoop(0, 1, false);
        reelSet.SetReelItemAnimation(0, 1, true, false);
    }

    /**
     * Raises ActivateFeature so the next GameTimerTick runs InitializeFeature, which in tutorial
     * mode goes straight to the pharaoh screen.
     */
    void TriggerPharaohFeature() {
        SECore.DestroyGameWindow(TutorialHighlight);
        TutorialHighlight = null;
        ActivateFeature = true;
        featureStarted = 0;
        ShowTutorial = true;
    }

    /**
     * Places scatter symbol 5 in row 2 of reels 0, 1 and 4 and starts the feature one second
     * later. The game timer is re-enabled because ActivateTutorial disabled it, and
     * TriggerPharaohFeature relies on the next tick.
     */
    void ShowPyramidScatterTutorial() {
        if (pharaohDialog != null) pharaohDialog.SetOpaque(false);
        SECore.DestroyGameWindow(pharaohDialog);
        pharaohDialog = null;

        SESound.StopAllMusic();
        GameTimer.Enable();

        PREPARE_TUTORIAL(0, 312);
        SET_MASK(331, 122, 278, 128);
        SET_MASK(53, 250, 695, 256);
        Set2DMode();
        Set5Reels();
        reelSet.RandomizeReels();

        reelSet.SetReelItem(0, 2, 5);
        reelSet.SetReelItem(1, 2, 5);
        reelSet.SetReelItem(4, 2, 5);
        reelSet.SetAnimationLoop(0, 2, false);
        reelSet.SetReelItemAnimation(0, 2, true, false);

        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            public void Process() {
                TriggerPharaohFeature();
            }
        }, 1000, false);
    }

    void ShowPharaohTopRowTutorial() {
        PREPARE_TUTORIAL(390, 225);
        SET_MASK(0, 0, 800, 140);
        SET_MASK(0, 225, 800, 375);
    }

    void ShowPharaohMiddleRowTutorial() {
        PREPARE_TUTORIAL(390, 32);
        SET_MASK(0, 0, 800, 290);
        SET_MASK(0, 380, 800, 220);
    }
    


    /**
     * Leaves the pharaoh rows behind. It removes the feature labels and any symbols past the first
     * 13, restores the regular symbol set and background, and reopens the pharaoh screen if it is
     * gone.
     */
    void ShowPharaohBottomRowTutorial() {
        PREPARE_TUTORIAL(390,187);
        SET_MASK(0,0,800,445);
        SET_MASK(0,535,800,65);

        SECore.DestroyGameWindow(MultiplierLabel);
        SECore.DestroyGameWindow(CleoSpinsBack);
        SECore.DestroyGameWindow(JackpotLabel);
        MultiplierLabel = null;
        CleoSpinsBack = null;
        JackpotLabel = null;
        FreeGamesLabel.SetCaption("");


        // Make sure only the regular symbols remain
        while(reelSet.GetSymbolCount() > 13)
            reelSet.RemoveSymbol(reelSet.GetSymbolCount() - 1);
        reelSet.RandomizeReels();
        
        background.SetGraphic( CSETexture.Get("graphics/gamebg.jpg") );
        CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");
        reelSet.SetSymbol(0, reelItems, 0, 0, 6, new SECore.CSESymbolEvent(){
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol1Callback(repeats, winnings);
            }
        });
        reelSet.SetSymbol(1, reelItems, 0, 0, 6,  new SECore.CSESymbolEvent(){
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol2Callback(repeats, winnings);
            }
        });
        reelSet.SetSymbol(2, reelItems, 0,0, 5,  new SECore.CSESymbolEvent(){
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol3Callback(repeats, winnings);
            }
        });
        reelSet.SetSymbol(3,reelItems, 0,0, 5,  new SECore.CSESymbolEvent(){
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol4Callback(repeats, winnings);
            }
        });
        reelSet.SetSymbol(4,reelItems, 0,0, 4,  new SECore.CSESymbolEvent(){
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol5Callback(repeats, winnings);
            }
        });
        reelSet.SetSymbol(5, CSETexture.Get("graphics/scatter.jpg"), ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT, ItemSize.MaxScatters[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol6Callback(repeats, winnings);
            }
        }, new SECore.CSESymbolEvent() {
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol6FeatureCallback(repeats, winnings);
            }
        },true);
        reelSet.SetSymbol(6, reelItems, 0,0, 4, new SECore.CSESymbolEvent() {
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol7Callback(repeats, winnings);
            }
        });
        reelSet.SetSymbol(7, reelItems, 0,0, 4,  new SECore.CSESymbolEvent(){
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol8Callback(repeats, winnings);
            }
        });
        // Symbol 8 keeps its existing callback; only its show limit is restored.
        reelSet.SetSymbolMaxShows(8, ItemSize.MaxWildcards[ItemSize.PayLevel]);
        reelSet.SetSymbol(9, reelItems, 0,0, 3,  new SECore.CSESymbolEvent(){
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol10Callback(repeats, winnings);
            }
        });
        reelSet.SetSymbol(10, reelItems, 0,0, 3,  new SECore.CSESymbolEvent(){
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol11Callback(repeats, winnings);
            }
        });

        reelSet.SetSymbol(11, reelItems, 0, 0, 3,  new SECore.CSESymbolEvent(){
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol12Callback(repeats, winnings);
            }
        });
        reelSet.SetSymbol(12, reelItems, 0, 0, 3,  new SECore.CSESymbolEvent(){
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol13Callback(repeats, winnings);
            }
        });
        reelSet.SetFlasher(reelItems, 136.0F, 192.0F, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
        if(!SECore.IsChild(pharaohDialog))
        	FeatureScreenClick();
       
    }
    /**
     * Recreates the feature labels that InitializeFeature makes, for tutorial steps that skip that
     * method.
     */
    void AddFeatureLabels() {
        MultiplierLabel = SECore.CREATE_GAME_WINDOW("MultiplierLabel", new CSEImage(CSETexture.Get("graphics/allwins.jpg"), 0, 21), true);
        MultiplierLabel.SetBounds(629, ItemSize.ReelsetRect.y1 - 27, 113, 21);
        CleoSpinsBack = SECore.CREATE_GAME_WINDOW("CleoSpinsBack", new CSEImage(CSETexture.Get("graphics/cleogameswonoverlay.jpg")), true);
        CleoSpinsBack.SetBounds(59, ItemSize.ReelsetRect.y1 - 27, 113, 21);
        CleoSpinsLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("CleoSpinsLabel", new CSELabel("5"));
        CleoSpinsLabel.SetFont(VerdanaMed, 20);
        CleoSpinsLabel.SetColor(1.0F, 0.0F, 0.0F, 0.0F);
        CleoSpinsLabel.SetBounds(0, 0, 24, 21);
        CleoSpinsLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue());
        CleoSpinsLabel.SetDigitCount(0);
        CleoSpinsBack.AdoptChild(CleoSpinsLabel);
        JackpotLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("JackpotLabel", new CSELabel("0"));
        JackpotLabel.SetBoundsRect(ItemSize.JackpotRect.x1, ItemSize.JackpotRect.y1, ItemSize.JackpotRect.x2, ItemSize.JackpotRect.y2);
        JackpotLabel.SetFont(ArialMed, 28);
        JackpotLabel.SetColor(1.0F, 0.3725f, 0.1607f, 0.0117f);
        JackpotLabel.SetShadow( true, 1.0F, 0.5f );
        JackpotLabel.SetCaptionAutoFormat(true);
        JackpotLabel.SetCaption(PyramidJackpot);
        background.AdoptChild(JackpotLabel, false);
        FreeGamesLabel.SetCaption("5 " + SECore.GET_STRING("freeGames"));
    }
    /**
     * Clears any jackpot screen. If the pharaoh screen is up, it closes it the way the end of the
     * pick would and shows the feature labels.
     */
    void ShowPharaohSpinsTutorial() {
        if(jackpotDialog != null)
            jackpotDialog.SetOpaque(false);
        SECore.DestroyGameWindow(jackpotDialog);
        jackpotDialog = null;

        reelSet.RandomizeReels();
        PREPARE_TUTORIAL(0,312);

        if(SECore.IsChild(pharaohDialog)) {
            HidePharaohScreen();
            background.SetGraphic( CSETexture.Get("graphics/gamebg-feature.jpg") );
            AddFeatureLabels();
        }
       
    }
    /**
     * Raises ActivateJackpotFeature and resumes the timer, so the next tick opens the jackpot
     * screen.
     */
    void TriggerJackpotDialog() {
        SECore.DestroyGameWindow(TutorialHighlight);
        TutorialHighlight = null;
        ActivateJackpotFeature = true;
        ShowTutorial = true;
        GameTimer.Enable();
    }
    /**
     * Places symbol 13 in row 2 of reels 1 to 3 and opens the jackpot screen two seconds later.
     * Symbol 13 exists only after HidePharaohScreen has added it.
     */
    void ShowEyeOfRaTutorial() {
        if(jackpotDialog != null)
            jackpotDialog.SetOpaque(false);
        SECore.DestroyGameWindow(jackpotDialog);
        jackpotDialog = null;
        SESound.StopAllMusic();
        Set2DMode();
        Set5Reels();
        reelSet.RandomizeReels();
        PREPARE_TUTORIAL(0,312);
        SET_MASK(53,122,135,128);
        SET_MASK(613,122,135,128);
        SET_MASK(53,250,695,256);
        reelSet.SetReelItem(1,2,13);
        reelSet.SetReelItem(2,2,13);
        reelSet.SetReelItem(3,2,13);
        reelSet.SetReelItemAnimation(1,2,true,false);
        reelSet.SetReelItemAnimation(2,2,true,false);
        reelSet.SetReelItemAnimation(3,2,true,false);
        reelSet.SetAnimationLoop(1,2,false);
        reelSet.SetAnimationLoop(2,2,false);
        reelSet.SetAnimationLoop(3,2,false);
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            public void Process() {
                TriggerJackpotDialog();
            }
        },2000, false);
    }
    /**
     * Trims symbols beyond ID 19, restores the regular show limits, and opens the jackpot screen
     * if it is not already up.
     */
    void ShowJackpotTutorial() {
        while(reelSet.GetSymbolCount() > 20)
            reelSet.RemoveSymbol(reelSet.GetSymbolCount() - 1);
        background.SetGraphic( CSETexture.Get("graphics/gamebg-feature.jpg"));
        BetLabel.Enable();
        CleoSpinsBack.Enable();

        reelSet.SetSymbolMaxShows(0, 6);
        reelSet.SetSymbolMaxShows(1, 6);
        reelSet.SetSymbolMaxShows(2, 5);
        reelSet.SetSymbolMaxShows(3, 5);
        reelSet.SetSymbolMaxShows(4, 4);
        reelSet.SetSymbolMaxShows(8, ItemSize.MaxWildcards[ItemSize.PayLevel]);
        
        reelSet.SetSymbolMaxShows(6, 4);
        reelSet.SetSymbolMaxShows(7, 4);
        reelSet.SetSymbolMaxShows(9, 3);
        reelSet.SetSymbolMaxShows(10, 3);
        reelSet.SetSymbolMaxShows(11, 3);
        reelSet.SetSymbolMaxShows(12, 3);
        PREPARE_TUTORIAL(215,190);

        if(!SECore.IsChild(jackpotDialog))
            InitializeJackpotFeature();
    }
    /**
     * Adds the feature wildcard and sets the Cleopatra show limits as PrepareCleoSpins does, then
     * opens the Cleopatra spins screen.
     */
    void ShowCleoFeatureTutorial() {
        reelSet.AddSymbol(CSETexture.Get("graphics/featurewildcard.jpg"), ItemSize.FEATURE_WILD_WIDTH, ItemSize.FEATURE_WILD_HEIGHT, 0, new SECore.CSESymbolEvent() {
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol9Callback(repeats, winnings);
            }
        }, null, false, true, 3, null, 0.125f);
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

        reelSet.RandomizeReels();
        CleoSpinsBack.Disable();
        if(jackpotDialog != null)
            jackpotDialog.SetOpaque(false);
        SECore.DestroyGameWindow(jackpotDialog);
        jackpotDialog = null;
        PREPARE_TUTORIAL(0,312);
        InitializeCleopatraSpins();
    }
    /**
     * Places symbol 15 in row 0 of reels 1 to 3.
     */
    void ShowBigWildcardTutorial() {
        SECore.DestroyGameWindow(cleoBonusDialog);
        cleoBonusDialog = null;
        PREPARE_TUTORIAL(0,312);
        SET_MASK(53,122,139,384);
        SET_MASK(609,122,139,384);
        FreeGamesLabel.SetCaption("5 " + SECore.GET_STRING("freeGames"));
        Set2DMode();
        Set5Reels();
        reelSet.RandomizeReels();
        reelSet.SetReelItem(1,0,15);
        reelSet.SetReelItem(2,0,15);
        reelSet.SetReelItem(3,0,15);
        reelSet.SetReelItemAnimation(1,0,true,false);

    }
    void ShowBonusRoundTutorial() {
        PREPARE_TUTORIAL(0,312);
        FreeGamesLabel.SetCaption("0 " + SECore.GET_STRING("freeGames"));
        reelSet.RandomizeReels();
        if(SECore.IsChild(cleoBonusDialog)) {
            cleoBonusDialog.PopOut();
            cleoBonusDialog = null;
        }
    }
    /**
     * When fewer than 15 symbols are set up, the Cleopatra symbol set, labels and background are
     * rebuilt before the bonus dialog opens.
     */
    void ShowBonusSelectionTutorial() {
        PREPARE_TUTORIAL(0,312);
        if(reelSet.GetSymbolCount() < 15) {
            HidePharaohScreen();
            reelSet.AddSymbol(CSETexture.Get("graphics/featurewildcard.jpg"), ItemSize.FEATURE_WILD_WIDTH, ItemSize.FEATURE_WILD_HEIGHT, 0, new SECore.CSESymbolEvent() {
                public boolean Process(int repeats, SECore.FloatPtr winnings) {
                    return Symbol9Callback(repeats, winnings);
                }
            }, null, false, true, 3, null, 0.125f);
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

            reelSet.RandomizeReels();

            AddFeatureLabels();
            BetLabel.Disable();
            CleoSpinsBack.Disable();
            background.SetGraphic( CSETexture.Get("graphics/cleofeaturebg.jpg") );
        }
        ShowBonusDialog();
    }
    /**
     * Leaves the bonus behind. It trims to 16 symbols so StartRegularGames can remove IDs 15, 14
     * and 13, closes any open double-up, and masks everything except x 50 to 198, over the gamble
     * button.
     */
    void ShowChooseDoubleupTutorial()  {
        if (SECore.IsChild(cleoBonusDialog))
        {
            cleoBonusDialog.PopOut();
            cleoBonusDialog = null;
        }
        while( reelSet.GetSymbolCount() > 16 )
            reelSet.RemoveSymbol( reelSet.GetSymbolCount() - 1 );
        StartRegularGames();
        if(DoubleUpDialog.IsEnabled()) {
            DisableDoubleUp();
        }
        Set2DMode();
        Set5Reels();
        reelSet.RandomizeReels();
        PREPARE_TUTORIAL(200,200);
        SET_MASK(0,510,50,90);
        SET_MASK(198,510,602,90);
    }
    /**
     * Opens the double-up game if it is not open yet, keeping the tutorial panel on top.
     */
    void ShowDoubleupColorTutorial() {
        if(!DoubleUpDialog.IsEnabled()) {
        	GambleClick();
        	TutorialDialog.BringToFront();
        }
        PREPARE_TUTORIAL(4,300);
    }
    void ShowDoubleupSuitTutorial() {
        if(!DoubleUpDialog.IsEnabled()) {
        	GambleClick();
        	TutorialDialog.BringToFront();
        }
            
        PREPARE_TUTORIAL(390,30);
    }
    /**
     * The masks leave x 198 to 347 uncovered, over the roulette button.
     */
    void ShowChooseRouletteTutorial() {
        if(DoubleUpDialog.IsEnabled())
            DisableDoubleUp();
        if(RouletteDialog.IsEnabled())
            DisableRoulette();
        Set2DMode();
        Set5Reels();
        reelSet.RandomizeReels();
        PREPARE_TUTORIAL(200,200);
        SET_MASK(0,510,198,90);
        SET_MASK(347,510,453,90);
    }
    /**
     * Opens the roulette, or stops the ball if the roulette is already open.
     */
    void ShowRouletteTutorial() {
        if(!RouletteDialog.IsEnabled())
            RouletteClick();
        else
            Roulette.StopBall();
        PREPARE_TUTORIAL(0,312);
    }
    void ShowRouletteSelectionTutorial() {
        Roulette.SpinBall();
        PREPARE_TUTORIAL(300,150);
    }
    
    // Reassigns the click handlers of the tutorial navigation buttons.
    void mResetTutorialButtons(){
    	
    	// Restores the three navigation handlers. ActivateTutorial clears them so that taps during
    	// a step's setup are ignored.
    	NextTutorial.SetonClick(new SECore.CSEEvent() {
    		public void Process() {
    			ShowNextTutorial();
    		}
    	});

    	PrevTutorial.SetonClick(new SECore.CSEEvent() {
    		public void Process() {
    			ShowPrevTutorial();
    		}
    	});
    	
    	CloseTutorial.SetonClick(new SECore.CSEEvent() {
    		public void Process() {
    			CloseTutorials();
    		}
    	});
    	
    }

	/**
	 * Static event that forwards to SlotsGame.instance, so it can be queued through
	 * RegisterGlobalEvent.
	 */
	public static class ResetTutorialButtons extends SECore.CSEEvent {
		@Override
		public void Process() {
			SlotsGame.instance.mResetTutorialButtons();
		}
	}

	/**
	 * Runs tutorial step currentTutorial, from 1 to 26. The navigation buttons are disabled first
	 * and re-enabled by a delayed ResetTutorialButtons event after a per-step delay of 100 to 6000
	 * ms. Step 25 restores them at once and step 26 closes the tutorial.
	 */
	void ActivateTutorial() {
		if (GameTimer != null) {
			GameTimer.Disable();
		}

		NextTutorial.SetonClick(null);
		PrevTutorial.SetonClick(null);
		CloseTutorial.SetonClick(null);
		// The panel text comes from the string resource named tutorial followed by the step
		// number.
		TutorialLabel.SetCaption(SECore.GET_STRING("tutorial" + currentTutorial));
		SECore.DestroyGameWindow(TutorialHighlight);
		TutorialHighlight = null;
		switch (currentTutorial) {
			case 1:
				// Step 1 brings the player back to the main menu if needed.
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
			case 25:
				mResetTutorialButtons();
				Roulette.StopBall();
				break;
			case 26:
				CloseTutorials();
				break;
		}
	}

	void ShowNextTutorial() {
		// Stops at 26, the closing step.
		currentTutorial = Math.min(26, currentTutorial + 1);
		ActivateTutorial();
	}

	void ShowPrevTutorial() {
		currentTutorial = Math.max(1, currentTutorial - 1);
		ActivateTutorial();
	}

	/**
	 * Clears the navigation handlers and fades the panel out; from the game screen it returns to
	 * the main menu when the fade ends. TutorialDialog becomes null at once, which lets SpinClick
	 * work again.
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

	/**
	 * Builds the tutorial panel, replacing any existing one, and starts at step 1. The panel is
	 * modal, so other windows ignore taps while it shows.
	 */
	void ShowFirstTutorial() {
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
	 * From the game screen this returns to the menu with ShowTutorial set; from the menu it opens
	 * the first step directly.
	 */
	void TutorialsClick() {
		if (!SECore.IsChild(MainMenuTimer)) {
			ReturnToMainMenu();
			ShowTutorial = true;
		} else {
			ShowFirstTutorial();
		}
	}

	/**
	 * Attaches the windows made by LoadGameScreen and InitializeGameLabels and starts a new
	 * GameTimer.
	 */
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

	/**
	 * Saves only the options, not the scores.
	 */
	void HideOptionsScreen() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		SaveGameData(false, true);
		OptionsScreen.PopOut();
		OptionsScreen = null;
	}

	void WinCounterOnClick() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		winCounterOn[CurrentPlayerID] = WinCounterOn.GetChecked();
	}

	/**
	 * Acts only when the reels are not spinning. Unchecking the 5-reel box checks the 6-reel box
	 * and applies it, so one of the two is always chosen. The mutual call ends because the other
	 * box is then checked.
	 */
	void Play5ReelClick() {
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
	 * Moves the whole balance into the bank and restarts with ten bets borrowed from it. Example:
	 * Score 300, bank -1000 and bet 1 give bank -700, then Score 10 and bank -710.
	 */
	void BankMyWinsClick() {
		BankBalance[CurrentPlayerID] = BankBalance[CurrentPlayerID] + Score[CurrentPlayerID];
		Score[CurrentPlayerID] = 10.0f * BetAmount[CurrentPlayerID];
		BankBalance[CurrentPlayerID] = BankBalance[CurrentPlayerID] - Score[CurrentPlayerID];
		if (!SECore.IsChild(MainMenuTimer)) {
			ScoreLabel.SetCaption(Score[CurrentPlayerID]);
		}

		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		SESound.PlaySoundFX("sounds/borrowcash.ogg");
	}

	void InstaCountWins() {
		WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
	}

	/**
	 * A music volume below 5 mutes music; otherwise the menu or feature tune for the screen in
	 * view is restarted.
	 */
	void MusicVolumeOnClick() {
		musicVolume[CurrentPlayerID] = MusicVolume.GetPosition();
		SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);
		if (musicVolume[CurrentPlayerID] < 5) {
			SESound.EnableMusic(false);
		} else {
			SESound.EnableMusic(true);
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

	/**
	 * Clamps the bet to the new pay level's ItemSize.MaxBet. On the game screen only, it then
	 * rebinds the bet buttons for the clamped value and, outside a feature, reapplies the scatter
	 * and wildcard show limits.
	 */
	void UpdatePayoutSettings() {
		BetAmount[CurrentPlayerID] = Math.min(BetAmount[CurrentPlayerID], ItemSize.MaxBet[ItemSize.PayLevel]);
		if (!SECore.IsChild(MainMenuTimer)) {
			// Same ladder as in LoadGameScreen, with the 1 level as an explicit case.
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

			if (!FeatureActive) {
				if (reelSet.GetReelCount() == 5) {
					// Symbol 5 with one limit per reel: the pay level's scatter limit on the first
					// three reels and 1 on the rest.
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
	 * ItemSize.PayLevel is static and shared by all players. The three boxes act as radio buttons.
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

	/**
	 * Copies the current player's settings into the options widgets. The reel count cannot be
	 * changed during a feature.
	 */
	void SetOptionScreenValues() {
		WinCounterOn.SetChecked(winCounterOn[CurrentPlayerID]);
		Play5Reel.SetChecked(reelCount[CurrentPlayerID] == 5);
		Play6Reel.SetChecked(reelCount[CurrentPlayerID] == 6);
		if (FeatureActive) {
			Play5Reel.Disable();
			Play6Reel.Disable();
		} else {
			Play5Reel.Enable();
			Play6Reel.Enable();
		}

		MusicVolume.SetPosition(musicVolume[CurrentPlayerID]);
		SoundVolume.SetPosition(soundVolume[CurrentPlayerID]);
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

    /**
     * Loads per-player options from the options XML. Names default to "Player", and when the file
     * does not parse every other default stays. Only player elements are read, in file order, up
     * to MAX_PLAYERS. A non-numeric attribute makes Integer.valueOf throw NumberFormatException,
     * which this method does not catch.
     */
    void LoadOptionsData() {
        for (int i = 0; i < MAX_PLAYERS; i++) {
            PlayerName[i] = "Player";
        }
        TXmlNode root = new TXmlNode();

        if (root.ParseGameFile(ItemSize.OPTIONS_FILE) == false)
            return;

        TXmlNode options = root.GetChild("xml");

        if (options == null)
            return;

        options.ResetChildren();
        int playerID = 0;
        while (playerID < MAX_PLAYERS) {
            TXmlNode child = options.GetNextChild();
            if (child == null)
                break;

            if ("player".equals(child.GetName())) {
                PlayerName[playerID] = child.GetAttribute("name");
                reelCount[playerID] = Integer.valueOf(child.GetAttribute("reels"));

                soundVolume[playerID] = Integer.valueOf(child.GetAttribute("sound"));
                musicVolume[playerID] = Integer.valueOf(child.GetAttribute("music"));

                FeatureTimerInterval[playerID] = Integer.valueOf(child.GetAttribute("autoplayTimer"));

                fullScreen[playerID] = (Integer.valueOf(child.GetAttribute("fullScreen")) == 1);
                ultraFastMode[playerID] = (Integer.valueOf(child.GetAttribute("ultraFast")) == 1);
                playGeneralSounds[playerID] = (Integer.valueOf(child.GetAttribute("generalSounds")) == 1);
                playWinMusic[playerID] = (Integer.valueOf(child.GetAttribute("winMusic")) == 1);

                playFeatureMusic[playerID] = (Integer.valueOf(child.GetAttribute("featureMusic")) == 1);
                playVoiceovers[playerID] = (Integer.valueOf(child.GetAttribute("voiceovers")) == 1);
                playScatterLand[playerID] = (Integer.valueOf(child.GetAttribute("scatterLand")) == 1);
                winCounterOn[playerID] = (Integer.valueOf(child.GetAttribute("winCounter")) == 1);
                autoplayOffAfterFeature[playerID] = (Integer.valueOf(child.GetAttribute("autoplayAfterFeature")) == 1);

                // PayLevel is global, so the last player element read decides it.
                ItemSize.PayLevel = Integer.valueOf(child.GetAttribute("payLevel"));

                if (++playerID == MAX_PLAYERS)
                    break;
            }
        }

        SESound.EnableSounds(true);
        SESound.EnableMusic(true);
    }

    /**
     * Writes one player element per slot, with the same attribute names LoadOptionsData reads.
     * payLevel is repeated in every element.
     */
    void SaveOptionsData() {
        TXmlNode options = new TXmlNode();
        for (int playerID = 0; playerID < MAX_PLAYERS; playerID++) {
            TXmlNode player = options.CreateChild("player");
            player.SetAttribute("name", PlayerName[playerID]);
            player.SetAttribute("reels", String.valueOf(reelCount[playerID]));
            player.SetAttribute("sound", String.valueOf(soundVolume[playerID]));
            player.SetAttribute("music", String.valueOf(musicVolume[playerID]));
            player.SetAttribute("autoplayTimer", String.valueOf(FeatureTimerInterval[playerID]));

            player.SetAttribute("fullScreen", (fullScreen[playerID] ? "1" : "0"));
            player.SetAttribute("ultraFast", (ultraFastMode[playerID] ? "1" : "0"));
            player.SetAttribute("generalSounds", (playGeneralSounds[playerID] ? "1" : "0"));
            player.SetAttribute("winMusic", (playWinMusic[playerID] ? "1" : "0"));
            player.SetAttribute("featureMusic", (playFeatureMusic[playerID] ? "1" : "0"));
            player.SetAttribute("voiceovers", (playVoiceovers[playerID] ? "1" : "0"));
            player.SetAttribute("scatterLand", (playScatterLand[playerID] ? "1" : "0"));
            player.SetAttribute("winCounter", (winCounterOn[playerID] ? "1" : "0"));
            player.SetAttribute("autoplayAfterFeature", (autoplayOffAfterFeature[playerID] ? "1" : "0"));

            player.SetAttribute("payLevel", String.valueOf(ItemSize.PayLevel));
        }

        try {
            // The private mode replaces any existing file. Any write failure is swallowed, so
            // options are then simply not saved.
            FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput(ItemSize.OPTIONS_FILE, Context.MODE_PRIVATE);
            PrintWriter f = new PrintWriter(stream);
            f.write(options.AsString());
            f.close();
            stream.close();
        } catch (Exception e) {

        }
    }

    // A trigger during a running feature arms the jackpot feature instead of a new one
    void TriggerFeature() {
        // Outside a feature this arms it with 5 spins and resets the per-feature spin count.
        if (FeatureActive) {
            ActivateJackpotFeature = true;
        } else {
            ActivateFeature = true;
            RemainingSpins = 5.0f;
            TargetSpins = -1;
            LastFeatureSpins[CurrentPlayerID] = 0L;
        }
    }

    void ExitGame() {
        AppDelegate.GetInstance().finish();
    }

    // Destroys every window except the persistent dialogs, the reel set and the global timer
    void RemoveWindow(TWindow window, Object screen) {
        // Spider callback used by ReturnToMainMenu.
        if (((SECore.IsChild(RouletteDialog) == true) && (RouletteDialog.Equals(window) == true)) ||
                ((SECore.IsChild(DoubleUpDialog) == true) && (DoubleUpDialog.Equals(window) == true)) ||
                ((SECore.IsChild(PaytableDialog) == true) && (PaytableDialog.Equals(window) == true)) ||
                ((SECore.IsChild(reelSet) == true) && (reelSet.Equals(window) == true)) ||
                (SECore.GlobalTimer.Equals(window) == true))
            return;
        SECore.DestroyGameWindow(window);
    }

    /**
     * Closing the second splash resumes the menu timer that ShowSplash2 paused.
     */
    void CloseSplash2() {
        splash2.SetOpaque(false);
        MainMenuTimer.Enable();

        SECore.DestroyGameWindow(splash2);
        splash2 = null;
    }

    void ShowSplash2() {
        splash2 = SECore.CREATE_GAME_WINDOW("splash2", new CSEImage(CSETexture.Get("---deleted")), true);
        splash2.SetBounds(0, 0, 800, 600);
        splash2.AddHotspot(ItemSize.splash2Rect, new SECore.CSEEvent() {
            public void Process() {
                CloseSplash2();
            }
        });

        splash2.SetOpaque(true);

        MainMenuTimer.Disable();
    }

    /**
     * The menu buttons are invisible hit areas over menuscreen.jpg. The version label is optional
     * and is left null if creating it throws.
     */
    void AddMenuButtons() {
        playButton = new CSEButton();
        playButton.SetBoundsRect(288, 219, 518, 273);
        playButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                PlayClick();
            }
        });

        optionsButton = new CSEButton();
        optionsButton.SetBoundsRect(288, 299, 518, 349);
        optionsButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                OptionsClick();
            }
        });

        highScoresButton = new CSEButton();
        highScoresButton.SetBoundsRect(288, 376, 518, 434);
        highScoresButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                HighScoresClick();
            }
        });

        helpButton = new CSEButton();
        helpButton.SetBoundsRect(288, 535, 518, 589);
        helpButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                HelpClick();
            }
        });

        paytableButton = new CSEButton();
        paytableButton.SetBoundsRect(288, 457, 518, 509);
        paytableButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                PaytableClick();
            }
        });

        try {
            versionLabel = new CSELabel("");
            versionLabel.SetFont(VerdanaMed, 32);
            versionLabel.SetBounds(20, (int) (SECoreRendering.GetScreenHeight() - 40), 100, 32);
            versionLabel.SetAlignment(CSEFont.Text_AlignLeft);

            versionLabel.SetCaption("v. " + ItemSize.GAME_VERSION);

            SECore.AdoptChild(versionLabel);
        } catch (Exception ex) {
            versionLabel = null;
        }

        SECore.AdoptChild(playButton, true);
        SECore.AdoptChild(optionsButton, true);
        SECore.AdoptChild(highScoresButton, true);
        SECore.AdoptChild(helpButton, true);
        SECore.AdoptChild(paytableButton, true);
    }

    /**
     * Builds the main menu on a fresh background, together with the background fade dialog and the
     * hidden pause dialog used during play. ShowMainMenu then starts the menu music and the menu
     * timer.
     */
    void InitializeMainMenu() {
        SECore.ResetActivityTimer();

        SECore.DestroyGameWindow(GameLogo);
        SECore.DestroyGameWindow(LoadingBar);
        GameLogo = null;
        LoadingBar = null;

        background = SECore.CREATE_ORPHAN_GAME_WINDOW("background", new CSEImage(CSETexture.Get("graphics/menuscreen.jpg"), 0, 0, false));
        background.SetBounds(0, 0, 800, 600);
        SECore.AdoptChild(background, true);

        BackgroundFadeImage = SECore.CREATE_ORPHAN_GAME_WINDOW("BackgroundFadeImage", new CSEImage(null, 0, 0, false));
        BackgroundFadeImage.SetBounds(0, 0, 800, 600);

        BackgroundFadeDialog = new CSEDialog();
        BackgroundFadeDialog.SetBounds(0, 0, 800, 600);
        BackgroundFadeDialog.SetFadeSpeed(0.03f);
        SECore.AdoptChild(BackgroundFadeDialog);
        BackgroundFadeDialog.AdoptChild(BackgroundFadeImage);

        AddMenuButtons();
        PauseDialog = SECore.CREATE_GAME_WINDOW("PauseDialog", new CSEDialog(), true);
        PauseDialog.SetBounds(200, 250, 400, 100);

        PauseBack = SECore.CREATE_GAME_WINDOW("PauseBack", new CSEImage(), true);
        PauseBack.SetBounds(0, 0, 400, 100);
        PauseBack.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
        PauseBack.SetBackgroundRect(new TRect(200, 250, 600, 350));
        PauseBack.SetBackgroundColor(0.6f, 0.0f, 0.0f, 0.0f);

        PauseLabel = SECore.CREATE_GAME_WINDOW("PauseLabel", new CSELabel(), true);
        PauseLabel.SetFont(VerdanaMed, 48);
        PauseLabel.SetBounds(0, 0, 400, 60);
        PauseLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
        PauseLabel.SetCaption(SECore.GET_STRING("pauseTitle"));
        PauseLabel.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
        PauseLabel.SetCaptionAutoFormat(false);

        PauseText = SECore.CREATE_GAME_WINDOW("PauseText", new CSELabel(), true);
        PauseText.SetFont(VerdanaMed, 24);
        PauseText.SetBounds(0, 50, 400, 50);
        PauseText.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
        PauseText.SetCaption(SECore.GET_STRING("pauseText"));
        PauseText.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
        PauseText.SetCaptionAutoFormat(false);

        PauseBack.AdoptChild(PauseLabel);
        PauseBack.AdoptChild(PauseText);
        PauseDialog.AdoptChild(PauseBack);
        PauseDialog.Disable();

        ShowMainMenu();

        if (SECore.IsChild(SlicedDialog))
            SlicedDialog.BringToFront();
    }

    /**
     * Leaves the game for the menu. Uncollected Winnings go into the balance and session wins, and
     * queued events, music and sounds stop. Every top-level window except the gamble dialogs, the
     * paytable, the reel set and the global timer is destroyed before the menu is rebuilt.
     */
    void ReturnToMainMenu() {
        TPlatform.GetInstance().SetOnSwipeFromRight(null);

        if (FeatureActive) {
            // Folds the running feature into the average, taking FeaturesPlayed as already
            // counting it. Example: an average of 10 over 3 features and 16 spins now gives (10 *
            // 2 + 16) / 3 = 12, using integer division.
            AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1L) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
        }

        Score[CurrentPlayerID] += Winnings.value;
        SessionWins[CurrentPlayerID] += Winnings.value;
        Winnings.value = 0.0f;

        ShowTutorial = false;
        FeatureActive = false;
        SECore.EmptyGlobalEvents();
        SESound.StopAllMusic();
        SESound.StopAllSounds();

        RouletteDialog.Disable();
        DoubleUpDialog.Disable();

        // The spider visits each child of the screen and lets RemoveWindow decide which ones to
        // destroy.
        CSEWindowSpider spider = new CSEWindowSpider();
        spider.Caller = TPlatform.GetInstance().GetWindowManager().GetScreen();
        spider.OnProcess = new SECore.CSEWindowEvent() {
            @Override
            public void Process(TWindow window, Object caller) {
                RemoveWindow(window, caller);
            }
        };
        TPlatform.GetInstance().GetWindowManager().GetScreen().ForEachChild(spider, false);

        reelSet.Disable();

        validPaylineCount = 0;

        // These windows were destroyed in the sweep; clearing the references keeps later null and
        // IsChild checks correct.
        GameTimer = null;
        TutorialDialog = null;
        CleoSpinsBack = null;
        MultiplierLabel = null;

        InitializeMainMenu();
    }

    /**
     * A new MainMenuTimer marks the menu as showing. A full-screen dialog fades the menu in and
     * expires after 2 seconds.
     */
    void ShowMainMenu() {
        SESound.StopAllSounds();
        SESound.PlayMusic("music/menumusic.ogg");

        MainMenuTimer = new CSETimer();
        MainMenuTimer.SetOnTickEvent(new SECore.CSEEvent() {
            public void Process() {
                MainMenuTimerTick();
            }
        });
        SECore.AdoptChild(MainMenuTimer);

        CSEDialog MenuFadeIn = new CSEDialog();
        MenuFadeIn.SetBounds(0, 0, 800, 600);
        SECore.AdoptChild(MenuFadeIn);
        MenuFadeIn.FadeBackground(0.0f, 1.0f);
        MenuFadeIn.SetAutoExpireInterval(2000);

        StartupSlices = false;
    }

    /**
     * Builds the paytable for the current reel set inside a dialog parked above the screen, closed
     * by tapping its hotspot. Symbols 8 and 5 are placed with the flag set to true, unlike the
     * others.
     */
    void InitializePaytable() {
        SECore.DestroyGameWindow(PaytableDialog);
        PaytableDialog = null;

        Paytable = new CSEPaytable();

        Paytable.SetReelSet(reelSet);

        Paytable.SetBackgroundImage(CSETexture.Get("graphics/paytable.jpg"));
        Paytable.SetFont(VerdanaMed, 20.0f, new TColor32(255, 255, 255, 255));
        Paytable.SetSymbolSize(96, 98);

        Paytable.SetHotspot(317.0f, 541.0f, 482.0f, 573.0f);
        Paytable.SetBounds(0, 0, 800, 600);

        PaytableDialog = SECore.CREATE_GAME_WINDOW("PaytableDialog", new CSEDialog(), true);
        PaytableDialog.SetBecomeOpaque(true);
        PaytableDialog.SetBounds(0, -600, 800, 600);
        PaytableDialog.SetPopupSpeed(35);
        PaytableDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);

        Paytable.SetSymbol(0, 588, 498, false, CSEFont.Text_AlignRight);
        Paytable.SetSymbol(2, 594, 409, false, CSEFont.Text_AlignRight);
        Paytable.SetSymbol(6, 558, 321, false, CSEFont.Text_AlignRight);
        Paytable.SetSymbol(7, 558, 233, false, CSEFont.Text_AlignRight);
        Paytable.SetSymbol(9, 13, 233, false, CSEFont.Text_AlignRight);
        Paytable.SetSymbol(10, 13, 497, false, CSEFont.Text_AlignRight);
        Paytable.SetSymbol(11, 13, 410, false, CSEFont.Text_AlignRight);
        Paytable.SetSymbol(12, 13, 321, false, CSEFont.Text_AlignRight);

        Paytable.SetSymbol(8, 196, 108, true, CSEFont.Text_AlignRight);
        Paytable.SetSymbol(5, 407, 108, true, CSEFont.Text_AlignRight);

        PaytableDialog.AdoptChild(Paytable);
        Paytable.Enable();
        PaytableDialog.Disable();

        Paytable.SetOnClickEvent(new SECore.CSEEvent() {
            public void Process() {
                RemovePaytable();
            }
        });
    }

    /**
     * Holds no state and forwards to mHideCleoBonus on SlotsGame.instance, so it can be made through
     * FncPointer.
     */
    public static class HideCleoBonus extends SECore.CSEEvent
    {

        @Override
        public void Process()
        {
            SlotsGame.instance.mHideCleoBonus();

        }
    };

    /**
     * Holds no state and forwards to mPlayNextSoundPart on SlotsGame.instance; scheduled 650 ms after the
     * first clip.
     */
    public static class PlayNextSoundPart extends SECore.CSEEvent
    {

        @Override
        public void Process()
        {
            SlotsGame.instance.mPlayNextSoundPart();

        }
    };

    /**
     * Second clip of a two-part roulette number: the units above 30 or above 20. Example: 34 plays
     * 4.ogg.
     */
    void mPlayNextSoundPart()
    {

        if (Roulette.GetLastNumber() > 30)
            SESound.PlaySoundFX("sounds/voice/" + (Roulette.GetLastNumber() - 30) + ".ogg");
        else if (Roulette.GetLastNumber() > 20)
            SESound.PlaySoundFX("sounds/voice/" + (Roulette.GetLastNumber() - 20) + ".ogg");

    }

    /**
     * Announces the last roulette number. Above 20 it plays the tens clip now and the units 650 ms
     * later, so 25 plays 20.ogg and then 5.ogg. Exactly 30 plays one clip, and 20 or less plays
     * one clip named after the number.
     */
    void PlayRouletteSounds()
    {

        if (Roulette.GetLastNumber() >= 30)
        {
            if (Roulette.GetLastNumber() > 30)
                SECore.RegisterGlobalEvent(new SECore.FncPointer<PlayNextSoundPart>() {}.GetInstance(), 650, false);

            SESound.PlaySoundFX("sounds/voice/30.ogg");

        }
        else if (Roulette.GetLastNumber() > 20)
        {

            SECore.RegisterGlobalEvent(new SECore.FncPointer<PlayNextSoundPart>() {}.GetInstance(), 650, false);

            SESound.PlaySoundFX("sounds/voice/20.ogg");

        }
        else
            SESound.PlaySoundFX("sounds/voice/" + Roulette.GetLastNumber() + ".ogg");

    }

    /**
     * Creates the roulette, reads the rest of the data file after the double-up results, and wraps
     * the roulette in a dialog parked above the screen.
     */
    void InitializeRoulette()
    {
        Roulette = new CSERealRoulette();
        Roulette.SetBounds(0, 0, 800, 600);

        Roulette.SetOnSpinEnd(new SECore.CSEEvent() 
        {

            @Override
            public void Process()
            {
                PlayRouletteSounds();
            }
        });

        Roulette.SetFont(VerdanaMed);
        Roulette.SetBigFont(VerdanaBig);

        Roulette.SetOnDisableEvent(new SECore.CSEEvent() 
        {


            @Override
            public void Process()
            {
                DisableRoulette();

            }
        });

        Roulette.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);

        // gameDataFile is opened by InitializeDoubleUp, which has already read its own results from
        // it, so that method must run first. The reads below must keep the exact order in which
        // the file was written.
        if (gameDataFile != null)
        {
            // The try-with-resources closes the stream when reading ends. A read error keeps the
            // values read so far and is otherwise ignored.
            try (DataInputStream in = gameDataFile)
            {
                // When the roulette results do not load, none of the statistics are read.
                if (Roulette.LoadResultsFromFile(gameDataFile))
                {
                    for (int i = 0 ; i < GamesPlayed.length ;i++)
                    {
                        GamesPlayed[i] = gameDataFile.readLong();
                    }
                    for (int i = 0 ; i < FeaturesPlayed.length ;i++)
                    {
                        FeaturesPlayed[i] = gameDataFile.readLong();
                    }
                    for (int i = 0 ; i < AverageFeatureSpins.length ;i++)
                    {
                        AverageFeatureSpins[i] = gameDataFile.readLong();
                    }
                    for (int i = 0 ; i < LastFeatureSpins.length ;i++)
                    {
                        LastFeatureSpins[i] = gameDataFile.readLong();
                    }
                    for (int i = 0 ; i < HistoricalWin.length ;i++)
                    {
                        HistoricalWin[i] = gameDataFile.readFloat();
                    }
                    for (int i = 0 ; i < DoubleupsWon.length ;i++)
                    {
                        DoubleupsWon[i].value = gameDataFile.readLong();
                    }
                    for (int i = 0 ; i < DoubleupsLost.length ;i++)
                    {
                        DoubleupsLost[i].value = gameDataFile.readLong();
                    }
                    for (int i = 0 ; i < LargestWin.length ;i++)
                    {
                        LargestWin[i] = gameDataFile.readFloat();
                    }
                    for (int i = 0 ; i < LargestFeatureWin.length ;i++)
                    {
                        LargestFeatureWin[i] = gameDataFile.readFloat();
                    }
                    for (int i = 0 ; i < BetAmount.length ;i++)
                    {
                        BetAmount[i] = gameDataFile.readFloat();
                    }
                    PyramidJackpot = gameDataFile.readFloat();
                }
            } 
            catch (Exception e)
            {
            }
        }

        RouletteDialog = new CSEDialog();
        RouletteDialog.SetBecomeOpaque(true);
        RouletteDialog.SetBounds(0, -600, 800, 600);
        RouletteDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        RouletteDialog.SetPopupSpeed(35);

        SECore.AdoptChild(RouletteDialog);
        RouletteDialog.AdoptChild(Roulette);
        RouletteDialog.Disable();
    }

    /**
     * Creates the double-up game in a dialog parked above the screen, ties its win counters to the
     * current player, and opens the data file. The stream is left open for InitializeRoulette.
     */
    void InitializeDoubleUp()
    {
        DoubleUpDialog = new CSEDialog();
        DoubleUpDialog.SetBecomeOpaque(true);
        DoubleUpDialog.SetBounds(0, -600, 800, 600);
        DoubleUpDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        DoubleUpDialog.SetPopupSpeed(35);
        DoubleUpDialog.Disable();


        DoubleUp = new CSEDouble();
        DoubleUp.SetBackgroundImage(CSETexture.Get("graphics/doubleback.jpg"));
        DoubleUp.SetTurnHeartsImage(CSETexture.Get("graphics/turn_hearts.png"), ItemSize.DOUBLEUP_CARD_WIDTH, ItemSize.DOUBLEUP_CARD_HEIGHT);
        DoubleUp.SetTurnDiamondsImage(CSETexture.Get("graphics/turn_diamonds.png"), ItemSize.DOUBLEUP_CARD_WIDTH, ItemSize.DOUBLEUP_CARD_HEIGHT);
        DoubleUp.SetTurnClubsImage(CSETexture.Get("graphics/turn_clubs.png"), ItemSize.DOUBLEUP_CARD_WIDTH, ItemSize.DOUBLEUP_CARD_HEIGHT);
        DoubleUp.SetTurnSpadesImage(CSETexture.Get("graphics/turn_spades.png"), ItemSize.DOUBLEUP_CARD_WIDTH, ItemSize.DOUBLEUP_CARD_HEIGHT);
        DoubleUp.SetHistoryImage(CSETexture.Get("graphics/history.png"), ItemSize.DOUBLEUP_HISTORY_WIDTH, ItemSize.DOUBLEUP_HISTORY_HEIGHT);
        DoubleUp.SetNoHistoryImage(CSETexture.Get("graphics/card_small.png"));
        DoubleUp.SetDisplayRect(new TRect(306, 158, 496, 439));
        DoubleUp.SetExitImage(new CSETexture(), ItemSize.DOUBLEUP_EXIT_WIDTH, 0);
        DoubleUp.SetFont(VerdanaMed, 32.0f);

        DoubleUp.SetOnDisableEvent(new SECore.CSEEvent() {


            @Override
            public void Process()
            {
                DisableDoubleUp();

            }
        });

        DoubleUp.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
        DoubleUp.SetSounds("sounds/doubleupwon.ogg", "sounds/doubleuplost.ogg", "sounds/buttonpress.ogg", "sounds/chip15.ogg");


        try 
        {
            // When the file does not exist yet, openFileInput throws, gameDataFile becomes null, and
            // InitializeRoulette skips loading.
            gameDataFile = new DataInputStream(AppView.GetInstance().getContext().openFileInput(ItemSize.DATA_FILE));

            DoubleUp.LoadResultsFromFile(gameDataFile);
        } 
        catch (Exception e) 
        {
            try { if (gameDataFile != null) gameDataFile.close(); } catch (Exception ignored) { }
            gameDataFile = null;
        }


        SECore.AdoptChild(DoubleUpDialog);
        DoubleUpDialog.AdoptChild(DoubleUp);
        DoubleUpDialog.Disable();
    }

    void ActivateFade()
    {
        fadeEffect = new CSEScreenFade();
        SECore.AdoptChild(fadeEffect);
    }

    /**
     * Switches from the menu to the game screen. It clears all feature and spin state, then builds
     * the buttons, labels, game timer, payline tabs, a new reel set and a paytable bound to it, in
     * that order. A swipe from the right then opens the paytable.
     */
    void ShowGameScreen()
    {
        SESound.StopMusic("music/featuremusic.ogg");

        background.SetGraphic(CSETexture.Get("graphics/gamebg.jpg"));

        background.SetBounds(0, 0, 800, 600);

        SECore.DestroyGameWindow(MainMenuTimer);
        MainMenuTimer = null;

        SECore.DestroyGameWindow(versionLabel);
        versionLabel = null;

        FeatureActive = false;
        ActivateFeature = false;
        ActivateJackpotFeature = false;
        AutoPlay = false;
        featureStarted = 0;

        Winnings.value = 0.0f;

        validPaylineCount = 0;

        CanEnable = false;
        CheckForWildcards = false;
        GameType = TGameType.kRegularGames;
        WinMultiplier = 1.0f;

        cleoBonusDialog = null;
        jackpotDialog = null;
        pharaohDialog = null;

        LoadGameScreen();
        InitializeGameLabels();
        InitializeGameMenu();

        InitializePaylineButtons();

        InitializeReelSet();

        InitializePaytable();

        TPlatform.GetInstance().SetOnSwipeFromRight(new TEventHandler() 
        {

            @Override
            public void Process()
            {
                PaytableClick();

            }
        });

        // Tutorial step 2 started from the menu deferred its highlight until this screen exists.
        if (ShowTutorial)
            ContinueSpinTutorial();
    }

    void PlayTileSound()
    {

        SESound.PlaySoundFX("sounds/tilesound.ogg");
    }

    /**
     * Starts the pharaoh free games. It grows the jackpot from the triggering win, counts the
     * feature, adds the feature labels, sets the multiplier to 2, fades to the feature background,
     * shows the feature-won screen and switches autoplay on. In tutorial mode it only clears the
     * request and opens the pharaoh screen.
     */
    void InitializeFeature()
    {
        if (!ShowTutorial)
        {
            LastFeatureSpins[CurrentPlayerID] = 0;
            CurrentFeatureSpins = LastFeatureSpins[CurrentPlayerID];

            AutoplayWasDown = AutoPlay;

            // Example: a JackpotFactor of 0.1 and a win of 500 add 50, but the jackpot never goes
            // beyond ItemSize.MaxJackpot.
            PyramidJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * Winnings.value;
            PyramidJackpot = Math.min(ItemSize.MaxJackpot, PyramidJackpot);

            for (int i = 0 ; i < ItemSize.WIN_MUSIC_COUNT ; i++)
                SESound.StopMusic(WinMusic[i]);

            SESound.PlaySoundFX("sounds/bell.ogg");

            SESound.PlayMusic("music/featuremusic.ogg");

            FeaturesPlayed[CurrentPlayerID]++;

            MultiplierLabel = SECore.CREATE_GAME_WINDOW("MultiplierLabel", new CSEImage(CSETexture.Get("graphics/allwins.jpg"), 0, 21), true);
            MultiplierLabel.SetBounds(629, ItemSize.ReelsetRect.y1 - 27, 113, 21);

            CleoSpinsBack = SECore.CREATE_GAME_WINDOW("CleoSpinsBack", new CSEImage(CSETexture.Get("graphics/cleogameswonoverlay.jpg")), true);
            CleoSpinsBack.SetBounds(59, ItemSize.ReelsetRect.y1 - 27, 113, 21);

            // Orphan windows are not attached on creation; they are attached by hand below.
            CleoSpinsLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("CleoSpinsLabel", new CSELabel("5"));
            CleoSpinsLabel.SetFont(VerdanaMed, 20);
            CleoSpinsLabel.SetColor(1.0f, 0.0f, 0.0f, 0.0f);
            CleoSpinsLabel.SetBounds(0, 0, 24, 21);
            CleoSpinsLabel.SetDigitCount(0);
            CleoSpinsLabel.SetAlignment(CSEFont.Text_AlignCenter);

            JackpotLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("JackpotLabel", new CSELabel("0"));
            JackpotLabel.SetBoundsRect(ItemSize.JackpotRect.x1, ItemSize.JackpotRect.y1, ItemSize.JackpotRect.x2, ItemSize.JackpotRect.y2);
            JackpotLabel.SetFont(ArialMed, 28);
            JackpotLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
            JackpotLabel.SetShadow(true, 1.0f, 0.5f);
            JackpotLabel.SetCaptionAutoFormat(true);

            CleoSpinsBack.AdoptChild(CleoSpinsLabel, false);

            background.AdoptChild(JackpotLabel, false);

            FreeGamesLabel.SetCaption(String.valueOf((int)RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
            WinMultiplier = 2.0f;

            MultiplierLabel.SetCurrentFrame(0.0f);
            JackpotLabel.SetCaption(PyramidJackpot);

            WinningsCounter.SetTargetValue(WinningsCounter.GetTargetValue(), 25.0f);

            background.SetGraphic(CSETexture.Get("graphics/gamebg-feature.jpg"));

            BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.jpg"));
            BackgroundFadeDialog.Enable();
            BackgroundFadeDialog.SetAlpha(1.0f);
            BackgroundFadeDialog.FadeOut();
    
            TRect screenArea = new TRect(0, 0, 800, 600);

            SECore.DestroyGameWindow(FeatureScreen);
            FeatureScreen = null;

            FeatureScreen = SECore.CREATE_GAME_WINDOW("FeatureScreen", new CSEImage(), true);
            FeatureScreen.SetGraphic(CSETexture.Get("graphics/pharaohfeaturewon.jpg"));
            FeatureScreen.SetBounds(100, 100, 600, 400);
            FeatureScreen.AddHotspot(screenArea, new SECore.CSEEvent() 
            {


                @Override
                public void Process()
                {
                    FeatureScreenClick();
                }
            });

            FeatureScreen.SetModal(true);
            FeatureScreen.SetBackgroundColor(0.5f);
            FeatureScreen.SetAutoDelete();
            FeatureScreen.FadeIn();

            // Autoplay is switched on for the feature. Because AutoPlay was false here,
            // AutoplayWasDown is false, and the button frames are set back to 0 to match.
            if (!AutoPlay)
            {
                AutoplayClick();
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }

            ActivateFeature = false;
            FeatureActive = true;
            GameType = TGameType.kFreeGames;
            // GameTimerTick opens the pharaoh screen 2000 ms after this time unless the player
            // taps the screen first.
            featureStarted = (int) TPlatform.GetInstance().Timer();

            FreeGamesLabel.SetFont(VerdanaMed, 32);
            FreeGamesLabel.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
            FreeGamesLabel.SetBounds(0, 90, 800, 63);
            FreeGamesLabel.SetAlignment(CSEFont.Text_AlignCenter);

            if (ShowTutorial)
            {
                TutorialDialog.BringToFront();
            }
        }
        else
        {
            ActivateFeature = false;
            FeatureScreenClick();
        }
    }

    /**
     * Greys the unchosen bricks of the current row, showing for each whether it hid a jackpot or a
     * scarab. When selectedBrick is -1, every brick of the row is greyed.
     */
    void ShowUnfoundBricks()
    {
        CSETexture greyJackpot = CSETexture.Get("graphics/unfoundjackpots.jpg");
        CSETexture greyScarab = CSETexture.Get("graphics/unfoundscarabs.jpg");
        for (int i = 0 ; i < maxBricks ; i++)
        {
            if (i != selectedBrick)
            {
                jackpotBricks[brickStart + i].SetGraphic(brickJackpots[brickStart + i] ? greyJackpot : greyScarab, 53, 34);
                jackpotBricks[brickStart + i].SetAnimation(true, false);
            }
        }
    }

    /**
     * Breaks the jackpot screen up into tiles from a random start. In the Cleopatra bonus, the end
     * of the transition hides that bonus; otherwise it resumes the game timer.
     */
    void HideJackpotDialog()
    {
        jackpotDialog.SetOnTransitionEnd(GameType == TGameType.kCleopatraBonus ? new SECore.FncPointer<HideCleoBonus>() {}.GetInstance() : new SECore.CSEEvent() {

            @Override
            public void Process()
            {
                mActivateTheGameTimer();
            }
        });

        jackpotDialog.SetNumberOfTiles(32, 24);
        jackpotDialog.SetTileDirection(CSETileDialog.TileDirection.Tile_Point);
        jackpotDialog.SetMaximumRadius(40.0f);
        jackpotDialog.SetPopupSpeed(250.0f / 1000.0f);
        jackpotDialog.SetFadeSpeed(25.0f / 1000.0f);
        jackpotDialog.SetRotation(15.0f);
        jackpotDialog.PopOut();

        jackpotDialog.SetStartPosition((int) (7.0f + SECore.RANDOM(18.0f)), (int) (SECore.RANDOM(3.0f)));

    }

    /**
     * Pays the jackpot into Winnings, shows the amount with a glow, and resets the jackpot to
     * 10000. The jackpot screen closes when this dialog's transition ends.
     */
    void ShowJackpotWonLabel()
    {
        jackpotWonDialog.SetOnTransitionEnd(new SECore.CSEEvent() {


            @Override
            public void Process()
            {
                HideJackpotDialog();

            }
        });
        CSELabel wonAmount = new CSELabel("0");
        wonAmount.SetBounds(139, 278, 319, 81);
        wonAmount.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
        wonAmount.SetFont(VerdanaBig, 48);
        wonAmount.SetColor(1.0f, 0.0f, 0.0f, 0.0f);
        wonAmount.SetCaptionAutoFormat();
        wonAmount.SetCaption(PyramidJackpot);
        jackpotWonDialog.AdoptChild(wonAmount);

        CSEFireworks glow = new CSEFireworks();
        jackpotWonDialog.AdoptChild(glow);

        // Setting the parameters for the fire.
        CSEEmitter emitter = glow.GenerateFire(new TVec2(139.0f, 333.0f), new TVec2(0.0f, 0.0f), new TVec2(319.0f, 0.0f), 128.0f, CSETexture.Get("graphics/sandstorm.png"));
        emitter.SetParticleLifetime(500.0f);
        emitter.SetMaxParticles(50);
        emitter.SetBurstCount(20);
        emitter.SetParticleColor(1.0f, 0.35f, 0.21f, 0.18f);
        emitter.SetParticleColorVariation(0.0f, 0.0f, 0.0f, 0.0f);
        emitter.SetParticleSizeIncrease(1.5f);
        emitter.SetPower(2.0f);
        emitter.SetSingleShot(true);

        Winnings.value += PyramidJackpot;

        WinningsCounter.SetCurrentValue(Winnings.value);
        
        PyramidJackpot = 10000.00f;
    }
    /**
     * Periodic check, registered by AddCashLabels, that starts brick autoplay once the player has
     * been idle long enough.
     */
    public static class CheckJackpotAutoplay extends SECore.CSEEvent
{
    public void Process()
    {
        instance.mCheckJackpotAutoplay();

    }
}

    /**
     * One autoplay brick pick. It reschedules itself every 3.5 s while the player stays idle.
     */
    public static class AutoplayJackpotFeature extends SECore.CSEEvent
{
    public void Process()
    {
        instance.mAutoplayJackpotFeature();
    }
}
	/**
	 * Resumes GameTimer at the end of transitions and delayed events.
	 */
	public static class ActivateTheGameTimer extends SECore.CSEEvent
	{
		public void Process()
		{
			SlotsGame.instance.mActivateTheGameTimer();
		}
	}


/**
 * Called after a jackpot brick's reveal. It greys the row and moves up one row; rows start at
 * bricks 0, 5, 9, 12 and 14. After the top row, autoplay stops and the jackpot-won dialog drops
 * in, followed by ShowJackpotWonLabel, which pays.
 */
void GoToNextLevel()
{
    ShowUnfoundBricks();

    brickStart +=  maxBricks;
    maxBricks--;
    brickLevel++;

    if (brickLevel < 5)
        AddBrickHotspots();
    else
    {
        SESound.PlaySoundFX("sounds/jwon.ogg");

        SECore.UnregisterGlobalEvent(new SECore.FncPointer<AutoplayJackpotFeature>(){}.GetInstance());

        jackpotWonDialog = SECore.CREATE_GAME_WINDOW("jackpotWonDialog", new CSEDialog(true), true);

        jackpotWonDialog.SetBounds(100, -400, 600, 400);
        jackpotWonDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        jackpotWonDialog.SetPopupSpeed(25);
        jackpotWonDialog.SetTargetCoordinate(100);
        jackpotWonDialog.SetModal(true);
        jackpotWonDialog.BringToFront();

        CSEImage back = new CSEImage(CSETexture.Get("graphics/jackpotwon.jpg"));
        back.SetBounds(0, 0, 600, 400);
        jackpotWonDialog.AdoptChild(back);

        jackpotWonDialog.SetAutoExpireInterval(3000);
        jackpotWonDialog.SetOnTransitionEnd(new SECore.CSEEvent()
                                            {

                                                public void Process() {
                                                    ShowJackpotWonLabel();
                                                }
                                            });

        jackpotWonDialog.FadeBackground();
        jackpotWonDialog.PopIn();
    }

}

/**
 * A scarab ends the game. It stops autoplay, pays the bonus of the row reached and greys every row
 * above it.
 */
void ShowJackpotLost()
{
    SESound.PlaySoundFX("sounds/whoosh.ogg");

    SECore.UnregisterGlobalEvent(new SECore.FncPointer<AutoplayJackpotFeature>(){}.GetInstance());

    ShowUnfoundBricks();

    selectedBrick = -1;

    // The bonus is the reached row's, paid before the loop below moves brickLevel on.
    Winnings.value += brickLevelBonuses[brickLevel];

    // Walks brickStart, maxBricks and brickLevel up to the top row, greying each row. Example: a
    // scarab on row 1 pays 250, then rows 2, 3 and 4 are greyed.
    while (brickLevel < 4)
    {
        brickStart +=  maxBricks;
        maxBricks--;
        brickLevel++;
        ShowUnfoundBricks();
    }

    WinningsCounter.SetCurrentValue(Winnings.value);

    SECore.RegisterGlobalEvent(new SECore.CSEEvent()
                        {

                            public void Process() {
                                HideJackpotDialog();
                            }
                        },  
            1000, false);
}

/**
 * Runs after the brick-break animation. A jackpot brick plays its reveal and then moves to the
 * next row; a scarab brick plays its reveal and ends the game.
 */
void AwardBrickBonus()
{
    if (brickJackpots[brickStart + selectedBrick])   
    {
        if (brickLevel < 4)
            SESound.PlaySoundFX("sounds/j2won.ogg");

        SESound.PlaySoundFX("sounds/jsound.ogg");

        jackpotBricks[brickStart + selectedBrick].SetGraphic(CSETexture.Get("graphics/jackpotbrickreveal.jpg"), 53, 34);
        jackpotBricks[brickStart + selectedBrick].SetAnimationSpeed(0.25f);
        jackpotBricks[brickStart + selectedBrick].SetAnimation(true, false, true);    

        jackpotBricks[brickStart + selectedBrick].SetOnAnimationEnd(new SECore.CSEEvent()
                                     {

                                         public void Process() {
                                             GoToNextLevel();
                                         }
                                     });
    }
    else
    {
        SESound.PlaySoundFX("sounds/scarabsound.ogg");
        jackpotBricks[brickStart + selectedBrick].SetGraphic(CSETexture.Get("graphics/scarabreveal.jpg"), 53, 34);
        jackpotBricks[brickStart + selectedBrick].SetAnimationSpeed(0.25f);
        jackpotBricks[brickStart + selectedBrick].SetAnimation(true, false, true);    

        jackpotBricks[brickStart + selectedBrick].SetOnAnimationEnd(new SECore.CSEEvent()
                                     {

                                         public void Process() {
                                             ShowJackpotLost();
                                         }
                                     }); 

    }
}

/**
 * Steps around the current row and stops on a brick with hotspots only when the random draw casts
 * to 0. A tap clears the whole row's hotspots; a tick that finds them gone picks nothing.
 */
void mAutoplayJackpotFeature() 
{
    // If the first brick of the row has no hotspot, the row has already been picked.
    int id = 0;

    if (jackpotBricks[brickStart].GetHotspotCount() == 0) return;

    // Pick a random brick that still has a hotspot
    while ((jackpotBricks[brickStart + id].GetHotspotCount() == 0) || ((int)SECore.RANDOM(3) != 0))    
        id = (id + 1) % maxBricks;

    jackpotBricks[brickStart + id].GetOnHotspot(0).Process();

    // Picks again every 3.5 s only while the player stays idle; any input stops the chain.
    if (SECore.GetTimeSinceLastActivity() >= FeatureTimerInterval[CurrentPlayerID] * 1000)
        SECore.RegisterGlobalEvent(new SECore.FncPointer<AutoplayJackpotFeature>(){}.GetInstance(), 3500, false);
}

/**
 * Once the idle time has passed, stops the periodic check and picks at once.
 */
void mCheckJackpotAutoplay()
{
    if (SECore.GetTimeSinceLastActivity() >= FeatureTimerInterval[CurrentPlayerID] * 1000)
    {
        SECore.UnregisterGlobalEvent(new SECore.FncPointer<CheckJackpotAutoplay>(){}.GetInstance());
        mAutoplayJackpotFeature();
    }

}

/**
 * One pick per row. Every hotspot of the row is cleared first, so further taps and autoplay ticks
 * do nothing until AddBrickHotspots arms the next row. It also stops the idle check.
 */
void ClickBrick(int brickInRow)
{
    SESound.PlaySoundFX("sounds/stoneslab.ogg");

    for (int i = 0; i < maxBricks; i++)
        jackpotBricks[brickStart + i].ClearHotspots();

    selectedBrick = brickInRow;

    int id = brickStart + brickInRow;
    jackpotBricks[id].SetGraphic(CSETexture.Get("graphics/brickanimation.jpg"), 53, 34);
    jackpotBricks[id].SetAnimation(true, false);
    jackpotBricks[id].SetAnimationSpeed(0.45f);

    jackpotBricks[id].SetOnAnimationEnd(new SECore.CSEEvent()
                                    {

                                        public void Process() {
                                            AwardBrickBonus();
                                        }
                                    });  
    SECore.UnregisterGlobalEvent(new SECore.FncPointer<CheckJackpotAutoplay>(){}.GetInstance());
}

/**
 * Arms the current row. It fades the previous row's green labels out and this row's in, shows the
 * question-mark bricks, and attaches the position handlers to as many bricks as the row has.
 */
void AddBrickHotspots()
{
    if (brickLevel != 0)
    {
        jackpotGreenLabels[(brickLevel - 1) * 2].FadeOut(0.05f);
        jackpotGreenLabels[(brickLevel - 1) * 2 + 1].FadeOut(0.05f);
    }

    jackpotGreenLabels[brickLevel * 2].Enable();
    jackpotGreenLabels[brickLevel * 2 + 1].Enable();
    jackpotGreenLabels[brickLevel * 2].FadeIn(0.05f);
    jackpotGreenLabels[brickLevel * 2 + 1].FadeIn(0.05f);

    CSETexture qBrick = CSETexture.Get("graphics/jackpotbrickq.jpg");

    for (int i = 0; i < maxBricks; i++)
    {
        jackpotBricks[brickStart + i].SetGraphic(qBrick);
        jackpotBricks[brickStart + i].AddHotspot(new TRect(0, 0, 106, 68), jackpotEvents[i]);
    }


}


/**
 * Resets to the bottom row, creates the per-position click handlers and the cash labels for all
 * five rows, then arms row 0 after 500 ms. Outside the tutorial, an idle check runs every 500 ms.
 */
void AddCashLabels()
{
    brickLevel = 0;
    brickStart = 0;
    maxBricks = 5;

    jackpotEvents[0] = new SECore.CSEEvent()
    {                          
        public void Process() {
            ClickBrick(0);
        }
    };

    jackpotEvents[1] = new SECore.CSEEvent()
    { 
        public void Process() {
            ClickBrick(1);
        }
    };

    jackpotEvents[2] = new SECore.CSEEvent()
    { 
        public void Process() {
            ClickBrick(2);
        }
    };

    jackpotEvents[3] = new SECore.CSEEvent()
    { 
        public void Process() {
            ClickBrick(3);
        }
    };

    jackpotEvents[4] = new SECore.CSEEvent()
    { 
        public void Process() {
            ClickBrick(4);
        }
    };

    CSETexture goldCash = CSETexture.Get("graphics/ochredollars.jpg");
    CSETexture greenCash = CSETexture.Get("graphics/greendollars.jpg");

    // Labels come in left and right pairs per row, rising 68 pixels and moving 53 pixels inward
    // each row to follow the pyramid. Frame 4 - i shows the amount for row i.
    float y = 441;
    float xOffset = 0;

    for (int i = 0; i < 5; i++)
    {
        jackpotCashLabels[i * 2] = new CSEImage(goldCash, 0, 20);
        jackpotCashLabels[i * 2 + 1] = new CSEImage(goldCash, 0, 20);
        jackpotGreenLabels[i * 2] = new CSEImage(greenCash, 0, 20);
        jackpotGreenLabels[i * 2 + 1] = new CSEImage(greenCash, 0, 20);

        jackpotCashLabels[i * 2].SetBounds(10 + xOffset, y, 125, 40);
        jackpotCashLabels[i * 2 + 1].SetBounds(665 - xOffset, y, 125, 40);
        jackpotGreenLabels[i * 2].SetBounds(10 + xOffset, y, 125, 40);
        jackpotGreenLabels[i * 2 + 1].SetBounds(665 - xOffset, y, 125, 40);

        jackpotCashLabels[i * 2].SetCurrentFrame(5 - i - 1);
        jackpotCashLabels[i * 2 + 1].SetCurrentFrame(5 - i - 1);
        jackpotGreenLabels[i * 2].SetCurrentFrame(5 - i - 1);
        jackpotGreenLabels[i * 2 + 1].SetCurrentFrame(5 - i - 1);

        jackpotDialog.AdoptChild(jackpotCashLabels[i * 2]);
        jackpotDialog.AdoptChild(jackpotCashLabels[i * 2 + 1]);
        jackpotDialog.AdoptChild(jackpotGreenLabels[i * 2]);
        jackpotDialog.AdoptChild(jackpotGreenLabels[i * 2 + 1]);

        jackpotCashLabels[i * 2].FadeIn(0.05f);
        jackpotCashLabels[i * 2 + 1].FadeIn(0.05f);

        jackpotGreenLabels[i * 2].Disable();
        jackpotGreenLabels[i * 2 + 1].Disable();

        y -= 68;
        xOffset += 53;
    }

    SECore.RegisterGlobalEvent(new SECore.CSEEvent()
                        {
                            public void Process() {
                                AddBrickHotspots();
                            }
                        }, 500, false);

    if (ShowTutorial == false)
    {
        SECore.ResetActivityTimer();
        SECore.RegisterGlobalEvent(new SECore.FncPointer<CheckJackpotAutoplay>(){}.GetInstance(), 500, true);
    }
}



/**
 * Drops the 15 bricks into place row by row and decides which of them hide jackpots. The cash
 * labels follow once brick 14 has finished moving.
 */
void ShowBricks()
{
     jackpotDialog.SetOnTransitionEnd(null);

    float startx = 135;
    float x = 135;
    float y = 427;
    int maxBricks = 5;
    int id = 0;

    SESound.PlaySoundFX("sounds/brickwhoosh.ogg");

    // Build the pyramid row by row: 5, 4, 3, 2, 1 bricks
    for (int i = 0; i < maxBricks; i++)
    {
        // The local maxBricks hides the field here. When i reaches the last brick of a row, the
        // row shrinks by one and moves 68 pixels up and 53 right, and i becomes -1 so the loop
        // restarts at the row's first brick. x is set so that the += 106 below lands on that
        // brick; row 1 starts at x 188.
        jackpotBricks[id] = new CSEImage(CSETexture.Get("graphics/jackpotbrick.jpg"));
        jackpotBricks[id].SetBounds(x, y - 600, 106, 68);
        jackpotBricks[id].SetScaling(new TRect(x, y - 600 - id * 62.5f, 106, 68), new TRect(x, y, 106, 68), id * 5 + 40);

        jackpotDialog.AdoptChild(jackpotBricks[id]);
        brickJackpots[id] = false;

        if (i == maxBricks - 1)
        {
            maxBricks--;
            y -= 68;
            startx += 53;
            x = startx - 106;
            i = -1;
        }

        id++;
        x += 106;
    }
 

    // The top brick hides a jackpot half the time. Row 3 (bricks 12 and 13) and row 2 (bricks 9 to
    // 11) each get exactly one jackpot, and row 1 (bricks 5 to 8) exactly two distinct ones.
    brickJackpots[14] = ((int)SECore.RANDOM(2) == 1);     
    brickJackpots[12 + (int)SECore.RANDOM(2)] = true;     
    brickJackpots[9 + (int)SECore.RANDOM(3)] = true;


    int b1, b2;

    b1 = (int)SECore.RANDOM(4);

    for (b2 = b1; b2 == b1;) 
        b2 = (int)SECore.RANDOM(4);

    brickJackpots[5 + b1] = true;
    brickJackpots[5 + b2] = true;

    // The bottom row depends on the pay level: one jackpot at level 0, two at level 1, and at
    // level 2 three, which is every brick but two.
    switch (ItemSize.PayLevel)
    {
        case 0:
            brickJackpots[(int)SECore.RANDOM(5)] = true;
            break;
        case 1:
            b1 = (int)SECore.RANDOM(5);

            for (b2 = b1; b2 == b1;)
                b2 = (int)SECore.RANDOM(5);

            brickJackpots[b1] = true;
            brickJackpots[b2] = true;

            break;
        case 2:
            b1 = (int)SECore.RANDOM(5);

            for (b2 = b1; b2 == b1;)
                b2 = (int)SECore.RANDOM(5);

            for (int i = 0; i < 5; i++)
                if (i != b1 && i != b2)
                    brickJackpots[i] = true;

            break;
    }

    jackpotBricks[14].SetOnTransformationEnd(new SECore.CSEEvent()
                                             {
                                                 public void Process() {
                                                     AddCashLabels();
                                                 }    
                                             });

}


/**
 * Opens the jackpot screen and pauses the game timer. The bricks drop in once the screen has
 * finished arriving.
 */
void InitializeJackpotFeature()
{
    SESound.PlaySoundFX("sounds/jsound2.ogg");

    ActivateJackpotFeature = false;

    jackpotDialog = SECore.CREATE_GAME_WINDOW("jackpotDialog", new CSETileDialog(), true);

    jackpotDialog.SetBecomeOpaque(true);
    jackpotDialog.SetBounds(0, 0, 800, 600);
    jackpotDialog.SetTileDirection(CSETileDialog.TileDirection.Tile_BottomToTop);

    jackpotDialog.SetOnTransitionEnd(new SECore.CSEEvent()
                                    {
                                        public void Process() {
                                            ShowBricks();
                                        }    
                                    });

    CSEImage back = new CSEImage(CSETexture.Get("graphics/jackpotbg.jpg"));
    back.SetBounds(0, 0, 800, 600);
    jackpotDialog.AdoptChild(back);

    CSELabel jackpot = new CSELabel("0");
    jackpot.SetBounds(529, 48, 188, 48);
    jackpot.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
    jackpot.SetFont(VerdanaMed, 24);
    jackpot.SetColor(1, 1, 1, 1);
    jackpot.SetCaptionAutoFormat();

    jackpot.SetCaption(PyramidJackpot);

    jackpotDialog.AdoptChild(jackpot);
                                        
    GameTimer.Disable();
    jackpotDialog.PopIn();

    if (ShowTutorial)
        TutorialDialog.BringToFront();
}

void mActivateTheGameTimer()
{
    GameTimer.Enable();
}

void ReelsetFullBright()
{
   reelSet.FullHighlight();
}

/**
 * Slides the high-score dialog away upward and restores the full reel highlight once it has gone.
 */
void HideNewHighscore()
{
    NewHighScoreDialog.FadeBackground(0.5f, 1.0f);
    NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
    NewHighScoreDialog.SetOnTransitionEnd(new SECore.CSEEvent()
                                          {
        
                                              public void Process() {
                                                  ReelsetFullBright();
                                              }
                                          });
    NewHighScoreDialog = null;
}

/**
 * Shows a new best win, but only outside features. It pauses the game timer for 3000 ms, and the
 * dialog expires and the timer resumes at the same moment.
 */
void TriggerNewHighscoreDialog()
{

    if (!FeatureActive && !ActivateFeature)      
    {
        GameTimer.Disable();

        maxExplosionLifetime = 3000;

        NewHighScoreDialog = new CSEDialog(false);
        NewHighScoreDialog.SetBounds(26, -490, 748, 490);

        NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);

        NewHighScoreDialog.SetTargetCoordinate(55);

        SECore.AdoptChild(NewHighScoreDialog);


        CSEImage newScoreBack = new CSEImage(CSETexture.Get("graphics/scorescreen.png"), 0, 0, false);  
        NewHighScoreDialog.AdoptChild(newScoreBack);
        newScoreBack.SetBounds(0, 0, 748, 490);

        CSELabel newScoreLabel = new CSELabel(String.valueOf(Winnings.value));

        newScoreLabel.SetCaptionAutoFormat();
        newScoreLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());

        // Above 1,000,000 a smaller font keeps the number inside the same box.
        if (Winnings.value > 1000000)
        {
            newScoreLabel.SetFont(VerdanaBig, 40);
            newScoreLabel.SetBounds(200, 200, 451, 114);
        }
        else
        {
            newScoreLabel.SetFont(VerdanaBig, 56);
            newScoreLabel.SetBounds(200, 200, 451, 114);
        }

        NewHighScoreDialog.AdoptChild(newScoreLabel);

        NewHighScoreDialog.SetPopupSpeed(30);  

        NewHighScoreDialog.PopIn();
        NewHighScoreDialog.FadeBackground();

        NewHighScoreDialog.SetAutoExpireInterval((int)maxExplosionLifetime);
        NewHighScoreDialog.SetOnTimerExpire(new SECore.CSEEvent()
        {

                                                public void Process() {
                                                    HideNewHighscore();
                                                }
                                            });

        SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>(){}.GetInstance(), (int)maxExplosionLifetime, false);  
    }

}


/**
 * Refreshes the session time and refills a balance of exactly 0 with ten bets borrowed from the
 * bank.
 */
void UpdateStats()
{
    SessionRunningTime[CurrentPlayerID] = TPlatform.GetInstance().Timer() - SessionStartTime[CurrentPlayerID];

    if (Score[CurrentPlayerID] == 0)
    {
        SESound.PlaySoundFX("sounds/cash.ogg");
        Score[CurrentPlayerID] = BetAmount[CurrentPlayerID] * 10;   
        BankBalance[CurrentPlayerID] -= Score[CurrentPlayerID];
    }
    
}

	/**
	 * Polled game loop; the first matching case wins. A pending feature or jackpot request is
	 * started, and a shown feature-won screen closes after 2 s. An extra-spin award counts up by
	 * 0.1 per tick. Otherwise the tick refreshes the labels, ends a finished feature, cycles the
	 * flashing paylines and, once a spin has settled, re-enables the buttons or autoplays the next
	 * spin.
	 */
	void GameTimerTick() {

		if (ActivateFeature) {
			InitializeFeature();
		} else if (ActivateJackpotFeature) {
			InitializeJackpotFeature();
		} else if (featureStarted != 0) {
			if ((TPlatform.GetInstance().Timer() - featureStarted) >= 2000) {
				FeatureScreenClick();
			}
		} else if (FeatureActive && (RemainingSpins < TargetSpins)) {
			if (PlayBell) {
				PlayBell = false;
				SESound.PlaySoundFX("sounds/bell.ogg");
			}
			// Example: 5 spins left and a target of 10 take 50 ticks.
			RemainingSpins += .1f;

			FreeGamesLabel.SetCaption((int) RemainingSpins + " "
					+ SECore.GET_STRING("freeGames"));
			if (RemainingSpins >= TargetSpins) {
				TargetSpins = -1;
				PlayBell = true;

			}
		} else {
			if (FeatureActive && (GameType == TGameType.kFreeGames))
				CleoSpinsLabel.SetCaption(CleopatraSpins);

			UpdateStats();

			BetLabel.SetCaption(BetAmount[CurrentPlayerID]);

			// A feature ends only when no spins are left, the reels have stopped and PaylineCheck
			// has settled the last spin. Free games lead to Cleopatra spins, and Cleopatra spins
			// lead to DeactivateFeature.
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
					MultiplierLabel.SetCurrentFrame((WinMultiplier - 1));
					JackpotLabel.SetCaption(PyramidJackpot);
				}

				PrevWinnings = Winnings.value;
				if (winCounterOn[CurrentPlayerID] && (Winnings.value != 0f))
					WinningsCounter.SetTargetValue(Winnings.value, .3f);
				else
					WinningsCounter.SetCurrentValue(Winnings.value);
				// Flash paylines in turn
				if (validPaylineCount != 0)
					if ((TPlatform.GetInstance().Timer() - paylineFlashTime) > 3000) {
						// Moves to the next winning line only after 3000 ms and once the current
						// line's animation has completed. A single winning line keeps flashing on
						// its own.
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
								// Autoplay waits 200 ms in ultra-fast mode and 500 ms otherwise.
								// With the win counter on, it waits 100000 ms while the counter is
								// still counting.
								if (ultraFastMode[CurrentPlayerID]) {
									delay = 200;
								} else if (winCounterOn[CurrentPlayerID]) {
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
								AutoClick = true;
								AutoClickStart = TPlatform.GetInstance().Timer();
							}
						} else {
							EnableButtons();
							CanEnable = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Closes the credits and resets their position and the idle timer, so the menu's idle cycle
	 * starts over.
	 */
	void HideCreditsScreen() {
		CurrentCategory = 0;
		CurrentName = 0;
		CreditsScreen.PopOut();
		CreditsScreen.FadeBackground(0.5f, 1.0f);

		CreditsScreen = null;
		SECore.DestroyGameWindow(CreditsTimer);
		CreditsTimer = null;

		SECore.ResetActivityTimer();
	}

	/**
	 * Menu loop. After 60 s idle it shows the high scores, and after the next idle minute the
	 * credits. Once the credits reach their last category, they close after its last page.
	 */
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
				// A multiple of 15 past the category's names means its last page is over. It closes
				// 1000 ms after ShowCreditsName last reset the activity timer.
				if ((CurrentName % 15) == 0 && CurrentName >= NamesCount[CurrentCategory]) // **We want to stop the looping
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

		// Leaves the menu. Its buttons and timer are removed at once and the screen fades,
		// switching to the game when the fade finishes.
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

		SECore.DestroyGameWindow(MainMenuTimer);
		MainMenuTimer = null;

		SESound.PlaySoundFX(MenuClickSound);

		CSEScreenFade menuFade = new CSEScreenFade();

		menuFade.SetFadeSpeed(0.033f);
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

		ExitGameDialog = null;
	}

	/**
	 * Returns to the menu once the dialog has slid away.
	 */
	void QuitToMenu() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		ExitGameDialog.FadeOut();
		ExitGameDialog.PopOut();
		ExitGameDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			public void Process() {
				ReturnToMainMenu();
			}
		});
		ExitGameDialog.SetFadeSpeed(0.02f);

		ExitGameDialog.FadeBackground(0.5f, 1.0f);

		ExitGameDialog = null;
	}

	/**
	 * Builds the quit dialog if it is not already showing; it slides in from off-screen left to x
	 * 209. The quit-to-menu button is offered only from the game screen.
	 */
	void ExitClick() {
		if (!SECore.IsChild(ExitGameDialog)) {
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			// Create exit dialog
			ExitGameDialog = new CSEDialog(true);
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
				quitToMenu.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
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
			continueGame.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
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
			terminateGame.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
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

	/**
	 * Builds the options screen each time it opens: checkboxes, sliders and three buttons over
	 * options.png, filled from the current player's settings. The screen slides down from above.
	 */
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
			// Entries beyond the names plus their repeated headings draw nothing.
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

    /**
     * Starts the next page once the previous sparks have gone. When the current category is used
     * up, it moves to the next one, wrapping to the first after the last.
     */
    void OnCreditsTimerTick() {
        if (!SECore.IsChild(CreditsFireworks)) {

            if (CurrentName >= NamesCount[CurrentCategory]) {
                CurrentName = 0;
                CurrentCategory = (CurrentCategory + 1) % CategoryCount;
            }

            for (int i = 0; i < 15; i++)
                CreditsNamesLabels[i].Disable();

            // create new fireworks
            CreditsFireworks = new CSEFireworks();
            CreditsScreen.AdoptChild(CreditsFireworks);
            CreditsEmitter = CreditsFireworks.GenerateFire(new TVec2(300, 70), new TVec2(-280, 0), new TVec2(280, 0),
                                                           50, sparksGraphic,
                                                           new TVec2(0, 0), new TVec2(0, 420),
                                                           15);
            CreditsEmitter.SetLifetime(1000000);
            CreditsEmitter.SetParticleLifetime(250);
            CreditsEmitter.SetMaxParticles(400);
            CreditsEmitter.SetBurstCount(20);
            CreditsEmitter.SetPathSpeed(0.2f);
            CreditsEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent() {
                @Override
                public void Process(CSEEmitter pSender) {
                    ShowCreditsName(pSender);
                }
            });
        }
    }

    void OnCreditsSliceLand(int sliceID) {
        // Only the slice reported with sliceID 4 starts the credits sequence. Landings of the other
        // slices are ignored.
        if (sliceID == 4) {
            CreditsScreen.FadeBackground();

            CreditsTimer = new CSETimer();
            CreditsScreen.AdoptChild(CreditsTimer);
            CreditsTimer.SetInterval(2000);
            CreditsTimer.SetOnTickEvent(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    OnCreditsTimerTick();
                }
            });

            for (int i = 0; i < 15; i++)
                CreditsScreen.AdoptChild(CreditsNamesLabels[i]);

            CurrentCategory = 0;
            CurrentName = 0;
            OnCreditsTimerTick();
        }
    }

    /**
     * Opens the credits only when at least one category loaded and none is showing. Its slices
     * arrive from a random one of 8 directions, and the credits begin when slice 4 bounces back.
     */
    void CreditsClick() {
        if (CategoryCount != 0 && !SECore.IsChild(CreditsScreen)) {
            CurrentCategory = 0;
            CurrentName = 0;

            // open
            CreditsScreen = new CSESlicedDialog();
            CreditsScreen.SetBounds(100, 50, 600, 500);
            CreditsScreen.SetOnSliceBouncedBack(new SECore.CSEReelEvent() {
                @Override
                public void Process(int sliceID) {
                    OnCreditsSliceLand(sliceID);
                }
            });
            CreditsScreen.SetBorder(10, 10);
            SECore.AdoptChild(CreditsScreen);

            CreditsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("CreditsBackground", new CSEImage(CSETexture.Get("graphics/dialog.png")));
            CreditsBackground.SetBounds(0, 0, 600, 500);
            CreditsBackground.SetShadow();

            //----------------------------------------------------------------------
            // Labels
            //----------------------------------------------------------------------
            CSELabel title = new CSELabel();
            title.SetCaptionAutoFormat(false);
            title.SetCaption(SECore.GET_STRING("credits_title"));
            title.SetFont(VerdanaMed, 24);
            title.SetBounds(15, 17, 240, 28);
            for (int i = 0; i < 15; i++) {
                CreditsNamesLabels[i] = new CSELabel("");
                CreditsNamesLabels[i].SetFont(VerdanaMed, 28);
                CreditsNamesLabels[i].SetBounds(50, i*27+60, 300, 30);
            }

            // Close-button area near the bottom of the 600 by 500 dialog.
            TRect area = new TRect(9*24+14, 500-62, 9*24+160, 500-25);

            CreditsBackground.RemoveHotspot(0);
            CreditsBackground.AddHotspot(area, new SECore.CSEEvent() {
                @Override
                public void Process() {
                    HideCreditsScreen();
                }
            });

            CreditsScreen.AdoptChild(CreditsBackground);
            CreditsScreen.AdoptChild(title);

            //----------------------------------------------------------------------

            CreditsScreen.SetSliceDirection(CSESlicedDialog.SliceDirection.forValue((int)SECore.RANDOM(8)));
            CreditsScreen.PopIn();

            currentCreditsSlice = 0;
        }
    }

    void HighScoresClick() {
        SESound.PlaySoundFX(MenuClickSound);
        ShowHighScores();
    }

    void HideStatsScreen() {
        StatsScreen.PopOut();
        StatsScreen.FadeBackground(0.5f, 1);
        StatsScreen = null;
    }

    /**
     * Builds the statistics dialog if none is open; tapping anywhere on it closes it. Rows are 25
     * pixels apart, with two extra 20-pixel gaps between groups.
     */
    void ShowStatsScreen() {
        if (StatsScreen == null) {
            StatsScreen = new CSEDialog(true);
            StatsScreen.SetBounds(100, -500, 600, 500);
            StatsScreen.SetTargetCoordinate(50);
            StatsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
            StatsScreen.SetPopupSpeed(20);
            SECore.AdoptChild(StatsScreen);
            StatsScreen.SetModal(true);
            StatsScreen.SetAutoDelete();

            CSEImage statsBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));

            CSELabel title = new CSELabel();
            title.SetCaptionAutoFormat(false);
            title.SetCaption(SECore.GET_STRING("stats_title"));
            title.SetFont(VerdanaMed, 24);
            title.SetBounds(15, 17, 240, 28);

            StatsScreen.AdoptChild(statsBack);
            StatsScreen.AdoptChild(title);

            statsBack.SetBounds(0, 0, 600, 500);
            TRect entireScreen = new TRect(0, 0, 800, 600);
            statsBack.AddHotspot(entireScreen, new SECore.CSEEvent() {
                @Override
                public void Process() {
                    HideStatsScreen();
                }
            });

            float labelTop = 70;
            float labelStep = 25;
            float itemLeft = 30;
            float valueLeft = 300;

            //----------------------------------------------------------
            // Basic stats
            //----------------------------------------------------------
            {
                CSELabel itemLabel = new CSELabel();
                itemLabel.SetFont(VerdanaMed, 28);
                itemLabel.SetCaption(SECore.GET_STRING("stats_balance") + " :");
                itemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(itemLabel);

                CSELabel valueLabel = new CSELabel();
                valueLabel.SetFont(VerdanaMed, 28);
                valueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(valueLabel);
                valueLabel.SetCaptionAutoFormat();
                valueLabel.SetCaption(BankBalance[CurrentPlayerID]);
                labelTop += labelStep;

                //----------------------------------------------------------

                CSELabel creditsItemLabel = new CSELabel();
                creditsItemLabel.SetFont(VerdanaMed, 28);
                creditsItemLabel.SetCaption(SECore.GET_STRING("stats_credits") + " :");
                creditsItemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(creditsItemLabel);

                CSELabel creditsValueLabel = new CSELabel();
                creditsValueLabel.SetFont(VerdanaMed, 28);
                creditsValueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(creditsValueLabel);
                creditsValueLabel.SetCaptionAutoFormat();
                creditsValueLabel.SetCaption(Score[CurrentPlayerID]);
                labelTop += labelStep;

                //----------------------------------------------------------

                CSELabel spendingsItemLabel = new CSELabel();
                spendingsItemLabel.SetFont(VerdanaMed, 28);
                spendingsItemLabel.SetCaption(SECore.GET_STRING("stats_spendings") + " :");
                spendingsItemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(spendingsItemLabel);

                CSELabel spendingsValueLabel = new CSELabel();
                spendingsValueLabel.SetFont(VerdanaMed, 28);
                spendingsValueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(spendingsValueLabel);
                spendingsValueLabel.SetCaptionAutoFormat();
                spendingsValueLabel.SetCaption(SessionSpendings[CurrentPlayerID]);
                labelTop += labelStep;

                //----------------------------------------------------------

                CSELabel winItemLabel = new CSELabel();
                winItemLabel.SetFont(VerdanaMed, 28);
                winItemLabel.SetCaption(SECore.GET_STRING("stats_win") + " :");
                winItemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(winItemLabel);

                CSELabel winValueLabel = new CSELabel();
                winValueLabel.SetFont(VerdanaMed, 28);
                winValueLabel.SetCaptionAutoFormat();
                winValueLabel.SetCaption(SessionWins[CurrentPlayerID]);
                winValueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(winValueLabel);
                labelTop += labelStep;

                //----------------------------------------------------------

                itemLabel = new CSELabel();
                itemLabel.SetFont(VerdanaMed, 28);
                itemLabel.SetCaption(SECore.GET_STRING("stats_runtime") + " :");
                itemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(itemLabel);

                valueLabel = new CSELabel();
                valueLabel.SetFont(VerdanaMed, 28);

                //----------------------------------------------------------

                // running time as hh:mm:ss
                String h = String.valueOf((int)(SessionRunningTime[CurrentPlayerID] / 3600000));
                String m = String.valueOf((int)(SessionRunningTime[CurrentPlayerID] / 60000 % 60));
                String s = String.valueOf((int)(SessionRunningTime[CurrentPlayerID] / 1000 % 60));

                // Pads each part to two digits. Example: 3725000 ms gives 1, 2 and 5, shown as
                // 01:02:05.
                if (h.length() < 2)
                    h = "0" + h;
                if (m.length() < 2)
                    m = "0" + m;
                if (s.length() < 2)
                    s = "0" + s;

                valueLabel.SetCaption(h + ":" + m + ":" + s);
                valueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(valueLabel);
                labelTop += labelStep;

                //----------------------------------------------------------

                labelTop += 20;

                itemLabel = new CSELabel();
                itemLabel.SetFont(VerdanaMed, 28);
                itemLabel.SetCaption(SECore.GET_STRING("stats_played") + " :");
                itemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(itemLabel);

                valueLabel = new CSELabel();
                valueLabel.SetFont(VerdanaMed, 28);
                valueLabel.SetCaption(GamesPlayed[CurrentPlayerID]);
                valueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(valueLabel);
                labelTop += labelStep;

                //----------------------------------------------------------

                itemLabel = new CSELabel();
                itemLabel.SetFont(VerdanaMed, 28);
                itemLabel.SetCaption(SECore.GET_STRING("stats_features") + " :");
                itemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(itemLabel);

                valueLabel = new CSELabel();
                valueLabel.SetFont(VerdanaMed, 28);
                valueLabel.SetCaption(FeaturesPlayed[CurrentPlayerID] + " (Av. " +
                                  AverageFeatureSpins[CurrentPlayerID] + " spins)");
                valueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(valueLabel);
                labelTop += labelStep;

                //----------------------------------------------------------

                itemLabel = new CSELabel();
                itemLabel.SetFont(VerdanaMed, 28);
                itemLabel.SetCaption(SECore.GET_STRING("stats_last") + " :");
                itemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(itemLabel);

                valueLabel = new CSELabel();
                valueLabel.SetFont(VerdanaMed, 28);
                valueLabel.SetCaption(LastFeatureSpins[CurrentPlayerID]);
                valueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(valueLabel);
                labelTop += labelStep;

                //----------------------------------------------------------

                itemLabel = new CSELabel();
                itemLabel.SetFont(VerdanaMed, 28);
                itemLabel.SetCaption(SECore.GET_STRING("stats_historical") + " :");
                itemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(itemLabel);

                valueLabel = new CSELabel();
                valueLabel.SetFont(VerdanaMed, 28);
                valueLabel.SetCaptionAutoFormat();
                // The historical row shows the best entry of the high-score table.
                valueLabel.SetCaption(PlayerHighScores[0]);
                valueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(valueLabel);
                labelTop += labelStep;

                //----------------------------------------------------------

                itemLabel = new CSELabel();
                itemLabel.SetFont(VerdanaMed, 28);
                itemLabel.SetCaption(SECore.GET_STRING("stats_dblwon") + " :");
                itemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(itemLabel);

                valueLabel = new CSELabel();
                valueLabel.SetFont(VerdanaMed, 28);
                valueLabel.SetCaption(DoubleupsWon[CurrentPlayerID].value);
                valueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(valueLabel);
                labelTop += labelStep;

                //----------------------------------------------------------

                itemLabel = new CSELabel();
                itemLabel.SetFont(VerdanaMed, 28);
                itemLabel.SetCaption(SECore.GET_STRING("stats_dbllost") + " :");
                itemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(itemLabel);

                valueLabel = new CSELabel();
                valueLabel.SetFont(VerdanaMed, 28);
                valueLabel.SetCaption(DoubleupsLost[CurrentPlayerID].value);
                valueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(valueLabel);
                labelTop += labelStep;

                //----------------------------------------------------------

                labelTop += 20;

                itemLabel = new CSELabel();
                itemLabel.SetFont(VerdanaMed, 28);
                itemLabel.SetCaption(SECore.GET_STRING("stats_largest") + " :");
                itemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(itemLabel);

                valueLabel = new CSELabel();
                valueLabel.SetFont(VerdanaMed, 28);
                valueLabel.SetCaptionAutoFormat();
                valueLabel.SetCaption(LargestWin[CurrentPlayerID]);
                valueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(valueLabel);
                labelTop += labelStep;

                //----------------------------------------------------------

                itemLabel = new CSELabel();
                itemLabel.SetFont(VerdanaMed, 28);
                itemLabel.SetCaption(SECore.GET_STRING("stats_maxfeature") + " :");
                itemLabel.SetBounds(itemLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(itemLabel);

                valueLabel = new CSELabel();
                valueLabel.SetFont(VerdanaMed, 28);
                valueLabel.SetCaptionAutoFormat();
                valueLabel.SetCaption(LargestFeatureWin[CurrentPlayerID]);
                valueLabel.SetBounds(valueLeft, labelTop, 200, 32);
                StatsScreen.AdoptChild(valueLabel);
                labelTop += labelStep;
            }

            StatsScreen.PopIn();
            StatsScreen.FadeBackground(1, 0.25f, 0.025f);
        }
    }

    void HideShortcutsScreen() {
        ShortcutsScreen.PopOut();
        ShortcutsScreen.FadeOut();
        ShortcutsScreen.FadeBackground(0.5f, 1);
        ShortcutsScreen = null;
    }
	
	

	
	/**
	 * Builds the shortcuts dialog if none is open; tapping anywhere on it closes it.
	 */
	void ShowShortcutsScreen()
	{
		if (ShortcutsScreen == null)
		{
			ShortcutsScreen = new CSEDialog(true);
			
			ShortcutsScreen.SetModal(true);
			ShortcutsScreen.SetAutoDelete();
			ShortcutsScreen.SetBounds(97, -511, 605, 511);
			ShortcutsScreen.SetTargetCoordinate(45.0f);
			ShortcutsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			ShortcutsScreen.SetPopupSpeed(20);
			
			
			
			SECore.AdoptChild(ShortcutsScreen);
			
			CSEImage screenBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));
			
			screenBack.SetBounds(0, 0, 605, 511);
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
	 * Drops references to fonts, textures and credits data when the game unloads.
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
	 * Writes a message about a bet change and updates the bet buttons. Example: a bet of 5 on 25
	 * lines reads $0.2 per line. oldamount is the old bet truncated to int, so an old bet of 0.5
	 * counts as 0.
	 */
	void UpdateBetChangedText(int oldamount)
	{
		if (BetAmount[CurrentPlayerID] != oldamount)
		{
			String caption = "";
			if (BetAmount[CurrentPlayerID] > oldamount)
			{
				caption = "BET INCREASED TO $" + BetAmount[CurrentPlayerID] / reelSet.GetPaylineCount() + " PER LINE, PLAYING " + reelSet.GetPaylineCount() + " LINES";
			} else
			{
				caption = "BET DECREASED TO $" + BetAmount[CurrentPlayerID] / reelSet.GetPaylineCount() + " PER LINE, PLAYING " + reelSet.GetPaylineCount() + " LINES";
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

	void Bet10Click()
	{
		if (!FeatureActive)
		{
			// Lowest level, 0.04 per line: 1 with 25 lines, clamped to the pay level's MaxBet.
			int oldAmount = (int)BetAmount[CurrentPlayerID];
	
			// Bet levels must be set to multiples of the number of paylines
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 4 * 0.01f;
			
			// When the step is over the pay level's MaxBet, the bet becomes MaxBet.
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			// Label, buttons and message follow the bet, clamped or not.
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
	
			// 0.2 per line, which is 5 with 25 lines. Up then goes to Bet200Click's level and down
			// to the lowest level.
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 20 * 0.01f;
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			// Label, buttons and message follow the bet, clamped or not.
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
	
			// 0.8 per line, which is 20 with 25 lines.
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 80 * 0.01f;
	
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			// Label, buttons and message follow the bet, clamped or not.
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
	
			// 4 per line, which is 100 with 25 lines.
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 400 * 0.01f;
	
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			// Label, buttons and message follow the bet, clamped or not.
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
	
			// 8 per line, which is 200 with 25 lines.
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 800 * 0.01f;
	
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			// Label, buttons and message follow the bet, clamped or not.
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
	
			// 12 per line, which is 300 with 25 lines.
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 1200 * 0.01f;
	
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			// Label, buttons and message follow the bet, clamped or not.
			{
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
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
			// 16 per line, which is 400 with 25 lines.
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 1600 * 0.01f;
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			// Label, buttons and message follow the bet, clamped or not.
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

	void Bet2500Click()
	{
		if (!FeatureActive)
		{
			int oldAmount = (int)BetAmount[CurrentPlayerID];
			// 20 per line, which is 500 with 25 lines and the top of the ladder, so up rebinds to
			// this same level.
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 2000 * 0.01f;
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			// Label, buttons and message follow the bet, clamped or not.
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
	 * Opens the paytable. On the game screen it slides in from the right, only when no feature is
	 * running and the reels are not spinning, and a swipe from the right then closes it. From the
	 * menu it drops in from the top.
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
	 * Closes the paytable. On the game screen the swipe is re-armed to open it again.
	 */
	void RemovePaytable()
	{
		// Swiping from the right opens the paytable again
		if (!SECore.IsChild(MainMenuTimer))
		{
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

	void DoubleupShows()
	{
		DoubleUpDialog.SetOnTransitionEnd(null);
		SESound.PlaySoundFX("sounds/card_shuffle01.ogg");
	}

	/**
	 * Opens the double-up game on the current winnings; blocked during autoplay. The counter jumps
	 * to its target first so the display matches Winnings, and the game timer stays paused until
	 * UnloadGambles.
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
	
			WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
	
			DoubleUp.BringToFront();
	
			DoubleUp.Gamble(Winnings);
	
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
	
			// Pause the game timer
			GameTimer.Disable();
		}
	}

	/**
	 * Opens the roulette on the current winnings, with the same autoplay block, counter jump and
	 * timer pause as GambleClick.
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
	 * During a feature only the remembered autoplay state toggles, and it is restored when the
	 * feature ends. Otherwise autoplay itself toggles and, when switched on, spins at once if the
	 * spin button is active.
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
	/**
	 * Delayed event that moves the shrunken wildcards onto their cells.
	 */
	public static class AddZoomingWildcards
	extends SECore.CSEEvent
	{
		@Override
		public void Process ()
		{
			SlotsGame.instance.mAddZoomingWildcards();
		}
	}

	/**
	 * Delayed event that puts real wildcards into the reels.
	 */
	public static class ReplaceWithWildcard
	extends SECore.CSEEvent
	{
		@Override
		public void Process ()
		{
			SlotsGame.instance.mReplaceWithWildcard();
		}
	}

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
					// A spin request with no free spins left only disables the button;
					// GameTimerTick then ends the feature.
					spinButton.SetActive(false);
				}
				else
				{
					// A new spin dismisses a showing high-score dialog.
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
					for (i = 0; i < ItemSize.WIN_MUSIC_COUNT; i++)
						SESound.StopMusic(WinMusic[i]);

					if (!FeatureActive)
					{
						FreeGamesLabel.SetCaption("");
						WinningsCounter.SetCurrentValue(0);
						WinningsCounter.SetTargetValue(0);

						// A regular spin pays the previous spin's winnings into the balance and
						// saves statistics before Winnings is cleared.
						Score[CurrentPlayerID] += Winnings.value;
						SessionWins[CurrentPlayerID] += Winnings.value;

						SaveGameData(false, false);
						Winnings.value = 0;
					}
					else
					{
						WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
						// No spins are allowed in the Cleopatra bonus phase.
						if (GameType.getValue() > TGameType.kCleopatraGames.getValue())
							return;
						RemainingSpins--;
						FreeGamesLabel.SetCaption((int)RemainingSpins + " " + SECore.GET_STRING("freeGames"));
					}

					// Stops any reels still turning, repeating until the reel set reports none
					// running.
					while (reelSet.Running())
					{
						reelSet.Stop();
						reelSet.TerminateAnimations();
					}

					if (!FeatureActive)
					{
						// Charges the bet; if the balance goes negative, ten bets are borrowed
						// from the bank. Example: Score 0.5 and bet 1 give -0.5, then 9.5, with 10
						// taken from the bank.
						Score[CurrentPlayerID] -= BetAmount[CurrentPlayerID];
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
							// In Cleopatra games each reel may get the feature wildcard, ID 15, at
							// position i * 9 + 18, the same value then passed to Spin for that
							// reel. The chance compares SECore.mRANDOM() modulo 20 with the pay
							// level's MaxWildcards.
							if (SECore.mRANDOM() % 20.0f < ItemSize.MaxWildcards[ItemSize.PayLevel])
								reelSet.SetReelItem(i, i * 9 + 18, 15);
						}
					}

					// Reel i gets i * 9 + 18: 18 for reel 0, 27 for reel 1, and so on.
					for (i = 0; i < reelSet.GetReelCount(); i++)
						reelSet.Spin(i, i * 9 + 18);

					for (i = 0; i < reelSet.GetPaylineCount(); i++)
						PaylineButtons[i].SetFlashing(false);

					// Resets per-spin state so that PaylineCheck and OnReelLand start fresh.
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
						// Ultra-fast mode ends the spin at once.
						reelSet.Terminate();
					}
				}
			}
		}
		else
		{
			// While a gamble dialog is open, autoplay's next click is pushed 1000 ms later and the
			// spin button turns inactive.
			AutoClickStart = TPlatform.GetInstance().Timer()+1000;
			spinButton.SetActive(false);
		}
	}

	//Calculates the appropiate symbol multiplier and returns the corresponding payout amount
	boolean GetSymbolPayout (int symbolID, int apparitions, SECore.FloatPtr winnings)
	{
		// Line wins are priced per line.
		return GetSymbolPayout(symbolID, apparitions, winnings, true);
	}

	/**
	 * Payout = WinMultiplier * bet * table value for the symbol and count, with the bet divided by
	 * the payline count when divide is set. Example: bet 5 on 25 lines, multiplier 2 and table
	 * value 10 give 2 * 0.2 * 10 = 4. apparitions must be at least 1. Returns true when the result
	 * is positive.
	 */
	boolean GetSymbolPayout (int symbolID, int apparitions, SECore.FloatPtr winnings, boolean divide)
	{
		float betAmount = BetAmount[CurrentPlayerID];
		if (divide)
			betAmount /= reelSet.GetPaylineCount();
		winnings.value = WinMultiplier * betAmount * ItemSize.SymbolPayouts[ItemSize.PayLevel][symbolID][apparitions - 1];

		return winnings.value > 0;
	}

	/*-----------------------Symbol Callback Methods-----------------------------*/
	//Calculates the payout amount for symbol 1 according to the number of symbols invoked

	boolean Symbol1Callback (int apparitions, SECore.FloatPtr winnings)
	{
		// Callback N prices symbol ID N - 1 of the reel set.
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
		// Scatter wins are priced on the whole bet during play, and per line while the paytable
		// shows.
		return GetSymbolPayout(5, apparitions, winnings, PaytableDialog.IsEnabled());
	}

	//Decides whether enough feature symbols were hit to activate the feature or add extra spins
	boolean Symbol6FeatureCallback (int apparitions, SECore.FloatPtr winnings)
	{
		// Decides whether the scatters start the feature. While the paytable shows it only reports
		// whether the count meets the threshold, which is 4 with a stored reel count of 7 and 3
		// otherwise. In play, a threshold count during a feature adds ItemSize.ExtraSpins through
		// TargetSpins and returns false; outside a feature it raises ActivateFeature with 5 spins.
		boolean result = ActivateFeature;

		if (PaytableDialog.IsEnabled())
		{
			result = (apparitions >= (reelCount[CurrentPlayerID] == 7 ? 4 : 3));
		}
		else
		{
			if (apparitions >= (reelCount[CurrentPlayerID] == 7 ? 4 : 3))
			{
				if (FeatureActive)
				{
					// Ignored during the wildcard re-check, so one spin's scatters add spins only
					// once.
					if (CheckForWildcards)
						return false;
					// GameTimerTick counts RemainingSpins up to this target.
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

	/**
	 * Second step of the flying wildcards. It turns every placeholder cell (ID 14) into the
	 * wildcard, removes the flying images and settles the spin again. The payline re-check runs
	 * with CheckForWildcards set, and the second PaylineCheck finds only real wildcards and pays
	 * out.
	 */
	void mReplaceWithWildcard ()
	{
		//Clear images
		reelSet.DeleteAllOverlays();

		//Replace the pending symbols with the wildcard symbol
		boolean replacedAny = false;
		int i = 0;
		for (i = 0; i < reelSet.GetReelCount(); i++)
		{
			for (int j = 0; j < reelSet.GetVisibleSymbols(); j++)
			{
				if (reelSet.GetSymbolID(i, j) == 14)
				{
					replacedAny = true;
					reelSet.SetReelItem(i, j, 8);
					reelSet.SetReelItemAnimationFrame(i, j, 0);
				}
			}
		}
		if (replacedAny)
		{
			for (i = 0; i < flyingImages.size(); i++)
			{
				SECore.DestroyGameWindow(flyingImages.elementAt(i));
			}
			flyingImages.clear();

			CheckForWildcards = true;
			reelSet.CheckValidPaylines();
			CheckForWildcards = false;

			PaylineCheck();
			GameTimer.Enable();
		}
	}

	/**
	 * First step after the shrink. Each flying image takes the wildcard graphic and scales from
	 * where it is to its reel cell, and ReplaceWithWildcard follows 750 ms later.
	 */
	void mAddZoomingWildcards ()
	{
		//Change graphic to the regular wildcard image
		CSETexture wildcard = CSETexture.Get("graphics/wildcard.jpg");

		for (int i = 0; i < flyingImages.size(); i++)
		{
			CSEImage img = flyingImages.elementAt(i);
			img.SetGraphic(wildcard, ItemSize.WILD_ITEM_WIDTH, ItemSize.WILD_ITEM_HEIGHT);
			img.SetCurrentFrame(0);

			//Now animate it to the correct position
			TPoint pos = img.GetWindowPos();
			float c_w = img.GetWindowWidth(), c_h = img.GetWindowHeight();

			//Size and position of the image at the end of the animation
			TPoint symbolPos = new TPoint();
			reelSet.GetSymbolAtXY(pos.x, pos.y, symbolPos);
			// The cell size and position match those computed in AddFlyingWildcard. Row 0 is the
			// bottom row, so the row is flipped against the visible count.
			float w = reelSet.GetSymbolWidth() - 12, h = reelSet.GetSymbolHeight();
			TPoint reelpos = reelSet.GetWindowPos();
			float x = reelpos.x + symbolPos.x * reelSet.GetSymbolWidth() + 6 + 1,
					y = reelpos.y + (reelSet.GetVisibleSymbols() - symbolPos.y - 1) * h;

			//Animate it
			img.SetScaling(new TRect(pos.x, pos.y, c_w, c_h), new TRect(x, y, w, h), 25.0f);
		}

		//Now schedule the event in 0.75sec that will replace the wildcards with wilds
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<ReplaceWithWildcard>() {}.GetInstance());
		SECore.RegisterGlobalEvent(new SECore.FncPointer<ReplaceWithWildcard>() {}.GetInstance(), 750, false);
	}

	/**
	 * Replaces the wild-flagged symbol at reelID, row with placeholder ID 14 and flies an image of
	 * it. The image starts over the cell and shrinks to 5% around the cell's centre, and
	 * AddZoomingWildcards follows 750 ms later.
	 */
	void AddFlyingWildcard (int reelID, int row)
	{
		//Create a zooming wildcard and schedule the corresponding event to replace the wildcard
		float scale = 0.05f;
		CSEImage img = new CSEImage(CSETexture.Get("graphics/reelitemswild.png"), ItemSize.WILD_ITEM_WIDTH, ItemSize.WILD_ITEM_HEIGHT);

		SECore.AdoptChild(img);
		img.SetCurrentFrame(wildFrames[reelSet.GetSymbolID(reelID, row) - 7]);
		reelSet.SetReelItem(reelID, row, 14);  //Erase current symbols

		float w = reelSet.GetSymbolWidth() - 12, h = reelSet.GetSymbolHeight();
		TPoint pos = reelSet.GetWindowPos();
		// Example with 3 visible rows: row 0 sits 2 symbol heights below the reel set's top, which
		// is the bottom row.
		float x = pos.x + reelID * reelSet.GetSymbolWidth() + 6 + 1, y = pos.y + (reelSet.GetVisibleSymbols() - row - 1) * h;
		// Example: a 100 by 80 cell shrinks to 5 by 4, placed so its centre stays at the cell's
		// centre.
		float w_small = w * scale, h_small = h * scale, x_small = 0.5f * w + x - 0.5f * w_small, y_small = 0.5f * h + y - 0.5f * h_small;
		img.SetBounds((int)x, (int)y, (int)w, (int)h);  //Initial
		img.SetScaling(new TRect(x, y, w, h), new TRect(x_small, y_small, w_small, h_small), 25.0f);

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
			// Free games come first. Wild-flagged symbols other than the wildcard itself fly in as
			// wildcards and the check ends with the timer paused; mReplaceWithWildcard calls
			// PaylineCheck again once they have landed.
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
				GameTimer.Disable();
				return;
			}
		}

		// Sums every paying line plus the scatter pay. During a feature the sum is added to
		// Winnings and grows the jackpot; otherwise it replaces Winnings.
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
				validPaylines[validPaylineCount] = i;
				validPaylineCount++;
			}
		}
		//Add the winnings of the pyramid hits to the overall winnings
		CurrentWinnings += reelSet.GetSymbolPayInfo(5);
		if (FeatureActive)
		{
			PyramidJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * CurrentWinnings;
			PyramidJackpot = Math.min(ItemSize.MaxJackpot, PyramidJackpot);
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

		// Gambling is offered only after a regular win.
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

		// In regular and free games, animated scatters are highlighted. With no scatter animation
		// and no winning line, the reels return to full brightness.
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
			// The high-score dialog needs a win over 10000 that beats the best entry, with no
			// feature pending. Entering the top ten only needs reaching the tenth entry.
			if (Winnings.value > 10000 && Winnings.value > PlayerHighScores[0] && !ActivateFeature)
				TriggerNewHighscoreDialog();

			if (Winnings.value >= PlayerHighScores[9]) //Top10
				UpdateHighScores();

			if (Winnings.value != 0)
			{
				//Select a random win tune
				SESound.PlayMusic(WinMusic[(int)SECore.RANDOM(ItemSize.WIN_MUSIC_COUNT)]);
			}
		}
	}


    /**
     * Adds the payline table for the reel count. Each line gives its cell count, then cell numbers
     * counted across rows: on 5 reels, cells 1 to 5 are the top row, 6 to 10 the middle and 11 to
     * 15 the bottom; on 6 reels the rows are 1 to 6, 7 to 12 and 13 to 18. Each table has 25
     * lines, and the 7-reel table pays both ways. validPaylines is then sized to the new count.
     */
    void PaylineUpdater()
    {
        switch (reelSet.GetReelCount())
        {
            case 7:
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 1, 2, 3, 4, 5, 6); //Row 1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 7, 8, 9, 10, 11, 12); // Row 2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 13, 14, 15, 16, 17, 18); // Row 3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 19, 20, 21, 22, 23, 24); // Row 4
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 1, 8, 9, 10, 11, 6); // Row 1-2-2-2-2-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 19, 14, 15, 16, 17, 24); // Row 4-3-3-3-3-4
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 1, 8, 3, 10, 5, 12); // Row 1-2-1-2-1-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 19, 14, 21, 16, 23, 18); // Row 4-3-4-3-4-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 13, 20, 15, 22, 17, 24); // Row 3-4-3-4-3-4
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 7, 2, 9, 4, 11, 6); // Row 2-1-2-1-2-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 13, 8, 15, 10, 17, 12); // Row 3-2-3-2-3-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 7, 14, 9, 16, 11, 18); // Row 2-3-2-3-2-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 19, 2, 21, 4, 23, 6); // Row 4-1-4-1-4-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 1, 20, 3, 22, 5, 24); // Row 1-4-1-4-1-4
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 7, 2, 3, 4, 5, 12); // Row 2-1-1-1-1-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 13, 20, 21, 22, 23, 18); // Row 3-4-4-4-4-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 1, 14, 3, 16, 5, 18); // Row 1-3-1-3-1-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 19, 8, 21, 10, 23, 12); // Row 4-2-4-2-4-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 19, 14, 9, 10, 17, 24); // Row 4-3-2-2-3-4
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 1, 8, 15, 16, 11, 6); // Row 1-2-3-3-2-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 13, 2, 15, 4, 17, 6); // Row 3-1-3-1-3-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 7, 20, 9, 22, 11, 24); // Row 2-4-2-4-2-4
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 1, 2, 9, 10, 5, 6); // Row 1-1-2-2-1-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 19, 20, 15, 16, 23, 24); // Row 4-4-3-3-4-4
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_BothWays, 6, 7, 8, 3, 4, 11, 12); // Row 2-2-1-1-2-2
                break;

            case 6:
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1, 2, 3, 4, 5, 6); // Row 1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7, 8, 9, 10, 11, 12); // Row 2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13, 14, 15, 16, 17, 18); // Row 3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7, 2, 3, 4, 5, 12); // Row 2-1-1-1-1-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7, 14, 15, 16, 17, 12); // Row 2-3-3-3-3-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7, 2, 15, 4, 17, 12); // Row 2-1-3-1-3-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7, 14, 3, 16, 5, 12); // Row 2-3-1-3-1-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13, 2, 15, 4, 17, 6); // Row 3-1-3-1-3-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1, 14, 3, 16, 5, 18); // Row 1-3-1-3-1-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13, 8, 9, 10, 11, 18); // Row 3-2-2-2-2-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1, 8, 9, 10, 11, 6); // Row 1-2-2-2-2-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1, 8, 3, 10, 5, 12); // Row 1-2-1-2-1-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13, 8, 15, 10, 17, 12); // Row 3-2-3-2-3-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7, 2, 9, 4, 11, 6); // Row 2-1-2-1-2-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7, 14, 9, 16, 11, 18); // Row 2-3-2-3-2-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1, 2, 9, 4, 5, 12); // Row 1-1-2-1-1-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13, 14, 9, 16, 17, 12); // Row 3-3-2-3-3-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13, 8, 3, 10, 17, 18); // Row 3-2-1-2-3-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7, 2, 9, 16, 11, 6); // Row 2-1-2-3-2-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1, 8, 15, 10, 5, 12); // Row 1-2-3-2-1-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1, 2, 3, 4, 5, 12); // Row 1-1-1-1-1-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13, 14, 15, 16, 17, 12); // Row 3-3-3-3-3-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7, 2, 3, 4, 5, 6); // Row 2-1-1-1-1-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7, 14, 15, 16, 17, 18); // Row 2-3-3-3-3-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7, 8, 3, 4, 11, 12); // Row 2-2-1-1-2-2
                break;

            case 5:
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 2, 3, 4, 5); // Row 1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 2, 8, 4, 5); // Row 1-1-2-1-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 12, 13, 14, 15); // Row 3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 12, 8, 14, 15); // Row 3-3-2-3-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 8, 9, 10); // Row 2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 12, 13, 14, 10); // Row 2-3-3-3-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 2, 3, 4, 10); // Row 2-1-1-1-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 7, 13, 9, 5); // Row 1-2-3-2-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 13, 9, 10); // Row 2-2-3-2-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 3, 9, 10); // Row 2-2-1-2-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 7, 8, 9, 15); // Row 3-2-2-2-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 7, 3, 9, 5); // Row 1-2-1-2-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 7, 8, 9, 5); // Row 1-2-2-2-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 7, 13, 9, 15); // Row 3-2-3-2-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 12, 3, 14, 5); // Row 1-3-1-3-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 2, 13, 4, 15); // Row 3-1-3-1-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 2, 8, 4, 10); // Row 2-1-2-1-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 7, 3, 9, 15); // Row 3-2-1-2-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 2, 13, 4, 10); // Row 2-1-3-1-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 12, 8, 14, 10); // Row 2-3-2-3-2
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 12, 13, 14, 15); // Row 1-3-3-3-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 2, 3, 4, 15); // Row 3-1-1-1-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 7, 3, 4, 5); // Row 3-2-1-1-1
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 7, 13, 14, 15); // Row 1-2-3-3-3
                reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 2, 13, 14, 15); // Row 2-1-3-3-3
                break;

            default:
                break;
        }

        if (validPaylines != null)
        {
            validPaylines = null;
        }

        validPaylines = new int[reelSet.GetPaylineCount()];
    }
    /**
     * Fires count rockets from random x positions on the bottom edge and records the longest
     * emitter lifetime. A count of 0 changes nothing.
     */
    void Explode(int count)
    {
        if (count == 0) return;
        maxExplosionLifetime = 0f;

        CSEFireworks fireworks = new CSEFireworks();
        SECore.AdoptChild(fireworks);
        TVec2 position;

        for (int i = 0; i < count; i++)
        {
            position = new TVec2();
            position.x = SECore.RANDOM(800f);
            position.y = 600;

            SESound.PlaySoundFX("sounds/fireworks_start.ogg");
            CSEEmitter source = fireworks.GenerateFireworks(position, starGraphic, particleGraphic, starGraphic, sparksGraphic, "sounds/fireworks_end.ogg");
            maxExplosionLifetime = Math.max(maxExplosionLifetime, source.GetLifetime());
        }
    }


    /**
     * Background fireworks, each in its own window placed at the background's depth.
     */
    void ExplodeInBack(int count)
    {
        CSEFireworks fireworks;
        TVec2 position;

        for (int i = 0; i < count; i++)
        {
            fireworks = new CSEFireworks();
            SECore.AdoptChild(fireworks);

            fireworks.SetWindowDepth(background);

            position = new TVec2();
            position.x = SECore.RANDOM(800f);
            position.y = 600;

            fireworks.GenerateFireworks(position, starGraphic, particleGraphic, starGraphic, sparksGraphic);
        }
    }


    void TerminateSpin()
    {
        reelSet.Terminate();
    }

    void TerminateFreeSpins()
    {
        RemainingSpins = 0;
        TargetSpins = -1;
    }
    /**
     * Trajectory step of the high-score sparks. It reveals the row at the current step; at the
     * tenth row the emitter stops moving and fires a last single shot.
     */
    void ShowHighScoreElement(CSEEmitter emitter)
    {
        ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetAlpha(1f);
        ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetShadow(true, 1f, 0.5f);

        if (revealerEmitter.GetCurrentTrajectoryStep() == 9)
        {
            revealerEmitter.SetSingleShot();
            revealerEmitter.SetTrajectoryType(CSEEmitter.TrajectoryType.Trajectory_Straight);
            TVec2 noDirection = new TVec2(0f, 0f);
            revealerEmitter.SetDirection(noDirection);
        }
    }
    /**
     * Fills the table when slice 4 lands: ten rows 39.5 pixels apart, unused rows shown as 0, and
     * this session's row in a different colour. The sparks emitter then reveals the labels one by
     * one.
     */
    void HighScoreSliceLand(int sliceID)
    {
        int i;

        if (sliceID == 4)
        {
            for (i = 0; i < 10; i++)
            {
                ScoreLabels[i] = new CSELabel("");
                ScoreLabels[i].SetBounds(165, (int) (119f + 39.5f * i), 800, 50);
                ScoreLabels[i].SetAlignment(CSEFont.Text_AlignLeft);
                ScoreLabels[i].SetFont(ArialMed, 30);

                if (i >= ValidScores)
                {
                    PlayerHighScores[i] = 0f;
                }

                ScoreLabels[i].SetCaption(SECore.FormatString(PlayerHighScores[i], 2));

                if (i == Rank)
                {
                    ScoreLabels[i].SetColor(0f, 1f, 0.0f, 0f);
                }
                else ScoreLabels[i].SetColor(0f, 0.3725f, 0.1607f, 0.0117f);

                HighScores.AdoptChild(ScoreLabels[i]);
            }
            

            scoreRevealer = new CSEFireworks();
            HighScores.AdoptChild(scoreRevealer);
            TVec2 fireOrigin = new TVec2(370f, 120f);
            TVec2 fireLeft = new TVec2(-300f, 0f);
            TVec2 fireRight = new TVec2(360f, 0f);
            TVec2 fireTop = new TVec2(0f, 0f);
            TVec2 fireBottom = new TVec2(0f, 400f);
            revealerEmitter = scoreRevealer.GenerateFire(fireOrigin, fireLeft, fireRight, 50f, sparksGraphic, fireTop, fireBottom, 10);
            revealerEmitter.SetLifetime(1E6f);
            revealerEmitter.SetParticleLifetime(250f);
            revealerEmitter.SetMaxParticles(400);
            revealerEmitter.SetBurstCount(20);
            revealerEmitter.SetPathSpeed(0.2f);
            revealerEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent() {
                @Override public void Process(CSEEmitter emitter) {
                    SlotsGame.this.ShowHighScoreElement(emitter);
                }});
        }
    }
    /**
     * Opens the high-score table if it is not already showing. The sliced dialog reports each
     * slice as it lands.
     */
    void ShowHighScores()
    {
        if (!SECore.IsChild(HighScores))
        {
            HighScores = new CSESlicedDialog();
            HighScores.SetBounds(0, 0, 800, 600);
            HighScores.SetBecomeOpaque(true);

            HighScoresBack = SECore.CREATE_ORPHAN_GAME_WINDOW("HighScoresBack", new CSEImage(CSETexture.Get("graphics/hsback.jpg")));
            HighScoresBack.SetBounds(0, 0, 800, 600);

            TRect hotspot = new TRect(319, 541, 482, 575);
            HighScoresBack.AddHotspot(hotspot, new SECore.CSEEvent() {
                @Override public void Process() {
                    SlotsGame.this.HideHighScores();
                }});

            SECore.AdoptChild(HighScores);
            HighScores.AdoptChild(HighScoresBack);

            HighScores.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);

            HighScores.PopIn();
            HighScores.SetOnSliceLand(new SECore.CSEReelEvent() {
                @Override public void Process(int sliceID) {
                    SlotsGame.this.HighScoreSliceLand(sliceID);
                }});

            currentHighScoreSlice = 0;
        }
    }

    void HideHighScores()
    {
        if (SECore.IsChild(HighScores))
        {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");

            HighScores.PopOut();

            HighScores = null;
            SECore.ResetActivityTimer();
        }
    }

    /**
     * Toggles the engine pause and the modal pause dialog.
     */
    void TogglePause()
    {
        SECore.Pause();
        if (PauseDialog.IsEnabled())
        {
            PauseDialog.SetModal(false);
            PauseDialog.Disable();
        }
        else
        {
            PauseDialog.SetModal(true);
            PauseDialog.Enable();
            PauseDialog.BringToFront();
            SECore.ForceDraw();
        }
    }

    /**
     * Loads balances and the top ten from the scores XML. Every player first gets Score 2000 and
     * bank -5000; if the file does not parse, those stay and ValidScores stays 0. playerScore and
     * highScore elements may come in any order, entries beyond MAX_PLAYERS players and 10 scores
     * are skipped, and negative scores become 0.
     */
    void LoadHighScore()
    {
        int i;
        int playerID = 0;

        ValidScores = 0;

        for (i = 0; i < MAX_PLAYERS; i++)
        {
            Score[i] = 2000f;
            BankBalance[i] = -5000f;
        }

        TXmlNode root = new TXmlNode();
        if (!root.ParseGameFile(ItemSize.SCORES_FILE)) return;

        TXmlNode highscores = root.GetChild("xml");
        if (highscores == null) return;

        TXmlNode child;
        String childName;

        // Start from the first child.
        highscores.ResetChildren();
        while (((playerID < MAX_PLAYERS) || (ValidScores < 10)))
        {
            child = highscores.GetNextChild();
            if (child == null) break;
            childName = child.GetName();

            if (("playerScore".equals(childName)) || ("highScore".equals(childName)))
            {
                // Clear checksum.
                child.SetAttribute("checksum", "");

                // Read Data.
                if (("playerScore".equals(childName)) && (playerID < MAX_PLAYERS))
                {
                    Score[playerID] = Float.valueOf(child.GetAttribute("score"));
                    BankBalance[playerID] = Float.valueOf(child.GetAttribute("bank"));

                    if (Score[playerID] < 0) Score[playerID] = 0;
                    playerID++;
                }
                else if (("highScore".equals(childName)) && (ValidScores < 10))
                {
                    PlayerHighScores[ValidScores] = Float.valueOf(child.GetAttribute("value"));
                    ValidScores++;
                }
            }

        }

    }


    /**
     * Writes every player's balance and bank, plus the valid high scores, to the scores XML.
     */
    void SaveHighScores()
    {
        int i;
        TXmlNode highscores = new TXmlNode();
        TXmlNode child;

        for (i = 0; i < MAX_PLAYERS; i++)
        {
            child = highscores.CreateChild("playerScore");
            child.SetAttribute("score", String.valueOf(Score[i]));
            child.SetAttribute("bank", String.valueOf(BankBalance[i]));
        }

        for (i = 0; i < ValidScores; i++)
        {
            child = highscores.CreateChild("highScore");
            child.SetAttribute("value", String.valueOf(PlayerHighScores[i]));
        }

        try
        {
            // Context.MODE_PRIVATE replaces any previous file. Any failure while
            // writing is swallowed, and the game carries on.
            FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput(ItemSize.SCORES_FILE, Context.MODE_PRIVATE);
            PrintWriter f = new PrintWriter(stream);
            f.write(highscores.AsString());
            f.close();
            stream.close();
        }
        catch (Exception e) { }
    }


    /**
     * Inserts Winnings into the top-ten table, or moves this session's own entry up, then saves
     * the scores.
     */
    void UpdateHighScores()
    {
        int i, j;

        if (Winnings.value > 0)
        {
            for (i = 0; i < 10; i++)
            {
                if (Winnings.value > PlayerHighScores[i])
                {
                    // Example: a table of 500, 400, 300 with this session's entry at Rank 2 and a
                    // new win of 450. i is 1, the 400 moves down over the old entry, 450 goes into
                    // row 1, ValidScores stays 3 and Rank becomes 1.
                    if (i != Rank)
                    {
                        // Shifting starts at min(9, ValidScores), so the tenth entry falls off a
                        // full table and unused slots past ValidScores are never read; when this
                        // session's own entry lies below i, it starts there and that entry moves
                        // up. Example: ValidScores 0 and i 0 runs no shifts, stores the win in
                        // slot 0 and sets ValidScores to 1.
                        for (j = Math.min(Math.min(9, ValidScores), Rank > i ? Rank : 9); j > i; j--)
                        {
                            PlayerHighScores[j] = PlayerHighScores[j - 1];
                        }
                        PlayerHighScores[i] = Winnings.value;

                        // A row is added unless this session's entry moved up.
                        if (Rank == 10 || Rank < i) ValidScores = Math.min(10, ValidScores + 1);

                        if (i < Rank) Rank = i;
                    }
                    else PlayerHighScores[Rank] = Winnings.value;

                    break;
                }
            }

            SaveGameData(true, false);
        }
    }

	/**
	 * Runs after each row greys. Once all three rows are done, it stops autoplay, resets the flags
	 * and closes the pharaoh screen after 2000 ms.
	 */
	void CheckSelectionCompleted() {
		if (!selectionDone[0] || !selectionDone[1] || !selectionDone[2]) return;

		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AutoplayPharaohFeature>() {}.GetInstance());

		selectionDone[0] = selectionDone[1] = selectionDone[2] = false;

		// The screen stays up for 2000 ms so the player can see all three results before
		// the reels are rebuilt.
		SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				HidePharaohScreen();
			}
		}, 2000, false);

	}

	/**
	 * Greys the grey wild row once; selectionDone[2] makes later animation callbacks return at
	 * once.
	 */
	void ShowGreyWildcardBonus() {
		if (selectionDone[2]) return;

		selectionDone[2] = true;

		SESound.PlaySoundFX("sounds/whoosh.ogg");
		CSETexture wildcardBonuses = CSETexture.Get("graphics/wildcardframesgrey.png");
		for (int i = 0; i < 5; i ++) {
			if (pharaohBonuses[2][i].GetName() != "uncovered_bonus") continue;

			// Selects the icon's bonus ID as a 40-pixel-high row of a 240-pixel-wide strip.
			pharaohBonuses[2][i].SetGraphic(wildcardBonuses, 40, 40);
			pharaohBonuses[2][i].SetSubRect(true,
				0.0f,
				bonusIDs[2][i] * 40,
				240.0f,
				(bonusIDs[2][i] + 1) * 40);

			pharaohBonuses[2][i].SetAnimation(true, false, true);

			pharaohBonuses[2][i].SetOnAnimationEnd(null);
		}

		CheckSelectionCompleted();

	}

	/**
	 * Greys the unchosen multiplier icons, once.
	 */
	void ShowGreyMultiplierBonus() {
		if (selectionDone[1]) return;

		selectionDone[1] = true;

		SESound.PlaySoundFX("sounds/whoosh.ogg");
		CSETexture multiplierBonuses = CSETexture.Get("graphics/multiplierframesgrey.png");
		for (int i = 0; i < 5; i ++) {
			if (i == selectedBonuses[1]) continue;

			pharaohBonuses[1][i].SetGraphic(multiplierBonuses, 40, 40);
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

	/**
	 * Multiplier IDs 0 to 4 give 2 to 6. The other icons then flip and grey.
	 */
	void AwardMultiplierBonus() {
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
	 * Shows the chosen icon's prize and awards it when the animation ends.
	 */
	void ShowMultiplierBonus() {
		pharaohBonuses[1][selectedBonuses[1]].SetGraphic(CSETexture.Get("graphics/multiplierframes.jpg"), 40, 40);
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
	 * One pick per row: clears all of the row's hotspots and stops the idle check.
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
			pharaohBonuses[1][i].ClearHotspots();
		}

		selectedBonuses[1] = x;

		SECore.UnregisterGlobalEvent(new SECore.FncPointer<CheckPharaohAutoplay>() {}.GetInstance());

	}

	void ShowGreySpinBonus() {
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

	/**
	 * Spin IDs 0 to 5 give 5, 10, 15, 20, 25 or 50 spins, replacing the current count.
	 */
	void AwardSpinBonus() {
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
		pharaohBonuses[0][selectedBonuses[0]].SetGraphic(CSETexture.Get("graphics/spinsframes.jpg"), 40, 40);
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
	
	// event to check if its time to autoplay the pharaoh bonus screen

	public static class CheckPharaohAutoplay extends SECore.CSEEvent {
		
		/**
		 * Periodic idle check, registered by AddBonusHotspots.
		 */
		public void Process() {		
			instance.mCheckPharaohAutoplay();		
		}
	}
	
	// event to autoplay the pharaoh bonus screen if the player doesn't
	// choose a reward in time
	
	public static class AutoplayPharaohFeature extends SECore.CSEEvent {
		
		public void Process() {		
			instance.mAutoplayPharaohFeature();		
		}
	}

	/**
	 * Closes the pharaoh screen and sets up free games. Symbols take the dark textures and the
	 * feature scatter, and symbols 7 and 9 to 12 become wild as wildItems says. The Ra jackpot
	 * symbol (ID 13) and a flasher (ID 14) are added, symbol 13's limit is set to 4 for reels 1, 2
	 * and 3, and the wildcard stops showing. CleopatraSpins starts at 5.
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

		reelSet.SetSymbol(5, CSETexture.Get("graphics/featurescatter.jpg"), ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT, ItemSize.MaxScatters[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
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

			// ID 13 pays nothing itself; its second callback, RaCallback, arms the jackpot.
			reelSet.AddSymbol(CSETexture.Get("graphics/jackpotra.jpg"), ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT, 0, null, new SECore.CSESymbolEvent() {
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

		reelSet.SetFlasher(reelItems, 136.0f, 192.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.RandomizeReels();

		FreeGamesLabel.SetCaption(((int)RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
		CleopatraSpins = 5;
		if (SECore.IsChild(pharaohDialog)) {
			pharaohDialog.SetNumberOfTiles(32, 24);
			pharaohDialog.SetTileDirection(CSETileDialog.TileDirection.Tile_Point);
			pharaohDialog.SetMaximumRadius(40.0f);
			pharaohDialog.SetPopupSpeed(0.25f);
			pharaohDialog.SetFadeSpeed(0.025f);
			pharaohDialog.SetRotation(15.0f);
			pharaohDialog.PopOut();
			pharaohDialog.SetStartPosition(16, 12);

			// Outside the tutorial, the game timer resumes once the tiles have gone.
			if (!ShowTutorial) pharaohDialog.SetOnTransitionEnd(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance());
			else pharaohDialog.SetOnTransitionEnd(null);

			pharaohDialog = null;
		}
	}

	/**
	 * End of a gamble. The screen takes the dialogs back from the tile dialog, both are hidden,
	 * and the game timer resumes.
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

	/**
	 * Breaks the roulette up into 20 by 15 tiles from one of 8 random directions. The dialog
	 * becomes a child of the tile dialog for the effect, and UnloadGambles takes it back.
	 */
	void DisableRoulette() {
		CSETileDialog tileDialog = new CSETileDialog();

		SECore.AdoptChild(tileDialog);

		RouletteDialog.SetModal(false);
		RouletteDialog.SetOpaque(false);
		tileDialog.SetNumberOfTiles(20, 15);
		tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));

		tileDialog.AdoptChild(RouletteDialog);

		tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				UnloadGambles();
			}
		});

		tileDialog.PopOut();
		WinningsCounter.SetCurrentValue(Winnings.value);
	}

	/**
	 * Same break-up for the double-up dialog, over the full screen.
	 */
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
		if (apparitions == 3) {
			ActivateJackpotFeature = true;
			return true;
		}
		return false;
	}

	/**
	 * Flat reel layout: no bend, full size, reels placed in ItemSize.ReelsetRect, and the feature
	 * labels re-placed above the reels.
	 */
	void Set2DMode() {
		CurrentReelMode = 1;
		reelSet.SetMaxBend(0);
		reelSet.SetMinSize(1.0f);

		reelSet.SetBorderSize();

		reelSet.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);

		reelSet.SetReelMask(null);

		reelSet.SetSymbolDetail(1);

		
		if (SECore.IsChild(MultiplierLabel))
			MultiplierLabel.SetBounds(629, ItemSize.ReelsetRect.y1 - 27, 113, 21);

		if (SECore.IsChild(CleoSpinsBack))
			CleoSpinsBack.SetBounds(59, ItemSize.ReelsetRect.y1 - 27, 113, 21);

	}
	
	/**
	 * Runs after a grey wild reveal. ID 5 means nothing was behind the icon, so every still
	 * face-down icon (frame 0) flips and greys and the row ends. Otherwise the symbol for that ID
	 * becomes wild, and the player may pick again while face-down icons remain.
	 */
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
						
			if (!unrevealed)
			{
				selectionDone[2] = true;
				CheckSelectionCompleted();
			}
		}
		else
		{		
			SESound.PlaySoundFX("sounds/jsound.ogg"); // play a soft sound since a feature was awarded
			wildItems[bonusIDs[2][selectedBonuses[2]]] = true;
			
			// let the player pick again while unrevealed icons remain
			
			boolean remaining = false;
			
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
		// Shows the wild prize of the chosen icon and awards it when the animation ends.
		pharaohBonuses[2][selectedBonuses[2]].SetGraphic(CSETexture.Get("graphics/wildcardframes.jpg"), 40, 40);	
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
		// Ignored while another grey wild icon is still flipping.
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
			
			pharaohBonuses[2][x].ClearHotspots();
			
			SECore.UnregisterGlobalEvent( new SECore.FncPointer<CheckPharaohAutoplay>() {}.GetInstance() );
		}
	}
	
	// called by the CheckPharaohAutoplay() below it - which checks the
	// time since last activity
	
	void mAutoplayPharaohFeature()
	{
		// Autoplay works through the rows in order, one pick per call. For the spin and multiplier
		// rows a random icon is tried, and if it has no hotspot the call returns without picking
		// or rescheduling. Each pick schedules the next one 2 s later while the player stays idle.
		if (!selectionDone[0])
		{
			int id = (int)SECore.RANDOM(5.0f);
			
			if (pharaohBonuses[0][id].GetHotspotCount() == 0)
			{
				return;
			}
			
			pharaohBonuses[0][id].GetOnHotspot(0).Process(); // activate the same handler
			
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
			
			// A tap may have taken the last icon while this tick waited; its flip closes the row.
			int left = 0;
			for (int i = 0; i < 5; i++) left += pharaohBonuses[2][i].GetHotspotCount();
			if (left == 0) return;

			// Ends when some grey wild icon still has a hotspot and wins its 1-in-3 draw.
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
		// Runs every 500 ms. Once the player has been idle long enough, it stops checking and
		// autoplays.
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
		// Called when the pharaoh screen has arrived. It drops in the 15 icons, draws the prize
		// behind each and resets the selection state. Outside the tutorial, hotspots are attached
		// when the last icon's animation ends.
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
				
				// Icon j of row i sits at x 192 + 86 j, y 142 + 153 i, and slides down from 600
				// pixels above.
				pharaohBonuses[i][j].SetBounds(192 + j * 86, 142 - 600 + i * 153, 80, 80);
				pharaohBonuses[i][j].SetScaling(new TRect(192 + j * 86, 142 - 600 + i * 153, 80, 80), new TRect(192 + j * 86, 142 + i * 153, 80, 80), 10);

				// make sure it doesn't go into an animation loop
				
				pharaohBonuses[i][j].SetAnimationSpeed(-1.0f);
				// Playing backwards from the last frame leaves each icon on frame 0, the face-down
				// state that AwardWildcardBonus tests for.
				pharaohBonuses[i][j].SetCurrentFrame(pharaohBonuses[i][j].GetAnimation().GetPatternCount() - 1);
				pharaohBonuses[i][j].SetAnimation(true, false, false);				
			}
		}
		
		// preassign the values for each of the bonus items
		
		// which of the spin has been selected - 5 possible choices 
				
		for (int i = 0; i < 5; i++)
		{
			// Weighted draw: SECore.RANDOM(100) is matched against the running sum of the pay
			// level's odds. Example: odds 40, 30, ... and a value of 55 pass 40, stop at 70 and
			// give ID 1. If the odds sum to less than the value, the slot keeps its previous ID.
			float sum = 0.0f;
			float value = SECore.RANDOM(100);
			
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
	
	/**
	 * Starts Cleopatra spins as the congratulation dialog arrives. The spin count comes from
	 * CleopatraSpins, autoplay is forced on, and only symbols 6, 7, 9 to 12 and the new feature
	 * wildcard (ID 15) can show. The game timer resumes when that dialog's transition next ends.
	 */
	void PrepareCleoSpins()
	{
		// prepare the reelset for Cleo Spins - setup all the symbols that will trigger a win
		// for the players

		GameType = TGameType.kCleopatraGames;
		CanEnable = true;
		AutoPlay = true;

		spinButton.SetActive(false);

		RemainingSpins = CleopatraSpins;
		
		SECore.DestroyGameWindow(CleoSpinsBack);
		
		CleoSpinsBack = null;
		
		CSETexture reelItems = CSETexture.Get("graphics/reelitemsdark.png");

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
		
		reelSet.AddSymbol(CSETexture.Get("graphics/featurewildcard.jpg"), ItemSize.FEATURE_WILD_WIDTH, ItemSize.FEATURE_WILD_HEIGHT, 0, new SECore.CSESymbolEvent() {			
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {				
				return SlotsGame.this.Symbol9Callback(apparitions, winnings);
			}
		}, null, false, true, 3, null, 0.125f);

		reelSet.RandomizeReels(); // randomize all the items
		
		// activate the game timer once the congrats dialog has finished its transition
		
		cleoSpinsDialog.SetOnTransitionEnd(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance());
	}
	
	/**
	 * Moves from free games to Cleopatra spins behind a two-second congratulation dialog, pausing
	 * the game timer and hiding the bet. In tutorial mode PrepareCleoSpins is not attached.
	 */
	void InitializeCleopatraSpins()
	{
		// stop the game timer
		
		GameTimer.Disable();
		
		background.SetGraphic(CSETexture.Get("graphics/cleofeaturebg.jpg"));
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg-feature.jpg"));
		
		BackgroundFadeDialog.Enable();
		BackgroundFadeDialog.SetAlpha(1.0f);
		BackgroundFadeDialog.FadeOut();
		
		// hide the bet label, since it does not make sense in Cleopatra spins
		
		BetLabel.Disable();

		// pull a dialog over them to signal congrats
		// the window is 600 x 400 based
		
		cleoSpinsDialog = SECore.CREATE_GAME_WINDOW( "cleoSpinsDialog", new CSEDialog(true), true );
		cleoSpinsDialog.SetModal(true);
		cleoSpinsDialog.SetAutoDelete(true);
		cleoSpinsDialog.SetBounds( 100, 100, 600, 400 );
		cleoSpinsDialog.SetMovingDirection( CSEDialog.DialogDirection.Dialog_TopToBottom );
		cleoSpinsDialog.SetPopupSpeed(25);
		cleoSpinsDialog.SetTargetCoordinate(100);
		
		
		CSEImage back = new CSEImage( CSETexture.Get("graphics/cleofeature.jpg") );
				
		back.SetBounds( 0, 0, 600, 400 );
		back.FadeIn();		
	
		cleoSpinsDialog.AdoptChild(back);
		cleoSpinsDialog.SetAutoExpireInterval(2000);
		
		cleoSpinsDialog.FadeBackground();
		
		cleoSpinsDialog.PopIn();
		
		// stop showing the current paylines in the main reelset
		
		if ( 0 != validPaylineCount ) {			
			validPaylineCount = 0;
			PaylineButtons[validPaylines[currentPayline]].SetFlashing(false); // remove flashing line if possible
		}
		
		if (ShowTutorial)
		{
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

	/**
	 * Opens the pharaoh screen, either from a tap on the feature-won screen or from GameTimerTick
	 * after 2 s. The bonuses appear when its tiles have landed.
	 */
	void FeatureScreenClick()
	{
		featureStarted = 0;
		
		// stop the game timer
		
		GameTimer.Disable();
		
		if (!ShowTutorial)
		{
			reelSet.RandomizeReels();
			reelSet.FullHighlight(); // make sure to show all of them as win
			// The flashing tab is stopped before the count is zeroed, so the payline check further
			// down is reached with a nonzero count only in tutorial mode.
			if (validPaylineCount != 0)
				PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
			validPaylineCount = 0;
	
			FeatureScreen.SetBackgroundColor(1.0f);
			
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
		pharaohDialog.SetOnTransitionEnd(new SECore.CSEEvent() {			
			public void Process() {
				SlotsGame.this.ShowPharaohBonuses();
			}
		});

		// if lines are showing, hide them now
		
		if ( 0 != validPaylineCount ) {			
			validPaylineCount = 0;
			PaylineButtons[validPaylines[currentPayline]].SetFlashing(false); // remove flashing line if possible
		}
		
		if (ShowTutorial)
		{
			TutorialDialog.BringToFront();
		}
	}

	/**
	 * Returns to regular play after the Cleopatra bonus. It restores the background, symbols and
	 * show limits, removes the three feature symbols and labels, and restores autoplay as it was
	 * before the feature. It then offers gambling on a win and updates the high scores last.
	 */
	void StartRegularGames()
	{
		// Stop the feature music
		SESound.StopMusic("music/featuremusic.ogg");

		// Display our background picture
		background.SetGraphic(CSETexture.Get("graphics/gamebg.jpg"));

		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg-feature.jpg"));

		BackgroundFadeDialog.Enable();
		BackgroundFadeDialog.SetAlpha(1.0f);
		BackgroundFadeDialog.FadeOut();

		// Symbols are removed from the highest ID down, so each lower ID stays where it is.
		reelSet.RemoveSymbol(15);
		reelSet.RemoveSymbol(14);
		reelSet.RemoveSymbol(13);

		// Remove the extra UI elements
		SECore.DestroyGameWindow(JackpotLabel); JackpotLabel = null;
		SECore.DestroyGameWindow(MultiplierLabel); MultiplierLabel = null;
		SECore.DestroyGameWindow(CleoSpinsBack); CleoSpinsBack = null;

		CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");

		reelSet.SetSymbol(0, reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol1Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbol(1, reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol2Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbol(2, reelItems, 0, 0, 5, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol3Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbol(3, reelItems, 0, 0, 5, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol4Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbol(4, reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol5Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbol(5, CSETexture.Get("graphics/scatter.jpg"), ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT, ItemSize.MaxScatters[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol6Callback(apparitions, winnings);
			}
		}, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol6FeatureCallback(apparitions, winnings);
			}
		}, true);
		reelSet.SetSymbol(6, reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol7Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbol(7, reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol8Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbolMaxShows(8, ItemSize.MaxWildcards[ItemSize.PayLevel]);
		reelSet.SetSymbol(9, reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol10Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbol(10, reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol11Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbol(11, reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol12Callback(apparitions, winnings);
			}
		});
		reelSet.SetSymbol(12, reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions,	SECore.FloatPtr winnings) {
				return Symbol13Callback(apparitions, winnings);
			}
		});

		reelSet.SetFlasher(reelItems, 136.0f, 192.0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);

		reelSet.RandomizeReels();

		BetLabel.Enable();
		
		FreeGamesLabel.SetCaption(SECore.GET_STRING("freeGamesComplete"));

		// Equalize the state
		FeatureActive = false;
		GameType = TGameType.kRegularGames;
		AutoPlay = AutoplayWasDown;
		if (AutoPlay)
		{
			autoplayButton.SetNormalID(1);
			autoplayButton.SetMouseoverID(1);
		}
		else
		{
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
		}

		Set2DMode();

		if (Winnings.value > 0)
		{
			gambleButton.SetActive();
			rouletteButton.SetActive();
		}

		// Check if we have a highscore, we count on the dialog being present
		if (Winnings.value > 10000 && Winnings.value > PlayerHighScores[0] && SECore.IsChild(cleoBonusDialog))
		{
			cleoBonusDialog.SetOnRelease(new SECore.CSEEvent() {
				public void Process() {
					TriggerNewHighscoreDialog();
				}});
		}

		// Check for new highscores, do this last
		if (Winnings.value >= PlayerHighScores[9])
		{
			UpdateHighScores();
		}
	}

	/**
	 * Breaks the puzzle screen up into tiles, then hides the Cleopatra bonus.
	 */
	void HidePuzzleDialog()
	{
		puzzleDialog.SetOpaque(false);

		// StartRegularGames
		puzzleDialog.SetOnTransitionEnd(new SECore.FncPointer<HideCleoBonus>() {}.GetInstance());
		
		puzzleDialog.SetNumberOfTiles(32, 24);
		puzzleDialog.SetTileDirection(CSETileDialog.TileDirection.Tile_Point);
		puzzleDialog.SetMaximumRadius(40.0f);
		puzzleDialog.SetPopupSpeed(0.25f);
		puzzleDialog.SetFadeSpeed(0.025f);
		puzzleDialog.SetRotation(15.0f);
		puzzleDialog.PopOut();
		// Now place this dialog
		puzzleDialog.SetStartPosition(7 + (int)SECore.RANDOM(18.0f), (int)SECore.RANDOM(3.0f));
	}

	/**
	 * Each 20 ms tick lowers the bonus. At 0 the puzzle stops, and the dialog closes a second
	 * later.
	 */
	void UpdatePuzzleBonus()
	{
		puzzleBonus -= bonusDecrease;
		puzzleBonus = Math.max(0.0f, puzzleBonus);
		puzzleBonusLabel.SetCaption(puzzleBonus);
		if (puzzleBonus == 0)
		{
			puzzleTimer.Disable();
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
				public void Process() {
					HidePuzzleDialog();
				}}, 1000, false);
			puzzleHotspot.Disable();
		}
	}

	/**
	 * Pays the remaining puzzle bonus, celebrates with dust over each tile, and closes after 3 s.
	 */
	void AwardPuzzleWins()
	{
		Winnings.value += puzzleBonus;
		WinningsCounter.SetCurrentValue(Winnings.value);
	
		SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			public void Process() {
				HidePuzzleDialog();
			}}, 3000, false);

		// Generate a little fireworks to celebrate our moment of glory
		CSEFireworks dust = new CSEFireworks();
		puzzleDialog.AdoptChild(dust);
		for (int i = 0; i < 3; ++i)
		for (int j = 0; j < 3; ++j)
		{
			puzzlePieces[i][j].BringToFront();
			TPoint pos = new TPoint(j * 200 + 186, i * 130 + 145);
			CSEEmitter emitter = dust.GenerateExplosion(new TVec2(pos.x + 100, pos.y + 65), 100.0f, CSETexture.Get("graphics/sandstorm.png"));
			emitter.SetParticleSpin(0.5f);
			emitter.SetParticleColor(1.0f, 0.35f, 0.21f, 0.18f);
			emitter.SetParticleColorVariation(0.0f, 0.0f, 0.0f, 0.0f);
			emitter.SetPower(2.5f);
			emitter.SetParticleLifetime(1000.0f);
			emitter.SetParticleSizeIncrease(2.5f);
			emitter.SetMaxParticles(10);
			emitter.SetBurstCount(10);
			emitter.SetSingleShot(true);
			emitter.SetLifetime(50000.0f);
		}
	}

	void BringTilesDown()
	{
		// Scale the tiles back to their places on the board
		for (int i = 0; i < 3; ++i)
		for (int j = 0; j < 3; ++j)
		{
			puzzlePieces[i][j].SetScaling(new TRect(486.0f - (300 - j * 200) * 2.0f, 340.0f - (145 - i * 130) * 2.0f, 350.0f, 227.0f), new TRect(j * 200 + 186, i * 130 + 145, 200, 130), 20.0f);
		}

		puzzlePieces[0][0].SetOnTransformationEnd(new SECore.CSEEvent() {
			public void Process() {
				AwardPuzzleWins();
			}});
	}

	/**
	 * Compares cells 0 to 7 with their pieces, tolerating up to ItemSize.puzzleBadTiles misplaced
	 * ones. Example with 1 allowed: one wrong tile leaves 0 and passes, while a second makes -1
	 * and returns. On success every cell snaps to its own piece, including piece 8 in the last
	 * cell, which the shuffle never dealt, and the tiles zoom out and back in.
	 */
	void VerifyPuzzleDone()
	{
		// Lets see what has happened here
		int badTiles = ItemSize.puzzleBadTiles[ItemSize.PayLevel];
		for (int i = 0; i < 8; ++i)
		{
			if (puzzlePieces[i / 3][i % 3].GetCurrentFrame() != i)
			{
				if (--badTiles < 0)
					return;	// Too many misplaced tiles, no win yet
			}
		}

		for (int i = 0; i < 3; ++i)
		for (int j = 0; j < 3; ++j)
		{
			puzzlePieces[i][j].SetCurrentFrame((i * 3) + j);
			puzzlePieces[i][j].SetScaling(new TRect(j * 200 + 186, i * 130 + 145, 200, 130), new TRect(486.0f - (300 - j * 200) * 2.0f, 340.0f - (145 - i * 130) * 2.0f, 350.0f, 227.0f), 50.0f);
		}

		puzzlePieces[0][0].SetOnTransformationEnd(new SECore.CSEEvent() {
			public void Process() {
				BringTilesDown();
			}});

		// Kill it
		puzzleTimer.Disable();
		puzzleHotspot.Disable();
	}

	/**
	 * Puts the moving piece into the empty cell, re-arms input, then checks whether the puzzle is
	 * solved.
	 */
	void PlaceTile()
	{
		SECore.DestroyGameWindow(tile);
		puzzlePieces[line][column].SetCurrentFrame(selectedPiece);
		puzzleHotspot.SetonMouseDown(new SECore.CSEMouseEvent() {
			public void Process(TPoint mousePos, boolean handled) {
				MovePuzzlePiece(mousePos, handled);
			}
		});

		VerifyPuzzleDone();
	}

	/**
	 * Animates the piece into the empty cell. Input stays off until PlaceTile.
	 */
	void AddMovingPiece(int i, int j)
	{
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/tilemove.ogg");

		puzzleHotspot.SetonMouseDown(null);// No more puzzle hits

		tile = SECore.CREATE_ORPHAN_GAME_WINDOW("tile", new CSEImage(puzzlePieces[0][0].GetAnimation().GetImage(), 100, 65, false));
		tile.SetBounds(puzzlePieces[i][j].GetWindowPos().x, puzzlePieces[i][j].GetWindowPos().y, 200, 130);
		tile.SetScaling(new TRect(puzzlePieces[i][j].GetWindowPos().x, puzzlePieces[i][j].GetWindowPos().y, 200, 130), new TRect(puzzlePieces[line][column].GetWindowPos().x, puzzlePieces[line][column].GetWindowPos().y, 200, 130), 10.0f);
		tile.SetCurrentFrame(selectedPiece);

		tile.SetOnTransformationEnd(new SECore.CSEEvent() {
			public void Process() {
				PlaceTile();
			}});
		puzzleDialog.AdoptChild(tile);
	}
	/**
	 * mousePos is relative to the hotspot over the board, so dividing by the 200 by 130 cell size
	 * gives the row and column. The neighbours are tried up, left, down, then right; the first one
	 * that is the empty cell receives the piece, and the touched cell becomes empty (frame 9).
	 */
	void MovePuzzlePiece(TPoint mousePos, boolean handled)
	{
		// So which piece are we moving around?
		int i = mousePos.y / 130;
		int j = mousePos.x / 200;

		if (i > 0 && puzzlePieces[i - 1][j].GetCurrentFrame() > 8.0f)				// Up
		{
			line = i - 1;
			column = j;
			selectedPiece = (int)puzzlePieces[i][j].GetCurrentFrame();		
			puzzlePieces[i][j].SetCurrentFrame(9.0f);
			AddMovingPiece(i, j);
		}
		else if (j > 0 && puzzlePieces[i][j - 1].GetCurrentFrame() > 8.0f)			// Left
		{
			line = i;
			column = j - 1;
			selectedPiece = (int)puzzlePieces[i][j].GetCurrentFrame();		
			puzzlePieces[i][j].SetCurrentFrame(9.0f);
			AddMovingPiece(i, j);
		}
		else if (i < 2 && puzzlePieces[i + 1][j].GetCurrentFrame() > 8.0f)			// Down
		{
			line = i + 1;
			column = j;
			selectedPiece = (int)puzzlePieces[i][j].GetCurrentFrame();		
			puzzlePieces[i][j].SetCurrentFrame(9.0f);
			AddMovingPiece(i, j);
		}
		else if (j < 2 && puzzlePieces[i][j + 1].GetCurrentFrame() > 8.0f)			// Right
		{
			line = i;
			column = j + 1;
			selectedPiece = (int)puzzlePieces[i][j].GetCurrentFrame();		
			puzzlePieces[i][j].SetCurrentFrame(9.0f);
			AddMovingPiece(i, j);
		}
	}


	/**
	 * Opens the sliding puzzle with one of four pictures. The bonus starts at Winnings times the
	 * pay level's multiplier and falls to 0 over puzzleBonusTimer / 50 ticks of 20 ms. A skip
	 * hotspot closes the puzzle early.
	 */
	void InitializePuzzleFeature()
	{
		puzzleDialog = SECore.CREATE_GAME_WINDOW("puzzleDialog", new CSETileDialog(), true);
		puzzleDialog.SetBecomeOpaque(true);
		// Set the tile direction to top to bottom
		puzzleDialog.SetTileDirection(CSETileDialog.TileDirection.Tile_TopToBottom);
		// Set the background
		CSEImage back = new CSEImage(CSETexture.Get("graphics/anubisbg.jpg"));
		back.SetBounds(0, 0, 800, 600);
		puzzleDialog.AdoptChild(back);
		// The skip hotspot allows the player to skip the puzzle feature
		back.AddHotspot(ItemSize.SkipRect, new SECore.CSEEvent() {
			public void Process() {
				HidePuzzleDialog();
			}});

		// The bonus that counts down while the puzzle is open
		puzzleBonus = Winnings.value * ItemSize.puzzleBonusMultiplier[ItemSize.PayLevel];
		// Example: a puzzleBonusTimer of 10000 gives 200 ticks, which is 4 s at 20 ms.
		bonusDecrease = puzzleBonus / (ItemSize.puzzleBonusTimer[ItemSize.PayLevel] / 50.0f);
		puzzleBonusLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("puzzleBonusLabel", new CSELabel("0"));
		puzzleBonusLabel.SetFont(VerdanaMed, 28);
		puzzleBonusLabel.SetColor(1.0f, 0.0f, 0.0f, 0.0f);
		puzzleBonusLabel.SetBoundsRect(400, 86, 582, 116);
		puzzleBonusLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignLeft.getValue());
		puzzleBonusLabel.SetCaptionAutoFormat();
		puzzleBonusLabel.SetCaption(puzzleBonus);
		puzzleDialog.AdoptChild(puzzleBonusLabel);


		CSETexture puzzleImage = CSETexture.Get("graphics/puzzle" + ((int)SECore.RANDOM(4.0f) + 1) + ".jpg");

		// Display the picture to the user
		CSEImage preview = new CSEImage(puzzleImage);
		puzzleDialog.AdoptChild(preview);
		preview.SetBounds(604, 6, 188, 122);

		// Place our tiles randomly
		Vector<Integer> validPositions = new Vector<Integer>();
		int i, j;
		// Pieces 0 to 7 and the blank 9 are dealt at random to the nine cells; piece 8 stays out
		// until the puzzle is solved.
		for (i = 0; i < 8; ++i)
			validPositions.add(i); // Add our picture pieces
		validPositions.add(9);	// Add our place holder for movement

		for (i = 0; i < 3; ++i)
		for (j = 0; j < 3; ++j)
		{
			puzzlePieces[i][j] = SECore.CREATE_ORPHAN_GAME_WINDOW("puzzlePieces[i][j]", new CSEImage(puzzleImage, 100, 65));
			puzzleDialog.AdoptChild(puzzlePieces[i][j]);
			puzzlePieces[i][j].SetBounds(j * 200 + 186, i * 130 + 145, 200, 130);
			// Now place a random tile here, grab one from our random set
			int id  = (int)SECore.RANDOM(validPositions.size());
			puzzlePieces[i][j].SetCurrentFrame(validPositions.get(id).intValue());
			validPositions.remove(id);
		}

		puzzleHotspot = SECore.CREATE_ORPHAN_GAME_WINDOW("puzzleHotspot", new CSEButton());
		puzzleHotspot.SetBounds(186, 145, 600, 390);
		puzzleDialog.AdoptChild(puzzleHotspot);
		puzzleHotspot.SetonMouseDown(new SECore.CSEMouseEvent() {
			public void Process(TPoint mousePos, boolean handled) {
				MovePuzzlePiece(mousePos, handled);
			}
		});

		puzzleTimer = SECore.CREATE_ORPHAN_GAME_WINDOW("puzzleTimer", new CSETimer());
		puzzleDialog.AdoptChild(puzzleTimer);
		puzzleTimer.SetInterval(20);
		puzzleTimer.SetOnTickEvent(new SECore.CSEEvent() {
			public void Process() {
				UpdatePuzzleBonus();
			}});

		// Reveal it to the public
		puzzleDialog.PopIn();
	}

	/**
	 * Closes the bonus dialog, resumes the timer when it is released, and returns to regular
	 * games.
	 */
	void mHideCleoBonus()
	{
		SESound.PlaySoundFX("sounds/cleobonuscomplete.ogg");

		cleoBonusDialog.PopOut();
		cleoBonusDialog.SetOnRelease(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance());
		StartRegularGames();
	}

	/**
	 * Greys the other falcons and pays the pick. IDs 0 and 1 pay nothing, 2 opens the jackpot, 3
	 * opens the puzzle, and 4 to 7 multiply Winnings by 1.1, 1.2, 1.5 or 2. The jackpot and puzzle
	 * close the bonus themselves.
	 */
	void AwardCleoBonus()
	{
		for (int i = 0; i < 9; i++)
		{
			if (i == selectedCleoBonus)
				continue;
			greyBonuses[i].Enable();
			greyBonuses[i].FadeIn();
		}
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

	/**
	 * One pick: clears all hotspots, plays the reveal and stops autoplay.
	 */
	void ClickCleoBonus(int bonusIndex)
	{
		SESound.PlaySoundFX("sounds/j2won.ogg");

		for (int i = 0; i < 9; i++)
			bonuses[i].ClearHotspots();
		selectedCleoBonus = bonusIndex;
		bonuses[bonusIndex].SetGraphic(CSETexture.Get("graphics/falconreveal.jpg"), 100, 75);
		bonuses[bonusIndex].SetAnimation(true, false, true);
		bonuses[bonusIndex].SetOnAnimationEnd(new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				ShowCleoBonus();
			}
		});
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<CleoBonusAutoplay>() {}.GetInstance());
	}

	/**
	 * Every 500 ms while the player is idle, picks a random falcon by calling its hotspot handler.
	 */
	void mCleoBonusAutoplay()
	{
		if (SECore.GetTimeSinceLastActivity() >= FeatureTimerInterval[CurrentPlayerID] * 1000)
			bonuses[(int)SECore.RANDOM(9.0f)].GetOnHotspot(0).Process();
	}

	/**
	 * Makes each falcon clickable and starts the 500 ms idle check.
	 */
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
		SECore.ResetActivityTimer();
		SECore.RegisterGlobalEvent(new SECore.FncPointer<CleoBonusAutoplay>() {}.GetInstance(), 500, true);
	}

	/**
	 * Plays the falcons' animation backwards to face-down. Outside the tutorial they become
	 * clickable when the last one ends.
	 */
	void StartBonusAnimations()
	{
		for (int i = 0; i < 9; i++)
		{
			bonuses[i].SetAnimation(true, false, false);
			bonuses[i].SetAnimationSpeed(-0.25f);
		}
		if (!ShowTutorial)
		{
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

	/**
	 * Opens the Cleopatra bonus: nine falcons in a 3 by 3 grid, each hiding a prize ID. Each ID
	 * starts as (int) SECore.RANDOM(8.0f), with 7 turned into 3, so 3 is twice as likely as the
	 * others. A 1 in 175 chance then overrides it with 7.
	 */
	void ShowBonusDialog()
	{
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
			bonuses[i].SetCurrentFrame(bonuses[i].GetAnimation().GetPatternCount() - 1);
			bonuses[i].SetBounds(171 + (i % 3) * 205, 132 + (i / 3) * 153, 200, 150);
			bonuses[i].FadeIn();
			cleoBonusDialog.AdoptChild(bonuses[i]);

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
		// Ends Cleopatra spins. It folds the feature into the average spin count, resets the
		// multiplier and payline flashing, and opens the bonus dialog.
		PrevReelMode = CurrentReelMode;
		AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1)
									+ CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
		WinMultiplier = 1.0f;
		reelSet.FullHighlight();
		if (validPaylineCount != 0)
			PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
		validPaylineCount = 0;
		ShowBonusDialog();
	}

	void DisableButtons()
	{
		spinButton.SetActive(false);
		betUpButton.SetActive(false);
		betDownButton.SetActive(false);
	}

	/**
	 * The bet buttons keep the same 1 to 500 limits used elsewhere.
	 */
	void EnableButtons()
	{
		spinButton.SetActive();
		if (BetAmount[CurrentPlayerID] < 500)
			betUpButton.SetActive();
		if (BetAmount[CurrentPlayerID] > 1)
			betDownButton.SetActive();
	}

	/**
	 * Ignored while the reels spin or a feature runs. It stops payline flashing, and validPaylines
	 * stays null until PaylineUpdater sizes it again.
	 */
	void Set5Reels()
	{
		if (reelSet.IsEnabled() && reelSet.Running() || FeatureActive)
			return;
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
		
		if (OptionsScreen != null)
		{
			Play5Reel.SetChecked(true);
			Play6Reel.SetChecked(false);
		}
	}

	/**
	 * Same as Set5Reels, for 6 reels.
	 */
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
		// Sorts the names from start to end inclusive, ascending by String.compareTo. Both ends
		// close in; after each swap the moving side switches, so the compared element stays at one
		// end. Where i and j meet, that element is in its final place, and the two halves are then
		// sorted the same way.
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

	/**
	 * Reads Categories/Category/item elements from the credits XML. Each category's name becomes
	 * entry 0 and its items follow, then each category is sorted from index 1.
	 */
	void LoadCreditsNames(String fileName)
	{
		CategoryCount = 0;
		CategoryCapacity = 0;
		NamesCount = null;
		TXmlNode root = new TXmlNode();
		root.ParseFile(fileName);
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

	/**
	 * Periodic idle check, registered by AddCleoBonusHotspots.
	 */
	public static class CleoBonusAutoplay extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			instance.mCleoBonusAutoplay();
		}
	}
}
