package com.priverix.system.gcm;

import android.content.Context;

public class GCMBroadcastReceiverCustom
	extends com.b.a.a.b_2
{
	/**
	 * Returns GCMIntentService's fully qualified class name, so renaming that class keeps this
	 * string in step.
	 */
	@Override
	public String a(Context context)
	{
		return GCMIntentService.class.getName();
	}
}
