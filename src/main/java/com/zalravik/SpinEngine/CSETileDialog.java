package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Path;

import com.zalravik.iEngine.TRenderer;

/**
 * A dialog cut into a grid of tiles. A wave runs over the grid from an edge, a corner or a start tile
 * (Tile_Point); each tile it reaches grows in, turning and fading (PopIn), or shrinks away (PopOut).
 * It is released after PopOut; children that were re-parented away meanwhile are left alone.
 */
public class CSETileDialog extends CSEDialog
{
	/** Where the wave starts: an edge, a corner, or the start tile. */
	public enum TileDirection
	{
		Tile_TopToBottom, Tile_BottomToTop, Tile_LeftToRight, Tile_RightToLeft,
		Tile_TopLeftToBottomRight, Tile_TopRightToBottomLeft, Tile_BottomLeftToTopRight, Tile_BottomRightToTopLeft,
		Tile_Point;

		public static TileDirection forValue(int value) { return values()[value]; }
	}

	private TileDirection tileDirection = TileDirection.Tile_TopToBottom;
	private int cols = 20, rows = 15, startCol = -1, startRow = -1;
	private float maxRadius = Float.MAX_VALUE, rotation;
	/** Per tile: wave distance in tiles and progress (0 gone, 1 in place); the wave front; set up yet. */
	private float[] distance, progress;
	private float front;
	private boolean ready;

	public CSETileDialog()
	{
		popupSpeed = 0.5f;
		fadeSpeed = 0.05f;
	}

	public void SetTileDirection(TileDirection d) { tileDirection = d; }

	/** Columns, then rows. */
	public void SetNumberOfTiles(int cols, int rows)
	{
		this.cols = cols;
		this.rows = rows;
	}

	/** The tile where a Tile_Point wave starts. */
	public void SetStartPosition(int col, int row)
	{
		startCol = col;
		startRow = row;
	}

	/** The wave radius, in tiles, beyond which every tile goes at once. */
	public void SetMaximumRadius(float r) { maxRadius = r; }

	/** Degrees a tile is turned when it starts to grow in or has shrunk away. */
	public void SetRotation(float degrees) { rotation = degrees; }

	@Override
	protected boolean ReleasesAfterPopOut() { return true; }

	@Override
	protected void StartPop() { ready = false; }

	/** Wave distances from the start edge, corner or tile; done on the first update so later settings count. */
	private void Setup()
	{
		ready = true;
		front = 0;
		distance = new float[cols * rows];
		progress = new float[cols * rows];
		int sc = startCol >= 0 ? startCol : cols / 2, sr = startRow >= 0 ? startRow : rows / 2;
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
			{
				int ic = cols - 1 - c, ir = rows - 1 - r;
				float d;
				switch (tileDirection)
				{
					case Tile_TopToBottom: d = r; break;
					case Tile_BottomToTop: d = ir; break;
					case Tile_LeftToRight: d = c; break;
					case Tile_RightToLeft: d = ic; break;
					case Tile_TopLeftToBottomRight: d = (c + r) / 2f; break;
					case Tile_TopRightToBottomLeft: d = (ic + r) / 2f; break;
					case Tile_BottomLeftToTopRight: d = (c + ir) / 2f; break;
					case Tile_BottomRightToTopLeft: d = (ic + ir) / 2f; break;
					default: d = (float) Math.hypot(c - sc, r - sr); break;
				}
				distance[r * cols + c] = Math.min(d, maxRadius);
				progress[r * cols + c] = pop == POP_IN ? 0 : 1;
			}
	}

	@Override
	protected boolean StepIn(int dt) { return Step(1); }

	@Override
	protected boolean StepOut(int dt) { return Step(0); }

	/** Moves the wave on and every tile it has reached towards goal; true when all are there. */
	private boolean Step(float goal)
	{
		if (!ready) Setup();
		front += popupSpeed;
		boolean done = true;
		for (int i = 0; i < progress.length; i++)
		{
			if (distance[i] <= front && progress[i] != goal)
				progress[i] = goal > progress[i] ? Math.min(progress[i] + fadeSpeed, 1) : Math.max(progress[i] - fadeSpeed, 0);
			if (progress[i] != goal) done = false;
		}
		return done;
	}

	/** While a transition runs, whole tiles draw together and moving tiles one by one, scaled and turned. */
	@Override
	protected void DrawBody(TRenderer r, float ox, float oy, float parentAlpha)
	{
		if (pop == POP_NONE || (!ready && pop == POP_OUT))
		{
			super.DrawBody(r, ox, oy, parentAlpha);
			return;
		}
		if (!ready) return;
		Canvas c = r.GetCanvas();
		float left = ox + x, top = oy + y, tw = w / cols, th = h / rows;
		Path whole = new Path();
		for (int i = 0; i < progress.length; i++)
			if (progress[i] >= 1)
				whole.addRect(left + (i % cols) * tw, top + (i / cols) * th, left + (i % cols + 1) * tw, top + (i / cols + 1) * th, Path.Direction.CW);
		if (!whole.isEmpty())
		{
			c.save();
			c.clipPath(whole);
			super.DrawBody(r, ox, oy, parentAlpha);
			c.restore();
		}
		for (int i = 0; i < progress.length; i++)
		{
			float p = progress[i];
			if (p <= 0 || p >= 1) continue;
			float tx = left + (i % cols) * tw, ty = top + (i / cols) * th;
			c.save();
			c.translate(tx + tw / 2, ty + th / 2);
			c.rotate(rotation * (1 - p));
			c.scale(p, p);
			c.translate(-tx - tw / 2, -ty - th / 2);
			c.clipRect(tx, ty, tx + tw, ty + th);
			super.DrawBody(r, ox, oy, parentAlpha * p);
			c.restore();
		}
	}
}
