package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;

public class SlotsGame
{
    /* ----- Variables ----- */
    CSEFont ArialMed;
    CSEFont VerdanaMed;
    
    CSEReelSet reelSet = null;
    CSEImage background = null;
    CSEDialog RouletteDialog = null;
    CSEDialog DoubleUpDialog = null;
    CSEDialog TutorialDialog = null;
    CSELabel BetLabel = null;
    CSERealRoulette Roulette = null;
    CSELabel FreeGamesLabel = null;
    CSEImage MultiplierLabel = null;
    CSEImage CleoSpinsBack = null;
    CSELabel CleoSpinsLabel = null;
    CSELabel JackpotLabel = null;
    CSETimer GameTimer = null;

    boolean ShowTutorial = false;

    float PyramidJackpot = 10000.0F;
    boolean ActivateJackpotFeature = false;

    CSETileDialog pharaohDialog = null;
    CSETileDialog jackpotDialog = null;
    CSEDialog cleoBonusDialog = null;

    CSEDialog TutorialHighlight;

    CSEButton NextTutorial;
    CSEButton PrevTutorial;
    CSEButton CloseTutorial;
    


    void ShowPharaohBottomRowTutorial() {
        PREPARE_TUTORIAL(390,187);
        // Masks cover y 0..445 and 535..600 (535 + 65), leaving the 90-pixel band 445..535
        // uncovered for this step.
        SET_MASK(0,0,800,445);
        SET_MASK(0,535,800,65);

        // The feature labels are destroyed and nulled so that AddFeatureLabels can rebuild them
        // when the tutorial moves forward again. Later steps that call CleoSpinsBack.Enable or
        // Disable depend on that rebuild having run.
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
        reelSet.SetSymbol(5, CSETexture.Get("graphics/scatter.jpg"), 68, 64, ItemSize.MaxScatters[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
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
        reelSet.SetFlasher(reelItems, 136.0F, 192.0F, 68.0F, 64.0F);
        // The pharaoh screen is opened only when it is not already a child, so repeating this step
        // does not open it a second time.
        if(!SECore.IsChild(pharaohDialog))
        	FeatureScreenClick();
       
    }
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
    void ShowPharaohSpinsTutorial() {
        if(jackpotDialog != null)
            jackpotDialog.SetOpaque(false);
        // SetOpaque is guarded against null, but DestroyGameWindow and the nulling run either way,
        // so the step works whether or not the jackpot dialog was open.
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
    void TriggerJackpotDialog() {
        SECore.DestroyGameWindow(TutorialHighlight);
        TutorialHighlight = null;
        ActivateJackpotFeature = true;
        ShowTutorial = true;
        GameTimer.Enable();
    }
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
        // The side masks cover x 53..188 and 613..748, and the lower mask covers y 250..506. That
        // leaves x 188..613 at y 122..250 visible, the area where reels 1 to 3 get item 13 below.
        SET_MASK(53,122,135,128);
        SET_MASK(613,122,135,128);
        SET_MASK(53,250,695,256);
        reelSet.SetReelItem(1,2,13);
        reelSet.SetReelItem(2,2,13);
        reelSet.SetReelItem(3,2,13);
        reelSet.SetReelItemAnimation(1,2,true,false);
        reelSet.SetReelItemAnimation(2,2,true,false);
        reelSet.SetReelItemAnimation(3,2,true,false);
        // Looping is off, so the item animation plays once before the delayed jackpot trigger.
        reelSet.SetAnimationLoop(1,2,false);
        reelSet.SetAnimationLoop(2,2,false);
        reelSet.SetAnimationLoop(3,2,false);
        // After a 2000 ms delay, TriggerJackpotDialog runs once (last argument false). It only
        // sets flags and enables GameTimer; it does not build the dialog.
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
            public void Process() {
                TriggerJackpotDialog();
            }
        },2000, false);
    }
    void ShowJackpotTutorial() {
        // Trims symbols added by later steps so that going back to this step leaves at most 20
        // symbols.
        while(reelSet.GetSymbolCount() > 20)
            reelSet.RemoveSymbol(reelSet.GetSymbolCount() - 1);
        background.SetGraphic( CSETexture.Get("graphics/gamebg-feature.jpg"));
        BetLabel.Enable();
        // CleoSpinsBack must not be null here, so AddFeatureLabels has to have run after
        // ShowPharaohBottomRowTutorial.
        CleoSpinsBack.Enable();

        // Restores the regular weights that ShowCleoFeatureTutorial sets to zero. The values
        // repeat the SetSymbol counts used in ShowPharaohBottomRowTutorial (6, 6, 5, 5, 4, 4, 4,
        // then 3 for symbols 9 to 12).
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
    void ShowCleoFeatureTutorial() {
        // Each call adds one feature wildcard symbol. Going back to an earlier step trims the list
        // again (limits of 20 and 16 elsewhere).
        reelSet.AddSymbol(CSETexture.Get("graphics/featurewildcard.jpg"), 68, 192, 0, new SECore.CSESymbolEvent() {
            public boolean Process(int repeats, SECore.FloatPtr winnings) {
                return Symbol9Callback(repeats, winnings);
            }
        }, null, false, true, 3, null, 0.125f);
        // While the Cleo feature is shown, regular symbols 0 to 4 and 8 get zero weight, and
        // symbols 6, 7 and 9 to 12 get higher weights.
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
    void ShowBigWildcardTutorial() {
        SECore.DestroyGameWindow(cleoBonusDialog);
        cleoBonusDialog = null;
        PREPARE_TUTORIAL(0,312);
        // The masks cover x 53..192 and 609..748, leaving x 192..609 visible over the centre reels
        // where item 15 is placed.
        SET_MASK(53,122,139,384);
        SET_MASK(609,122,139,384);
        FreeGamesLabel.SetCaption("5 " + SECore.GET_STRING("freeGames"));
        Set2DMode();
        Set5Reels();
        reelSet.RandomizeReels();
        reelSet.SetReelItem(1,0,15);
        reelSet.SetReelItem(2,0,15);
        reelSet.SetReelItem(3,0,15);
        // Only reel 1 is animated; reels 2 and 3 show item 15 without animation.
        reelSet.SetReelItemAnimation(1,0,true,false);

    }
    void ShowBonusRoundTutorial() {
        PREPARE_TUTORIAL(0,312);
        FreeGamesLabel.SetCaption("0 " + SECore.GET_STRING("freeGames"));
        reelSet.RandomizeReels();
        // The bonus dialog is popped out only if it is still a child, so the step can be entered
        // from either direction.
        if(SECore.IsChild(cleoBonusDialog)) {
            cleoBonusDialog.PopOut();
            cleoBonusDialog = null;
        }
    }
    void ShowBonusSelectionTutorial() {
        PREPARE_TUTORIAL(0,312);
        // With fewer than 15 symbols, the Cleo feature has not been set up yet, so it is built
        // here. The guard keeps the wildcard and the labels from being added twice.
        if(reelSet.GetSymbolCount() < 15) {
            HidePharaohScreen();
            reelSet.AddSymbol(CSETexture.Get("graphics/featurewildcard.jpg"), 68, 192, 0, new SECore.CSESymbolEvent() {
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
    void ShowChooseDoubleupTutorial()  {
        if (SECore.IsChild(cleoBonusDialog))
        {
            cleoBonusDialog.PopOut();
            cleoBonusDialog = null;
        }
        // Trims down to 16 symbols before regular games restart, which drops anything added beyond
        // that.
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
        // The masks cover x 0..50 and 198..800 (198 + 602) of the bottom 90-pixel strip, leaving x
        // 50..198 visible.
        SET_MASK(0,510,50,90);
        SET_MASK(198,510,602,90);
    }
    void ShowDoubleupColorTutorial() {
        // GambleClick runs only when the double-up dialog is closed, so stepping between the two
        // double-up steps does not open it again.
        if(!DoubleUpDialog.IsEnabled()) {
        	GambleClick();
        	// Keeps the tutorial dialog above the double-up dialog that GambleClick just opened.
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
    void ShowChooseRouletteTutorial() {
        if(DoubleUpDialog.IsEnabled())
            DisableDoubleUp();
        if(RouletteDialog.IsEnabled())
            DisableRoulette();
        Set2DMode();
        Set5Reels();
        reelSet.RandomizeReels();
        PREPARE_TUTORIAL(200,200);
        // The masks leave x 198..347 of the bottom strip visible, the control next to the one
        // shown in the double-up step.
        SET_MASK(0,510,198,90);
        SET_MASK(347,510,453,90);
    }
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
}
