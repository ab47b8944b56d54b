package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;

/**
 * Each nested event class forwards an engine callback to the matching method, so it can be
 * registered and unregistered through FncPointer.
 */
public class SlotsGame {
    public static class CheckJackpotAutoplay extends SECore.CSEEvent
{
    public void Process()
    {
        m.mCheckJackpotAutoplay();

    }
}

    public static class AutoplayJackpotFeature extends SECore.CSEEvent
{
    public void Process()
    {
        m.mAutoplayJackpotFeature();
    }
}


    public static class ActivateTheGameTimer extends SECore.CSEEvent
{
    public void Process()
    {
        m.mActivateTheGameTimer();
    }
}

CSEFont VerdanaBig;
CSEFont VerdanaMed;



float maxExplosionLifetime;

CSEReelSet reelSet = null;
CSEDialog NewHighScoreDialog = null;
CSEDialog TutorialDialog = null;
CSECounter WinningsCounter = null;
CSETimer GameTimer = null;

int CurrentPlayerID = 0;          

float[]  Score = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};
float[] BankBalance = {-1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000};

int[] FeatureTimerInterval = {60, 60, 60, 60, 60, 60, 60, 60, 60, 60};

boolean ShowTutorial = false;

long[] SessionStartTime = FULL_ZERO_LONG();
long[] SessionRunningTime = FULL_ZERO_LONG();
float[] BetAmount = FULL_ZERO();

boolean ActivateFeature = false;
boolean ActivateJackpotFeature = false;
boolean FeatureActive = false;          

SECore.FloatPtr Winnings = new SECore.FloatPtr(0);       

float PyramidJackpot = 10000;

CSETileDialog jackpotDialog = null;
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


/**
 * Called once a jackpot brick finishes its reveal. Rows are laid out as 5, 4, 3, 2, 1 bricks, so
 * brickStart moves 0, 5, 9, 12, 14 while maxBricks drops 5 to 1.
 */
