/*
 * Reports whether an activity should be treated as gone: a null activity, a null or cleared weak
 * reference, or a referent that is not an Activity all count as finishing.
 */
package com.teldetor.businesscard.common.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityUtil
{
	public static boolean isFinishing(Activity activity)
	{
		return activity == null || activity.isFinishing();
	}

	public static boolean isFinishing(WeakReference activity)
	{
		if(activity == null || activity.get() == null)
		{
			return true;
		}
		else if(activity.get() instanceof Activity)
		{
			return ((Activity) activity.get()).isFinishing();
		}
		return true;
	}
}
