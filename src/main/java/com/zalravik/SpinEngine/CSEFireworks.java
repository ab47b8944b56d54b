package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;

import java.util.ArrayList;

/**
 * A window that owns particle emitters, updates and draws them in its parent's coordinates, and
 * removes itself from its parent once all of them are spent. Emitters start on the next update, so
 * the caller configures them after Generate*.
 */
public class CSEFireworks extends TWindow
{
	private final ArrayList<CSEEmitter> emitters = new ArrayList<CSEEmitter>();

	private CSEEmitter Add(CSEEmitter e)
	{
		emitters.add(e);
		return e;
	}

	/** A fire along the line from pos + left to pos + right, rising. */
	public CSEEmitter GenerateFire(TVec2 pos, TVec2 left, TVec2 right, float size, CSETexture tex)
	{
		return Add(new CSEEmitter(pos, left, right, size, tex, null, null, 0, new TVec2(0, -1)));
	}

	/** A fire line that travels from pos + pathStart to pos + pathEnd, reporting each of its steps. */
	public CSEEmitter GenerateFire(TVec2 pos, TVec2 left, TVec2 right, float size, CSETexture tex, TVec2 pathStart, TVec2 pathEnd, int steps)
	{
		return Add(new CSEEmitter(pos, left, right, size, tex, pathStart, pathEnd, steps, new TVec2(0, -1)));
	}

	/** A burst from one point. */
	public CSEEmitter GenerateExplosion(TVec2 pos, float size, CSETexture tex)
	{
		return Add(new CSEEmitter(pos, new TVec2(), new TVec2(), size, tex, null, null, 0, new TVec2()));
	}

	public CSEEmitter GenerateFireworks(TVec2 pos, CSETexture star, CSETexture particle, CSETexture star2, CSETexture sparks)
	{
		return GenerateFireworks(pos, star, particle, star2, sparks, null);
	}

	/** A rocket rising from pos with a trail, bursting into the other textures with endSound. */
	public CSEEmitter GenerateFireworks(TVec2 pos, CSETexture star, CSETexture particle, CSETexture star2, CSETexture sparks, String endSound)
	{
		CSEEmitter e = new CSEEmitter(pos, new TVec2(), new TVec2(), 16, particle, new TVec2(), new TVec2(0, -250 - SECore.RANDOM(200)), 0, new TVec2());
		e.SetPathSpeed(0.4f);
		e.SetParticleLifetime(1000);
		e.SetLifetime(3000);
		e.SetBurst(new CSETexture[] { star, star2, sparks }, endSound);
		return Add(e);
	}

	@Override
	protected void OnUpdate(int dt)
	{
		for (CSEEmitter e : new ArrayList<CSEEmitter>(emitters))
		{
			if (!e.Update(dt)) emitters.remove(e);
			if (destroyed) return;
		}
		if (emitters.isEmpty()) Destroy();
	}

	@Override
	protected void OnDestroy() { emitters.clear(); }

	@Override
	protected void OnDraw(TRenderer r, float ax, float ay, float a)
	{
		for (CSEEmitter e : emitters) e.Draw(r, ax, ay, a);
	}
}
