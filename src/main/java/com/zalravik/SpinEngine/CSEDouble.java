package com.zalravik.SpinEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import android.graphics.Rect;
import android.graphics.Typeface;

import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

/**
 * The double-up card gamble. Gamble(Winnings) stakes the pending win on a face-down card; the
 * player picks a colour (red or black, pays x2) or a suit (pays x4), the card turns over to a
 * random suit and Winnings doubles, quadruples or is lost. After a win the player may go again or
 * collect; a loss or a collect ends the session and fires the on-disable event once.
 */
public class CSEDouble extends TWindow
{
	/** Suits in the order of the turn strips and of the history.png frames. */
	public static final int HEARTS = 0, DIAMONDS = 1, CLUBS = 2, SPADES = 3;
	/** The choices besides the four suits. */
	static final int RED = 4, BLACK = 5, EXIT = 6;
	static final int HISTORY_SIZE = 8;
	static final int FRAME_TIME = 60, LOSS_PAUSE = 1200;

	private enum State { WAITING, TURNING, SHOWN, LOST, DONE }

	private CSETexture background, history, noHistory, exit;
	private final CSETexture[] turn = new CSETexture[4];
	private int turnW, turnH, historyW, historyH, exitW;
	private TRect display = new TRect(306, 158, 496, 439);
	private Typeface face = Typeface.DEFAULT;
	private float fontSize = 32;
	private SECore.CSEEvent onDisable;
	private SECore.LongPtr won, lost;
	private String wonSound, lostSound, clickSound, collectSound;

	private SECore.FloatPtr winnings;
	/** The amount shown; it follows Winnings once the card has turned. */
	private float shown;
	private State state = State.DONE;
	private int suit = -1, frame, timer;
	/** Whether the last round was won. */
	private boolean right;
	/** Revealed suits, newest first. */
	private final ArrayList<Integer> results = new ArrayList<Integer>();
	/** Hit areas x, y, w, h in local coordinates, indexed by HEARTS..EXIT. */
	private final int[][] areas = new int[7][];

	public CSEDouble()
	{
		SetBounds(0, 0, 800, 600);
		SetAreas();
	}

	public void SetBackgroundImage(CSETexture t) { background = t; }

	public void SetTurnHeartsImage(CSETexture t, int frameW, int frameH) { SetTurnImage(HEARTS, t, frameW, frameH); }

	public void SetTurnDiamondsImage(CSETexture t, int frameW, int frameH) { SetTurnImage(DIAMONDS, t, frameW, frameH); }

	public void SetTurnClubsImage(CSETexture t, int frameW, int frameH) { SetTurnImage(CLUBS, t, frameW, frameH); }

	public void SetTurnSpadesImage(CSETexture t, int frameW, int frameH) { SetTurnImage(SPADES, t, frameW, frameH); }

	private void SetTurnImage(int s, CSETexture t, int frameW, int frameH)
	{
		turn[s] = t;
		turnW = frameW;
		turnH = frameH;
	}

	public void SetHistoryImage(CSETexture t, int frameW, int frameH)
	{
		history = t;
		historyW = frameW;
		historyH = frameH;
	}

	public void SetNoHistoryImage(CSETexture t) { noHistory = t; }

	/** The card is drawn in r (corners x1, y1, x2, y2); the choice buttons sit around it. */
	public void SetDisplayRect(TRect r)
	{
		display = r;
		SetAreas();
	}

	/** The collect control; a frame size of 0 takes the texture's own size. */
	public void SetExitImage(CSETexture t, int frameW, int frameH)
	{
		exit = t;
		exitW = frameW != 0 ? frameW : t.GetWidth();
		SetAreas();
	}

	public void SetFont(CSEFont f, float size)
	{
		face = f.GetTypeface();
		fontSize = size;
	}

	/** Fired once when a session ends by a loss or a collect, with Winnings final. */
	public void SetOnDisableEvent(SECore.CSEEvent e) { onDisable = e; }

