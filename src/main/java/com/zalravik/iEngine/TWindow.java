package com.zalravik.iEngine;

import java.util.ArrayList;

/**
 * The base of every window: bounds relative to the parent, a child list drawn bottom to top and hit
 * top to bottom, enable state, modality, alpha and colour (a, r, g, b), fades and auto-delete.
 * Subclasses draw in OnDraw, animate in OnUpdate and take input in OnMouseDown/OnClick.
 */
public class TWindow
{
	protected TWindow parent;
	protected final ArrayList<TWindow> children = new ArrayList<TWindow>();
	protected float x, y, w, h;
	protected String name;
	protected boolean enabled = true, modal, opaque, destroyed, autoDelete;
	protected float alpha = 1, colorA = 1, colorR = 1, colorG = 1, colorB = 1;
	protected boolean shadow;
	protected float shadowOffset = 2, shadowAlpha = 0.5f;
	/** +1 while fading in, -1 while fading out, 0 otherwise; alpha change per update. */
	protected int fading;
	protected float fadeSpeed = 0.05f;

	public static final int MOUSE_DOWN = 0, MOUSE_CLICK = 1;

	public void SetBounds(float x, float y, float w, float h) { this.x = x; this.y = y; this.w = w; this.h = h; }

	public void SetBoundsRect(float x1, float y1, float x2, float y2) { SetBounds(x1, y1, x2 - x1, y2 - y1); }

	public void SetWindowSize(float w, float h) { this.w = w; this.h = h; }

	public TPoint GetWindowPos() { return new TPoint((int) x, (int) y); }

	public float GetWindowWidth() { return w; }

	public float GetWindowHeight() { return h; }

	public void SetName(String name) { this.name = name; }

	public String GetName() { return name; }

	public boolean Equals(TWindow o) { return this == o; }

	public void AdoptChild(TWindow c)
	{
		if (c == null || c == this) return;
		if (c.parent != null) c.parent.children.remove(c);
		c.parent = this;
		c.destroyed = false;
		children.add(c);
	}

	public void AdoptChild(TWindow c, boolean b) { AdoptChild(c); }

	public void BringToFront()
	{
		if (parent == null) return;
		parent.children.remove(this);
		parent.children.add(this);
	}

	/** Moves this window in its parent's z-order to just above ref. */
	public void SetWindowDepth(TWindow ref)
	{
		if (parent == null || ref == null || ref.parent != parent || ref == this) return;
		parent.children.remove(this);
		parent.children.add(parent.children.indexOf(ref) + 1, this);
	}

	/** True while this window is attached below root (or is root). */
	public boolean IsDescendantOf(TWindow root)
	{
		for (TWindow p = this; p != null; p = p.parent)
			if (p == root) return true;
		return false;
	}

	public void Enable() { enabled = true; }

	public void Disable() { enabled = false; }

	public boolean IsEnabled() { return enabled; }

	public void SetModal(boolean modal) { this.modal = modal; }

	public void SetOpaque(boolean opaque) { this.opaque = opaque; }

	public void SetAutoDelete() { SetAutoDelete(true); }

	public void SetAutoDelete(boolean b) { autoDelete = b; }

	public void SetAlpha(float a) { alpha = a; colorA = a; }

	public void SetColor(float a, float r, float g, float b) { colorA = a; colorR = r; colorG = g; colorB = b; }

	public void SetShadow() { shadow = true; }

	public void SetShadow(boolean on) { shadow = on; }

	public void SetShadow(boolean on, float offset, float shadowAlpha) { shadow = on; shadowOffset = offset; this.shadowAlpha = shadowAlpha; }

	public void FadeIn() { FadeIn(fadeSpeed); }

	public void FadeIn(float speed)
	{
		Enable();
		fadeSpeed = speed;
		alpha = 0;
		fading = 1;
	}

	public void FadeOut() { FadeOut(fadeSpeed); }

	public void FadeOut(float speed)
	{
		fadeSpeed = speed;
		fading = -1;
	}

	/** Called once when a fade ends; by default a finished fade-out hides the window or deletes it. */
	protected void OnFadeEnd(boolean out)
	{
		if (!out) return;
		if (autoDelete) Destroy();
		else Disable();
	}

	/** Detaches the window and marks its subtree dead; safe to call again or on a detached window. */
	public void Destroy()
	{
		if (parent != null) parent.children.remove(this);
		parent = null;
		if (destroyed) return;
		destroyed = true;
		for (TWindow c : new ArrayList<TWindow>(children)) c.Destroy();
		OnDestroy();
	}

