/*
 * Estimates device boot time as wall-clock millis minus elapsed realtime since boot.
 */
package com.cyrator.appdatetime;

import android.os.SystemClock;

public class AppDateTime
{
	static public long getBootTime() 
    {
    	return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