	/** Each round won or lost adds one to these. */
	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost)
	{
		this.won = won;
		this.lost = lost;
	}

	public void SetSounds(String won, String lost, String click, String collect)
	{
		wonSound = won;
		lostSound = lost;
		clickSound = click;
		collectSound = collect;
	}

	/** Writes the history: a count, then the suits, newest first. */
	public void SaveResultsToFile(DataOutputStream out) throws IOException
	{
		out.writeInt(results.size());
		for (int s : results)
			out.writeInt(s);
	}

	/** Reads back what SaveResultsToFile wrote. */
	public void LoadResultsFromFile(DataInputStream in) throws IOException
	{
		results.clear();
		int n = in.readInt();
		for (int i = 0; i < n; i++)
			results.add(in.readInt());
	}

	/** Starts a session on winnings: the card lies face down and the whole amount is at stake. */
	public void Gamble(SECore.FloatPtr winnings)
	{
		this.winnings = winnings;
		shown = winnings.value;
		state = State.WAITING;
		suit = -1;
		frame = 0;
		timer = 0;
		Enable();
	}

	/** Plays one round on choice (a suit, RED or BLACK) or collects on EXIT. */
	void Choose(int choice)
	{
		if (state != State.WAITING && state != State.SHOWN)
			return;
		if (choice == EXIT)
		{
			SESound.PlaySoundFX(collectSound);
			Finish();
			return;
		}
		SESound.PlaySoundFX(clickSound);
		suit = (int) SECore.RANDOM(4);
		boolean red = suit == HEARTS || suit == DIAMONDS;
		right = choice == suit || (choice == RED && red) || (choice == BLACK && !red);
		if (right)
		{
			winnings.value *= choice == RED || choice == BLACK ? 2 : 4;
			won.value++;
		}
		else
		{
			winnings.value = 0;
			lost.value++;
		}
		state = State.TURNING;
		frame = 0;
		timer = 0;
	}

	/** Ends the session, once. */
	private void Finish()
	{
		state = State.DONE;
		if (onDisable != null)
			onDisable.Process();
	}

	@Override
	protected void OnUpdate(int dt)
	{
		timer += dt;
		if (state == State.TURNING)
		{
			if (timer < FRAME_TIME)
				return;
			timer = 0;
			if (++frame < FrameCount(turn[suit], turnW, turnH) - 1)
				return;
			frame = Math.max(0, FrameCount(turn[suit], turnW, turnH) - 1);
			shown = winnings.value;
			results.add(0, suit);
			if (results.size() > HISTORY_SIZE)
				results.remove(HISTORY_SIZE);
			if (right)
			{
				SESound.PlaySoundFX(wonSound);
				state = State.SHOWN;
			}
			else
			{
				SESound.PlaySoundFX(lostSound);
				state = State.LOST;
			}
		}
		else if (state == State.LOST && timer >= LOSS_PAUSE)
			Finish();
	}

	@Override
	protected boolean OnMouse(int kind, float lx, float ly)
	{
		if (kind == MOUSE_CLICK)
			for (int i = 0; i < areas.length; i++)
				if (lx >= areas[i][0] && lx < areas[i][0] + areas[i][2] && ly >= areas[i][1] && ly < areas[i][1] + areas[i][3])
					Choose(i);
		return Inside(lx, ly);
	}

	/** RED left of the card, BLACK right of it, the suits in a row below it, EXIT bottom right. */
	private void SetAreas()
	{
		int cx = (display.x1 + display.x2) / 2, cy = (display.y1 + display.y2) / 2;
		areas[RED] = new int[] { display.x1 - 40 - 85, cy - 30, 85, 60 };
		areas[BLACK] = new int[] { display.x2 + 40, cy - 30, 100, 60 };
		for (int s = 0; s < 4; s++)
			areas[s] = new int[] { cx - 2 * 75 - 15 + s * 85, display.y2 + 16, 75, 50 };
		areas[EXIT] = new int[] { (int) w - 20 - (exitW > 0 ? exitW : 80), (int) h - 70, exitW > 0 ? exitW : 80, 50 };
	}

	/** The number of fw x fh frames in t, read row by row. */
	private static int FrameCount(CSETexture t, int fw, int fh)
	{
		return t == null || fw <= 0 || fh <= 0 ? 0 : (t.GetWidth() / fw) * (t.GetHeight() / fh);
	}

	/** Draws frame i of t, cut in fw x fh frames, into x, y, dw, dh. */
	private static void DrawFrame(TRenderer r, CSETexture t, int fw, int fh, int i, float x, float y, float dw, float dh, float a)
	{
		int n = FrameCount(t, fw, fh);
		if (n == 0)
			return;
		int cols = t.GetWidth() / fw, fx = (i % cols) * fw, fy = (i / cols) * fh;
		r.DrawBitmap(t.GetBitmap(), new Rect(fx, fy, fx + fw, fy + fh), x, y, dw, dh, a, 0xFFFFFFFF);
	}

	/** Draws word centred in a box at x, y, w, h, shrunk to fit its width. */
	private void DrawWord(TRenderer r, String word, float x, float y, float bw, float bh, float size, int argb, float a)
	{
		float tw = r.MeasureText(word, face, size);
		if (tw > bw - 6)
		{
			size *= (bw - 6) / tw;
			tw = r.MeasureText(word, face, size);
		}
		r.DrawText(word, x + (bw - tw) / 2, y + (bh + size * 0.7f) / 2, face, size, argb, a);
	}

	@Override
	protected void OnDraw(TRenderer r, float ax, float ay, float a)
	{
		if (background != null && background.GetBitmap() != null)
			r.DrawBitmap(background.GetBitmap(), null, ax, ay, w, h, a, 0xFFFFFFFF);
		else
			r.FillRect(ax, ay, w, h, 0xFF0B3D1E, a);

		// The card: face down (the first frame of a strip) until a round turns it.
		int s = suit >= 0 ? suit : HEARTS;
		DrawFrame(r, turn[s], turnW, turnH, suit >= 0 ? frame : 0, ax + display.x1, ay + display.y1, display.x2 - display.x1, display.y2 - display.y1, a);

		// The choices, each with its word, and the collect control.
		boolean open = state == State.WAITING || state == State.SHOWN;
		for (int i = 0; i < areas.length; i++)
		{
			int[] b = areas[i];
			boolean redWord = i == RED || i == HEARTS || i == DIAMONDS;
			if (i == EXIT && exit != null && exit.GetBitmap() != null)
				r.DrawBitmap(exit.GetBitmap(), new Rect(0, 0, exitW, exit.GetHeight()), ax + b[0], ay + b[1], b[2], b[3], a, 0xFFFFFFFF);
			else
				r.FillRect(ax + b[0], ay + b[1], b[2], b[3], open ? 0xC0F0E6C8 : 0x80808080, a);
			DrawWord(r, WORDS[i], ax + b[0], ay + b[1], b[2], b[3], fontSize * 0.6f, redWord ? 0xFFC00000 : 0xFF000000, a);
		}

		// The amount at stake, above the card.
		String amount = SECore.FormatString(shown, 2);
		float tw = r.MeasureText(amount, face, fontSize);
		r.DrawText(amount, ax + (display.x1 + display.x2) / 2f - tw / 2, ay + display.y1 - 20, face, fontSize, 0xFFFFD700, a);

		// The history strip along the top, newest on the left; empty slots show the small card.
		float hx = ax + (display.x1 + display.x2) / 2f - HISTORY_SIZE * (historyW + 4) / 2f, hy = ay + 60;
		for (int i = 0; i < HISTORY_SIZE; i++, hx += historyW + 4)
		{
			if (i < results.size())
				DrawFrame(r, history, historyW, historyH, results.get(i), hx, hy, historyW, historyH, a);
			else if (noHistory != null && noHistory.GetBitmap() != null)
				r.DrawBitmap(noHistory.GetBitmap(), null, hx, hy, historyW, historyH, a, 0xFFFFFFFF);
		}
	}

	private static final String[] WORDS = { "HEARTS", "DIAMONDS", "CLUBS", "SPADES", "RED", "BLACK", "COLLECT" };
}
