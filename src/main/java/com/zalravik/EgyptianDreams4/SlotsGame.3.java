package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;

public class SlotsGame {
    /**
     * Payline highlighting only works while spin is available and no feature is running. Only the
     * first payline button under the mouse is highlighted.
     */
    void CheckRightPaylineButtons(TPoint mousePos, boolean handled) {
        if ((spinButton.IsActive()) && (FeatureActive == false)) {
            // Indices 13 to 25 are the right-hand column; 0 to 12 are the left.
            for (int p = 13; p < 26; p++) {
                // the mouse position is relative to the right button strip, which starts at y = 129
                TRect RectLeft;
                // The rectangle is built from a width and height, then x2 and y2 are turned into
                // far corners by adding the origin. For a button at y = 300 this gives x 0 to 37
                // and y 171 to 200.
                RectLeft = new TRect(0, PaylineButtonsArea[p].y - 129, 37, 29);
                RectLeft.x2 += RectLeft.x1;
                RectLeft.y2 += RectLeft.y1;
                if (RectLeft.Contains(mousePos) == true) {
                    reelSet.NoHighlights();
                    reelSet.HighlightPayline(Paylines[p]);
                    return;
                }
            }
        }
    }

    void InitializePaylineButtons() {
        CSETexture ButtonsImg = CSETexture.Get("graphics/paylinebuttons.png");
        for (int p = 0; p < 13; p++) {
            PaylineButtons[p] = SECore.CREATE_GAME_WINDOW("PaylineButtons" + p, new CSEImage(ButtonsImg, 0, 0, false), true);
            PaylineButtons[p].SetBounds(0, PaylineButtonsArea[p].y, 49, 29);
            // The texture is read at half the screen scale: 24 texture pixels across for 49 on
            // screen, and half of the 29-pixel height. For y = 152 the sub-rectangle runs from y
            // 14.5 to 29.
            PaylineButtons[p].SetSubRect(true, 0, 0.5f * (PaylineButtonsArea[p].y - 123), 24, 0.5f * (PaylineButtonsArea[p].y - 94));
        }
        // Buttons 1, 2, 19 and 24 are 36 pixels tall and use fixed 18-pixel texture slices. These
        // overrides must come after the loops, which would otherwise reset them. Buttons 1 and 19
        // grow upward by 7 pixels; buttons 2 and 24 grow downward.
        PaylineButtons[1].SetBounds(0, PaylineButtonsArea[1].y - 7, 49, 36);
        PaylineButtons[1].SetSubRect(true, 0, 0, 24, 18);
        PaylineButtons[2].SetBounds(0, PaylineButtonsArea[2].y, 49, 36);
        PaylineButtons[2].SetSubRect(true, 0, 177, 24, 195);


        for (int p = 13; p < 26; p++) {
            PaylineButtons[p] = SECore.CREATE_GAME_WINDOW("PaylineButtons" + p, new CSEImage(ButtonsImg, 0, 0, false), true);
            PaylineButtons[p].SetBounds(751, PaylineButtonsArea[p].y, 49, 29);
            // The right-hand column reads texture x 24 to 48, beside the left column's 0 to 24.
            PaylineButtons[p].SetSubRect(true, 24, 0.5f * (PaylineButtonsArea[p].y - 123), 48, 0.5f * (PaylineButtonsArea[p].y - 94));
        }
        PaylineButtons[19].SetBounds(751, PaylineButtonsArea[19].y - 7, 49, 36);
        PaylineButtons[19].SetSubRect(true, 24, 0, 48, 18);
        PaylineButtons[24].SetBounds(751, PaylineButtonsArea[24].y, 49, 36);
        PaylineButtons[24].SetSubRect(true, 24, 177, 48, 195);

        // Two invisible buttons cover the left and right columns from y 129, 377 pixels tall. They
        // catch mouse-down events and pass them on for hit testing against each payline button.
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

        // Raised after the strips are adopted, so the reel set stays in front of them.
        reelSet.BringToFront();
    }

    CSEReelSet reelSet = null;

