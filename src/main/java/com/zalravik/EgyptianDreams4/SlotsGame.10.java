package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;

// Credits screen, high scores and statistics screens, and the shortcuts screen.
public class SlotsGame {

    static SlotsGame m = null;

    String MenuClickSound;

    CSEFont VerdanaMed;



    //----------------------------------------------------------------
    // CREDITS
    //----------------------------------------------------------------

    CSESlicedDialog CreditsScreen = null;

    CSEImage CreditsBackground = null;

    CSELabel[] CreditsNamesLabels = new CSELabel[16];

    CSEFireworks CreditsFireworks;

    CSETexture sparksGraphic;

    CSEEmitter CreditsEmitter;

    int currentCreditsSlice;

    void OnCreditsTimerTick() {
        // A new firework starts only once the previous one is no longer attached to anything. The
        // 2000 ms timer therefore skips ticks while a firework is still running, so at most one is
        // alive at a time.
        if (!SECore.IsChild(CreditsFireworks)) {

            // CurrentName is never advanced in this method. Once it reaches the count for the
            // current category, the names restart at 0 and the category moves on, wrapping modulo
            // CategoryCount. CreditsClick refuses to open when CategoryCount is 0, which keeps
            // this modulo from dividing by zero.
            if (CurrentName >= NamesCount[CurrentCategory]) {
                CurrentName = 0;
                CurrentCategory = (CurrentCategory + 1) % CategoryCount;
            }

            // Only the first 15 of the 16 label slots are ever created. This loop, the creation
            // loop and the adoption loop must all use the same count, or a null slot is touched.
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
            // Each trajectory step of the emitter hands itself to ShowCreditsName, so names appear
            // as the firework travels rather than when the tick fires.
            CreditsEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent() {
                @Override
                public void Process(CSEEmitter pSender) {
                    ShowCreditsName(pSender);
                }
            });
        }
    }

    void OnCreditsSliceLand(int reelID) {
        // Only the slice reported with reelID 4 starts the credits sequence. Landings of the other
        // slices are ignored.
        if (reelID == 4) {
            CreditsScreen.FadeBackground();

            // The timer is adopted by the credits screen, not by SECore. It ticks every 2000 ms.
            CreditsTimer = new CSETimer();
            CreditsScreen.AdoptChild(CreditsTimer);
            CreditsTimer.SetInterval(2000);
            CreditsTimer.SetOnTickEvent(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    OnCreditsTimerTick();
                }
            });

            // The name labels were built when the screen opened but are attached only now, after
            // the slice landing.
            for (int i = 0; i < 15; i++)
                CreditsScreen.AdoptChild(CreditsNamesLabels[i]);

            // Counters are reset and one tick is run straight away. This makes the first firework
            // start now instead of 2000 ms later.
            CurrentCategory = 0;
            CurrentName = 0;
            OnCreditsTimerTick();
        }
    }

    void CreditsClick() {
        // Opening is skipped when there are no categories (see the modulo in OnCreditsTimerTick)
        // or when the credits screen is already attached, so it is never opened twice.
        if (CategoryCount != 0 && !SECore.IsChild(CreditsScreen)) {
            CurrentCategory = 0;
            CurrentName = 0;

            // open
            CreditsScreen = new CSESlicedDialog();
            // 600x500 at (100, 50) centres the dialog on the 800x600 area used elsewhere:
            // 100+600+100 = 800 and 50+500+50 = 600.
            CreditsScreen.SetBounds(100, 50, 600, 500);
            CreditsScreen.SetOnSliceBouncedBack(new SECore.CSEReelEvent() {
                @Override
                public void Process(int reelID) {
                    OnCreditsSliceLand(reelID);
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
                // Rows are 27 px apart from y = 60. Row 0 sits at 60 and row 14 at 14*27+60 = 438;
                // each label is 30 px tall.
                CreditsNamesLabels[i].SetBounds(50, i*27+60, 300, 30);
            }

            // Close area in dialog coordinates: x from 9*24+14 = 230 to 9*24+160 = 376, y from
            // 500-62 = 438 to 500-25 = 475. That is 62 to 25 px above the bottom edge of the 500
            // px dialog.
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
            // SECore.RANDOM(8) picks the slice direction used for the pop-in.
            CreditsScreen.PopIn();

            currentCreditsSlice = 0;
        }
    }

    CSETimer CreditsTimer = null;

    int[] NamesCount = null;

    int CategoryCount = 0;

    int CurrentCategory = 0;

    int CurrentName = 0;

    //----------------------------------------------------------------
    // HIGH SCORES
    //----------------------------------------------------------------

    float[] BankBalance = {-1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f,
            -1000.0f};
    /**
     * These per-player arrays are indexed by CurrentPlayerID. Score and BankBalance hold 10
     * entries, so CurrentPlayerID must stay within 0..9. Every player starts with a Score of 1000
     * and a BankBalance of -1000.
     */
    float[] SessionWins = FULL_ZERO();
    float[] SessionSpendings = FULL_ZERO();
    long[] SessionRunningTime = FULL_ZERO_LONG();

    void HighScoresClick() {
        SESound.PlaySoundFX(MenuClickSound);
        ShowHighScores();
    }

    //----------------------------------------------------------------
    // STATS
    //----------------------------------------------------------------

    CSEDialog StatsScreen = null;

    int CurrentPlayerID = 0;

    float[] Score = {1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f};

    long[] GamesPlayed = FULL_ZERO_LONG();
    long[] FeaturesPlayed = FULL_ZERO_LONG();
    long[] AverageFeatureSpins = FULL_ZERO_LONG();
    long[] LastFeatureSpins = FULL_ZERO_LONG();
    /**
     * These counters are LongPtr wrappers, read through .value when shown.
     */
    SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
    SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();
    float[] LargestWin = FULL_ZERO();
    float[] LargestFeatureWin = FULL_ZERO();
    float[] PlayerHighScores = new float[10];

    /**
     * The field is nulled so that ShowStatsScreen's null check lets the screen be built again.
     * Calling this while the field is already null throws a NullPointerException.
     */
    void HideStatsScreen() {
        StatsScreen.PopOut();
        StatsScreen.FadeBackground(0.5f, 1);
        StatsScreen = null;
    }

    void ShowStatsScreen() {
        // The screen is built only when none exists, so repeated calls do not stack dialogs.
        if (StatsScreen == null) {
            StatsScreen = new CSEDialog(true);
            // The dialog starts at y = -500, fully above the top edge for its 500 px height. It
            // slides top to bottom to y = 50, the same top as the credits dialog.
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
            // The hotspot covers the full 800x600 area, larger than the 600x500 image, so any
            // click closes the screen.
            TRect entireScreen = new TRect(0, 0, 800, 600);
            statsBack.AddHotspot(entireScreen, new SECore.CSEEvent() {
                @Override
                public void Process() {
                    HideStatsScreen();
                }
            });

            // Rows are 25 px apart from y = 70, with two extra 20 px gaps between groups. The rows
            // fall at 70, 95, 120, 145, 170, then 215 to 340, then 385 and 410. The last label
            // ends at 442, inside the 500 px dialog.
            float labelTop = 70;
            float labelStep = 25;
            float itemLeft = 30;
            float valueLeft = 300;

            //----------------------------------------------------------
            // Basic stats
            //----------------------------------------------------------
            {
                CSELabel label = new CSELabel();
                label.SetFont(VerdanaMed, 28);
                label.SetCaption(SECore.GET_STRING("stats_balance") + " :");
                label.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label);

                CSELabel label1 = new CSELabel();
                label1.SetFont(VerdanaMed, 28);
                label1.SetBounds((int)valueLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label1);
                label1.SetCaptionAutoFormat();
                // Float amounts switch on caption auto-format before the caption is set. The count
                // rows below leave it off.
                label1.SetCaption(BankBalance[CurrentPlayerID]);
                labelTop += labelStep;

                //----------------------------------------------------------

                CSELabel label2 = new CSELabel();
                label2.SetFont(VerdanaMed, 28);
                label2.SetCaption(SECore.GET_STRING("stats_credits") + " :");
                label2.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label2);

                CSELabel label3 = new CSELabel();
                label3.SetFont(VerdanaMed, 28);
                label3.SetBounds((int) valueLeft, (int) labelTop, 200, 32);
                StatsScreen.AdoptChild(label3);
                label3.SetCaptionAutoFormat();
                label3.SetCaption(Score[CurrentPlayerID]);
                labelTop += labelStep;

                //----------------------------------------------------------

                CSELabel label4 = new CSELabel();
                label4.SetFont(VerdanaMed, 28);
                label4.SetCaption(SECore.GET_STRING("stats_spendings") + " :");
                label4.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label4);

                CSELabel label5 = new CSELabel();
                label5.SetFont(VerdanaMed, 28);
                label5.SetBounds((int) valueLeft, (int) labelTop, 200, 32);
                StatsScreen.AdoptChild(label5);
                label5.SetCaptionAutoFormat();
                label5.SetCaption(SessionSpendings[CurrentPlayerID]);
                labelTop += labelStep;

                //----------------------------------------------------------

                CSELabel label6 = new CSELabel();
                label6.SetFont(VerdanaMed, 28);
                label6.SetCaption(SECore.GET_STRING("stats_win") + " :");
                label6.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label6);

                CSELabel label7 = new CSELabel();
                label7.SetFont(VerdanaMed, 28);
                label7.SetCaptionAutoFormat();
                label7.SetCaption(SessionWins[CurrentPlayerID]);
                label7.SetBounds((int) valueLeft, (int) labelTop, 200, 32);
                StatsScreen.AdoptChild(label7);
                labelTop += labelStep;

                //----------------------------------------------------------

                label = new CSELabel();
                label.SetFont(VerdanaMed, 28);
                label.SetCaption(SECore.GET_STRING("stats_runtime") + " :");
                label.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label);

                label1 = new CSELabel();
                label1.SetFont(VerdanaMed, 28);

                //----------------------------------------------------------

                // running time as hh:mm:ss
                String h = String.valueOf((int)(SessionRunningTime[CurrentPlayerID] / 3600000));
                // This local m shadows the static field m for the rest of the block.
                String m = String.valueOf((int)(SessionRunningTime[CurrentPlayerID] / 60000 % 60));
                String s = String.valueOf((int)(SessionRunningTime[CurrentPlayerID] / 1000 % 60));

                // The running time is in milliseconds; for example, 3723000 ms gives "01:02:03".
                // Only single digits get a leading zero. Hours are never wrapped at 24, so 100 or
                // more hours show every digit.
                if (h.length() < 2)
                    h = "0" + h;
                if (m.length() < 2)
                    m = "0" + m;
                if (s.length() < 2)
                    s = "0" + s;

                label1.SetCaption(h + ":" + m + ":" + s);
                label1.SetBounds((int) valueLeft, (int) labelTop, 200, 32);
                StatsScreen.AdoptChild(label1);
                labelTop += labelStep;

                //----------------------------------------------------------

                labelTop += 20;

                label = new CSELabel();
                label.SetFont(VerdanaMed, 28);
                label.SetCaption(SECore.GET_STRING("stats_played") + " :");
                label.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label);

                label1 = new CSELabel();
                label1.SetFont(VerdanaMed, 28);
                label1.SetCaption(GamesPlayed[CurrentPlayerID]);
                label1.SetBounds((int) valueLeft, (int) labelTop, 200, 32);
                StatsScreen.AdoptChild(label1);
                labelTop += labelStep;

                //----------------------------------------------------------

                label = new CSELabel();
                label.SetFont(VerdanaMed, 28);
                label.SetCaption(SECore.GET_STRING("stats_features") + " :");
                label.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label);

                label1 = new CSELabel();
                label1.SetFont(VerdanaMed, 28);
                // Shows the feature count with the average spins per feature, for example "12 (Av.
                // 9 spins)".
                label1.SetCaption(FeaturesPlayed[CurrentPlayerID] + " (Av. " +
                                  AverageFeatureSpins[CurrentPlayerID] + " spins)");
                label1.SetBounds((int) valueLeft, (int) labelTop, 200, 32);
                StatsScreen.AdoptChild(label1);
                labelTop += labelStep;

                //----------------------------------------------------------

                label = new CSELabel();
                label.SetFont(VerdanaMed, 28);
                label.SetCaption(SECore.GET_STRING("stats_last") + " :");
                label.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label);

                label1 = new CSELabel();
                label1.SetFont(VerdanaMed, 28);
                label1.SetCaption(LastFeatureSpins[CurrentPlayerID]);
                label1.SetBounds((int)valueLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label1);
                labelTop += labelStep;

                //----------------------------------------------------------

                label = new CSELabel();
                label.SetFont(VerdanaMed, 28);
                label.SetCaption(SECore.GET_STRING("stats_historical") + " :");
                label.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label);

                label1 = new CSELabel();
                label1.SetFont(VerdanaMed, 28);
                label1.SetCaptionAutoFormat();
                // This row reads PlayerHighScores[0] regardless of CurrentPlayerID.
                label1.SetCaption(PlayerHighScores[0]);
                label1.SetBounds((int) valueLeft, (int) labelTop, 200, 32);
                StatsScreen.AdoptChild(label1);
                labelTop += labelStep;

                //----------------------------------------------------------

                label = new CSELabel();
                label.SetFont(VerdanaMed, 28);
                label.SetCaption(SECore.GET_STRING("stats_dblwon") + " :");
                label.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label);

                label1 = new CSELabel();
                label1.SetFont(VerdanaMed, 28);
                label1.SetCaption(DoubleupsWon[CurrentPlayerID].value);
                label1.SetBounds((int) valueLeft, (int) labelTop, 200, 32);
                StatsScreen.AdoptChild(label1);
                labelTop += labelStep;

                //----------------------------------------------------------

                label = new CSELabel();
                label.SetFont(VerdanaMed, 28);
                label.SetCaption(SECore.GET_STRING("stats_dbllost") + " :");
                label.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label);

                label1 = new CSELabel();
                label1.SetFont(VerdanaMed, 28);
                label1.SetCaption(DoubleupsLost[CurrentPlayerID].value);
                label1.SetBounds((int) valueLeft, (int) labelTop, 200, 32);
                StatsScreen.AdoptChild(label1);
                labelTop += labelStep;

                //----------------------------------------------------------

                labelTop += 20;

                label = new CSELabel();
                label.SetFont(VerdanaMed, 28);
                label.SetCaption(SECore.GET_STRING("stats_largest") + " :");
                label.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label);

                label1 = new CSELabel();
                label1.SetFont(VerdanaMed, 28);
                label1.SetCaptionAutoFormat();
                label1.SetCaption(LargestWin[CurrentPlayerID]);
                label1.SetBounds((int) valueLeft, (int) labelTop, 200, 32);
                StatsScreen.AdoptChild(label1);
                labelTop += labelStep;

                //----------------------------------------------------------

                label = new CSELabel();
                label.SetFont(VerdanaMed, 28);
                label.SetCaption(SECore.GET_STRING("stats_maxfeature") + " :");
                label.SetBounds((int)itemLeft, (int)labelTop, 200, 32);
                StatsScreen.AdoptChild(label);

                label1 = new CSELabel();
                label1.SetFont(VerdanaMed, 28);
                label1.SetCaptionAutoFormat();
                label1.SetCaption(LargestFeatureWin[CurrentPlayerID]);
                label1.SetBounds((int) valueLeft, (int) labelTop, 200, 32);
                StatsScreen.AdoptChild(label1);
                labelTop += labelStep;
            }

            StatsScreen.PopIn();
            // PopIn starts the slide before the background fade is set. The hide path uses its own
            // fade of (0.5f, 1).
            StatsScreen.FadeBackground(1, 0.25f, 0.025f);
        }
    }

    //----------------------------------------------------------------
    // SHORTCUTS
    //----------------------------------------------------------------

    CSEDialog ShortcutsScreen = null;

    /**
     * As with the stats screen, the field is nulled after closing. A second call with no screen
     * open throws a NullPointerException.
     */
    void HideShortcutsScreen() {
        ShortcutsScreen.PopOut();
        ShortcutsScreen.FadeOut();
        ShortcutsScreen.FadeBackground(0.5f, 1);
        ShortcutsScreen = null;
    }
}
