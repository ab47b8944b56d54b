package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TWindow;

/**
 * A window that slides in (PopIn) and out (PopOut) along its moving direction, fades, dims the screen
 * below it (FadeBackground) and may expire after an interval. Transitions run in later updates and read
 * their settings live; OnTransitionEnd fires when a PopIn ends and again when a PopOut ends. After a
 * PopOut the dialog is disabled, or destroyed when it auto-deletes.
 */
public class CSEDialog extends TWindow
{
	/** The direction of motion, for PopIn and PopOut alike. */
	public enum DialogDirection
	{
		Dialog_LeftToRight, Dialog_RightToLeft, Dialog_TopToBottom, Dialog_BottomToTop
	}

	protected static final float SCREEN_W = 800, SCREEN_H = 600;
	protected static final int POP_NONE = 0, POP_IN = 1, POP_OUT = 2;

	/** The running pop transition. */
	protected int pop = POP_NONE;
	/** A PopOut has started: the subtree takes no input and a second PopOut does nothing. */
	protected boolean leaving;
	/** The PopOut motion ended while a fade-out still runs. */
	private boolean outDone;
	protected DialogDirection direction = DialogDirection.Dialog_LeftToRight;
	/** Final x or y of PopIn in the parent; NaN means centred on the screen. */
	private float target = Float.NaN;
	protected float popupSpeed = 20, borderX, borderY;
	private boolean becomeOpaque;
	/** Platform time of the auto-expiry, 0 when none is pending. */
	private long expireDue;
	private SECore.CSEEvent onTransitionEnd, onRelease, onTimerExpire, onFadeEnd;
	/** Brightness of the screen below the dialog (1 untouched, 0 black), its target and speed. */
	private float bgValue = 1, bgTarget = 1, bgSpeed = 0.025f;

	public CSEDialog() { SetBounds(0, 0, SCREEN_W, SCREEN_H); }

	/** A dialog that deletes itself once it has hidden when autoDelete is true. */
	public CSEDialog(boolean autoDelete)
	{
		this();
		this.autoDelete = autoDelete;
	}

	public void SetMovingDirection(DialogDirection d) { direction = d; }

	public void SetTargetCoordinate(float t) { target = t; }

	public void SetPopupSpeed(float speed) { popupSpeed = speed; }

	public void SetFadeSpeed(float speed) { fadeSpeed = speed; }

	public void SetBorder(float bx, float by) { borderX = bx; borderY = by; }

	public void SetBecomeOpaque(boolean b) { becomeOpaque = b; }

	public void SetOnTransitionEnd(SECore.CSEEvent ev) { onTransitionEnd = ev; }

	public void SetOnRelease(SECore.CSEEvent ev) { onRelease = ev; }

	public void SetOnTimerExpire(SECore.CSEEvent ev) { onTimerExpire = ev; }

	public void SetOnFadeEnd(SECore.CSEEvent ev) { onFadeEnd = ev; }

	/** Counts ms from now; at the end OnTimerExpire runs and the dialog pops out. */
	public void SetAutoExpireInterval(int ms) { expireDue = TPlatform.GetInstance().Timer() + ms; }

	/** Dims the screen below the dialog to half brightness. */
	public void FadeBackground() { FadeBackground(1, 0.5f); }

	public void FadeBackground(float from, float to) { FadeBackground(from, to, bgSpeed); }

	/** Moves the brightness of the screen below the dialog from from to to, by speed per update. */
	public void FadeBackground(float from, float to, float speed)
	{
		bgValue = from;
		bgTarget = to;
		bgSpeed = speed;
	}

	/** Shows the dialog and slides it from where it is to its target. */
	public void PopIn()
	{
		Enable();
		leaving = false;
		outDone = false;
		opaque = false;
		pop = POP_IN;
		StartPop();
	}

	/** Slides the dialog out; it then hides or is released. Only the first call counts. */
	public void PopOut()
	{
		if (leaving) return;
		leaving = true;
		opaque = false;
		expireDue = 0;
		pop = POP_OUT;
		StartPop();
	}

	@Override
	public void FadeIn(float speed)
	{
		super.FadeIn(speed);
		if (pop != POP_OUT) leaving = false;
	}

	/** A new pop transition was asked for; subclasses set it up on their next update. */
	protected void StartPop() {}