    CSEImage ButtonsImage = null;
    CSEButton spinButton = null;
    CSEButton betUpButton = null;
    CSEButton betDownButton = null;
    CSEButton gambleButton = null;
    CSEButton rouletteButton = null;
    CSEButton autoplayButton = null;
    CSEButton quitButton = null;
    CSEButton bankButton = null;

    CSESlicedDialog RulesDialog = null;
    CSEDialog TutorialDialog = null;

    CSETimer GameTimer = null;
    CSETimer MainMenuTimer = null;

    /**
     * The graphic is split into frames of Height pixels. Frame 0 serves both normal and
     * mouse-over, 1 is pressed and 2 is disabled.
     */
    void InitializeGameButton(CSEButton btn, String ButtonsFile, int Height) {
        btn.SetGraphic(CSETexture.Get(ButtonsFile));
        btn.GetImageSet().SetPatternHeight(Height);
        btn.SetNormalID(0);
        btn.SetMouseoverID(0);
        btn.SetMousedownID(1);
        btn.SetDisabledID(2);
    }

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
        // The bet is truncated to an int, so a bet of 5.5 also takes case 5. Any bet not listed
        // here keeps the default handlers set just above.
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
        // Bet up is disabled at 500 or more and bet down at 1 or less, whichever handlers were
        // set.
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

