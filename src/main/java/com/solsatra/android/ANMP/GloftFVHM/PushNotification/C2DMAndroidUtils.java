/*
 * Connects a native game layer to a push notification service. It registers the device for C2DM,
 * posts device and user credentials to located HTTPS services, sends and deletes remote pushes,
 * and routes short-delay pushes to oneself to a local alarm manager. Static state (activityRef,
 * instance, credentialsSet, registered, retryPending, the caches) is shared by every entry point,
 * so Init or InstallerInit must run first. Async requests run in task objects. When
 * handleRequestResult is told a request failed, it schedules a RETRY_ACTION alarm, and onReceive
 * turns that alarm into a fresh task. Launch intents are parsed by initWithIntent into bundleData
 * and flags that the game reads back later.
 */
package com.solsatra.android.ANMP.GloftFVHM.PushNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.solsatra.android.ANMP.GloftFVHM.R;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftFVHM.GLUtils.SUtils;
import com.google.android.c2dm.C2DMessaging;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The one instance created in Init is handed to the tasks as their owner. It is registered as a
 * receiver only while at least one retry is pending.
 */
public class C2DMAndroidUtils extends BroadcastReceiver {
	/**
	 * Holds the push data from the intent that opened the activity. initWithIntent replaces it,
	 * and SetBundleData replaces it only with a non-null bundle.
	 */
	public static Bundle bundleData;

	public static final String SENDER_ID = "push.sender@mail.example";

	// allowed
	// actions
	public static final String ACTION_PLAY = "play";
	public static final String ACTION_URL = "url";
	public static final String ACTION_INFO = "info";
	public static final String ACTION_LAUNCH = "launch";

	// Push id ArrayList mode
	private static boolean trackPushIds = false;
	/**
	 * Guarded by synchronizing on the list itself. It is created in Init, so CancelRemote or
	 * deletePushFromServer before Init would synchronize on null and throw.
	 */
	static ArrayList<String> pendingPushIds;

	// Bundle data keys
	static final String KEY_URL = "url";
	static final String KEY_BODY1 = "body1";
	static final String KEY_BODY2 = "body2";
	static final String KEY_BODY3 = "body3";
	static final String KEY_BODY4 = "body4";
	static final String KEY_BODY5 = "body5";
	static final String KEY_LOCAL_ID = "lID";

	/**
	 * Serves both as the action of the scheduled alarm broadcast and as the filter of the dynamic
	 * receiver. onReceive ignores every other action.
	 */
	static final String RETRY_ACTION = "com.solsatra.android.ANMP.GloftFVHM.PN_RETRY_REGITER_ACTION";

	private static boolean installerMode = false;
	private static boolean appStarted = false;
	private static boolean pushNotified = false;
	private static boolean autostart = false;

	static final int MAX_RETRIES = 3;
	static final int MAX_SEND_RETRIES = 3;
	public static final String VERSION = "0.1.1";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (intent == null) {
			return;
		}

		if (intent.getAction().compareTo(RETRY_ACTION) != 0) {
			return;
		}

