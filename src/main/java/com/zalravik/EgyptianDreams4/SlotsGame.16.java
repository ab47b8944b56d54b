package com.zalravik.EgyptianDreams4;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame
{
	/**
	 * This is the on-release event that mHideCleoBonus sets on cleoBonusDialog.
	 */
	public static class ActivateTheGameTimer extends SECore.CSEEvent
	{
		public void Process()
		{
			SlotsGame.m.mActivateTheGameTimer();
		}
	}

	/**
	 * This is the transition-end event that HidePuzzleDialog sets on puzzleDialog.
	 */
	public static class HideCleoBonus extends SECore.CSEEvent
	{
		public void Process()
		{
			SlotsGame.m.mHideCleoBonus();
		}
	}

	
	boolean AutoplayWasDown;

	CSEFont VerdanaMed;

	CSEReelSet reelSet = null;
	CSEImage background = null;
	CSEDialog BackgroundFadeDialog = null;
	CSEImage BackgroundFadeImage = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;

	CSELabel BetLabel = null;
	CSECounter WinningsCounter = null;
	CSELabel FreeGamesLabel = null;
	CSEImage MultiplierLabel = null;
	CSEImage CleoSpinsBack = null;
	CSELabel JackpotLabel = null;

	int CurrentPlayerID = 0;
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean AutoPlay = false;

	boolean FeatureActive = false;

	enum TGameType {
		  kRegularGames(0), 
		  kFreeGames(1),
		  kCleopatraGames(2),
		  /**
		   * The value 3 is unused, so forValue(3) and any other unlisted value return null.
		   */
		  kCleopatraBonus(4);

		  private int intValue;
		  /**
		   * The map is filled lazily from the constructor, because enum constants are built before
		   * ordinary static field initializers run.
		   */
		  private static HashMap<Integer, TGameType> mappings;
		  private static synchronized HashMap<Integer, TGameType> getMappings() {
		      if (mappings == null) 
		         mappings = new HashMap<Integer, TGameType>();

		      return mappings;
		  }

		  private TGameType(int value) {
		      intValue = value;
		      getMappings().put(value, this);
		  }

		  public int getValue() {
		      return intValue;
		  }

		  public static TGameType forValue(int value) {
		      return getMappings().get(value);
		  }
	}

	TGameType GameType = TGameType.kRegularGames;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);

	float PlayerHighScores[] = new float[10];

	CSEDialog cleoBonusDialog = null;

	void StartRegularGames()
	{
		// Stop the feature music
		SESound.StopMusic("music/featuremusic.ogg");

		// Display our background picture
		background.SetGraphic(CSETexture.Get("graphics/gamebg.jpg"));

		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg-feature.jpg"));

		BackgroundFadeDialog.Enable();
		// The feature background starts fully opaque and then fades, so it gives way to the
		// regular background.
		BackgroundFadeDialog.SetAlpha(1.0f);
		BackgroundFadeDialog.FadeOut();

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
		reelSet.SetSymbol(5, CSETexture.Get("graphics/scatter.jpg"), 68, 64, ItemSize.MaxScatters[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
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
		// Symbol 8 gets only a show limit and no graphic or callback here.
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

		reelSet.SetFlasher(reelItems, 136.0f, 192.0f, 68.0f, 64.0f);

		reelSet.RandomizeReels();

		BetLabel.Enable();
		
		FreeGamesLabel.SetCaption(SECore.GET_STRING("freeGamesComplete"));

		// Equalize the state
		FeatureActive = false;
		GameType = TGameType.kRegularGames;
		// This restores the autoplay state, and the button image matches it.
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

		// Gamble and roulette are only offered when there is something to stake.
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


	/* Puzzle feature globals */
	CSETimer puzzleTimer;
	CSETileDialog puzzleDialog = null;
	CSEImage puzzlePieces[][];
	CSEButton puzzleHotspot;
	CSELabel puzzleBonusLabel;
	CSEImage tile;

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

	float puzzleBonus;
	float bonusDecrease;

	void UpdatePuzzleBonus()
	{
		puzzleBonus -= bonusDecrease;
		// The bonus is clamped so the zero test below is met exactly instead of stepping past it.
		puzzleBonus = Math.max(0.0f, puzzleBonus);
		puzzleBonusLabel.SetCaption(puzzleBonus);
		if (puzzleBonus == 0)
		{
			puzzleTimer.Disable();
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
				public void Process() {
					HidePuzzleDialog();
				}}, 1000, false);
			// The timer stops immediately, but the dialog only closes after one second.
			puzzleHotspot.Disable();
		}
	}

	void AwardPuzzleWins()
	{
		// The award is whatever is left after the countdown at the moment of solving.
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
			// Adding 100 and 65 puts the burst at the centre of each 200 by 130 tile.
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

	void VerifyPuzzleDone()
	{
		// Lets see what has happened here
		int badTiles = ItemSize.puzzleBadTiles[ItemSize.PayLevel];
		for (int i = 0; i < 8; ++i)
		{
			// Frames 0 to 7 must sit in reading order. The last cell, which starts empty, is never
			// checked. Up to badTiles misplaced frames still count as solved.
			if (puzzlePieces[i / 3][i % 3].GetCurrentFrame() != i)
			{
				if (--badTiles < 0)
					return;	// Too many misplaced tiles, no win yet
			}
		}

		for (int i = 0; i < 3; ++i)
		for (int j = 0; j < 3; ++j)
		{
			// The last cell gets frame 8, which never appears while playing, so the solved picture
			// becomes complete.
			puzzlePieces[i][j].SetCurrentFrame((i * 3) + j);
			// This enlarges each tile by its offset from the board. For example, piece [0][0] goes
			// from (186,145,200,130) to (-114,50,350,227).
			puzzlePieces[i][j].SetScaling(new TRect(j * 200 + 186, i * 130 + 145, 200, 130), new TRect(486.0f - (300 - j * 200) * 2.0f, 340.0f - (145 - i * 130) * 2.0f, 350.0f, 227.0f), 50.0f);
		}

		// All nine pieces scale at the same speed, so the end of piece [0][0] stands for all of
		// them.
		puzzlePieces[0][0].SetOnTransformationEnd(new SECore.CSEEvent() {
			public void Process() {
				BringTilesDown();
			}});

		// Kill it
		puzzleTimer.Disable();
		puzzleHotspot.Disable();
	}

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

	void AddMovingPiece(int i, int j)
	{
		// Sound is enabled per player, indexed by CurrentPlayerID.
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/tilemove.ogg");

		// Clicks stay off until PlaceTile re-registers the handler. This keeps line, column and
		// selectedPiece for a single move at a time.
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

	// We were clicked in the puzzle, lets figure out what happened here
	int line;
	int column;
	int selectedPiece;
	void MovePuzzlePiece(TPoint mousePos, boolean handled)
	{
		// So which piece are we moving around?
		int i = mousePos.y / 130;
		int j = mousePos.x / 200;

		// Only one cell is empty, so at most one branch can match. Clicking the empty cell itself,
		// or a cell with no empty neighbour, does nothing.
		if (i > 0 && puzzlePieces[i - 1][j].GetCurrentFrame() > 8.0f)				// Up
		{
			line = i - 1;
			column = j;
			// The frame is read before the cell is overwritten with the empty marker 9.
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
		// The bonus drains evenly over puzzleBonusTimer / 50 ticks. For example, a bonus of 1000
		// with a timer value of 500 gives 10 ticks of 100 each, which is 200 ms at the 20 ms
		// interval. With zero winnings the bonus starts at zero, so the first tick closes the
		// puzzle.
		bonusDecrease = puzzleBonus / ((float)ItemSize.puzzleBonusTimer[ItemSize.PayLevel] / 50.0f);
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
		for (i = 0; i < 8; ++i)
			validPositions.add(i); // Add our picture pieces
		// Frame 9 marks the empty slot. Frame 8 is left out, so exactly one cell starts empty.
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

	void mHideCleoBonus()
	{
		SESound.PlaySoundFX("sounds/cleobonuscomplete.ogg");

		cleoBonusDialog.PopOut();
		// This must be set before StartRegularGames, which may replace it with the highscore
		// trigger. Otherwise that replacement would be overwritten.
		cleoBonusDialog.SetOnRelease(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance());
		StartRegularGames();
	}

}