        // Enabled and raised last, so the reels sit in front of every button window created above.
        reelSet.Enable();
        reelSet.BringToFront();
    }


    void HideGameRules() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        RulesDialog.PopOut();
    }

    /**
     * Tutorials open from the release handler, after the rules dialog pops out, not at once.
     */
    void ShowTutorials() {
        RulesDialog.PopOut();
        RulesDialog.SetOnRelease(new SECore.CSEEvent() {
            public void Process() {
                TutorialsClick();
            }
        });
    }

    void HelpClick() {
        // A new rules dialog is only built when none is showing, so repeated clicks never stack
        // dialogs.
        if (SECore.IsChild(RulesDialog) == false) {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            RulesDialog = new CSESlicedDialog();
            RulesDialog.SetBecomeOpaque(true);

            CSEImage BackIm;
            BackIm = new CSEImage(CSETexture.Get("graphics/rules.jpg"));
            BackIm.SetBounds(0, 0, 800, 600);

            TRect CloseHS;
            // Hotspots are corner pairs: this close area spans x 670 to 769 and y 532 to 564.
            CloseHS = new TRect(670, 532, 769, 564);
            BackIm.AddHotspot(CloseHS, new SECore.CSEEvent() {
                public void Process() {
                    HideGameRules();
                }
            });

            CloseHS = new TRect(489, 532, 643, 564);
            BackIm.AddHotspot(CloseHS, new SECore.CSEEvent() {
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

    CSEButton BankMyWins = null;
    CSEButton CountWins = null;

    int CurrentPlayerID = 0;

    CSEDialog TutorialHighlight;
    CSEImage TutorialImage;
    /**
     * Each call moves the 413 by 288 tutorial image to the new position and starts a fresh, empty
     * highlight dialog. The image is raised after that dialog is adopted, so masks added later
     * never cover it.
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
     * Masks go into the highlight dialog made by the latest PREPARE_TUTORIAL call, so that call
     * must come first. The screen area left without a mask is what the step points at.
     */
    public void SET_MASK(int x, int y, int w, int h) {
        CSEImage mask = new CSEImage(CSETexture.Get("graphics/mask.png"), 0, 0, false);
        mask.SetBounds(x, y, w, h);
        mask.SetColor(0.75f, 0, 0, 0);
        TutorialHighlight.AdoptChild(mask);
    }

    boolean ShowTutorial = false;

    /**
     * Indexed by CurrentPlayerID.
     */
    float BetAmount[] = FULL_ZERO();

    void ContinueSpinTutorial() {
        PREPARE_TUTORIAL(0, 312);
        // Leaves only x 645 to 800 of the button bar clear, where the spin button sits.
        SET_MASK(0, 510, 645, 90);
    }
    void ShowSpinTutorial() {
        // While the main menu timer is still running, play starts first and ShowTutorial defers
        // this step.
        if (SECore.IsChild(MainMenuTimer)==true) {
            PlayClick();
            ShowTutorial = true;
        } else ContinueSpinTutorial();
    }
    /**
     * Three masks leave only x 0 to 60 and 740 to 800 between y 135 and 510 clear: the two payline
     * button columns.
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

    void ShowBetTutorial() {
        PREPARE_TUTORIAL(100, 250);
        // Leaves x 497 to 642 of the button bar clear, over the bet buttons.
        SET_MASK(0, 510, 497, 90);
        SET_MASK(642, 510, 158, 90);
    }

    void ShowFundsTutorial() {
        // No masks are added, so the whole screen stays visible.
        PREPARE_TUTORIAL(0, 312);
    }

    void ShowWildcardTutorial() {
        if (pharaohDialog != null) pharaohDialog.SetOpaque(false);
        SECore.DestroyGameWindow(pharaohDialog);
        pharaohDialog = null;

        PREPARE_TUTORIAL(380, 150);
        // Reel cells are 139 by 128 pixels from x 53 and y 122. These masks leave only reels 0 and
        // 1 of the middle row clear, the cells set to item 8 below.
        SET_MASK(53, 122, 695, 128);
        SET_MASK(331, 250, 417, 128);
        SET_MASK(53, 378, 695, 128);
        Set2DMode();
        Set5Reels();
        // The reel set is put back on its normal rectangle so the cells line up under the masks.
        reelSet.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);

        reelSet.SetReelItem(0, 1, 8);
        reelSet.SetReelItem(1, 1, 8);
        reelSet.SetAnimationLoop(0, 1, false);
        reelSet.SetReelItemAnimation(0, 1, true, false);
    }

    /**
     * The masks are removed and featureStarted is reset before the feature is flagged to start.
     */
    void TriggerPharaohFeature() {
        SECore.DestroyGameWindow(TutorialHighlight);
        TutorialHighlight = null;
        ActivateFeature = true;
        featureStarted = 0;
        ShowTutorial = true;
    }

    void ShowPyramidScatterTutorial() {
        if (pharaohDialog != null) pharaohDialog.SetOpaque(false);
        SECore.DestroyGameWindow(pharaohDialog);
        pharaohDialog = null;

        SESound.StopAllMusic();
        GameTimer.Enable();

        PREPARE_TUTORIAL(0, 312);
        // These masks leave top-row cells of reels 0, 1 and 4 clear. Those are the cells forced to
        // item 5 below.
        SET_MASK(331, 122, 278, 128);
        SET_MASK(53, 250, 695, 256);
        Set2DMode();
        Set5Reels();
        // The reels are randomized before the forced items are set, so only those three cells are
        // fixed.
        reelSet.RandomizeReels();

        reelSet.SetReelItem(0, 2, 5);
        reelSet.SetReelItem(1, 2, 5);
        reelSet.SetReelItem(4, 2, 5);
        reelSet.SetAnimationLoop(0, 2, false);
        reelSet.SetReelItemAnimation(0, 2, true, false);

        // TriggerPharaohFeature runs after a delay of 1000.
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            public void Process() {
                TriggerPharaohFeature();
            }
        }, 1000, false);
    }

    void ShowPharaohTopRowTutorial() {
        PREPARE_TUTORIAL(390, 225);
        // Only the band from y 140 to 225 stays clear.
        SET_MASK(0, 0, 800, 140);
        SET_MASK(0, 225, 800, 375);
    }

    void ShowPharaohMiddleRowTutorial() {
        PREPARE_TUTORIAL(390, 32);
        // Only the band from y 290 to 380 stays clear.
        SET_MASK(0, 0, 800, 290);
        SET_MASK(0, 380, 800, 220);
    }

    /**
     * Paylines is indexed the same way as PaylineButtons: 0 to 12 on the left, 13 to 25 on the
     * right.
     */
    byte Paylines[];
    CSEImage PaylineButtons[];

    boolean ActivateFeature = false;
    boolean FeatureActive = false;
    int featureStarted = 0;
    CSETileDialog pharaohDialog = null;
}