	/** One update of PopIn; true once the dialog stands whole at its place. */
	protected boolean StepIn(int dt)
	{
		boolean horizontal = direction == DialogDirection.Dialog_LeftToRight || direction == DialogDirection.Dialog_RightToLeft;
		float t = !Float.isNaN(target) ? target : horizontal ? (SCREEN_W - w) / 2 : (SCREEN_H - h) / 2;
		switch (direction)
		{
			case Dialog_LeftToRight: x = Math.min(x + popupSpeed, t); return x == t;
			case Dialog_RightToLeft: x = Math.max(x - popupSpeed, t); return x == t;
			case Dialog_TopToBottom: y = Math.min(y + popupSpeed, t); return y == t;
			default: y = Math.max(y - popupSpeed, t); return y == t;
		}
	}

	/** One update of PopOut; true once the dialog has left the screen by the far edge. */
	protected boolean StepOut(int dt)
	{
		switch (direction)
		{
			case Dialog_LeftToRight: x += popupSpeed; return x - borderX >= SCREEN_W;
			case Dialog_RightToLeft: x -= popupSpeed; return x + w + borderX <= 0;
			case Dialog_TopToBottom: y += popupSpeed; return y - borderY >= SCREEN_H;
			default: y -= popupSpeed; return y + h + borderY <= 0;
		}
	}

	/** Whether the dialog is released (destroyed) after every PopOut. */
	protected boolean ReleasesAfterPopOut() { return autoDelete; }

	/** While it leaves, the dialog's children stand still: only its own fade and motion run. */
	@Override
	public void Update(int dt)
	{
		if (!leaving)
		{
			super.Update(dt);
			return;
		}
		if (!enabled || destroyed) return;
		StepFade();
		if (!destroyed && enabled) OnUpdate(dt);
	}

	@Override
	protected void OnUpdate(int dt)
	{
		if (bgValue != bgTarget)
			bgValue = bgValue < bgTarget ? Math.min(bgValue + bgSpeed, bgTarget) : Math.max(bgValue - bgSpeed, bgTarget);
		if (expireDue != 0 && TPlatform.GetInstance().Timer() >= expireDue)
		{
			expireDue = 0;
			SECore.CSEEvent ev = onTimerExpire;
			if (ev != null) ev.Process();
			if (destroyed) return;
			PopOut();
		}
		if (pop == POP_IN)
		{
			if (!StepIn(dt)) return;
			pop = POP_NONE;
			if (becomeOpaque) opaque = true;
			SECore.CSEEvent ev = onTransitionEnd;
			if (ev != null) ev.Process();
		}
		else if (pop == POP_OUT)
		{
			if (!StepOut(dt)) return;
			pop = POP_NONE;
			outDone = true;
			if (fading >= 0) FinishOut();
		}
	}

	/** The end of PopOut: OnTransitionEnd, OnRelease, then hide or release. */
	private void FinishOut()
	{
		outDone = false;
		boolean release = ReleasesAfterPopOut();
		if (!release)
		{
			Disable();
			leaving = false;
		}
		SECore.CSEEvent ev = onTransitionEnd;
		if (ev != null) ev.Process();
		ev = onRelease;
		if (ev != null) ev.Process();
		if (release) Destroy();
	}

	@Override
	protected void OnFadeEnd(boolean out)
	{
		if (!out) return;
		// With a PopOut still running, its end hides or releases the dialog.
		if (outDone) FinishOut();
		else if (pop != POP_OUT)
		{
			if (autoDelete) Destroy();
			else Disable();
		}
		SECore.CSEEvent ev = onFadeEnd;
		if (ev != null) ev.Process();
	}

	@Override
	protected boolean IsOpaqueNow() { return opaque && pop == POP_NONE && fading == 0 && !leaving; }

	@Override
	protected boolean TakesInput() { return !leaving; }

	@Override
	public void DrawTree(TRenderer r, float ox, float oy, float parentAlpha)
	{
		if (!enabled || destroyed || !r.IsDrawing()) return;
		if (bgValue < 1) r.FillRect(0, 0, SCREEN_W, SCREEN_H, 0xFF000000, 1 - bgValue);
		DrawBody(r, ox, oy, parentAlpha);
	}

	/** Draws the dialog and its children, without the background overlay. */
	protected void DrawBody(TRenderer r, float ox, float oy, float parentAlpha) { super.DrawTree(r, ox, oy, parentAlpha); }
}