	protected void OnDestroy() {}

	public void ForEachChild(TWindowSpider spider, boolean recursive)
	{
		for (TWindow c : new ArrayList<TWindow>(children))
		{
			spider.Visit(c);
			if (recursive) c.ForEachChild(spider, true);
		}
	}

	/** One engine step of dt ms: fades, the subclass's OnUpdate, then the children. */
	public void Update(int dt)
	{
		if (!enabled || destroyed) return;
		StepFade();
		if (destroyed || !enabled) return;
		OnUpdate(dt);
		for (TWindow c : new ArrayList<TWindow>(children))
			if (c.parent == this) c.Update(dt);
	}

	/** Moves a running fade one step; OnFadeEnd runs when it ends. */
	protected void StepFade()
	{
		if (fading == 0) return;
		alpha += fading * fadeSpeed;
		if (alpha < 1 && alpha > 0) return;
		boolean out = fading < 0;
		alpha = out ? 0 : 1;
		fading = 0;
		OnFadeEnd(out);
	}

	protected void OnUpdate(int dt) {}

	/** Draws this window and its subtree now, at its place on the screen. */
	public void Draw()
	{
		float ox = 0, oy = 0, a = 1;
		for (TWindow p = parent; p != null; p = p.parent) { ox += p.x; oy += p.y; a *= p.alpha; }
		DrawTree(TRenderer.GetInstance(), ox, oy, a);
	}

	public void DrawTree(TRenderer r, float ox, float oy, float parentAlpha)
	{
		if (!enabled || destroyed || !r.IsDrawing()) return;
		float ax = ox + x, ay = oy + y, a = parentAlpha * alpha;
		OnDraw(r, ax, ay, a);
		int first = 0;
		for (int i = children.size() - 1; i > 0; i--)
			if (children.get(i).enabled && children.get(i).IsOpaqueNow()) { first = i; break; }
		for (TWindow c : new ArrayList<TWindow>(children.subList(first, children.size())))
			c.DrawTree(r, ax, ay, a);
	}

	/** Whether windows below this one are hidden: they are not drawn and get no input. */
	protected boolean IsOpaqueNow() { return false; }

	/** Draws this window alone at absolute design position (ax, ay) with alpha a. */
	protected void OnDraw(TRenderer r, float ax, float ay, float a) {}

	/**
	 * Delivers a mouse event at (px, py) in the parent's coordinates; true once a window took it. A modal
	 * or opaque child keeps the event from the windows below it.
	 */
	public boolean Dispatch(int kind, float px, float py)
	{
		if (!enabled || destroyed) return false;
		float lx = px - x, ly = py - y;
		if (!TakesInput()) return modal;
		ArrayList<TWindow> list = new ArrayList<TWindow>(children);
		for (int i = list.size() - 1; i >= 0; i--)
		{
			TWindow c = list.get(i);
			if (c.parent != this) continue;
			if (c.Dispatch(kind, lx, ly)) return true;
			if (c.enabled && (c.modal || c.IsOpaqueNow())) return true;
		}
		return OnMouse(kind, lx, ly);
	}

	/** False while the window's subtree must ignore input (a dialog on its way out). */
	protected boolean TakesInput() { return true; }

	/** Handles a mouse event at local (lx, ly); true if it was taken. */
	protected boolean OnMouse(int kind, float lx, float ly) { return false; }

	/** Mouse moves and the release, for the window that took the press. */
	protected void OnDrag(float lx, float ly, boolean released) {}

	protected boolean Inside(float lx, float ly) { return lx >= 0 && lx < w && ly >= 0 && ly < h; }

	/** Absolute design position of this window's origin. */
	public TPoint GetAbsolutePos()
	{
		float ox = 0, oy = 0;
		for (TWindow p = this; p != null; p = p.parent) { ox += p.x; oy += p.y; }
		return new TPoint((int) ox, (int) oy);
	}

	/** Makes this window receive the drags and the release of the current touch. */
	protected void CaptureMouse() { TPlatform.captured = this; }

	protected static int ARGB(float a, float r, float g, float b)
	{
		return (Clamp(a) << 24) | (Clamp(r) << 16) | (Clamp(g) << 8) | Clamp(b);
	}

	private static int Clamp(float v) { return Math.max(0, Math.min(255, Math.round(v * 255))); }
}
