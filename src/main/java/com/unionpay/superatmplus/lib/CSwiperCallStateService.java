/*
 * Runs as a started, sticky service that watches the phone's call state and rebroadcasts a ringing
 * call, so that an active card swiper can be stopped. onCreate registers an IncomingCallListener
 * with the TelephonyManager. It then puts the service in the foreground through reflection, using
 * startForeground or, where that is absent, setForeground. onDestroy undoes both steps. The
 * listener calls back into logDebug and sends an intent whose action comes from
 * getIncomingCallAction, and the receivers compare against that same string.
 */
package com.unionpay.superatmplus.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class CSwiperCallStateService extends Service
{
	/**
	 * Held as the char array returned by ErrorLogger.encode; getIncomingCallAction turns it back
	 * into a String with String.valueOf, so the sender and the receiver compare the same value.
	 */
	private static final char[] incomingCallAction = ErrorLogger.encode("com.bbpos.cswiper.INCOMING_CALL");
	private TelephonyManager telephonyManager;
	private IncomingCallListener callStateListener;
	private NotificationManager notificationManager;
	private static final String className = CSwiperCallStateService.class.getName();
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	private Method setForegroundMethod;
	private static final int notifiId = 1377;
	/**
	 * Gates logDebug: messages reach Log.d only while this is true.
	 */
	private boolean isListening = false;
	private static final Class<?>[] boolArgTypes = {
	    Boolean.TYPE
	};
	/**
	 * Argument arrays reused on each reflective call; every slot is refilled right before
	 * invokeSafely.
	 */
	private Object[] boolArgs = new Object[1];
	private static final Class<?>[] notifyArgTypes = {
	    Integer.TYPE, Notification.class
	};
	private Object[] notifyArgs = new Object[2];
	private static final Class<?>[] stopArgTypes = {
	    Boolean.TYPE
	};
	private Object[] stopArgs = new Object[1];

	public static String getIncomingCallAction()
	{
		return String.valueOf(incomingCallAction);
	}

	final void logDebug(String message)
	{
	    if (isListening)
	            Log.d(className, message);
	}

	/**
	 * Calls the method on this service and only logs a warning if the callee throws or access is
	 * denied; other failures, such as a null method, still propagate.
	 */
	private void invokeSafely(Method method, Object[] objects)
	{
	    try
	    {
	    	method.invoke(this, objects);
	    }
	    catch (InvocationTargetException e)
	    {
	    	Log.w("ApiDemos", "Unable to invoke method", e);
	    }
	    catch (IllegalAccessException e)
	    {
	    	Log.w("ApiDemos", "Unable to invoke method", e);
	    }
	}

	/**
	 * Returning null means clients cannot bind; the service runs only when started.
	 */
	public IBinder onBind(Intent intent)
	{
	    return null;
	}

	public void onCreate()
	{
		// Registers the call-state listener once; onDestroy resets telephonyManager to null, so a
		// later onCreate registers again.
		if (telephonyManager == null)
	    {
	    	logDebug("Add Incoming Call Manager");

	    	telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
	    	
	    	callStateListener = new IncomingCallListener(this);
	    	telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	    }
	    notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	    // Prefer startForeground/stopForeground, fall back to the old setForeground API
	    try
	    {
	    	// Both lookups share one try, so either both the start and stop methods are used or
	    	// neither is.
	    	startForegroundMethod = getClass().getMethod("startForeground", notifyArgTypes);
	    	stopForegroundMethod = getClass().getMethod("stopForeground", stopArgTypes);
	    }
	    catch (NoSuchMethodException ex)
	    {
	      startForegroundMethod = null;
	      stopForegroundMethod = null;
	      try
	      {
	    	  setForegroundMethod = getClass().getMethod("setForeground", boolArgTypes);
	      }
	      catch (NoSuchMethodException e)
	      {
	    	  // Without either API the service cannot enter the foreground, so creation fails.
	    	  throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
	      }
	    }
	    Notification notification = new Notification();
	    if (startForegroundMethod != null)
	    {
	    	notifyArgs[0] = Integer.valueOf(notifiId);
	    	notifyArgs[1] = notification;
	    	// startForeground shows the notification under id 1377 as part of entering the
	    	// foreground.
	    	invokeSafely(startForegroundMethod, notifyArgs);
	    }
	    else
	    {
	    	boolArgs[0] = Boolean.valueOf(true);
	    	invokeSafely(setForegroundMethod, boolArgs);
	    	// setForeground posts nothing itself, so the notification is shown separately under
	    	// the same id.
	    	notificationManager.notify(notifiId, notification);
	    }
	}

	public void onDestroy()
	{
		if(telephonyManager != null)
		{
			logDebug("Remove Call Manager");
		    // LISTEN_NONE unregisters the listener so that no broadcasts are sent after the
		    // service is gone.
		    telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		    telephonyManager = null;
		}
	    if (stopForegroundMethod != null)
	    {
	    	// Passing true to stopForeground also removes the notification shown at start.
	    	stopArgs[0] = Boolean.valueOf(true);
	    	invokeSafely(stopForegroundMethod, stopArgs);
	    }
	    else
	    {
	    	notificationManager.cancel(2131296429);
	    	boolArgs[0] = Boolean.valueOf(false);
	    	invokeSafely(setForegroundMethod, boolArgs);
	    }
	}

	public int onStartCommand(Intent intent, int flags, int startId)
	{
	    // START_STICKY asks the system to restart the service if it is killed, so call watching
	    // resumes without a new start request.
	    return Service.START_STICKY;
	}
}
