/*
 * Rebuilds the notification schedule file when its broadcast arrives. onReceive copies per-slot
 * durations and a crop name from the intent extras into static arrays, then chooses the save
 * folder. WriteFile then writes four fixed-order records, which NotificationService.ReadFile later
 * parses. Each record is stamped with SystemClock.elapsedRealtime(), which counts from boot, so
 * rewriting the file after a restart gives the reader markers on the current clock. getSDFolder
 * must run before WriteFile, because saveDirectory starts empty.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BootUpReceiver extends BroadcastReceiver {

	private static String[] cropNames = {"", "", "", ""};
	private static long reminderTime = 0, energyFillTime = 0, dailyRewardTime = 0;
	/**
	 * Per-slot durations in seconds: index 0 is the reminder, 1 energy refill, 2 crop and 3 daily
	 * reward. WriteFile multiplies them by 1000.
	 */
	private static long[] durations = new long [4];
	/**
	 * Written as each record's active flag; nothing in this class changes them, so every slot is
	 * written as enabled.
	 */
	private static int[] enabledFlags = {1, 1, 1, 1};
	private static String savePath = "";
	private static String saveDirectory = "";

	public static void WriteFile()
	{
		String filename = saveDirectory + "/Notification.dat";
		Log.i("Fantasy Town", "filename ====== " + filename);
		File fileWrite = new File(filename);

		DataOutputStream outputStream = null;
		FileOutputStream os = null;
		try {
			Log.i("Fantasy Town","Write Save File --------------------- NotificationService");
			os = new FileOutputStream(fileWrite);	      		
			outputStream = new DataOutputStream(os);
			// Each record is an int type, an int active flag, a UTF crop name for type 2 only, a
			// long marker and a long duration in ms, and this order must match ReadFile. Slot 0
			// always gets a fixed 24 hours (86,400,000 ms) and ignores durations[0].
			outputStream.writeInt(0);
			outputStream.writeInt(enabledFlags[0]);
			outputStream.writeLong(SystemClock.elapsedRealtime());
			outputStream.writeLong(24*60*60*1000);

			outputStream.writeInt(1);
			outputStream.writeInt(enabledFlags[1]);
			outputStream.writeLong(SystemClock.elapsedRealtime());
			// For example, a GetEnergyRefill extra of 90 is written as 90,000 ms.
			outputStream.writeLong(durations[1]*1000);

			outputStream.writeInt(2);
			outputStream.writeInt(enabledFlags[2]);
			outputStream.writeUTF(cropNames[2]);
			outputStream.writeLong(SystemClock.elapsedRealtime());
			outputStream.writeLong(durations[2]*1000);
			outputStream.writeInt(3);
			outputStream.writeInt(enabledFlags[3]);
			outputStream.writeLong(SystemClock.elapsedRealtime());
			outputStream.writeLong(durations[3]*1000);
			os.close();
			Log.i("Fantasy Town","BootupReceiver Write Save File --------------------- SUCCESS");
		} catch (Exception ex)
		{
			// Failures are only logged, so an I/O error never escapes onReceive; the file may be
			// left partly written.
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}
	private static void getSDFolder(Context context)
    {
		// the folder NotificationService reads Notification.dat from
		saveDirectory = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? "/sdcard/solsatra/games/GloftFVHM" : context.getApplicationInfo().dataDir;
    }
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("========Receiver Broadcast=========" );
		// Without extras, the arrays keep whatever earlier broadcasts in this process stored,
		// which is zeros and empty names at first.
		Bundle extras = intent.getExtras();
		if( extras != null ) 
		{
			durations[0] = extras.getLong("Reminder"); // Nhắc dậy chơi game
			durations[1] = extras.getLong("GetEnergyRefill"); // Đầy năng lượng
			durations[2] = extras.getLong("GetCropTime"); // Tới lúc thu hoạch crop
			durations[3] = extras.getLong("GetTimeToNextDailyReward"); // phần thưởng hàng ngày
			cropNames[2] = extras.getString("GetCropName", "");
		}
		System.out.println("========Receiver Broadcast========= reminder == "+durations[0]);
		System.out.println("========Receiver Broadcast========= GetEnergyRefill == "+durations[1]);
		System.out.println("========Receiver Broadcast========= GetCropTime == "+durations[2]);
		System.out.println("========Receiver Broadcast========= GetTimeToNextDailyReward == "+durations[3]);
		getSDFolder(context);
		WriteFile();
		Log.i("Fantasy Town - BootUpReceiver", "Finish Receiving Notification Broadcast!!!!");
	}
}
