package com.zalravik.EgyptianDreams4;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TXmlNode;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class SlotsGame {

    CSEReelSet reelSet = null;
    CSEImage background = null;
    CSEImage HighScoresBack = null;
    CSEFireworks scoreRevealer = null;
    CSEEmitter revealerEmitter = null;
    CSELabel[] ScoreLabels = new CSELabel[10];
    CSESlicedDialog HighScores = null;
    CSEDialog PauseDialog = null;

    float[] Score = new float[] {1000f, 1000f, 1000f, 1000f, 1000f, 1000f, 1000f, 1000f, 1000f, 1000f};
    float[] BankBalance = new float[] {-1000f, -1000f, -1000f, -1000f, -1000f, -1000f, -1000f, -1000f, -1000f, -1000f};
    float RemainingSpins = 0f;
    /**
     * -1 is the value TerminateFreeSpins resets to when no free spins are pending.
     */
    int TargetSpins = -1;
    SECore.FloatPtr Winnings = new SECore.FloatPtr(0f);
    /**
     * 10 lies outside the 0..9 slot range and marks that this session has no high-score entry yet.
     */
    int Rank = 10;
    float[] PlayerHighScores = new float[10];
    int ValidScores = 0;
    int[] validPaylines = null;


    void PaylineUpdater()
    {
        // Cells are numbered from 1 row by row. With 6 per row, row 2 column 1 is 7, and with 5
        // per row, row 3 column 1 is 11.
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

        // The array is sized only after the paylines above are added, so it has one entry per
        // payline. For an unlisted reel count it matches whatever paylines already exist.
        validPaylines = new int[reelSet.GetPaylineCount()];
    }


    CSETexture particleGraphic;
    CSETexture starGraphic;
    CSETexture sparksGraphic;
    CSEFont ArialMed;
    float maxExplosionLifetime;
    void Explode(int count)
    {
        // Returning early leaves maxExplosionLifetime at its previous value.
        if (count == 0) return;
        maxExplosionLifetime = 0f;

        CSEFireworks fireworks = new CSEFireworks();
        SECore.AdoptChild(fireworks);
        TVec2 position;

        // All bursts share one CSEFireworks. Each starts at a random x between 0 and 800 at y 600.
        for (int i = 0; i < count; i++)
        {
            position = new TVec2();
            position.x = SECore.RANDOM(800f);
            position.y = 600;

            SESound.PlaySoundFX("sounds/fireworks_start.ogg");
            CSEEmitter source = fireworks.GenerateFireworks(position, starGraphic, particleGraphic, starGraphic, sparksGraphic, "sounds/fireworks_end.ogg");
            // This keeps the longest emitter lifetime, so the whole show lasts until its slowest
            // burst ends.
            maxExplosionLifetime = Math.max(maxExplosionLifetime, source.GetLifetime());
        }
    }


    void ExplodeInBack(int count)
    {
        CSEFireworks fireworks;
        TVec2 position;

        for (int i = 0; i < count; i++)
        {
            // Each burst gets its own fireworks object so it can be placed at the background's
            // depth.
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


    int currentHighScoreSlice;
    void ShowHighScoreElement(CSEEmitter emitter)
    {
        // The index comes from the revealer field rather than the emitter argument. Its trajectory
        // steps 0..9 map one to one onto the ten score labels.
        ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetAlpha(1f);
        ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetShadow(true, 1f, 0.5f);

        // On the last label the emitter stops moving and fires once, which ends the otherwise
        // near-endless reveal.
        if (revealerEmitter.GetCurrentTrajectoryStep() == 9)
        {
            revealerEmitter.SetSingleShot();
            revealerEmitter.SetTrajectoryType(CSEEmitter.TrajectoryType.Trajectory_Straight);
            TVec2 noDirection = new TVec2(0f, 0f);
            revealerEmitter.SetDirection(noDirection);
        }
    }
    void HighScoreSliceLand(int sliceID)
    {
        int i;

        // The labels and revealer are built only when slice 4 lands. The other slices do nothing
        // here.
        if (sliceID == 4)
        {
            for (i = 0; i < 10; i++)
            {
                ScoreLabels[i] = new CSELabel("");
                // Rows are 39.5 pixels apart from y 119, so row 9 sits at 119 + 355.5, truncated
                // to 474.
                ScoreLabels[i].SetBounds(165, (int) (119f + 39.5f * i), 800, 50);
                ScoreLabels[i].SetAlignment(CSEFont.Text_AlignLeft);
                ScoreLabels[i].SetFont(ArialMed, 30);

                // Slots past ValidScores show as 0 rather than any leftover value.
                if (i >= ValidScores)
                {
                    PlayerHighScores[i] = 0f;
                }

                ScoreLabels[i].SetCaption(SECore.FormatString(PlayerHighScores[i], 2));

                // Only this session's own entry gets a different colour. With Rank 10 no row
                // matches.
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
            // The last argument, 10, gives one trajectory step per score label.
            revealerEmitter = scoreRevealer.GenerateFire(fireOrigin, fireLeft, fireRight, 50f, sparksGraphic, fireTop, fireBottom, 10);
            // The huge lifetime keeps the emitter alive until ShowHighScoreElement switches it to
            // single shot.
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
    void ShowHighScores()
    {
        // Building happens only when the dialog is not already shown, so repeated calls do not
        // stack dialogs.
        if (!SECore.IsChild(HighScores))
        {
            HighScores = new CSESlicedDialog();
            HighScores.SetBounds(0, 0, 800, 600);
            HighScores.SetBecomeOpaque(true);

            HighScoresBack = SECore.CREATE_ORPHAN_GAME_WINDOW("HighScoresBack", new CSEImage(CSETexture.Get("graphics/hsback.jpg")));
            HighScoresBack.SetBounds(0, 0, 800, 600);

            // Clicking this rectangle near the bottom of the backdrop closes the table.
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
                @Override public void Process(int reelID) {
                    SlotsGame.this.HighScoreSliceLand(reelID);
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

            // Dropping the reference lets the next ShowHighScores build a fresh dialog.
            HighScores = null;
            SECore.ResetActivityTimer();
        }
    }

    void TogglePause()
    {
        // SECore.Pause is called in both branches, and only the dialog's state decides which way
        // it flips.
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
            // The draw is forced so the dialog appears at once while the game is paused.
            SECore.ForceDraw();
        }
    }

    void LoadHighScore()
    {
        int i;
        int playerID = 0;

        ValidScores = 0;

        for (i = 0; i < 10; i++)
        {
            // These defaults stay in effect for every slot the file does not supply, including
            // when the file is missing or unparsable.
            Score[i] = 2000f;
            BankBalance[i] = -5000f;
        }

        TXmlNode root = new TXmlNode();
        if (!root.ParseGameFile("ed4-scores.xml")) return;

        // Entries are expected under a child named "xml" of the parsed root.
        TXmlNode highscores = root.GetChild("xml");
        if (highscores == null) return;

        TXmlNode child;
        String childName;

        // Start from the first child.
        highscores.ResetChildren();
        // The loop runs while either table still has room. It ends only when both are full or the
        // children run out.
        while (((playerID < 10) || (ValidScores < 10)))
        {
            child = highscores.GetNextChild();
            if (child == null) break;
            childName = child.GetName();

            if (("playerScore".equals(childName)) || ("highScore".equals(childName)))
            {
                // Clear checksum.
                child.SetAttribute("checksum", "");

                // Read Data.
                if (("playerScore".equals(childName)) && (playerID < 10))
                {
                    // Slots are filled in file order. Text that is not a number makes
                    // Float.valueOf throw NumberFormatException, which nothing here catches.
                    Score[playerID] = Float.valueOf(child.GetAttribute("score"));
                    BankBalance[playerID] = Float.valueOf(child.GetAttribute("bank"));

                    // Negative scores are clamped to 0. The bank balance is kept as read.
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


    void SaveHighScores()
    {
        int i;
        TXmlNode highscores = new TXmlNode();
        TXmlNode child;

        // All ten player slots are always written. Only the first ValidScores high scores are
        // written, so zeroed tail slots are not saved.
        for (i = 0; i < 10; i++)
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
            // Mode 0 is Context.MODE_PRIVATE, which replaces any previous file. Any failure while
            // writing is swallowed, and the game carries on.
            FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput("ed4-scores.xml", 0);
            PrintWriter f = new PrintWriter(stream);
            f.write(highscores.AsString());
            f.close();
            stream.close();
        }
        catch (Exception e) { }
    }


    void UpdateHighScores()
    {
        int i, j;

        if (Winnings.value > 0)
        {
            for (i = 0; i < 10; i++)
            {
                // The table is kept in descending order, so the first slot the win strictly beats
                // is its place. A tie displaces nothing.
                if (Winnings.value > PlayerHighScores[i])
                {
                    // When the win beats this session's own entry (slot Rank), it is updated in
                    // place rather than inserted, so one session never holds two rows.
                    if (i != Rank)
                    {
                        // Shifting starts at min(9, ValidScores), so the tenth entry falls off a
                        // full table and unused slots past ValidScores are never read. Example:
                        // ValidScores 0 and i 0 runs no shifts, stores the win in slot 0 and sets
                        // ValidScores to 1.
                        for (j = Math.min(9, ValidScores); j > i; j--)
                        {
                            PlayerHighScores[j] = PlayerHighScores[j - 1];
                        }
                        PlayerHighScores[i] = Winnings.value;

                        // Rank only ever moves up. It stays 10 (no entry) until a win first makes
                        // the table.
                        if (i < Rank) Rank = i;

                        ValidScores = Math.max(i + 1, ValidScores);
                    }
                    else PlayerHighScores[Rank] = Winnings.value;

                    break;
                }
            }

            SaveGameData(true, false);
        }
    }

}
