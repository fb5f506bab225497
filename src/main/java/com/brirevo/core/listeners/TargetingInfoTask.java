/*
 * Runnable that builds targeting info for one mode and hands it to the callback on the thread that
 * runs it. The context, mode and callback are fixed at construction.
 */
package com.brirevo.core.listeners;

import android.content.Context;

import com.brirevo.core.json.entity.PublicUserInfo;

public class TargetingInfoTask implements Runnable
{
	private static final String CLASS_NAME = TargetingInfoTask.class.getName();
	    
	private Context context;
	private TargetingCallback callback;
	TargetingMode mode;

	public TargetingInfoTask(Context context, TargetingMode mode, TargetingCallback callback)
	{
		super();
		this.context = context;
		this.mode = mode;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		PublicUserInfo info = null;
		
		// Full mode does the complete collection, while ad-id-only builds just the id and the dnt
		// flag. A null mode matches neither branch and passes null on.
		if(mode == TargetingMode.MODE_FULL) {
			info = TargetingInfo.getTargetingInfo(context);
		} else if(mode == TargetingMode.MODE_ADID_ONLY) {
			info = TargetingInfo.getAdIdTargetingInfo(context);
		}
		
		// The callback must be non-null. It is called once per run, even when info is null.
		callback.onTargetingInfo(info);
	}
}
