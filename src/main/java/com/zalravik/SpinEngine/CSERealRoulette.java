package com.zalravik.SpinEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import android.graphics.Typeface;

import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

/**
 * The roulette gamble (European wheel, 0..36). Gamble(Winnings) opens it with the pending win as
 * the bankroll; the player stakes chips on numbers (35 to 1) or on red, black, odd or even (1 to 1,
 * 0 loses them). The stakes leave Winnings when the ball is spun and the returns go back into it
 * when it lands, then OnSpinEnd fires. EXIT ends the session and fires the on-disable event once.
 * The table is drawn with plain shapes and text.
 */
public class CSERealRoulette extends TWindow
{
	/** Bet spots: 0..36 are the numbers, then the even-money bets. */
	public static final int RED = 37, BLACK = 38, ODD = 39, EVEN = 40;
	static final int SPOTS = 41, HISTORY_SIZE = 12, SPIN_TIME = 3000;
	static final float[] CHIPS = { 0.01f, 0.1f, 1, 10, 100 };
	/** The pockets in their order round a European wheel. */
	static final int[] WHEEL = { 0, 32, 15, 19, 4, 21, 2, 25, 17, 34, 6, 27, 13, 36, 11, 30, 8, 23, 10, 5, 24, 16, 33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26 };
	private static final boolean[] IS_RED = new boolean[37];
	static
	{
		for (int n : new int[] { 1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36 })
			IS_RED[n] = true;
	}

	// Table layout, local coordinates.
	private static final int GRID_X = 130, GRID_Y = 200, CELL_W = 45, CELL_H = 50;
	private static final int OUT_Y = 360, OUT_W = 135, BUTTON_Y = 440, BUTTON_H = 50;
	private static final int CLEAR_X = 520, CLEAR_W = 80, SPIN_X = 610, SPIN_W = 90, EXIT_X = 680, EXIT_Y = 520, EXIT_W = 100;

	private Typeface font = Typeface.DEFAULT, bigFont = Typeface.DEFAULT;
	private SECore.CSEEvent onSpinEnd, onDisable;
	private SECore.LongPtr won, lost;

	private SECore.FloatPtr winnings;
	private final float[] bets = new float[SPOTS];
	private float chip = 1, stake;
	private boolean open, spinning;
	private int lastNumber, result, spinTime, fromPocket, steps, pocket;
	/** Past numbers, newest first. */
	private final ArrayList<Integer> results = new ArrayList<Integer>();

	public void SetOnSpinEnd(SECore.CSEEvent e) { onSpinEnd = e; }

	public void SetFont(CSEFont f) { font = f.GetTypeface(); }

	public void SetBigFont(CSEFont f) { bigFont = f.GetTypeface(); }

	/** Fired once when the player leaves, with Winnings final. */
	public void SetOnDisableEvent(SECore.CSEEvent e) { onDisable = e; }

