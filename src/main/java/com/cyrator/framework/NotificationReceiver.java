/*
 * Receives alarm broadcasts and posts a notification built from the intent extras. Tapping the
 * notification opens the app's launch activity. A wake lock turns the screen on, and a background
 * thread releases it about five seconds later.
 */
package com.cyrator.framework;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
        
    static void showNotification(Context context, String message, int groupId) 
    {      
    	Context unityContext = context.getApplicationContext();
    	
    	ApplicationInfo applicationInfo = unityContext.getApplicationInfo();
    	
        Intent notificationIntent = unityContext.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
        // Request code 0 and flags 0 mean every notification shares this same content
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(unityContext, 0, notificationIntent, 0);
    	
        // getIdentifier returns 0 when the resource is missing. getString(0) would then throw, and
        // onReceive catches and prints that.
        int notifyResID = unityContext.getResources().getIdentifier("notification_icon","drawable", unityContext.getPackageName());
        int appNameResID = unityContext.getResources().getIdentifier("app_name", "string", unityContext.getPackageName());
        
    	Notification notif = new NotificationCompat.Builder(context)
    		.setContentTitle(unityContext.getResources().getString(appNameResID)).setContentText(message)
    		.setContentIntent(contentIntent).setSmallIcon(notifyResID).setGroup("NotificationsGroup").build();
    	
    	// Auto-cancel removes the notification once the user taps it.
    	notif.flags |= Notification.FLAG_AUTO_CANCEL;
    	
    	PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);  
        // ACQUIRE_CAUSES_WAKEUP makes acquiring this lock turn the screen on, instead of only
        // keeping it on.
        final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP  , NotificationReceiver.class.getName());  
        wakeLock.acquire();
        
    	NotificationManager notificationManager =
    			(NotificationManager)unityContext.getSystemService(Context.NOTIFICATION_SERVICE);
    	// Posting with an id that is already shown replaces that notification, so each
    	// notification_group value keeps at most one entry.
    	notificationManager.notify(groupId, notif);
    	
    	// Keep the screen awake for a few seconds after showing the notification
    	new Thread(new Runnable() {
			public void run() {
		    	try 
		    	{
					// This sleep runs on its own thread, so onReceive returns at once and the main
					// thread is not blocked.
					Thread.sleep(5*1000);
				} 
		    	catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
		    	// The lock is released even if the sleep is interrupted.
		    	wakeLock.release();
			}
		}).start();
    }
	
    @Override
    public void onReceive(Context context, Intent intent) {        
    	
    	try
    	{
    		Bundle extras = intent.getExtras();		
    		        	
    		// A missing extras bundle throws a NullPointerException, which is caught below. A
    		// missing notification_group reads as 0.
    		showNotification(context, extras.getString("alarm_message"), extras.getInt("notification_group"));
    	}
    	catch(Error e)
    	{
    		// Errors are caught as well as Exceptions, so a failure while building the
    		// notification does not propagate out of onReceive.
    		e.printStackTrace();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
}
