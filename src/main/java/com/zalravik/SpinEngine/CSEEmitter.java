package com.zalravik.SpinEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;

import java.util.ArrayList;

/**
 * A particle source owned and updated by its CSEFireworks. Particles start along a line, fly off at
 * the power with the drift direction, grow, spin and fade over their lifetime. An emitter with a path
 * moves along it and calls OnTrajectoryStep once per step 0..N-1. It dies when its lifetime is over,
 * when KillSlowly was called, or after its single shot, once its particles are gone.
 */
public class CSEEmitter
{
	/** Trajectory_Path follows the path; Trajectory_Straight stays where it is. */
	public enum TrajectoryType
	{
		Trajectory_Path, Trajectory_Straight
	}

	private static class Particle
	{
		float x, y, vx, vy, age, life, size, angle;
		float a, r, g, b;
		CSETexture tex;
	}

	private final TVec2 pos, left, right, pathStart, pathEnd;
	private final int steps;
	private final float size;
	private final CSETexture texture;
	/** A rocket's burst: its textures and sound, and whether it has burst. */
	private CSETexture[] burstTextures;
	private String burstSound;
	private boolean burst;

	private TrajectoryType trajectory = TrajectoryType.Trajectory_Path;
	private float pathSpeed = 0.1f, travelled;
	private int nextStep, currentStep;
	private SECore.CSEEmitterEvent onTrajectoryStep;
	private float lifetime = 5000, age, particleLifetime = 1000;
	private int maxParticles = 100, burstCount = 10;
	private float colorA = 1, colorR = 1, colorG = 1, colorB = 1, varA, varR, varG, varB;
	private float sizeIncrease = 1, spin, power = 1;
	private TVec2 direction;
	private boolean singleShot, fired, dying;
	private final ArrayList<Particle> particles = new ArrayList<Particle>();

	/** Positions are in the fireworks' parent; pathStart null means the emitter does not move. */
	CSEEmitter(TVec2 pos, TVec2 left, TVec2 right, float size, CSETexture tex, TVec2 pathStart, TVec2 pathEnd, int steps, TVec2 direction)
	{
		this.pos = pos;
		this.left = left;
		this.right = right;
		this.size = size;
		texture = tex;
		this.pathStart = pathStart;
		this.pathEnd = pathEnd;
		this.steps = steps;
		this.direction = direction;
	}

	/** Makes this a rocket that bursts into the given textures with the sound at the end of its path. */
	void SetBurst(CSETexture[] textures, String sound)
	{
		burstTextures = textures;
		burstSound = sound;
	}

	public void SetOnTrajectoryStep(SECore.CSEEmitterEvent ev) { onTrajectoryStep = ev; }

	/** The path step reached last, 0..N-1. */
	public int GetCurrentTrajectoryStep() { return currentStep; }

	public void SetTrajectoryType(TrajectoryType t) { trajectory = t; }

	/** Pixels per ms along the path. */
	public void SetPathSpeed(float speed) { pathSpeed = speed; }

	/** Drift of the particles, in pixels per update. */
	public void SetDirection(TVec2 d) { direction = d; }

	/** ms until the emitter stops emitting. */
	public void SetLifetime(float ms) { lifetime = ms; }

	public float GetLifetime() { return lifetime; }

	public void SetParticleLifetime(float ms) { particleLifetime = ms; }

	public void SetMaxParticles(int n) { maxParticles = n; }

	/** Particles per emission; the emitter emits once per update. */
	public void SetBurstCount(int n) { burstCount = n; }

	public void SetParticleColor(float a, float r, float g, float b)
	{
		colorA = a;
		colorR = r;
		colorG = g;
		colorB = b;
	}

	/** Random spread, plus or minus, of each colour channel. */
	public void SetParticleColorVariation(float a, float r, float g, float b)
	{
		varA = a;
		varR = r;
		varG = g;
		varB = b;
	}

	/** The size factor a particle reaches at the end of its life. */
	public void SetParticleSizeIncrease(float f) { sizeIncrease = f; }

	/** Degrees per update. */
	public void SetParticleSpin(float s) { spin = s; }

	/** Speed of new particles, in pixels per update. */
	public void SetPower(float p) { power = p; }

	public void SetSingleShot() { SetSingleShot(true); }

