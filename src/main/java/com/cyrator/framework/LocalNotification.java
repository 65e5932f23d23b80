/*
 * Lets Unity code schedule, cancel and clear notifications that are delivered by alarm broadcasts
 * to NotificationReceiver. groupId is the PendingIntent request code, so a schedule call and a
 * cancel call with the same groupId refer to the same alarm. These methods need
 * UnityPlayer.currentActivity to be set.
 */
package com.cyrator.framework;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class LocalNotification 
{	
	public static void cancelScheduledNotification(int groupId) 
	{				
		Context unityContext = UnityPlayer.currentActivity.getApplicationContext();
		Intent intent = new Intent(unityContext, NotificationReceiver.class);
		
		// PendingIntent matching ignores extras, so this rebuilt intent matches the one scheduled
		// with the same groupId.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(unityContext, groupId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		AlarmManager alarmMngr = (AlarmManager) unityContext.getSystemService(Context.ALARM_SERVICE);
		alarmMngr.cancel(pendingIntent);
	}
	
	public static void clearAllNotifications()
	{
		NotificationManager notificationManager =
				(NotificationManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		
		// This removes notifications already shown, not alarms still pending.
		notificationManager.cancelAll();
	}
	

	/*
	 Schedules a one-shot or repeating alarm that shows the notification through NotificationReceiver
	*/
	public static void scheduleLocalNotification(String message, long delayMil, long repeatDelay, int groupId, int loBits) 
	{
		Context unityContext = UnityPlayer.currentActivity.getApplicationContext();
		Intent intent = new Intent(unityContext, NotificationReceiver.class);
		intent.putExtra("alarm_message", message);
		// loBits, not groupId, later becomes the notification id.
		intent.putExtra("notification_group", loBits);
		
		// FLAG_UPDATE_CURRENT means rescheduling with the same groupId replaces the extras of the
		// existing PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(unityContext, groupId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		AlarmManager alarmMngr = (AlarmManager) unityContext.getSystemService(Context.ALARM_SERVICE);
		if(repeatDelay > 0)
		{
			// With RTC_WAKEUP, delayMil is read as an absolute wall-clock time in epoch millis,
			// not as an offset from now.
			alarmMngr.setRepeating(AlarmManager.RTC_WAKEUP, delayMil, repeatDelay, pendingIntent);
		}
		else
		{
			alarmMngr.set(AlarmManager.RTC_WAKEUP, delayMil, pendingIntent);
		}
	}
}
