package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TEventHandler;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;

import java.io.DataInputStream;
import java.util.HashMap;

public class SlotsGame
{
    CSELabel versionLabel = null;

    CSEImage background = null;

    CSEDialog BackgroundFadeDialog = null;

    CSEImage BackgroundFadeImage = null;

    CSEButton autoplayButton = null;

    CSEScreenFade fadeEffect = null;

    CSEDialog RouletteDialog = null;

    CSEDialog DoubleUpDialog = null;

    CSEDialog TutorialDialog = null;

    CSEFont ArialMed;

    CSEFont VerdanaMed;

    CSEFont VerdanaBig;

    CSECounter WinningsCounter = null;

    CSEImage FeatureScreen = null;

    CSEDouble DoubleUp = null;

    CSERealRoulette Roulette = null;

    CSELabel FreeGamesLabel = null;

    CSEImage MultiplierLabel = null;

    CSEImage CleoSpinsBack = null;

    CSELabel CleoSpinsLabel = null;

    CSELabel JackpotLabel = null;

    CSETimer MainMenuTimer = null;

    int CurrentPlayerID = 0;

    boolean ShowTutorial = false;

    /**
     * Per-player statistics indexed by CurrentPlayerID, loaded from the score file in declaration
     * order.
     */
    long[] GamesPlayed = FULL_ZERO_LONG();

    long[] FeaturesPlayed = FULL_ZERO_LONG();

    long[] AverageFeatureSpins = FULL_ZERO_LONG();

    long[] LastFeatureSpins = FULL_ZERO_LONG();

    float[] HistoricalWin = FULL_ZERO();

    /**
     * LongPtr rather than long so the roulette and double-up screens can update the counts in
     * place through SetWinTrackingVariables.
     */
    SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();

    SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();

    float[] LargestWin = FULL_ZERO();

    float[] LargestFeatureWin = FULL_ZERO();

    float[] BetAmount = FULL_ZERO();

    /*--------Property data-------*/

    boolean AutoPlay = false;

    boolean ActivateFeature = false;

    boolean ActivateJackpotFeature = false;

    boolean FeatureActive = false;

    boolean CanEnable = false;

    boolean CheckForWildcards = false;

    enum TGameType
    {

        kRegularGames(0),
        kFreeGames(1),
        kCleopatraGames(2),
        /**
         * The value 3 is unused, so forValue(3) returns null.
         */
        kCleopatraBonus(4);

        private int intValue;

        private static java.util.HashMap<Integer, TGameType> mappings;
        /**
         * Enum constants are built before the enum's static initializers run, so the map is
         * created lazily here; an initialized field would be reset after the constructors had
         * filled it.
         */
        private static synchronized HashMap<Integer, TGameType> getMappings() {
            if (mappings == null) {
                mappings = new HashMap<Integer, TGameType>();
            }
            return mappings;
        }

        private TGameType(int value) {
            this.intValue = value;
            getMappings().put(value, this);
        }

        public int getValue() {
            return intValue;
        }

        /**
         * Returns null for any value that no constant was declared with.
         */
        public static TGameType forValue(int value) {
            return getMappings().get(value);
        }
    }

    TGameType GameType = TGameType.kRegularGames;

    float RemainingSpins = 0.0f;

    SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);

    float WinMultiplier = 1.0f;

    int validPaylineCount = 0;

    String[] WinMusic = new String[4];

    /**
     * Seed value of the progressive jackpot; it returns to this after a jackpot win.
     */
    float PyramidJackpot = 10000.00f;

    CSETileDialog pharaohDialog = null;

    CSETileDialog jackpotDialog = null;

    CSEDialog cleoBonusDialog = null;

    boolean AutoplayWasDown;

    long CurrentFeatureSpins;

    /**
     * Holds no state and forwards to mHideCleoBonus on SlotsGame.m, so it can be made through
     * FncPointer.
     */
    public static class HideCleoBonus extends SECore.CSEEvent
    {

        @Override
        public void Process()
        {
            SlotsGame.m.mHideCleoBonus();

        }
    };

    /**
     * Holds no state and forwards to mPlayNextSoundPart on SlotsGame.m; scheduled 650 ms after the
     * first clip.
     */
    public static class PlayNextSoundPart extends SECore.CSEEvent
    {

        @Override
        public void Process()
        {
            SlotsGame.m.mPlayNextSoundPart();

        }
    };

    void mPlayNextSoundPart()
    {

        // Plays the units part that PlayRouletteSounds scheduled: 34 gives 4.ogg and 25 gives
        // 5.ogg.
        if (Roulette.GetLastNumber() > 30)
            SESound.PlaySoundFX("sounds/voice/" + (Roulette.GetLastNumber() - 30) + ".ogg");
        else if (Roulette.GetLastNumber() > 20)
            SESound.PlaySoundFX("sounds/voice/" + (Roulette.GetLastNumber() - 20) + ".ogg");

    }

    /**
     * Announces the number in one or two clips: 27 plays 20.ogg now and 7.ogg 650 ms later, 34
     * plays 30.ogg then 4.ogg, 30 plays only 30.ogg, and 20 or less plays a single clip.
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

        // The same per-player LongPtr objects go to DoubleUp, so wins from either screen land in
        // one counter; CurrentPlayerID is read once here, at setup.
        Roulette.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);

        // scoreFile is opened by InitializeDoubleUp, which has already read its own results from
        // it, so that method must run first. The reads below must keep the exact order in which
        // the file was written.
        if (scoreFile != null)
        {
            try 
            {
                // When this returns false the statistics keep their zero defaults, but the file is
                // still closed.
                if (Roulette.LoadResultsFromFile(scoreFile))
                {
                    for (int i = 0 ; i < GamesPlayed.length ;i++)
                    {
                        GamesPlayed[i] = scoreFile.readLong();
                    }
                    for (int i = 0 ; i < FeaturesPlayed.length ;i++)
                    {
                        FeaturesPlayed[i] = scoreFile.readLong();
                    }
                    for (int i = 0 ; i < AverageFeatureSpins.length ;i++)
                    {
                        AverageFeatureSpins[i] = scoreFile.readLong();
                    }
                    for (int i = 0 ; i < LastFeatureSpins.length ;i++)
                    {
                        LastFeatureSpins[i] = scoreFile.readLong();
                    }
                    for (int i = 0 ; i < HistoricalWin.length ;i++)
                    {
                        HistoricalWin[i] = scoreFile.readFloat();
                    }
                    for (int i = 0 ; i < DoubleupsWon.length ;i++)
                    {
                        DoubleupsWon[i].value = scoreFile.readLong();
                    }
                    for (int i = 0 ; i < DoubleupsLost.length ;i++)
                    {
                        DoubleupsLost[i].value = scoreFile.readLong();
                    }
                    for (int i = 0 ; i < LargestWin.length ;i++)
                    {
                        LargestWin[i] = scoreFile.readFloat();
                    }
                    for (int i = 0 ; i < LargestFeatureWin.length ;i++)
                    {
                        LargestFeatureWin[i] = scoreFile.readFloat();
                    }
                    for (int i = 0 ; i < BetAmount.length ;i++)
                    {
                        BetAmount[i] = scoreFile.readFloat();
                    }
                    PyramidJackpot = scoreFile.readFloat();
                }

                scoreFile.close();
            } 
            catch (Exception e)
            {
            }
        }

        RouletteDialog = new CSEDialog();
        RouletteDialog.SetBecomeOpaque(true);
        // Starts one screen height above the view so the top-to-bottom popup slides it into place.
        RouletteDialog.SetBounds(0, -600, 800, 600);
        RouletteDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        RouletteDialog.SetPopupSpeed(35);

        SECore.AdoptChild(RouletteDialog);
        RouletteDialog.AdoptChild(Roulette);
        RouletteDialog.Disable();
    }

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
        DoubleUp.SetTurnHeartsImage(CSETexture.Get("graphics/turn_hearts.png"), 85, 127);
        DoubleUp.SetTurnDiamondsImage(CSETexture.Get("graphics/turn_diamonds.png"), 85, 127);
        DoubleUp.SetTurnClubsImage(CSETexture.Get("graphics/turn_clubs.png"), 85, 127);
        DoubleUp.SetTurnSpadesImage(CSETexture.Get("graphics/turn_spades.png"), 85, 127);
        DoubleUp.SetHistoryImage(CSETexture.Get("graphics/history.png"), 21, 21);
        DoubleUp.SetNoHistoryImage(CSETexture.Get("graphics/card_small.png"));
        DoubleUp.SetDisplayRect(new TRect(306, 158, 496, 439));
        DoubleUp.SetExitImage(new CSETexture(), 80, 0);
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
            android.content.Context context = AppView.GetInstance().getContext();
            // When the file does not exist yet, openFileInput throws, scoreFile becomes null, and
            // InitializeRoulette skips loading.
            scoreFile = new DataInputStream(context.openFileInput("ed4-gamedata.dat"));

            DoubleUp.LoadResultsFromFile(scoreFile);
        } 
        catch (Exception e) 
        {
            scoreFile = null;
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

    void ShowGameScreen()
    {
        SESound.StopMusic("music/featuremusic.ogg");

        background.SetGraphic(CSETexture.Get("graphics/gamebg.jpg"));

        background.SetBounds(0, 0, 800, 600);

        SECore.DestroyGameWindow(MainMenuTimer);
        MainMenuTimer = null;

        SECore.DestroyGameWindow(versionLabel);
        versionLabel = null;

        // Clears every feature, jackpot and autoplay flag so a fresh game screen never resumes a
        // half-finished feature.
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

        // Only the references are dropped here; later code that tests these dialogs sees null.
        cleoBonusDialog = null;
        jackpotDialog = null;
        pharaohDialog = null;

        LoadGameScreen();
        InitializeGameLabels();
        InitializeGameMenu();

        InitializePaylineButtons();

        InitializeReelSet();

        InitializePaytable();

        // A swipe from the right edge opens the paytable.
        TPlatform.GetInstance().SetOnSwipeFromRight(new TEventHandler() 
        {

            @Override
            public void Process()
            {
                PaytableClick();

            }
        });
    }

    int featureStarted = 0;

    void PlayTileSound()
    {

        SESound.PlaySoundFX("sounds/tilesound.ogg");
    }

    void InitializeFeature()
    {
        // During the tutorial the whole feature setup is skipped and the feature screen is
        // dismissed at once.
        if (!ShowTutorial)
        {
            LastFeatureSpins[CurrentPlayerID] = 0;
            // The per-feature spin count starts again from 0.
            CurrentFeatureSpins = LastFeatureSpins[CurrentPlayerID];

            // Records the autoplay state before the feature forces autoplay on below.
            AutoplayWasDown = AutoPlay;

            // The jackpot grows by a pay-level factor times the triggering win, capped at 500000.
            // With a factor of 0.05, a win of 400 adds 20, and a jackpot at 499990 stops at
            // 500000.
            PyramidJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * Winnings.value;
            PyramidJackpot = Math.min(500000.0f, PyramidJackpot);

            // Stops every win track so none plays over the feature music.
            for (int i = 0 ; i < 4 ; i++)
                SESound.StopMusic(WinMusic[i]);

            SESound.PlaySoundFX("sounds/bell.ogg");

            SESound.PlayMusic("music/featuremusic.ogg");

            FeaturesPlayed[CurrentPlayerID]++;

            MultiplierLabel = SECore.CREATE_GAME_WINDOW("MultiplierLabel", new CSEImage(CSETexture.Get("graphics/allwins.jpg"), 0, 21), true);
            MultiplierLabel.SetBounds(629, ItemSize.ReelsetRect.y1 - 27, 113, 21);

            CleoSpinsBack = (CSEImage) SECore.CREATE_GAME_WINDOW("CleoSpinsBack", new CSEImage(CSETexture.Get("graphics/cleogameswonoverlay.jpg")), true);
            CleoSpinsBack.SetBounds(59, ItemSize.ReelsetRect.y1 - 27, 113, 21);

            // Orphan windows are not attached on creation; they are attached by hand at 489 and
            // 491.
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
            // Free games pay double; ShowGameScreen puts the multiplier back to 1.
            WinMultiplier = 2.0f;

            MultiplierLabel.SetCurrentFrame(0.0f);
            JackpotLabel.SetCaption(PyramidJackpot);

            // Keeps the current target and changes only the second argument.
            WinningsCounter.SetTargetValue(WinningsCounter.GetTargetValue(), 25.0f);

            background.SetGraphic(CSETexture.Get("graphics/gamebg-feature.jpg"));

            // The old background is shown at full alpha over the new one and then faded out,
            // giving a crossfade into the feature background.
            BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.jpg"));
            BackgroundFadeDialog.Enable();
            BackgroundFadeDialog.SetAlpha(1.0f);
            BackgroundFadeDialog.FadeOut();
    
            TRect screenArea = new TRect(0, 0, 800, 600);

            // Drops any earlier feature screen so only one exists.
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

            // The feature always runs under autoplay; if it was off, the click handler turns it
            // on.
            if (!AutoPlay)
            {
                AutoplayClick();
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }

            ActivateFeature = false;
            FeatureActive = true;
            GameType = TGameType.kFreeGames;
            // Platform timer truncated to int; ShowGameScreen sets it back to 0.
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

    void ShowUnfoundBricks()
    {
        CSETexture greyJackpot = CSETexture.Get("graphics/unfoundjackpots.jpg");
        CSETexture greyScarab = CSETexture.Get("graphics/unfoundscarabs.jpg");
        // selectedBrick is an offset from brickStart, not an absolute index, and both arrays need
        // at least brickStart plus maxBricks entries.
        for (int i = 0 ; i < maxBricks ; i++)
        {
            if (i != selectedBrick)
            {
                jackpotBricks[brickStart + i].SetGraphic(brickJackpots[brickStart + i] ? greyJackpot : greyScarab, 53, 34);
                jackpotBricks[brickStart + i].SetAnimation(true, false);
            }
        }
    }

    DataInputStream scoreFile;

    CSEDialog jackpotWonDialog;

    CSEImage[] jackpotBricks;

    boolean[] brickJackpots;

    int brickStart, maxBricks, selectedBrick;

    void HideJackpotDialog()
    {
        // The handler is chosen from GameType at call time: a Cleopatra bonus hands off to
        // mHideCleoBonus, and any other type restarts the game timer.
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
        // Speeds are written as per-1000 ratios: 0.25 for the popup and 0.025 for the fade.
        jackpotDialog.SetPopupSpeed(250.0f / 1000.0f);
        jackpotDialog.SetFadeSpeed(25.0f / 1000.0f);
        jackpotDialog.SetRotation(15.0f);
        jackpotDialog.PopOut();

        jackpotDialog.SetStartPosition((int) (7.0f + SECore.RANDOM(18.0f)), (int) (SECore.RANDOM(3.0f)));

    }

    void ShowJackpotWonLabel()
    {
        // Chain: this dialog's transition end hides the jackpot dialog, whose own transition end
        // then resumes play or closes the Cleopatra bonus.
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
        // The caption takes the float by value, so resetting PyramidJackpot below leaves the shown
        // amount intact.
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

        // Adding must happen before the reset; the jackpot then returns to its 10000 seed.
        Winnings.value += PyramidJackpot;

        // Sets the current value outright instead of counting up to it.
        WinningsCounter.SetCurrentValue(Winnings.value);
        
        PyramidJackpot = 10000.00f;
    }
}