	/** With true the emitter fires one more burst and then no more. */
	public void SetSingleShot(boolean b)
	{
		singleShot = b;
		fired = false;
	}

	/** Stops emitting; the emitter dies once its particles are gone. */
	public void KillSlowly() { dying = true; }

	private float PathLength() { return (float) Math.hypot(pathEnd.x - pathStart.x, pathEnd.y - pathStart.y); }

	/** One step of dt ms; false once the emitter is spent. */
	boolean Update(int dt)
	{
		age += dt;
		if (age >= lifetime) dying = true;
		if (pathStart != null && trajectory == TrajectoryType.Trajectory_Path)
		{
			float len = PathLength();
			travelled = Math.min(travelled + pathSpeed * dt, len);
			while (nextStep < steps && travelled >= len * nextStep / steps && trajectory == TrajectoryType.Trajectory_Path)
			{
				currentStep = nextStep++;
				SECore.CSEEmitterEvent ev = onTrajectoryStep;
				if (ev != null) ev.Process(this);
			}
			if (burstTextures != null && !burst && travelled >= len)
			{
				burst = true;
				if (burstSound != null) SESound.PlaySoundFX(burstSound);
				for (CSETexture t : burstTextures) Emit(burstCount, t, power * 3, true);
				singleShot = true;
				fired = true;
			}
		}
		float k = dt / (float) SECore.FRAME_DELAY;
		for (int i = particles.size() - 1; i >= 0; i--)
		{
			Particle p = particles.get(i);
			p.age += dt;
			if (p.age >= p.life) { particles.remove(i); continue; }
			p.x += (p.vx + direction.x) * k;
			p.y += (p.vy + direction.y) * k;
			p.angle += spin * k;
		}
		if (!dying && !(singleShot && fired))
		{
			Emit(burstCount, texture, power, false);
			fired = true;
		}
		return !(dying || (singleShot && fired)) || !particles.isEmpty();
	}

	/** Adds up to n particles of tex along the emitter's line, flying off at speed. */
	private void Emit(int n, CSETexture tex, float speed, boolean ignoreCap)
	{
		float len = pathStart != null ? PathLength() : 0, f = len > 0 ? travelled / len : 0;
		float cx = pos.x + (pathStart != null ? pathStart.x + (pathEnd.x - pathStart.x) * f : 0);
		float cy = pos.y + (pathStart != null ? pathStart.y + (pathEnd.y - pathStart.y) * f : 0);
		for (int i = 0; i < n && (ignoreCap || particles.size() < maxParticles); i++)
		{
			Particle p = new Particle();
			float t = SECore.RANDOM(1);
			p.x = cx + left.x + (right.x - left.x) * t;
			p.y = cy + left.y + (right.y - left.y) * t;
			double angle = SECore.RANDOM((float) (2 * Math.PI));
			float v = speed * (0.5f + SECore.RANDOM(0.5f));
			p.vx = (float) Math.cos(angle) * v;
			p.vy = (float) Math.sin(angle) * v;
			p.life = particleLifetime;
			p.size = size;
			p.a = Vary(colorA, varA);
			p.r = Vary(colorR, varR);
			p.g = Vary(colorG, varG);
			p.b = Vary(colorB, varB);
			p.tex = tex;
			particles.add(p);
		}
	}

	private static float Vary(float v, float var) { return Math.max(0, Math.min(1, v + (SECore.RANDOM(2) - 1) * var)); }

	/** Draws the particles as their textures, fading out and growing; (ox, oy) is the parent's origin. */
	void Draw(TRenderer r, float ox, float oy, float alpha)
	{
		Canvas c = r.GetCanvas();
		for (Particle p : particles)
		{
			Bitmap bmp = p.tex != null ? p.tex.GetBitmap() : null;
			if (bmp == null) continue;
			float t = p.age / p.life, s = p.size * (1 + (sizeIncrease - 1) * t), px = ox + p.x, py = oy + p.y;
			int tint = (255 << 24) | (Math.round(p.r * 255) << 16) | (Math.round(p.g * 255) << 8) | Math.round(p.b * 255);
			c.save();
			c.rotate(p.angle, px, py);
			r.DrawBitmap(bmp, null, px - s / 2, py - s / 2, s, s, alpha * p.a * (1 - t), tint);
			c.restore();
		}
	}
}
