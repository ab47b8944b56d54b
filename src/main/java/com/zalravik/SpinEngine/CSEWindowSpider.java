package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TWindowSpider;

/** Calls OnProcess with each child that ForEachChild visits, and Caller. */
public class CSEWindowSpider extends TWindowSpider
{
	public Object Caller;
	public SECore.CSEWindowEvent OnProcess;

	@Override
	public void Visit(TWindow child)
	{
		if (OnProcess != null) OnProcess.Process(child, Caller);
	}
}