void GoToNextLevel()
{
    ShowUnfoundBricks();

    brickStart +=  maxBricks;
    maxBricks--;
    brickLevel++;

    // Level 5 is only reached after the single top brick (index 14) was a jackpot, which wins the
    // pyramid.
    if (brickLevel < 5)
        AddBrickHotspots();
    else
    {
        SESound.PlaySoundFX("sounds/jwon.ogg");

        // Stop autoplay so it cannot click anything behind the won dialog.
        SECore.UnregisterGlobalEvent(new SECore.FncPointer<AutoplayJackpotFeature>(){}.GetInstance());

        jackpotWonDialog = SECore.CREATE_GAME_WINDOW("jackpotWonDialog", new CSEDialog(true), true);

        // Starts 400 px above the screen and slides down to y = 100.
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

void ShowJackpotLost()
{
    SESound.PlaySoundFX("sounds/whoosh.ogg");

    SECore.UnregisterGlobalEvent(new SECore.FncPointer<AutoplayJackpotFeature>(){}.GetInstance());

    ShowUnfoundBricks();

    // Set after the first ShowUnfoundBricks call, so only that call sees the clicked brick index.
    selectedBrick = -1;

    // Walks through every remaining row up to the top, so the loop always leaves brickLevel at 4.
    while (brickLevel < 4)
    {
        brickStart +=  maxBricks;
        maxBricks--;
        brickLevel++;
        ShowUnfoundBricks();
    }

    Winnings.value += brickLevelBonuses[brickLevel];

    WinningsCounter.SetCurrentValue(Winnings.value);

    SECore.RegisterGlobalEvent(new SECore.CSEEvent()
                        {

                            public void Process() {
                                HideJackpotDialog();
                            }
                        },  
            1000, false);
}

void AwardBrickBonus()
{
    // brickStart + selectedBrick turns the row-relative click into the global brick index, e.g.
    // level 2 brick 1 is 9 + 1 = 10.
    if (brickJackpots[brickStart + selectedBrick])   
    {
        // At level 4 the win sound is played by GoToNextLevel instead.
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
 * to 0. At least one brick in the row must still have a hotspot, or this loop never ends.
 */
void mAutoplayJackpotFeature() 
{
    int id = 0;

    // Pick a random brick that still has a hotspot
    while ((jackpotBricks[brickStart + id].GetHotspotCount() == 0) || ((int)SECore.RANDOM(3) != 0))    
        id = (id + 1) % maxBricks;

    // Runs the same jackpotEvents entry a player's click would, so ClickBrick clears the row's
    // hotspots.
    jackpotBricks[brickStart + id].GetOnHotspot(0).Process();

    // FeatureTimerInterval is in seconds, e.g. 60 becomes 60000. While the player stays idle, the
    // next level is picked 3500 ms later.
    if (SECore.GetTimeSinceLastActivity() >= FeatureTimerInterval[CurrentPlayerID] * 1000)
        SECore.RegisterGlobalEvent(new SECore.FncPointer<AutoplayJackpotFeature>(){}.GetInstance(), 3500, false);
}

void mCheckJackpotAutoplay()
{
    // The check is registered as repeating (see AddCashLabels), so it is removed here before
    // autoplay takes over.
    if (SECore.GetTimeSinceLastActivity() >= FeatureTimerInterval[CurrentPlayerID] * 1000)
    {
        SECore.UnregisterGlobalEvent(new SECore.FncPointer<CheckJackpotAutoplay>(){}.GetInstance());
        mAutoplayJackpotFeature();
    }

}

void ClickBrick(int x)
{
    SESound.PlaySoundFX("sounds/stoneslab.ogg");

    // Clearing the whole row first blocks a second pick while the chosen brick animates.
    for (int i = 0; i < maxBricks; i++)
        jackpotBricks[brickStart + i].ClearHotspots();

    selectedBrick = x;

    int id = brickStart + x;
    jackpotBricks[id].SetGraphic(CSETexture.Get("graphics/brickanimation.jpg"), 53, 34);
    jackpotBricks[id].SetAnimation(true, false);
    jackpotBricks[id].SetAnimationSpeed(0.45f);

    jackpotBricks[id].SetOnAnimationEnd(new SECore.CSEEvent()
                                    {

                                        public void Process() {
                                            AwardBrickBonus();
                                        }
                                    });  
    // A brick has been chosen, so the idle check for this level is no longer needed.
    SECore.UnregisterGlobalEvent(new SECore.FncPointer<CheckJackpotAutoplay>(){}.GetInstance());
}

void AddBrickHotspots()
{
    // Each level has a left and right green label at indices level*2 and level*2+1. The previous
    // level's pair is faded out.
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
        // The hotspot covers the full 106x68 brick. jackpotEvents is indexed by position in the
        // row, and ClickBrick adds brickStart itself.
        jackpotBricks[brickStart + i].AddHotspot(new TRect(0, 0, 106, 68), jackpotEvents[i]);
    }


}


void AddCashLabels()
{
    // Resets the pyramid state to the bottom row before any hotspots exist.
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

    // Labels follow the pyramid edges: each row is 68 px higher and 53 px further inward per side,
    // e.g. row 2 at x 116 and 559, y 305.
    float y = 441;
    float xOffset = 0;

    for (int i = 0; i < 5; i++)
    {
        jackpotCashLabels[i * 2] = new CSEImage(goldCash, 0, 20);
        jackpotCashLabels[i * 2 + 1] = new CSEImage(goldCash, 0, 20);
        jackpotGreenLabels[i * 2] = new CSEImage(greenCash, 0, 20);
        jackpotGreenLabels[i * 2 + 1] = new CSEImage(greenCash, 0, 20);

        jackpotCashLabels[i * 2].SetBounds(10 + (int)xOffset, (int)y, 125, 40);
        jackpotCashLabels[i * 2 + 1].SetBounds(665 - (int)xOffset, (int)y, 125, 40);
        jackpotGreenLabels[i * 2].SetBounds(10 + (int)xOffset, (int)y, 125, 40);
        jackpotGreenLabels[i * 2 + 1].SetBounds(665 - (int)xOffset, (int)y, 125, 40);

        // The bottom row shows frame 4 and the top row frame 0.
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

        // Green labels stay disabled until AddBrickHotspots reaches their level.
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

    // With the tutorial showing, no idle autoplay is armed. Otherwise idle time is counted from
    // this point.
    if (ShowTutorial == false)
    {
        SECore.ResetActivityTimer();
        SECore.RegisterGlobalEvent(new SECore.FncPointer<CheckJackpotAutoplay>(){}.GetInstance(), 500, true);
    }
}



void ShowBricks()
{
     // Cleared first so the dialog's transition end does not rebuild the bricks again.
     jackpotDialog.SetOnTransitionEnd(null);

    float startx = 135;
    float x = 135;
    float y = 427;
    // Shadows the field; used only to shape the pyramid.
    int maxBricks = 5;
    int id = 0;

    SESound.PlaySoundFX("sounds/brickwhoosh.ogg");

    // Build the pyramid row by row: 5, 4, 3, 2, 1 bricks
    for (int i = 0; i < maxBricks; i++)
    {
        jackpotBricks[id] = new CSEImage(CSETexture.Get("graphics/jackpotbrick.jpg"));
        jackpotBricks[id].SetBounds((int)x, (int)y - 600, 106, 68);
        // Higher ids start further above and take longer (id*5 + 40), so bricks land one after
        // another and brick 14 lands last.
        jackpotBricks[id].SetScaling(new TRect(x, y - 600 - id * 62.5f, 106, 68), new TRect(x, y, 106, 68), id * 5 + 40);

        jackpotDialog.AdoptChild(jackpotBricks[id]);
        brickJackpots[id] = false;

        // At the end of a row, shrink the next row by one and shift it half a brick right and one
        // brick up. Setting i to -1 restarts the count at 0.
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
 

    // Jackpot layout per row: the top brick 50%, one of two, one of three, two distinct of four.
    // The bottom row depends on PayLevel: one, two or three of five. Any other PayLevel leaves it
    // with none.
    brickJackpots[14] = ((int)SECore.RANDOM(2) == 1);     
    brickJackpots[12 + (int)SECore.RANDOM(2)] = true;     
    brickJackpots[9 + (int)SECore.RANDOM(3)] = true;


    int b1, b2;

    b1 = (int)SECore.RANDOM(4);

    // Redraws until b2 differs from b1, so exactly two bricks are set.
    for (b2 = b1; b2 == b1;) 
        b2 = (int)SECore.RANDOM(4);

    brickJackpots[5 + b1] = true;
    brickJackpots[5 + b2] = true;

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

    // Brick 14 lands last, so the cash labels appear only after the whole pyramid is in place.
    jackpotBricks[14].SetOnTransformationEnd(new SECore.CSEEvent()
                                             {
                                                 public void Process() {
                                                     AddCashLabels();
                                                 }    
                                             });

}


void InitializeJackpotFeature()
{
    SESound.PlaySoundFX("sounds/jsound2.ogg");

    // Cleared at once so the feature is not started twice.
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
                                        
    // The game timer is paused for the whole feature.
    GameTimer.Disable();
    jackpotDialog.PopIn();

    // Keeps the tutorial above the new full-screen jackpot dialog.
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
    // The dialog keeps its own transition callback. The field is cleared so later code sees no
    // high-score dialog open.
    NewHighScoreDialog = null;
}

void TriggerNewHighscoreDialog()
{

    // Not shown while a feature is running or about to start.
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

        // Values above 1,000,000 use a smaller font so the longer text fits the same 451x114 box.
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

        // Re-enables the game timer at the same moment the dialog auto-expires (3000 ms).
        SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>(){}.GetInstance(), (int)maxExplosionLifetime, false);  
    }

}


void UpdateStats()
{
    SessionRunningTime[CurrentPlayerID] = TPlatform.GetInstance().Timer() - SessionStartTime[CurrentPlayerID];

    // Only an exact zero score refills. The refill is ten times the bet and is charged to
    // BankBalance, e.g. bet 2 gives score 20 and lowers the bank by 20.
    if (Score[CurrentPlayerID] == 0)
    {
        SESound.PlaySoundFX("sounds/cash.ogg");
        Score[CurrentPlayerID] = BetAmount[CurrentPlayerID] * 10;   
        BankBalance[CurrentPlayerID] -= Score[CurrentPlayerID];
    }
    
}


}
