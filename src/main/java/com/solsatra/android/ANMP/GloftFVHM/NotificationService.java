/*
 * Keeps a queue of ANotification entries in static fields and mirrors four notification slots to
 * Notification.dat, in the app data folder or, before Froyo, an SD card path. onCreate must run
 * first: it creates the notifications vector, sets saveDirectory, may reload the file, and starts
 * NotificationThread. The game queues entries through the set* methods and calls UpdateAll or
 * UpdateNotification to pull times or toggle slots and rewrite the file. Update and ReadFile
 * rebuild and age the queue from that file, using the same record layout as BootUpReceiver.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class NotificationService extends Service {

	public static NotificationService instance;
	public static Context serviceContext;
	private static NotificationManager notificationManager;
	private static String[] notificationStrings;
	public static boolean isRunning = false;
	private NotificationThread notificationThread = null;
	private static int pendingCount;
	/**
	 * Created in onCreate; apart from ClearAll and isShown, the static methods that touch it
	 * expect it to be non-null.
	 */
	public static Vector notifications = null;
	public static String cropLabel = null;
	public static int notificationSlots = 4;
	private static long[] durations = new long [4];
	// Source folder
	private static String saveDirectory = "";
	private static long energyFillTime = 0;
	private static long reminderTime = 0;
	private static long cropTime = 0;
	private static int[] notificationSettings = {1, 1, 1, 1}; // 0: reminder, 1: EnergyFillTime, 2: cropTime, 3: DailyRewardTime
	private static String cropName = "";
	private static long dailyRewardTime = 0;


	/**
	 * Cancels every queued entry before emptying the vector; a null vector is left alone.
	 */
	public static void ClearAll()
	{
		if(notifications != null)
		{
			if(notifications.size() > 0)
			{
				for(int i = 0; i < notifications.size(); i++)
				{
					(((ANotification)notifications.elementAt(i))).cancel();
				}
			}
			notifications.clear();
		}
	}
	
	public static void ReadFile()
	{
		Log.i("Fantasy Town", "on Read Save  ------------------------");
		String filename = saveDirectory + "/Notification.dat";
		File fileRead = new File(filename);
		// A missing or unreadable file leaves the queue untouched.
		if (fileRead.canRead())
		{
			try {
				notifications.clear();
			}
			catch (Exception e) {}

			FileInputStream fileIn = null;
			try
			{
				Log.i("Fantasy Town", "Read Save File Successfully ----------------------------");
				fileIn = new FileInputStream(fileRead);
				DataInputStream inputStream = new DataInputStream(fileIn);

				ANotification notification;

				// Reads exactly notificationSlots records. A shorter file ends in an EOFException,
				// which returns with the entries read so far already queued.
				for (int i = 0; i < notificationSlots; i++)
				{
					notification = new ANotification();

					notification.type = inputStream.readInt();
					notification.isActive = inputStream.readInt();
					// Only type 2 records carry a crop name, which matches both writers.
					if (notification.type == 2)
					{
						notification.cropName = inputStream.readUTF();
						Log.i("Fantasy Town - Crop is: ", "Crop is: " + notification.cropName);
					}
					notification.marker = inputStream.readLong();
					// Remaining time is the stored duration minus the time elapsed since the
					// stored marker. For example, written at 1,000,000 ms with 600,000 ms and read
					// at 1,200,000 ms, 400,000 ms remain; the marker is then reset so it refers to
					// this read.
					notification.timeToBeShown = inputStream.readLong() - (SystemClock.elapsedRealtime() - notification.marker);
					notification.marker = SystemClock.elapsedRealtime();
					// Entries with zero or negative time left are dropped; the active flag plays
					// no part in this filter.
					if(notification.timeToBeShown > 0)
						notifications.add(notification);		// Only add valid Notification data
					Log.i("Fantasy Town","AN.Marker = " + notification.marker +  "------ AN.timeTobeShown = " + notification.timeToBeShown + "------ AN.showingTime = " + notification.showingTime + "----- AN.isActive === " + notification.isActive);
				}
				fileIn.close();
			}
			catch(EOFException ex)
			{
				return;
			}
			catch (Exception e)
			{
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
			finally
			{  
				if(fileIn!=null)
					try{fileIn.close();}catch(IOException e){}
			} 
		}
	}
	/**
	 * Only stores the flags; they reach the file on the next WriteFile.
	 */
	public static void SetUpNotification(int reminderOn, int energyFillOn, int cropOn, int dailyRewardOn) {
		notificationSettings[0] = reminderOn;
		notificationSettings[1] = energyFillOn;
		notificationSettings[2] = cropOn;
		notificationSettings[3] = dailyRewardOn;
		Log.i("SetUpNotification", "[0] == " + reminderOn + "[1] == " + energyFillOn + "[2] == " + cropOn + "[3] == " + dailyRewardOn);
	}

	public static void Update() {
		Log.i("Fantasy Town","UPDATE THE TIME BECAUSE OF SYSTEM CHANGED!!!");
		// An empty queue is refilled from the file first.
		if (notifications.size() == 0) {
			ReadFile();
		}
		for (int i = 0; i < notifications.size(); i++)
		{
			(((ANotification)notifications.elementAt(i))).updateTime();
			if ((((ANotification)notifications.elementAt(i))).timeToBeShown < 0)
			{
				// Decrementing i after a removal makes the loop revisit the index that the next
				// entry has shifted into.
				notifications.remove(i--);
			}
		}
	}

	public static void UpdateAll() {
		// Adopts the game's crop name only when it is non-empty and differs from the stored one.
		if(!cropName.equals(Game.cropNotifyName) && !Game.cropNotifyName.equals("")) {
			cropName = Game.cropNotifyName;
			cropTime = Game.GetCropTime();
		}
		// Crop time is read from the game again on every call and clamped, so a negative value is
		// written as 0.
		if ((cropTime = Game.GetCropTime()) < 0) {
    		cropTime = 0;
    	}
    	energyFillTime = Game.GetEnergyFillTime();
    	dailyRewardTime = Game.GetTimeToNextDailyReward();
        WriteFile();
	}

	public static void UpdateNotification(int type, int isOn) {
		// Callers number slots differently from notificationSettings: 0 maps to 2 (crop), 1 to 3
		// (daily reward), 2 to 0 (reminder) and 3 to 1 (energy).
		switch(type) {
		case 0:
			type = 2;
			break;
		case 1:
			type = 3;
			break;
		case 2:
			type = 0;
			break;
		case 3:
			type = 1;
			break;
		}
		notificationSettings[type] = isOn;
        // Update ages and prunes the queue before the new flags are written to the file.
        Update();
        WriteFile();
	}

	public static void WriteFile()
	{
		String filename = saveDirectory + "/Notification.dat";
		File fileWrite = new File(filename);

		// Writes only when the file does not exist yet or is writable; otherwise the call does
		// nothing.
		if(!fileWrite.exists() || fileWrite.canWrite())
		{
			DataOutputStream outputStream = null;
			FileOutputStream os = null;
			try {
				Log.i("Fantasy Town","Write Save File --------------------- NotificationService");
				os = new FileOutputStream(fileWrite);	      		
				outputStream = new DataOutputStream(os);
				// Same record layout as BootUpReceiver.WriteFile and ReadFile; slot 0 always
				// carries a fixed 24-hour duration, and reminderTime is not written.
				outputStream.writeInt(0);
				outputStream.writeInt(notificationSettings[0]);
				outputStream.writeLong(SystemClock.elapsedRealtime());
				outputStream.writeLong(24*60*60*1000);
				
				outputStream.writeInt(1);
				outputStream.writeInt(notificationSettings[1]);
				outputStream.writeLong(SystemClock.elapsedRealtime());
				outputStream.writeLong(energyFillTime*1000);

				outputStream.writeInt(2);
				outputStream.writeInt(notificationSettings[2]);
				// writeUTF needs a non-null string; cropName starts empty and UpdateAll only
				// assigns non-empty names.
				outputStream.writeUTF(cropName);
				outputStream.writeLong(SystemClock.elapsedRealtime());
				outputStream.writeLong(cropTime*1000);
				outputStream.writeInt(3);
				outputStream.writeInt(notificationSettings[3]);
				outputStream.writeLong(SystemClock.elapsedRealtime());
				outputStream.writeLong(dailyRewardTime*1000);
				Log.i("Fantasy Town","BootupReceiver Write Save File --------------------- SUCCESS");
				
			} catch (Exception ex)
			{
				System.out.println(ex.getMessage());
				ex.printStackTrace();
			} finally
			{
				try{outputStream.close(); os.close();}catch(IOException ex){}
			}
		}
	}

	/**
	 * Finds the first queued entry of the same type. It returns true when none exists, or when the
	 * new entry fires sooner than that entry after the old one's time is refreshed. For example, a
	 * queued crop entry with 50,000 ms left and a new one with 30,000 ms gives true, and the older
	 * entry stays queued.
	 */
	public static boolean checkCondition(ANotification newAla) // Check if new Ala is having the same type & overlapped with any other Ala in the notifications vector
	{
		int j = 0;
		while ((j < notifications.size()) && (newAla.type != (((ANotification)notifications.elementAt(j))).type))
		{
			j++;
		}
		if (j == notifications.size())
			return true; 
		else
		{
			ANotification oldAla = ((ANotification)notifications.elementAt(j));
			oldAla.updateTime();
			if ((newAla.timeToBeShown < oldAla.timeToBeShown))
				return true;
			else return false;
		}
	}


	private static void getSDFolder()
	{
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {

            saveDirectory = "/sdcard/solsatra/games/GloftFVHM";
        }
    	else {

            saveDirectory = "/data/data/com.solsatra.android.ANMP.GloftFVHM";
        }
	}

	/**
	 * ORs the shown flag over all entries; an exception on any element is ignored and that element
	 * is skipped.
	 */
	public static boolean isShown() // Check if there is any shown Ala
	{
		boolean isActive = false;
		if (notifications == null) return false;
		for (int i=0; i < notifications.size(); i++)
		{
			try
			{
				isActive |= ((ANotification)notifications.elementAt(i)).shown;
			}catch(Exception e){}

		}
		return isActive;
	}

	/**
	 * Stores the raw time for WriteFile, then queues a crop entry scaled by 1000, as in the file,
	 * only if checkCondition accepts it.
	 */
	public static void setCropTime(long time) {
		cropTime = time;
		ANotification notification = new ANotification(time*1000, 30*1000);
		notification.type = 2;
		if (checkCondition(notification))
			notifications.add(notification);
	}

	public static void setEnergyFillTime(long time) {
		energyFillTime = time;
		ANotification notification = new ANotification(time*1000, 20*1000);
		notification.type = 1;
		if (checkCondition(notification))
			notifications.add(notification);
	}

	public static void setReminder(long time) {
		reminderTime = time;
		Log.i("Fantasy Town","ReminderTime ========== " + time);
		ANotification notification = new ANotification(time*1000, 20*1000);
		notification.type = 0;
		if (checkCondition(notification))
			notifications.add(notification);
	}

	/**
	 * Unlike the other setters, it does not store dailyRewardTime, which only UpdateAll sets.
	 */
	public static void setTimeToNextDailyReward(long time) {
		ANotification notification = new ANotification(time*1000, 30*1000);
		notification.type = 3;
		if (checkCondition(notification))
			notifications.add(notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		serviceContext = this;
		notifications = new Vector();
		instance = this;
	    // Uses the same folder choice as BootUpReceiver.getSDFolder, so both classes work on the
	    // same Notification.dat.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {

            saveDirectory = "/sdcard/solsatra/games/GloftFVHM";
        }
    	else {

            saveDirectory = getApplicationInfo().dataDir;
        }
		notificationThread = new NotificationThread();
		isRunning = true;
		Log.i("Fantasy Town", "Game IS PAUSE ============= " + Game.pendingResume);
		// The file is reloaded only while the game reports a pending resume; otherwise the queue
		// starts empty.
		if(Game.pendingResume) ReadFile();
		notificationThread.start();
	}

	@Override
	public void onDestroy() {
		isRunning = false;
		// isRunning is cleared first; Update then refreshes and prunes the queue, reloading it
		// from the file if it is empty.
		Update();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again.
		return START_STICKY;
	}
}
