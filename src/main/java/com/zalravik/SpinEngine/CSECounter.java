package com.zalravik.SpinEngine;

/**
 * A money label that counts from its current value to its target. Each update covers speed/30 of
 * the distance from where the count started (at least one cent), and the count ends exactly on the target.
 */
public class CSECounter extends CSELabel
{
	private double current, target, start;
	private float speed = 0.3f;

	public CSECounter(boolean autoFormat)
	{
		SetCaptionAutoFormat(autoFormat);
		SetCaption(0f);
	}

	/** Shows v at once; the target becomes v too, so nothing counts. */
	public void SetCurrentValue(double v)
	{
		current = target = start = v;
		SetCaption((float) v);
	}

	public double GetCurrentValue() { return current; }

	public void SetTargetValue(double v) { SetTargetValue(v, speed); }

	/** Counts to v; the same target again only changes the speed. */
	public void SetTargetValue(double v, float speed)
	{
		this.speed = speed;
		if (v == target) return;
		target = v;
		start = current;
	}

	public double GetTargetValue() { return target; }

	@Override
	protected void OnUpdate(int dt)
	{
		if (current == target) return;
		double step = Math.max(Math.abs(target - start) * speed / 30, 0.01);
		if (Math.abs(target - current) <= step) current = target;
		else current += target > current ? step : -step;
		SetCaption((float) current);
	}
}
