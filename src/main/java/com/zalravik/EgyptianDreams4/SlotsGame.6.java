package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TXmlNode;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class SlotsGame {
    long CurrentFeatureSpins;

    CSEFont VerdanaMed;

    CSELabel versionLabel = null;

    CSEReelSet reelSet = null;
    CSEImage background = null;
    CSEDialog BackgroundFadeDialog = null;
    CSEImage BackgroundFadeImage = null;

    CSEButton playButton = null;
    CSEButton optionsButton = null;
    CSEButton highScoresButton = null;
    CSEButton helpButton = null;
    CSEButton paytableButton = null;

    CSESlicedDialog SlicedDialog = null;

    CSEDialog RouletteDialog = null;
    CSEDialog DoubleUpDialog = null;
    CSEDialog TutorialDialog = null;
    CSEDialog PauseDialog = null;
    CSELabel PauseLabel = null;
    CSELabel PauseText = null;
    CSEImage PauseBack = null;

    CSEPaytable Paytable = null;
    CSEDialog PaytableDialog = null;
    CSEImage GameLogo = null;
    CSEImage LoadingBar = null;
    CSEImage MultiplierLabel = null;
    CSEImage CleoSpinsBack = null;
    CSETimer GameTimer = null;
    CSETimer MainMenuTimer = null;


    int CurrentPlayerID = 0;
    /**
     * Per-player arrays hold 10 slots indexed by CurrentPlayerID; every score starts at 1000.
     */
    float[] Score = new float[]{1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};

    boolean[] fullScreen = FULL_TRUE();
    boolean[] ultraFastMode = FULL_FALSE();
    boolean[] playGeneralSounds = FULL_TRUE();
    boolean[] playWinMusic = FULL_TRUE();
    boolean[] playFeatureMusic = FULL_TRUE();
    boolean[] playVoiceovers = FULL_TRUE();
    boolean[] playScatterLand = FULL_TRUE();
    boolean[] winCounterOn = FULL_TRUE();
    boolean[] autoplayOffAfterFeature = FULL_TRUE();
    int[] reelCount = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    int[] soundVolume = new int[]{75, 75, 75, 75, 75, 75, 75, 75, 75, 75};
    int[] musicVolume = new int[]{55, 55, 55, 55, 55, 55, 55, 55, 55, 55};
    int[] FeatureTimerInterval = new int[]{60, 60, 60, 60, 60, 60, 60, 60, 60, 60};
    String[] PlayerName = new String[10];

    boolean ShowTutorial = false;

    float[] SessionWins = FULL_ZERO();
    long[] FeaturesPlayed = FULL_ZERO_LONG();
    long[] AverageFeatureSpins = FULL_ZERO_LONG();
    long[] LastFeatureSpins = FULL_ZERO_LONG();


    boolean ActivateFeature = false;
    boolean ActivateJackpotFeature = false;
    boolean FeatureActive = false;
    float RemainingSpins = 0.0f;
    /**
     * -1 means no spin target is set.
     */
    int TargetSpins = -1;
    SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);

    boolean StartupSlices = true;

    CSEImage splash2;

    void LoadOptionsData() {
        // Names are defaulted first so a missing or short options file still leaves every slot
        // named.
        for (int i = 0; i < 10; i++) {
            PlayerName[i] = "Player";
        }
        TXmlNode root = new TXmlNode();

        if (root.ParseGameFile("ed4-options.xml") == false)
            return;

        TXmlNode options = root.GetChild("xml");

        if (options == null)
            return;

        options.ResetChildren();
        int playerID = 0;
        // At most 10 players are read, matching the array size. Children not named "player" are
        // skipped without using a slot.
        while (playerID < 10) {
            TXmlNode child = options.GetNextChild();
            if (child == null)
                break;

            if ("player".equals(child.GetName())) {
                PlayerName[playerID] = child.GetAttribute("name");
                // A missing or non-numeric attribute makes Integer.valueOf throw, which leaves the
                // method with earlier players already loaded and sounds not re-enabled.
                reelCount[playerID] = Integer.valueOf(child.GetAttribute("reels"));

                soundVolume[playerID] = Integer.valueOf(child.GetAttribute("sound"));
                musicVolume[playerID] = Integer.valueOf(child.GetAttribute("music"));

                FeatureTimerInterval[playerID] = Integer.valueOf(child.GetAttribute("autoplayTimer"));

                // Flags are stored as "1"; any other number reads as false.
                fullScreen[playerID] = (Integer.valueOf(child.GetAttribute("fullScreen")) == 1);
                ultraFastMode[playerID] = (Integer.valueOf(child.GetAttribute("ultraFast")) == 1);

                playFeatureMusic[playerID] = (Integer.valueOf(child.GetAttribute("featureMusic")) == 1);
                playVoiceovers[playerID] = (Integer.valueOf(child.GetAttribute("voiceovers")) == 1);
                playScatterLand[playerID] = (Integer.valueOf(child.GetAttribute("scatterLand")) == 1);
                winCounterOn[playerID] = (Integer.valueOf(child.GetAttribute("winCounter")) == 1);
                autoplayOffAfterFeature[playerID] = (Integer.valueOf(child.GetAttribute("autoplayAfterFeature")) == 1);

                // PayLevel is one shared value, so the last player entry read decides it.
                ItemSize.PayLevel = Integer.valueOf(child.GetAttribute("payLevel"));

                if (++playerID == 10)
                    break;
            }
        }

        // Only reached when the file parsed and had an "xml" child; the early returns skip these
        // calls.
        SESound.EnableSounds(true);
        SESound.EnableMusic(true);
    }

    void SaveOptionsData() {
        TXmlNode options = new TXmlNode();
        for (int playerID = 0; playerID < 10; playerID++) {
            TXmlNode x = options.CreateChild("player");
            x.SetAttribute("name", PlayerName[playerID]);
            x.SetAttribute("reels", String.valueOf(reelCount[playerID]));
            x.SetAttribute("sound", String.valueOf(soundVolume[playerID]));
            x.SetAttribute("music", String.valueOf(musicVolume[playerID]));
            x.SetAttribute("autoplayTimer", String.valueOf(FeatureTimerInterval[playerID]));

            x.SetAttribute("fullScreen", (fullScreen[playerID] ? "1" : "0"));
            x.SetAttribute("ultraFast", (ultraFastMode[playerID] ? "1" : "0"));
            x.SetAttribute("generalSounds", (playGeneralSounds[playerID] ? "1" : "0"));
            x.SetAttribute("winMusic", (playWinMusic[playerID] ? "1" : "0"));
            x.SetAttribute("featureMusic", (playFeatureMusic[playerID] ? "1" : "0"));
            x.SetAttribute("voiceovers", (playVoiceovers[playerID] ? "1" : "0"));
            x.SetAttribute("scatterLand", (playScatterLand[playerID] ? "1" : "0"));
            x.SetAttribute("winCounter", (winCounterOn[playerID] ? "1" : "0"));
            x.SetAttribute("autoplayAfterFeature", (autoplayOffAfterFeature[playerID] ? "1" : "0"));

            // The same PayLevel is written into every player entry.
            x.SetAttribute("payLevel", String.valueOf(ItemSize.PayLevel));
        }

        try {
            // Mode 0 is private and replaces any existing file. Any write failure is swallowed, so
            // options are then simply not saved.
            FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput("ed4-options.xml", 0);
            PrintWriter f = new PrintWriter(stream);
            f.write(options.AsString());
            f.close();
            stream.close();
        } catch (Exception e) {

        }
    }

    // A trigger during a running feature arms the jackpot feature instead of a new one
    void TriggerFeature() {
        if (FeatureActive) {
            ActivateJackpotFeature = true;
        } else {
            // A fresh feature always starts with 5 spins, no target, and a zeroed last-feature
            // count for the current player.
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
        // Each kept dialog is matched only while it is still attached to the core; a detached one
        // is destroyed like any other window.
        if (((SECore.IsChild(RouletteDialog) == true) && (RouletteDialog.Equals(window) == true)) ||
                ((SECore.IsChild(DoubleUpDialog) == true) && (DoubleUpDialog.Equals(window) == true)) ||
                ((SECore.IsChild(PaytableDialog) == true) && (PaytableDialog.Equals(window) == true)) ||
                ((SECore.IsChild(reelSet) == true) && (reelSet.Equals(window) == true)) ||
                (SECore.GlobalTimer.Equals(window) == true))
            return;
        SECore.DestroyGameWindow(window);
    }

    void CloseSplash2() {
        // Opacity is cleared and the menu timer re-enabled before the window is destroyed.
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

        // The splash is made opaque and the menu timer disabled while it is up; CloseSplash2
        // reverses both.
        splash2.SetOpaque(true);

        MainMenuTimer.Disable();
    }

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
            // Placed 40 pixels above the bottom of the screen.
            versionLabel.SetBounds(20, (int) (SECoreRendering.GetScreenHeight() - 40), 100, 32);
            versionLabel.SetAlignment(CSEFont.Text_AlignLeft);

            String verText = "v. 9.89";
            versionLabel.SetCaption(verText);

            SECore.AdoptChild(versionLabel);
        } catch (Exception ex) {
            // If the label cannot be built it is left null, so later users of versionLabel must
            // check for null.
            versionLabel = null;
        }

        SECore.AdoptChild(playButton, true);
        SECore.AdoptChild(optionsButton, true);
        SECore.AdoptChild(highScoresButton, true);
        SECore.AdoptChild(helpButton, true);
        SECore.AdoptChild(paytableButton, true);
    }

    void InitializeMainMenu() {
        SECore.ResetActivityTimer();

        // The logo and loading bar from the load phase are destroyed before the menu windows are
        // created.
        SECore.DestroyGameWindow(GameLogo);
        SECore.DestroyGameWindow(LoadingBar);
        GameLogo = null;
        LoadingBar = null;

        background = SECore.CREATE_ORPHAN_GAME_WINDOW("background", new CSEImage(CSETexture.Get("graphics/menuscreen.jpg"), 0, 0, false));
        background.SetBounds(0, 0, 800, 600);
        SECore.AdoptChild(background, true);

        // Built with no texture; the fade dialog it sits in fades at 0.03 per step.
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
        // The pause overlay is built once per menu setup but stays disabled until needed.
        PauseDialog.Disable();

        ShowMainMenu();

        // The sliced dialog is raised above the windows just created so it stays on top.
        if (SECore.IsChild(SlicedDialog))
            SlicedDialog.BringToFront();
    }

    int validPaylineCount = 0;

    void ReturnToMainMenu() {
        // The in-game swipe handler is cleared so it cannot fire over the menu.
        TPlatform.GetInstance().SetOnSwipeFromRight(null);

        if (FeatureActive) {
            // Running mean over whole spins: new = (old * (n - 1) + current) / n, so
            // FeaturesPlayed must already count this feature. For example, old 10, n 3, current 16
            // gives (20 + 16) / 3 = 12. The long division truncates, and a count of zero throws
            // ArithmeticException.
            AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1L) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
        }

        // Winnings are banked into the score and the session total before being zeroed, so leaving
        // mid-game keeps what was won.
        Score[CurrentPlayerID] += Winnings.value;
        SessionWins[CurrentPlayerID] += Winnings.value;
        Winnings.value = 0.0f;

        ShowTutorial = false;
        FeatureActive = false;
        // Pending events and all audio are stopped before windows are torn down, so no callback
        // runs against a destroyed window.
        SECore.EmptyGlobalEvents();
        SESound.StopAllMusic();
        SESound.StopAllSounds();

        RouletteDialog.Disable();
        DoubleUpDialog.Disable();

        // The spider walks every child of the screen and destroys it, except for the windows
        // RemoveWindow keeps. This is why those kept dialogs are disabled above rather than
        // destroyed.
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

        // These windows were destroyed by the spider, so their references are dropped to avoid
        // later use of dead windows.
        GameTimer = null;
        TutorialDialog = null;
        CleoSpinsBack = null;
        MultiplierLabel = null;

        InitializeMainMenu();
    }

    void ShowMainMenu() {
        final String menuMusic = "music/menumusic.ogg";

        SESound.StopAllSounds();
        SESound.PlayMusic(menuMusic);

        // A new timer is created on each call; the splash screen disables and re-enables this
        // instance.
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
        // The overlay fades from 0 to 1 and then removes itself after the 2000 interval.
        MenuFadeIn.FadeBackground(0.0f, 1.0f);
        MenuFadeIn.SetAutoExpireInterval(2000);

        StartupSlices = false;
    }

    void InitializePaytable() {
        // The previous paytable dialog is destroyed first so repeated calls do not stack dialogs.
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
        // It starts one screen height above the view and slides down from top to bottom.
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
}