		// The type picks which task re-runs. The bundle it gets is the one handleRequestResult
		// stored, with the decremented retry count and the doubled backoff, so each retry
		// continues the same countdown.
		final int type = intent.getIntExtra(EXTRA_REQUEST_TYPE, -1);
		final Bundle bundle = intent.getBundleExtra(EXTRA_REQUEST_PARAMS);
		switch (type) {
		case REQUEST_TYPE_DEVICE:
			retryDeviceCredential(bundle);
			break;
		case REQUEST_TYPE_USER:
			retryUserCredential(bundle);
			break;
		case REQUEST_TYPE_SEND:
			retrySendPush(bundle);
			break;
		default:
			break;
		}

	}

	/**
	 * This is the delay of the first retry, and it doubles after each scheduled retry: 20000,
	 * 40000, 80000 ms.
	 */
	public static final int DEFAULT_BACKOFF_MS = 20000;

	static final int RESULT_FAILURE = -1;
	static final int RESULT_SUCCESS = 0;

	private static final String PACKAGE_NAME = "com.solsatra.android.ANMP.GloftFVHM";
	private static final String GAME_CLASS_NAME = "com.solsatra.android.ANMP.GloftFVHM.Game";

	// Intent extras names
	static final String EXTRA_DATA_BUNDLE = "pn_data_bundle";
	static final String EXTRA_GOTO_MULTIPLAYER = "pn_goto_multiplayer";
	static final String EXTRA_LAUNCH_GAME = "pn_launch_game";

	static final String EXTRA_REQUEST_ID = "pn_request_id";
	static final String EXTRA_PUSH_ID = "pn_push_id";
	static final String EXTRA_RESULT = "pn_result";
	static final String EXTRA_REQUEST_TYPE = "pn_rqstType";
	static final String EXTRA_REQUEST_PARAMS = "pn_rqstParams";

	// Bundle Keys
	static final String BUNDLE_USER_ID = "j_user_id";
	static final String BUNDLE_USER_PASS = "j_user_pass";
	static final String BUNDLE_LABEL = "j_label";

	static final String BUNDLE_BODY = "j_body";
	static final String BUNDLE_DELAY = "j_delay";
	static final String BUNDLE_TOKEN = "j_token";
	static final String BUNDLE_EXTRA = "j_extra";
	static final String BUNDLE_REQUEST = "j_request";
	static final String BUNDLE_RETRY = "j_retry";
	static final String BUNDLE_BACKOFF = "j_backoff";

	static final String BUNDLE_PUSH_ID = "j_push_id";

	// Request types
	static final int REQUEST_TYPE_DEVICE = 0;
	static final int REQUEST_TYPE_USER = 1;
	static final int REQUEST_TYPE_SEND = 2;

	static final int REQUEST_TYPE_DELETE = 4;

	// Request slots
	static final int REQUEST_SLOT_DEVICE = 0;
	static final int REQUEST_SLOT_USER = 1;
	static final int REQUEST_SLOT_SEND = 2;
	static final int REQUEST_SLOT_DELETE = 3;
	static final int REQUEST_SLOT_COUNT = 4;
	/**
	 * One flag per slot. Request types 0 to 2 are used directly as slots, and the delete type 4
	 * maps to slot 3.
	 */
	static boolean[] retryPending = new boolean[REQUEST_SLOT_COUNT];

	public static boolean registered = false;
	/**
	 * Indexed by REQUEST_TYPE_DEVICE (0) and REQUEST_TYPE_USER (1). Set only after the matching
	 * credential call fully succeeds.
	 */
	public static boolean[] credentialsSet = new boolean[2];
	public static WeakReference<Activity> activityRef;
	static C2DMAndroidUtils instance;

	public static void CancelAll(final boolean allscope) {
		CancelRemote(allscope);
		CancelLocal();
	}

	static void CancelLocal() {
		LocalPushManager.CancelAll();
	}

	static void CancelRemote(final boolean allscope) {
		ArrayList<String> list;

		synchronized (pendingPushIds) {
			// The ids are copied under the lock so that DeletePush can run over the copy while
			// deletePushFromServer removes ids from the original under the same lock.
			list = new ArrayList<String>(pendingPushIds);
		}

		for (final String id : list) {
			DeletePush(id, true);
		}
	}

	/**
	 * Returns 1 for a local id, or for a synchronous server delete answered with 200. An async
	 * request returns 0 at once, and its outcome goes through the task. A stored RandomUserToken
	 * is required even for local ids.
	 */
	public static int DeletePush(final String id, final boolean async) {
		final SharedPreferences preferences = Prefs.get(activityRef.get());
		final String accessToken = preferences.getString("RandomUserToken",
				null);
		int result = 0;

		if (isEmptyOrNull(accessToken) || isEmptyOrNull(id)) {
			return result;
		}

		// Ids with this prefix name local alarms and are cancelled without any network call.
		if (id.startsWith("PN_LID_")) {
			// local.
			LocalPushManager.CancelAlarm(id);
			result = 1; // All local ops return true
		} else {
			if (async) {
				final Bundle bundle = new Bundle();

				bundle.putString(BUNDLE_PUSH_ID, id);
				// Starting at 0 means a failure reported through handleRequestResult returns
				// before scheduling a retry and before the native callback.
				bundle.putInt(BUNDLE_RETRY, 0);

				requestDeletePushAsync(bundle);
			} else {
				result = deletePushFromServer(id);
			}
		}

		return result;
	}

	public static Bundle GetBundleData() {
		return bundleData;
	}

	/**
	 * Sends a GET to the located auth service. It reads the whole response and returns only its
	 * last line, or "" on an empty answer or any exception, including a null connection.
	 */
	public static String GetJanusToken(final String username,
			final String password, final String type) {
		try {
			// The username and password are URL-encoded. The credential type and the device id go
			// in as they are.
			final String request = "https://" + GetPandoraURLService("auth")
					+ "/authorize" + "?client_id=" + CLIENT_ID + "&username="
					+ encodeString(username) + "&password=" + encodeString(password) + "&credential_type="
					+ type + "&device_id=" + Device.getDeviceId()
					+ "&scope=message%20auth&access_token_only=true";
			final URL url = new URL(request);
			final InputStream inputStream = getHttpsURLConnection(url, false)
					.getInputStream();
			final InputStreamReader isr = new InputStreamReader(inputStream);
			final BufferedReader reader = new BufferedReader(isr);

			String line = null;
			String lastline = null;

			while ((line = reader.readLine()) != null) {
				lastline = line;
			}
			reader.close();

			if (!isEmptyOrNull(lastline)) {
				return lastline;
			}
		} catch (final Exception e) {
			// return ""
		}

		return "";
	}

	static HashMap<String, String> serviceUrls;

	/**
	 * Synchronized so that concurrent tasks don't race on the map. The first lookup of a name does
	 * a blocking GET to PANDORA_URL/locate, and the response body becomes the host. Example:
	 * "auth" misses the cache, fetches locate?service=auth, and caches the body under "auth". An
	 * exception returns "" and caches nothing, so the next call tries again. A response without an
	 * entity caches "" until Init.
	 */
	public synchronized static String GetPandoraURLService(final String serviceName) {
		String url = "";

		try {
			if (serviceUrls == null) {
				serviceUrls = new HashMap<String, String>();
			}

			url = serviceUrls.get(serviceName);

			if (url == null) {
				final String request = PANDORA_URL + "/locate?service="
						+ serviceName;
				final HttpClient httpclient = new DefaultHttpClient();
				final HttpGet httpget = new HttpGet(request);
				final HttpResponse response = httpclient.execute(httpget);
				final HttpEntity entity = response.getEntity();

				url = "";
				if (entity != null) {
					url = EntityUtils.toString(entity);
				}
				serviceUrls.put(serviceName, url);
			}
		} catch (final Exception e) {
			url = "";
		}

		return url;
	}

	/**
	 * With a fresh bundle the retry count defaults to 0. A failure therefore returns early without
	 * scheduling or calling native code, and a success reaches the callback with an empty bundle.
	 */
	final synchronized void onRequestResult(final int type, final int result) {
		final Bundle bundle = new Bundle();
		handleRequestResult(type, result, bundle);
	}

	/**
	 * A retry count of -1 means retry without limit. A positive count is decremented, and reaching
	 * 0 returns silently. Trace for a send starting at 3: the first failure leaves 2 and retries
	 * after 20 s, the second leaves 1 and retries after 40 s, the third leaves 0 and gives up.
	 */
	final synchronized void handleRequestResult(final int type,
			final int result, final Bundle bundle) {
		final Activity activity = activityRef.get();
		boolean success = (result != RESULT_FAILURE);
		if (!success) {
			int remainingRetries = bundle.getInt(BUNDLE_RETRY, 0);

			if (remainingRetries != -1) {
				if (remainingRetries > 0) {
					--remainingRetries;
				}
				bundle.putInt(BUNDLE_RETRY, remainingRetries);
				if (remainingRetries == 0) {
					return;
				}
			}
			final Intent broadcast = new Intent(RETRY_ACTION);
			long backoff = bundle
					.getLong(BUNDLE_BACKOFF, DEFAULT_BACKOFF_MS);
			final long when = System.currentTimeMillis() + backoff;

			// The alarm uses the current backoff, and the doubled value is stored for the next
			// failure of this request.
			bundle.putLong(BUNDLE_BACKOFF, (backoff << 1));

			broadcast.putExtra(EXTRA_REQUEST_TYPE, type);
			broadcast.putExtra(EXTRA_REQUEST_PARAMS, bundle);

			final boolean listening = hasPendingListener();
			retryPending[type == REQUEST_TYPE_DELETE ? REQUEST_SLOT_DELETE : type] = true;
			final IntentFilter intentFilter = new IntentFilter(RETRY_ACTION);

			// listening was read before the current slot was flagged, so the receiver is
			// registered only when no other retry already keeps it registered.
			if (!listening)
				activity.registerReceiver(instance, intentFilter);

			// Using type + 1 as the request code gives each request type its own PendingIntent.
			// FLAG_UPDATE_CURRENT plus AlarmManager.set replace any earlier alarm of the same
			// type, so each type has at most one pending retry.
			final PendingIntent scheduledIntent = PendingIntent.getBroadcast(
					activity, type + 1, broadcast,
					PendingIntent.FLAG_UPDATE_CURRENT);
			((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
					.set(AlarmManager.RTC_WAKEUP, when, scheduledIntent);
		} else {
			retryPending[type == REQUEST_TYPE_DELETE ? REQUEST_SLOT_DELETE : type] = false;
			if (!hasPendingListener()) {
				try {
					// unregisterReceiver throws when the receiver isn't registered, for example on
					// a success with no earlier failure. That is why the exception is swallowed.
					activity.unregisterReceiver(instance);
				} catch (final Exception e) {

				}
			}
		}
		// Native code hears about every success and every scheduled retry, but not about a request
		// that ran out of retries.
		nativeCallBack(type, result, bundle);
	}

	public static synchronized native void nativeCallBack(int type, int result,
			Bundle data);

	private static boolean hasPendingListener() {
		boolean result = false;

		for (int i = 0; i < REQUEST_SLOT_COUNT; i++) {
			if (retryPending[i]) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Builds a bitmask: 1 means not registered, 2 means no device credential, and 4 means no user
	 * credential, counted only when allscope is set. Example: registered, device set, user missing
	 * gives 4 with allscope and 0 without.
	 */
	public static int GetStatus(boolean allscope) {
		int status = 0;

		if (!registered) {
			status += 1;
		}

		if (!credentialsSet[REQUEST_TYPE_DEVICE]) {
			status += 2;
		}

		if (allscope && !credentialsSet[REQUEST_TYPE_USER]) {
			status += 4;
		}

		return status;
	}

	/**
	 * The "android:" prefix is returned even when no registration id exists yet.
	 */
	public static String GetTokenID() {
		final String registrationId = C2DMessaging
				.getRegistrationId(activityRef.get());

		if (!isEmptyOrNull(registrationId)) {
			return "android:" + registrationId;
		}
		return "android:";
	}

	public static String GetUserID() {
		if (!isEmptyOrNull(C2DMReceiver.replyTo)) {
			return C2DMReceiver.replyTo;
		}

		return "user_not_found";
	}

	public static int HasPushNotification() {
		return pushNotified ? 1 : 0;
	}

	/**
	 * activityRef and instance are set first because every later step and static entry point uses
	 * them. appStarted is set before initWithIntent so that a push which cold-starts the game
	 * records EXTRA_LAUNCH_GAME as 1.
	 */
	public static void Init(final Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
		instance = new C2DMAndroidUtils();

		LocalPushManager.Init();
		serviceUrls = new HashMap<String, String>();
		pendingPushIds = new ArrayList<String>();
		nativeInit();

		Prefs.init(activity);
		initTheme(activity);
		appStarted = true;
		initWithIntent(activity.getIntent());
	}
	
	/**
	 * Only the activity and the installer flag are set. instance, serviceUrls and pendingPushIds
	 * stay as they were, and isTypeBlock starts blocking play and launch actions.
	 */
	public static void InstallerInit(final Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
		installerMode = true;
	}
	
	public static void InstallerOnCreate(final Intent intent) {
		appStarted = true;
		initWithIntent(intent);
		requestC2DMToken();
	}
	
	public static void InstallerOnDownload(final Activity activity) {
		clearNotification(activity);
	}
	
	/**
	 * registered turns true only if registration has produced a token by now. Leaving installer
	 * mode unblocks play and launch actions.
	 */
	public static void InstallerOnFinish() {
		final String token = C2DMessaging
				.getRegistrationId(activityRef.get());
		if (!isEmptyOrNull(token)) {
			registered = true;
		}
		installerMode = false;
	}

	public static boolean IsDontDisturbEnable() {
		return DontDisturbPolicy.isDontDisturbEnable(activityRef.get());
	}

	static boolean IsDontDisturbeTime() {
		return DontDisturbPolicy.isDontDisturbeTime(activityRef.get());
	}

	public static boolean IsEnable() {
		return Prefs.isEnabled(activityRef.get());
	}

	/**
	 * FROYO is API level 8 (Android 2.2).
	 */
	static boolean IsFirmwareBefore22() {
		return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	}

	public static void OpenBrowser(final String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		try {
			if (activityRef.get() != null) {
				activityRef.get().startActivity(intent);
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Binds this device's C2DM endpoint to the access token under the given label. It returns
	 * false without any network call when no registration id exists. Both 200 and 409 count as
	 * success.
	 */
	static boolean PostJanusToken(final String token, final String userId) {
		try {
			final String registrationId = C2DMessaging
					.getRegistrationId(activityRef.get());
			if (isEmptyOrNull(registrationId)) {
				return false;
			}

			final URL request = new URL("https://"
					+ GetPandoraURLService("message")
					+ "/transports/c2dm/endpoints/" + registrationId);
			final HttpsURLConnection connection = getHttpsURLConnection(
					request, true);

			final Locale locale = Locale.getDefault();

			// The token is sent as it is, while the locale and the label are URL-encoded.
			final String urlParameters = "access_token="
					+ token
					+ "&locale="
					+ encodeString(locale.toString())
					+ "&replace_label="
					+ encodeString(userId);

			final DataOutputStream writer = new DataOutputStream(
					connection.getOutputStream());

			writer.writeBytes(urlParameters);
			writer.close();

			final int code = connection.getResponseCode();

			return code == HTTP_OK || code == HTTP_CONFLICT;
		} catch (Exception e) {
		}

		return false;
	}

	public static void playNotificationSound(final Context context) {
	}

	public static void ResetNotificationStatus() {
		pushNotified = false;
	}

	/**
	 * Returns the server push id for a synchronous send, RESULT_PENDING for an async send, or
	 * RESULT_ERROR. It needs the UserIDToken stored by SetOnlineUserCredential. The bundle's
	 * "username" key names the target, "body" is the message, and every other key becomes an X_
	 * extra.
	 */
	public static String SendPush(final Bundle bundle, String delay,
			final String badge, final boolean async) {
		if (isOldFirmware) {
			return RESULT_ERROR;
		}

		final String accessToken = Prefs.get(activityRef.get()).getString(
				"UserIDToken", null);
		String result = RESULT_ERROR;
		String userId;
		String message;
		String extra;

		if (isEmptyOrNull(accessToken)) {
			return result;
		}

		final String[] data = getBundleData(bundle);

		if (data == null) {
			return result;
		}

		userId = data[0];
		message = data[1];
		extra = data[2];

		if (isEmptyOrNull(userId)) {
			return result;
		}

		if (isEmptyOrNull(delay)) {
			delay = "0";
		}

		// throws on a non-numeric delay
		Integer.parseInt(delay);

		if (async) {
			// Wraps from 511 back to 0. The same id goes into the caller's bundle and into
			// jBundle, so the caller can match it against the bundle later passed to the native
			// callback.
			requestCounter = (requestCounter + 1) % (1 << 9); // 0 - 511

			final String request = "" + requestCounter;

			bundle.putString(EXTRA_REQUEST_ID, request);

			final Bundle jBundle = new Bundle();

			jBundle.putString(BUNDLE_USER_ID, userId);
			jBundle.putString(BUNDLE_LABEL, badge);
			jBundle.putString(BUNDLE_BODY, message);
			jBundle.putString(BUNDLE_DELAY, delay);
			jBundle.putString(BUNDLE_TOKEN, accessToken);
			jBundle.putString(BUNDLE_EXTRA, extra);
			jBundle.putString(BUNDLE_REQUEST, request);

			requestSendPushAsync(jBundle);
			result = RESULT_PENDING;
		} else {
			result = sendPushToServer(userId, badge, message, delay, accessToken,
					extra);
		}

		return result;
	}

	/**
	 * The delay defaults to 1, and 0 is rejected. Example: "3600" goes to
	 * LocalPushManager.SetAlarm, whose result is returned, while "90000" goes to the server,
	 * addressed to the stored RandomUserID with RandomUserToken. Negative delays also take the
	 * local path.
	 */
	public static String SendPushToMyself(final Bundle bundle,
			String delay, final String badge, final boolean async) {
		final String[] data = getBundleData(bundle);

		if (data == null) {
			return RESULT_ERROR;
		}

		final String message = data[1];
		final String extra = data[2];

		if (isEmptyOrNull(delay)) {
			delay = "1";
		}
		// A non-numeric delay throws NumberFormatException to the caller.
		final int iDelay = Integer.parseInt(delay);

		if (iDelay == 0) {
			return RESULT_ERROR;
		}

		// delays of up to one day are handled locally
		if (isOldFirmware || iDelay <= (3600 * 24)) {
			return LocalPushManager.SetAlarm(bundle, iDelay);
		}

		String result = RESULT_ERROR;
		final SharedPreferences preferences = Prefs.get(activityRef.get());
		final String randId = preferences.getString("RandomUserID", null);
		final String accessToken = preferences
				.getString("RandomUserToken", null);

		if (isEmptyOrNull(accessToken) || isEmptyOrNull(randId)) {
			return result;
		}

		if (async) {
			requestCounter = (requestCounter + 1) % (1 << 9); // 0 - 511

			final String request = "" + requestCounter;

			bundle.putString(EXTRA_REQUEST_ID, request);

			final Bundle jBundle = new Bundle();

			jBundle.putString(BUNDLE_USER_ID, randId);
			jBundle.putString(BUNDLE_LABEL, badge);
			jBundle.putString(BUNDLE_BODY, message);
			jBundle.putString(BUNDLE_DELAY, delay);
			jBundle.putString(BUNDLE_TOKEN, accessToken);
			jBundle.putString(BUNDLE_EXTRA, extra);
			jBundle.putString(BUNDLE_REQUEST, request);

			requestSendPushAsync(jBundle);
			result = RESULT_PENDING;
		} else {
			result = sendPushToServer(randId, badge, message, delay,
					accessToken, extra);
		}

		return result;
	}

	public static void SetBundleData(final Bundle data) {
		if (data != null) {
			bundleData = data;
		}
	}

	/**
	 * Posts the model, the network operator code, the network country ISO and the language, and
	 * returns true only on 200. The callers in this file ignore the result.
	 */
	static synchronized boolean SetDeviceInfo(final String token) {
		try {
			final URL request = new URL("https://"
					+ GetPandoraURLService("auth") + "/devices/mydevice");
			final HttpsURLConnection connection = getHttpsURLConnection(
					request, true);
			final Locale locale = Locale.getDefault();
			final TelephonyManager manager = (TelephonyManager) activityRef
					.get().getSystemService(Context.TELEPHONY_SERVICE);
			final String urlParameters = "access_token=" + token + "&model="
					+ encodeString(android.os.Build.MODEL) + "&carrier="
					+ encodeString(manager.getNetworkOperator()) + "&country="
					+ encodeString(manager.getNetworkCountryIso())
					+ "&language=" + encodeString(locale.getLanguage());

			final DataOutputStream writer = new DataOutputStream(
					connection.getOutputStream());

			writer.writeBytes(urlParameters);
			writer.close();

			final int code = connection.getResponseCode();

			return code == HTTP_OK;
		} catch (Exception e) {
		}
		return false;
	}

	public static void SetDontDisturbEnable(final boolean flag) {
		DontDisturbPolicy.setDontDisturbEnable(activityRef.get(), flag);
	}

	public static void SetDontDisturbTime(final int from, final int to) {
		DontDisturbPolicy.setDontDisturbTime(activityRef.get(), from, to);
	}

	/**
	 * Disabling cancels the tracked remote pushes and all local alarms. Enabling only stores the
	 * flag.
	 */
	public static void SetEnable(final Context context, final boolean flag) {
		Prefs.setEnabled(context, flag);
		if (!flag) {
			CancelRemote(true);
			CancelLocal();
		}
	}

	public static void SetEnable(final boolean flag) {
		SetEnable(activityRef.get(), flag);
	}

	/**
	 * Retries without limit (-1) starting at the default backoff. The returned 0 only means the
	 * task started, and the real outcome arrives through nativeCallBack.
	 */
	public static int SetOfflineDeviceCredential() {
		if (isOldFirmware) {
			return 0;
		}

		int result = 0;
		final Bundle bundle = new Bundle();

		bundle.putInt(BUNDLE_RETRY, -1);
		bundle.putLong(BUNDLE_BACKOFF, DEFAULT_BACKOFF_MS);
		result = instance.retryDeviceCredential(bundle);

		return result;
	}

	/**
	 * Runs synchronously on the caller's thread. The device id is the label passed to
	 * PostJanusToken. A user id gets the platform prefix unless it already has one, so "abc"
	 * becomes "android:abc". On success it stores RandomUserID and RandomUserToken, which
	 * SendPushToMyself and DeletePush need. It returns 0 on success and -1 otherwise, and a
	 * SetDeviceInfo failure doesn't change the result.
	 */
	public static int SetOfflineUserCredential(String userId,
			final String randToken) {
		if (isOldFirmware) {
			return -1;
		}

		int result = 0;

		String deviceId;
		String accessToken = randToken;

		SUtils.setContext(activityRef.get());
		deviceId = Device.getDeviceId();

		if (isEmptyOrNull(userId) || isEmptyOrNull(accessToken)
				|| isEmptyOrNull(deviceId)) {
			return -1;
		}

		if (!PostJanusToken(accessToken, deviceId)) {
			return -1;
		}

		if (!userId.startsWith(PLATFORM_ANDROID + ":")) {
			userId = PLATFORM_ANDROID + ":" + userId;
		}

		SetDeviceInfo(accessToken);

		final SharedPreferences preferences = Prefs.get(activityRef.get());
		final SharedPreferences.Editor editor = preferences.edit();

		editor.putString("RandomUserID", userId);
		editor.putString("RandomUserToken", accessToken);
		editor.commit();
		credentialsSet[REQUEST_TYPE_DEVICE] = true;
		result = 0;

		return result;

	}

	/**
	 * Needs the RandomUserID from an earlier offline credential, which it uses as the endpoint
	 * label. The prefix is always added, so "bob" becomes "gllive:bob". The stored UserIDToken is
	 * what SendPush requires.
	 */
	public static int SetOnlineUserCredential(String userId,
			final String accessToken) {
		if (isOldFirmware) {
			return -1;
		}

		int result = 0;

		String deviceId;

		final SharedPreferences preferences = Prefs.get(activityRef.get());
		deviceId = preferences.getString("RandomUserID", null);

		if (isEmptyOrNull(userId) || isEmptyOrNull(accessToken)
				|| isEmptyOrNull(deviceId)) {
			return -1;
		}

		if (!PostJanusToken(accessToken, deviceId)) {
			return -1;
		}
		SetDeviceInfo(accessToken);
		userId = LIVE_PREFIX + ":" + userId;
		final SharedPreferences.Editor editor = preferences.edit();

		editor.putString("UserID", userId);
		editor.putString("UserIDToken", accessToken);
		editor.commit();
		credentialsSet[REQUEST_TYPE_USER] = true;
		result = 0;
		return result;
	}

	/**
	 * Retries the user credential task without limit. The returned value is always 0, and the
	 * outcome reaches native code through the callback.
	 */
	public static int SetUserCredential(final String user, final String pass) {
		if (isOldFirmware) {
			return -1;
		}

		final Bundle bundle = new Bundle();

		bundle.putString(BUNDLE_USER_ID, user);
		bundle.putString(BUNDLE_USER_PASS, pass);
		bundle.putLong(BUNDLE_BACKOFF, C2DMAndroidUtils.DEFAULT_BACKOFF_MS);
		bundle.putInt(BUNDLE_RETRY, -1);

		return instance.retryUserCredential(bundle);
	}

	public static void VideoOnCreate() {
	}

	private void retryDeletePush(final Bundle bundle) {
		final DeletePushTask task = new DeletePushTask(this);
		task.execute(bundle);
	}

	private void retrySendPush(final Bundle bundle) {
		final SendPushTask task = new SendPushTask(this);
		task.execute(bundle);
	}

	private int retryUserCredential(final Bundle params) {
		UserCredentialTask task = new UserCredentialTask(this);
		task.execute(params);
		return 0;
	}

	private int retryDeviceCredential(final Bundle params) {
		DeviceCredentialTask task = new DeviceCredentialTask(this);
		task.execute(params);
		return 0;
	}

	/**
	 * The id is removed from pendingPushIds once any response code is read, so a non-200 answer
	 * also drops it. Only 200 returns 1.
	 */
	static int deletePushFromServer(final String id) {
		int result = 0;

		try {
			final String accessToken = Prefs.get(activityRef.get()).getString(
					"RandomUserToken", null);

			if (isEmptyOrNull(accessToken)) {
				return result;
			}

			if (isEmptyOrNull(id)) {
				return result;
			}

			final URL request = new URL("https://"
					+ GetPandoraURLService("message") + "/messages/c2dm/me/"
					+ id);
			final HttpsURLConnection connection = getHttpsURLConnection(
					request, true);
			final String urlParameters = "access_token=" + accessToken;

			final DataOutputStream writer = new DataOutputStream(
					connection.getOutputStream());

			writer.writeBytes(urlParameters);
			writer.close();

			final int code = connection.getResponseCode();

			synchronized (pendingPushIds) {
				pendingPushIds.remove(id);
			}

			if (code == HTTP_OK) {
				result = 1;
				return result;
			}
		} catch (final Exception e) {
		}
		return result;
	}

	public static native void nativeInit();

	/**
	 * Form-encodes the text as UTF-8, so a space becomes "+". A null input throws inside the try
	 * and gives "".
	 */
	static String encodeString(final String s) {
		String result = "";
		try {
			result = URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	/**
	 * bodies and subjects are parallel arrays, and subjects must be at least as long as bodies. A
	 * subject is kept only where its body isn't empty. With several candidates one pair is picked
	 * at random. With no non-empty body, nextInt(0) throws IllegalArgumentException.
	 */
	static public void generateNotification(final Context context,
			String[] bodies, String[] subjects, final String headline, Intent intent) {

		final int icon = R.drawable.icon;
		final long when = System.currentTimeMillis();
		final SharedPreferences sp = Prefs.get(context);
		// The id cycles from 0 to 31, so a 33rd notification replaces the first. It is also the
		// PendingIntent request code, so each visible notification keeps its own intent extras.
		int notId = sp.getInt("notificationID", 0);

		String title, message;

		PushTheme.init(context);

		ArrayList<String> tickerItems;
		ArrayList<String> messageItems;
		tickerItems = new ArrayList<String>();
		messageItems = new ArrayList<String>();

		for (int i = 0; i < bodies.length; i++) {
			if (!bodies[i].equals("")) {
				messageItems.add(bodies[i]);
			}

			if (!bodies[i].equals("")) {
				tickerItems.add(subjects[i]);
			}
		}

		if (messageItems.size() == 1) {
			title = tickerItems.get(0);
			message = messageItems.get(0);
		} else {
			int itemPick = new Random().nextInt(messageItems.size());
			title = tickerItems.get(itemPick);
			message = messageItems.get(itemPick);
		}

		final Notification notification = new Notification(icon, title, when);
		RemoteViews contentView = new RemoteViews(PACKAGE_NAME,
				R.layout.custom_notification_layout);
		contentView.setImageViewResource(R.id.image, PushTheme.getIcon());
		contentView.setTextColor(R.id.text, PushTheme.getTextColor());
		contentView.setFloat(R.id.text, "setTextSize", PushTheme.getTextSize());
		contentView.setTextViewText(R.id.text, message);

		notification.contentView = contentView;

		if (intent != null) {
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					notId, intent, 0);
			notification.contentIntent = contentIntent;
		}

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Sound, vibration and lights are applied unless do-not-disturb is enabled and the current
		// time falls inside its window.
		if (!DontDisturbPolicy.isDontDisturbEnable(context))
			notification.defaults |= Notification.DEFAULT_ALL;
		else {
			if (!DontDisturbPolicy.isDontDisturbeTime(context))
				notification.defaults |= Notification.DEFAULT_ALL;
		}

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notId, notification);

		SharedPreferences.Editor editor = sp.edit();
		// Example: after id 31 the next stored id is (31 + 1) % 32 = 0.
		editor.putInt("notificationID", (notId + 1) % 32); // Maximum 32
		editor.commit();
	}

	/**
	 * "info" gives an empty NEW_TASK intent. "url" gives a view intent, or null when the url is
	 * empty or can't be parsed. "play" and "launch" open the game activity. Any other action gives
	 * null, and a null action throws.
	 */
	public static Intent getLaunchIntent(final Context context,
			final String body, String action, String url,
			final Bundle bundle) {
		Intent intent = null;

		if (action.equals(ACTION_INFO)) {
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return intent;
		}

		if (action.equals(ACTION_URL)) {
			if (!isEmptyOrNull(url)) {
				try {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					return intent;
				} catch (Exception e) {
				}
			}

			return null;
		}

		if (action.equals(ACTION_PLAY) || action.equals(ACTION_LAUNCH)) {
			// Game Activity

			intent = new Intent();

			// CLEAR_TOP with SINGLE_TOP delivers the intent to a running game instance through
			// onNewIntent instead of stacking a second one. That path reaches onNewIntent here.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClassName(PACKAGE_NAME, GAME_CLASS_NAME);
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");

			if (bundle != null) {
				intent.putExtra(EXTRA_DATA_BUNDLE, bundle);
				final Integer localID = (Integer) bundle.get(KEY_LOCAL_ID);
				if (localID != null) {
					localID.intValue();
				}
			}

			if (action.equals(ACTION_PLAY)) {
				intent.putExtra(EXTRA_GOTO_MULTIPLAYER, true);
			}

			if (action.equals(ACTION_LAUNCH)) {
				intent.putExtra(EXTRA_LAUNCH_GAME, true);
			}

			return intent;
		}

		return intent;
	}

	/**
	 * Returns null for a null bundle, otherwise [username, body, extras], with "" for missing
	 * keys. Example: the key "level" with the value "5" adds "&X_level=5". Every value is cast to
	 * String, so a value of another type throws ClassCastException.
	 */
	private static String[] getBundleData(final Bundle bundle) {
		String userId, message, extra;
		userId = new String();
		message = new String();
		extra = new String();

		String[] result = new String[3];

		if (bundle != null) {
			for (final String key : bundle.keySet()) {
				if (key.equals(EXTRA_BODY)) {
					message = (String) bundle.get(EXTRA_BODY);
					continue;
				}

				if (key.equals(EXTRA_USERNAME)) {
					userId = (String) bundle.get(EXTRA_USERNAME);
					continue;
				}

				if (!isEmptyOrNull(key)) {
					extra += "&X_" + key + "="
							+ encodeString((String) bundle.get(key));
				}
			}

			result[0] = userId;
			result[1] = message;
			result[2] = extra;
		} else {
			result = null;
		}
		return result;
	}

	static final String SERVICE_MESSAGE = "message";
	static final String SERVICE_AUTH = "auth";
	/**
	 * Used only for the plain lookup in GetPandoraURLService. The actual requests go over https to
	 * the host that lookup returns.
	 */
	static final String PANDORA_URL = "http://service-locator.example:20000";

	static final String CLIENT_ID = "YOUR_CLIENT_ID";
	static final String LIVE_PREFIX = "gllive";

	static final String PLATFORM_ANDROID = "android";
	static final String PUSH_TRANSPORT = "c2dm";

	/**
	 * When input is true the connection is set up as a POST, otherwise as a GET, and output is
	 * enabled in both cases. Any failure, such as a non-https URL failing the cast, returns null,
	 * and callers then fail inside their own try and return their failure value.
	 */
	static HttpsURLConnection getHttpsURLConnection(final URL url, final boolean input) {
		HttpsURLConnection result = null;
		try {
			HttpsURLConnection connection = (HttpsURLConnection) url
					.openConnection();

			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			// This is a static setting, so it applies to every HttpURLConnection in the process,
			// not just this one.
			HttpsURLConnection.setFollowRedirects(true);
			connection.setRequestProperty("Connection", "Keep-Alive");

			if (input) {
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
			} else {
				connection.setRequestMethod("GET");
			}

			result = connection;
		} catch (final Exception e) {
		}

		return result;
	}

	/**
	 * The result is "G_ID_" plus the activity's string form with '@' turned into '-', then the
	 * time part, then "RN_", a random int and a trailing "0". The fields are not zero-padded, so
	 * 9:05:07 appears as "T_9-5-7". The month gets +1 because Calendar.MONTH starts at 0.
	 */
	static String getRandomCredential() {
		final Calendar calendar = Calendar.getInstance();
		final SecureRandom random = new SecureRandom();

		final String time = "T_" + calendar.get(Calendar.HOUR_OF_DAY) + "-"
				+ calendar.get(Calendar.MINUTE) + "-"
				+ calendar.get(Calendar.SECOND) + "_D_"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.YEAR) + "_";
		final String gameId = ("G_ID_" + String.valueOf(activityRef.get()) + "_")
				.replace("@", "-");
		final String randomPart = "RN_" + random.nextInt() + "0";

		return gameId + time + randomPart;
	}

	static boolean isEmptyOrNull(final String s) {
		if (s == null) {
			return true;
		}

		if (s.length() == 0) {
			return true;
		}

		return false;
	}

	public static boolean isAutostart() {
		return autostart;
	}

	/**
	 * Play and launch actions are blocked only while installer mode is on. Outside it, nothing is
	 * blocked.
	 */
	static boolean isTypeBlock(final String type) {
		if (!installerMode || type == null) {
			return false;
		}
		return (type.equals(ACTION_PLAY) || type.equals(ACTION_LAUNCH));
	}
	
	/**
	 * This is the same test as IsFirmwareBefore22, computed once. It keeps every network
	 * credential and send path off on older devices.
	 */
	final static boolean isOldFirmware = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	
	/**
	 * Clearing appStarted records that the game was already running, so the new push data gets
	 * EXTRA_LAUNCH_GAME as 0. While pushes are disabled the intent is ignored.
	 */
	public static void onNewIntent(final Intent intent) {
		boolean isEnabled = Prefs.isEnabled(activityRef.get());
		
		appStarted = false;
		
		if (isEnabled) {
			initWithIntent(intent);
		}
	}

	static void initTheme(final Context context) {
		PushTheme.init(context);
	}
	
	
	static void initWithIntent(final Intent intent) {
		if (intent == null) return;
		
		Bundle pushBundle = intent.getExtras();
		

		// Intents relaunched from recents carry their old extras, so skipping them avoids
		// replaying an old push. Any other intent with non-null extras sets pushNotified and
		// replaces bundleData, even without a data bundle.
		if (pushBundle != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			autostart = pushBundle.getBoolean(EXTRA_GOTO_MULTIPLAYER, false);
			bundleData = new Bundle();
			Bundle srcBundle = pushBundle.getBundle(EXTRA_DATA_BUNDLE);
			if (srcBundle != null) {
				bundleData.putAll(srcBundle);
			}
			pushNotified = true;
			bundleData.putInt(EXTRA_LAUNCH_GAME, appStarted ? 1 : 0);
			bundleData.putInt(EXTRA_GOTO_MULTIPLAYER, autostart?1:0);
			pushBundle.remove(EXTRA_GOTO_MULTIPLAYER);
			pushBundle.remove(EXTRA_DATA_BUNDLE);
		}
	}
	
	public static void clearNotification(final Context context) {
		NotificationManager notifMan = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifMan.cancelAll();
	}
	
	static final String EXTRA_ALARM_ID = "alarmID";
	
	static int requestCounter; // 0 - 511 ids
	
	/**
	 * No retry count is set here. DeletePush puts 0, so a failed delete is not rescheduled.
	 */
	static void requestDeletePushAsync(final Bundle bundle) {
		DeletePushTask task = new DeletePushTask(instance);
		task.execute(bundle);
	}
	
	/**
	 * A send always starts with MAX_SEND_RETRIES, so at most two retries follow the first failure.
	 */
	static void requestSendPushAsync(final Bundle bundle) {
		bundle.putInt(BUNDLE_RETRY, MAX_SEND_RETRIES);
		instance.retrySendPush(bundle);
	}
	
	/**
	 * If no registration id is stored, registration starts and registered stays false until
	 * InstallerOnFinish finds a token. On old firmware it is forced to false.
	 */
	private static void requestC2DMToken() {
		if (isOldFirmware) {
			registered = false;
			return;
		}
		
		String token = C2DMessaging.getRegistrationId(activityRef.get());
		
		if (isEmptyOrNull(token)) {
			C2DMessaging.register(activityRef.get(), SENDER_ID);
		}
		else {
			registered = true;
		}
	}
	
	static final String EXTRA_SUBJECT = "subject";
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_BODY = "body";
	static final String EXTRA_TYPE = "type";
	
	static final String EXTRA_SUBJECT1 = "subject1";
	static final String EXTRA_SUBJECT2 = "subject2";
	static final String EXTRA_SUBJECT3 = "subject3";
	static final String EXTRA_SUBJECT4 = "subject4";
	static final String EXTRA_SUBJECT5 = "subject5";
	
	static final String EXTRA_USERNAME = "username";
	
	public static final int HTTP_OK = 200;
	public static final int HTTP_CONFLICT = 409;
	
	/**
	 * Returned in place of a push id, so callers must check for these one-letter values.
	 */
	protected final static String RESULT_PENDING = "p"; 
	protected final static String RESULT_ERROR = "e"; 
	public static final int CONNECT_TIMEOUT_MS = 5000;
	
	private static String getRequestName() {
		return "";
	}
	
	/**
	 * Posts to messages/c2dm/<userId>. replace_label is sent only for a non-empty tag, and extra
	 * is appended as getBundleData already encoded it. On 200 the body is searched for the exact
	 * text "id": " and the push id runs up to the next quote. Example: {"id": "abc"} gives "abc".
	 * Any other response, or any exception, returns RESULT_ERROR.
	 */
	static String sendPushToServer(final String userId, final String tag, final String message, final String delay, final String accessToken, final String extra) {
		try {
			final URL request = new URL("https://" + GetPandoraURLService(SERVICE_MESSAGE) + "/messages/" + PUSH_TRANSPORT + "/" + userId);
			final HttpsURLConnection connection = getHttpsURLConnection(request, true);

			final String outParams = (!isEmptyOrNull(tag))
					? ("body=" + encodeString(message) + "&delay=" + delay + "&replace_label=" + encodeString(tag) + "&access_token=" + accessToken + extra)
					: ("body=" + encodeString(message) + "&delay=" + delay + "&access_token=" + accessToken + extra);

			final DataOutputStream writer = new DataOutputStream(connection.getOutputStream());
			writer.writeBytes(outParams);
			writer.close();
			
			final int code = connection.getResponseCode();

			if (code == HTTP_OK) {
				// receive push id
				final InputStream stream = connection.getInputStream();
				final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				final StringBuffer buffer = new StringBuffer();
				String line;

				while ((line = reader.readLine()) != null) {
					buffer.append(line);
					buffer.append('\r');
				}

				reader.close();

				// The + 7 skips the seven characters of the marker itself, so start lands on the
				// first character of the id.
				int start = buffer.indexOf("\"id\": \"") + 7;
				int end = buffer.indexOf("\"", start);
				final String pushID = buffer.substring(start, end);
				
				if (trackPushIds) {
					synchronized (pendingPushIds) {
						pendingPushIds.add(pushID);
					}
				}
				
				return pushID;
			}
		}
		catch (final Exception e) {
			return RESULT_ERROR;
		}
		
		return RESULT_ERROR;
	}
}