	/** Each spin with stakes adds one to won when it returns more than it staked, else to lost. */
	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost)
	{
		this.won = won;
		this.lost = lost;
	}

	/** Writes the history: a count, then the numbers, newest first. */
	public void SaveResultsToFile(DataOutputStream out) throws IOException
	{
		out.writeInt(results.size());
		for (int n : results)
			out.writeInt(n);
	}

	/** Reads back what SaveResultsToFile wrote; false when the block is not a valid history. */
	public boolean LoadResultsFromFile(DataInputStream in) throws IOException
	{
		results.clear();
		int count = in.readInt();
		if (count < 0 || count > HISTORY_SIZE)
			return false;
		for (int i = 0; i < count; i++)
		{
			int n = in.readInt();
			if (n < 0 || n > 36)
			{
				results.clear();
				return false;
			}
			results.add(n);
		}
		if (count > 0)
			lastNumber = results.get(0);
		return true;
	}

	/** Opens a session with winnings as the bankroll and an empty table. */
	public void Gamble(SECore.FloatPtr winnings)
	{
		this.winnings = winnings;
		Arrays.fill(bets, 0);
		stake = 0;
		spinning = false;
		open = true;
		Enable();
	}

	/** Spins the wheel with the bets on the table, which leave the bankroll now. */
	public void SpinBall()
	{
		if (spinning)
			return;
		stake = 0;
		for (float b : bets)
			stake += b;
		winnings.value -= stake;
		result = (int) SECore.RANDOM(37);
		int target = 0;
		while (WHEEL[target] != result)
			target++;
		fromPocket = pocket;
		steps = 2 * WHEEL.length + (target - pocket + WHEEL.length) % WHEEL.length;
		spinTime = 0;
		spinning = true;
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
	}

	/** Halts the ball at once: no result, and the stakes go back to the bankroll, the bets stay. */
	public void StopBall()
	{
		if (!spinning)
			return;
		spinning = false;
		winnings.value += stake;
		stake = 0;
	}

	/** The number of the last finished spin. */
	public int GetLastNumber() { return lastNumber; }

	/** What the bets return, stakes included, when the ball lands on n. */
	private float Return(int n)
	{
		float r = bets[n] * 36;
		if (n != 0)
		{
			r += 2 * (IS_RED[n] ? bets[RED] : bets[BLACK]);
			r += 2 * (n % 2 == 1 ? bets[ODD] : bets[EVEN]);
		}
		return r;
	}

	/** The ball has landed: settles the bets into Winnings, counts the result, fires OnSpinEnd. */
	private void Land()
	{
		spinning = false;
		lastNumber = result;
		float back = Return(result);
		winnings.value += back;
		if (stake > 0)
		{
			if (back > stake)
				won.value++;
			else
				lost.value++;
		}
		stake = 0;
		Arrays.fill(bets, 0);
		results.add(0, result);
		if (results.size() > HISTORY_SIZE)
			results.remove(HISTORY_SIZE);
		if (onSpinEnd != null)
			onSpinEnd.Process();
	}

	@Override
	protected void OnUpdate(int dt)
	{
		if (!spinning)
			return;
		spinTime += dt;
		float u = Math.min(1, spinTime / (float) SPIN_TIME);
		pocket = (fromPocket + Math.round(steps * (1 - (1 - u) * (1 - u)))) % WHEEL.length;
		if (u >= 1)
			Land();
	}

	/** The bet spot at local (lx, ly), or -1. */
	private static int SpotAt(float lx, float ly)
	{
		if (lx >= GRID_X - CELL_W && lx < GRID_X && ly >= GRID_Y && ly < GRID_Y + 3 * CELL_H)
			return 0;
		if (lx >= GRID_X && lx < GRID_X + 12 * CELL_W && ly >= GRID_Y && ly < GRID_Y + 3 * CELL_H)
			return 3 * (int) ((lx - GRID_X) / CELL_W) + 3 - (int) ((ly - GRID_Y) / CELL_H);
		if (lx >= GRID_X && lx < GRID_X + 4 * OUT_W && ly >= OUT_Y && ly < OUT_Y + CELL_H)
			return RED + (int) ((lx - GRID_X) / OUT_W);
		return -1;
	}

	@Override
	protected boolean OnMouse(int kind, float lx, float ly)
	{
		if (kind != MOUSE_CLICK || !open || spinning)
			return Inside(lx, ly);
		int spot = SpotAt(lx, ly);
		float placed = 0;
		for (float b : bets)
			placed += b;
		if (spot >= 0)
		{
			if (placed + chip <= winnings.value + 0.001f)
			{
				bets[spot] += chip;
				SESound.PlaySoundFX("sounds/chip15.ogg");
			}
		}
		else if (ly >= BUTTON_Y && ly < BUTTON_Y + BUTTON_H && lx >= GRID_X && lx < GRID_X + CHIPS.length * 75)
			chip = CHIPS[(int) ((lx - GRID_X) / 75)];
		else if (ly >= BUTTON_Y && ly < BUTTON_Y + BUTTON_H && lx >= CLEAR_X && lx < CLEAR_X + CLEAR_W)
			Arrays.fill(bets, 0);
		else if (ly >= BUTTON_Y && ly < BUTTON_Y + BUTTON_H && lx >= SPIN_X && lx < SPIN_X + SPIN_W)
			SpinBall();
		else if (ly >= EXIT_Y && ly < EXIT_Y + BUTTON_H && lx >= EXIT_X && lx < EXIT_X + EXIT_W)
		{
			open = false;
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			if (onDisable != null)
				onDisable.Process();
		}
		return Inside(lx, ly);
	}

	private static int ColourOf(int n) { return n == 0 ? 0xFF108030 : IS_RED[n] ? 0xFFC01010 : 0xFF101010; }

	/** A filled box with its word centred. */
	private void Box(TRenderer r, float x, float y, float bw, float bh, int fill, String word, float size, int ink, float a)
	{
		r.FillRect(x, y, bw, bh, 0xFFE0D8B0, a);
		r.FillRect(x + 2, y + 2, bw - 4, bh - 4, fill, a);
		float tw = r.MeasureText(word, font, size);
		r.DrawText(word, x + (bw - tw) / 2, y + (bh + size * 0.7f) / 2, font, size, ink, a);
	}

	/** The stake on a spot, written small at its bottom. */
	private void BetText(TRenderer r, float x, float y, float bw, float bh, int spot, float a)
	{
		if (bets[spot] <= 0)
			return;
		String s = SECore.FormatString(bets[spot], 2);
		float tw = r.MeasureText(s, font, 11);
		r.FillRect(x + (bw - tw) / 2 - 2, y + bh - 15, tw + 4, 13, 0xFFFFD700, a);
		r.DrawText(s, x + (bw - tw) / 2, y + bh - 4, font, 11, 0xFF000000, a);
	}

	@Override
	protected void OnDraw(TRenderer r, float ax, float ay, float a)
	{
		r.FillRect(ax, ay, w, h, 0xFF0A5A2A, a);

		// The wheel: nine pockets round the one under the ball, which sits in the middle.
		for (int i = -4; i <= 4; i++)
		{
			int n = WHEEL[(pocket + i + WHEEL.length) % WHEEL.length];
			Box(r, ax + 400 - 30 + i * 62, ay + 60, 60, 60, ColourOf(n), "" + n, 26, 0xFFFFFFFF, a);
		}
		r.FillRect(ax + 392, ay + 44, 16, 12, 0xFFFFFFFF, a);

		// Bankroll, stake and the last number.
		float placed = 0;
		for (float b : bets)
			placed += b;
		r.DrawText("BANK " + SECore.FormatString(winnings != null ? winnings.value : 0, 2), ax + 20, ay + 30, bigFont, 24, 0xFFFFD700, a);
		r.DrawText("BET " + SECore.FormatString(spinning ? stake : placed, 2), ax + 20, ay + 160, font, 20, 0xFFFFFFFF, a);
		if (!results.isEmpty() && !spinning)
			Box(r, ax + 700, ay + 10, 80, 80, ColourOf(lastNumber), "" + lastNumber, 40, 0xFFFFFFFF, a);

		// The history of numbers, newest on the left.
		for (int i = 0; i < results.size(); i++)
			Box(r, ax + 220 + i * 30, ay + 140, 28, 24, ColourOf(results.get(i)), "" + results.get(i), 13, 0xFFFFFFFF, a);

		// The table: 0, the numbers in three rows, then the even-money bets.
		Box(r, ax + GRID_X - CELL_W, ay + GRID_Y, CELL_W, 3 * CELL_H, ColourOf(0), "0", 20, 0xFFFFFFFF, a);
		BetText(r, ax + GRID_X - CELL_W, ay + GRID_Y, CELL_W, 3 * CELL_H, 0, a);
		for (int n = 1; n <= 36; n++)
		{
			float x = ax + GRID_X + ((n - 1) / 3) * CELL_W, y = ay + GRID_Y + (2 - (n - 1) % 3) * CELL_H;
			Box(r, x, y, CELL_W, CELL_H, ColourOf(n), "" + n, 18, 0xFFFFFFFF, a);
			BetText(r, x, y, CELL_W, CELL_H, n, a);
		}
		String[] words = { "RED", "BLACK", "ODD", "EVEN" };
		for (int i = 0; i < 4; i++)
		{
			float x = ax + GRID_X + i * OUT_W, y = ay + OUT_Y;
			Box(r, x, y, OUT_W, CELL_H, i == 0 ? 0xFFC01010 : i == 1 ? 0xFF101010 : 0xFF0A5A2A, words[i], 20, 0xFFFFFFFF, a);
			BetText(r, x, y, OUT_W, CELL_H, RED + i, a);
		}

		// Chips, CLEAR, SPIN and EXIT.
		for (int i = 0; i < CHIPS.length; i++)
			Box(r, ax + GRID_X + i * 75, ay + BUTTON_Y, 65, BUTTON_H, CHIPS[i] == chip ? 0xFFFFD700 : 0xFF806020, SECore.FormatString(CHIPS[i], CHIPS[i] < 1 ? 2 : 0), 18, 0xFF000000, a);
		Box(r, ax + CLEAR_X, ay + BUTTON_Y, CLEAR_W, BUTTON_H, 0xFF404040, "CLEAR", 18, 0xFFFFFFFF, a);
		Box(r, ax + SPIN_X, ay + BUTTON_Y, SPIN_W, BUTTON_H, spinning ? 0xFF404040 : 0xFF2060C0, "SPIN", 20, 0xFFFFFFFF, a);
		Box(r, ax + EXIT_X, ay + EXIT_Y, EXIT_W, BUTTON_H, 0xFF802020, "EXIT", 20, 0xFFFFFFFF, a);
	}
}
