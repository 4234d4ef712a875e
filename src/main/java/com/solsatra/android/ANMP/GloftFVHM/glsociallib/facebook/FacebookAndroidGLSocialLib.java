/*
 * Connects native game code to the Facebook Android SDK through one static instance that the
 * constructor stores and every static entry point reads. SetAppId must run before Init, which
 * builds the Facebook and AsyncFacebookRunner objects once and then either restores the session
 * saved in shared preferences or wipes it. The _facade methods repost their work onto the main
 * looper, where the login, feed and app-request dialogs run, while Graph API reads and direct
 * posts go through the async runner. Dialog flows report back through nativeOnFBDialogDidComplete
 * or nativeOnFBDialogDidNotComplete, data requests through nativeOnFBDataLoad or
 * nativeOnFBFailWithError, and open graph publishing and logout only write to the log.
 */
package com.solsatra.android.ANMP.GloftFVHM.glsociallib.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solsatra.android.ANMP.GloftFVHM.Game;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FacebookAndroidGLSocialLib {

	/**
	 * Activity handed to authorize in Login. The login flow needs an Activity, while dialogs,
	 * preferences and logout all use m_context.
	 */
	private Activity m_activity;
	/**
	 * Context used for the shared preferences file, for the feed and app-request dialogs, and for
	 * logout.
	 */
	private Context m_context;


	/**
	 * Set by the constructor and read by every static method, so the constructor must run before
	 * any of them. Constructing a second instance silently replaces the first.
	 */
	public static FacebookAndroidGLSocialLib s_instance;
	/**
	 * Stays null until Init runs with an app id. IsLoggedIn checks for null; every other method
	 * dereferences it directly.
	 */
	public Facebook m_facebook;	
	/**
	 * Runs Graph and REST requests off the caller's path and reports through RequestListener
	 * callbacks. It is created in Init around m_facebook.
	 */
	private AsyncFacebookRunner m_asyncRunner;
	private String[] m_permissions;
	/**
	 * Static, so it outlives any instance. Init needs it non-null, and the feed posts send it as
	 * the app_id parameter.
	 */
	private static String s_appId;
	/**
	 * Used both as the preference key for the saved token and as the parameter name that attaches
	 * the token to Graph requests.
	 */
	private static final String TOKEN = "access_token";
	/**
	 * Preference key for the expiry value that getAccessExpires returns and setAccessExpires takes
	 * back.
	 */
	private static final String EXPIRES = "expires_in";
	/**
	 * Name of the private shared preferences file that SaveAuth writes, LoadAuth reads and
	 * ClearAuth empties.
	 */
	private static final String KEY = "facebook-session";
	
	/**
	 * Registers this object as s_instance before nativeInit, so native code that calls back into
	 * the static methods during init already finds the instance.
	 */
	public FacebookAndroidGLSocialLib(Activity activity, Context context) 
	{
		m_activity = activity;
		m_context = context;
		s_instance = this;   
		nativeInit();
	}
	
	/**
	 * Only stores the id. It has no effect until Init runs, so it must be called first.
	 */
	public static void SetAppId(String appId)
	{
		Log.d("DBG_DEV_FACEBOOK", "SetAppId()" + appId);   
		s_appId = appId;
	}

	/**
	 * Runs its body at most once: after m_facebook exists, later calls do nothing. If s_appId is
	 * still null, the call also does nothing, and m_facebook stays null.
	 */
	public static void Init()
	{
		Log.d("FacebookAndroidGLSocialLib -------------", "Init() with appID = " + s_appId);
		if(s_instance.m_facebook == null && s_appId!=null)
		{
			// The runner must be built after m_facebook, since it wraps that object. LoadAuth
			// below also needs m_facebook to already exist.
			s_instance.m_facebook = new Facebook(s_appId);
			s_instance.m_permissions = new String[] {};
	        s_instance.m_asyncRunner = new AsyncFacebookRunner(s_instance.m_facebook);        
	        
	        // Restore a saved session, or wipe the stale one
	        if (!LoadAuth()) 
	        {
	            ClearAuth();
	        }
			
		}
	}

	/**
	 * Hands the activity result to the SDK so it can finish single sign-on and invoke the
	 * DialogListener registered in Login. It assumes Init has already created m_facebook.
	 */
	public static void AuthorizeSSOCallback(int requestCode, int resultCode, Intent data)
	{
		Log.d("DBG_DEV_FACEBOOK", "AuthorizeSSOCallback()");
		s_instance.m_facebook.authorizeCallback(requestCode, resultCode, data);	
	}
	
	/**
	 * Posting to a Handler on the main looper lets native code call this from any thread, while
	 * the authorize UI still starts on the UI thread.
	 */
	public static void Login_facade()
	{
		Log.d("DBG_DEV_FACEBOOK", "Login_facade()");
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() 
		{ 
	        @Override
	        public void run() 
	        { 
	        	FacebookAndroidGLSocialLib.Login(); 
	        }
	    });
	}

	/**
	 * A saved session that is still valid counts as success at once, and no dialog is shown.
	 * Otherwise it starts the SDK authorize flow with a fixed permission list.
	 */
	public static void Login()
	{
		if (LoadAuth()) {
        	Log.i("DBG_DEV_FACEBOOK", "Loaded session.");
        	nativeOnFBDialogDidComplete();
        }
		else
		{			
        	Game.onRateGame();
        	Log.d("DBG_DEV_FACEBOOK", "Login()");
        	// Built locally on every call, so these permissions are what the SDK requests. The
        	// m_permissions field set in Init plays no part here.
        	String [] sPermissions = {"publish_stream","offline_access","read_stream", "publish_actions"};
        	
        	s_instance.m_facebook.authorize(s_instance.m_activity, sPermissions, new Facebook.DialogListener() {

	            // Runs when authorization finishes. The token is persisted first. A failed save is
	            // only logged, and the native result still depends on the returned bundle alone.
	            public void onComplete(Bundle values) 
	            {
	            	// The token is only checked for presence for logging. SaveAuth reads the token
	            	// back from m_facebook rather than from this bundle.
	            	String access_token = values.getString("access_token");
	            	if (access_token != null) {
	            		Log.e("DBG_DEV_FACEBOOK", "============onComplete==================ACCESS_TOKEN received");
	            	}
	            	Log.i("DBG_DEV_FACEBOOK", "Authorization successful.");
	            	if (SaveAuth()) {
	                    Log.i("DBG_DEV_FACEBOOK", "Authorization saved.");
	                    
	                } else {
	                    Log.e("DBG_DEV_FACEBOOK", "Could not save authorization.");
	                   
	                }
	            	
	            	// Drops the SDK's reference to the finished dialog before reporting back to
	            	// native code.
	            	s_instance.m_facebook.s_fbDialog = null;
	        		Log.i("FacebookAndroidGLSocialLib", "Post to wall successful.");
	        		Set<String> keys = values.keySet();		
	    			Iterator<String> iterate = keys.iterator();
	    	        while (iterate.hasNext()) 
	    	        {
	    	        	String key = iterate.next();
	    	        	Log.e("FX", "key: " + key);
	    	        }
	        		// A non-empty bundle counts as success. For example, a bundle holding
	        		// access_token and expires_in has size 2 and leads to
	        		// nativeOnFBDialogDidComplete, while an empty bundle reports not completed.
	        		if(values.size() > 0)
	        		{
	        			nativeOnFBDialogDidComplete();
	        		}
	        		else
	        		{
	        			nativeOnFBDialogDidNotComplete();
	        		}
	        		
	            }

	            // SDK errors, dialog errors and cancellation all end in the same not-completed
	            // callback, so native code cannot tell them apart.
	            public void onFacebookError(FacebookError error) {
	            	Log.e("DBG_DEV_FACEBOOK", "FacebookError while authorizing:"+error.toString());
					nativeOnFBDialogDidNotComplete();
	            }

	            public void onError(DialogError e) {
	            	
	            	Log.e("DBG_DEV_FACEBOOK", "DialogError while authorizing:"+e.toString());
					nativeOnFBDialogDidNotComplete();
	            }

	            public void onCancel() {
	            
	            	nativeOnFBDialogDidNotComplete();
	            }
        	});
        	
		}
	}	

	/**
	 * Unlike the other calls, this has no facade split: the whole logout is always posted to the
	 * main looper. ClearAuth runs first, so the saved session is gone even if the SDK logout
	 * throws, and the next Init or Login will not restore it.
	 */
	public static void Logout() 
	{
		Log.d("DBG_DEV_FACEBOOK", "Logout_facade()");
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable()
		{ 
	        @Override
	        public void run()
	        {
	        	Log.d("DBG_DEV_FACEBOOK", "Logout()");
				ClearAuth();
				try
				{
					// The SDK logout uses m_context. Its exceptions are only logged, and the
					// success message below is logged in every case.
					s_instance.m_facebook.logout(s_instance.m_context);
				}
				catch (MalformedURLException e)
				{
					Log.e("Error", "onCancel-MURLE");
				}
				catch (IOException e)
				{
					Log.e("Error", "onCancel-IOE");
				}
				Log.d("DBG_DEV_FACEBOOK", "Logged out successfully");
			}
		});
	}

	/**
	 * Reports false before Init has created m_facebook, instead of throwing. Otherwise the result
	 * comes from isSessionValid, which depends on the token and expiry held in memory.
	 */
	public static boolean IsLoggedIn()
	{
		boolean bIsLoggedIn = false;
		if(s_instance.m_facebook == null)
		{
			Log.d("DBG_DEV_FACEBOOK", "IsLoggedIn() m_facebook null!");
		}
		else
		{
			bIsLoggedIn = s_instance.m_facebook.isSessionValid();
		}
		return bIsLoggedIn;
	}
	
	/**
	 * The arguments are captured by the posted Runnable and used later on the main thread. The
	 * call returns before the dialog opens.
	 */
	public static void PostToWall_facade(String msg, String link, String title, String pictureUrl, String description)
	{
		Log.d("DBG_DEV_FACEBOOK", "PostToWall_facade()");
		Log.i("DBG_DEV_FACEBOOK", "PostToWall_facade blah blah");
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable(){ 
	        @Override
	        public void run() 
	        { 
	        	FacebookAndroidGLSocialLib.PostToWall(msg, link, title, pictureUrl, description); 
	        }
	    });
	}

	/**
	 * Opens the feed dialog with these parameters. The caller's title becomes "name" and
	 * pictureUrl becomes "picture".
	 */
	public static void PostToWall(final String msg,final String link, final String title, final String pictureUrl, final String description)
	{
		Log.d("DBG_DEV_FACEBOOK", "postToWall()");
		Log.d("DBG_DEV_FACEBOOK", "postToWall() msg: "+msg);
		Log.d("DBG_DEV_FACEBOOK", "postToWall() link: "+link);
		Log.d("DBG_DEV_FACEBOOK", "postToWall() title: "+title);
		Log.d("DBG_DEV_FACEBOOK", "postToWall() pictureUrl: "+pictureUrl);
		Log.d("DBG_DEV_FACEBOOK", "postToWall() description: "+description);
		Log.i("DBG_DEV_FACEBOOK", "PostToWall blah1");
		Bundle params = new Bundle();
		
		params.putString("app_id", s_appId);
		params.putString("link", link);
		params.putString("name", title);
		params.putString("picture", pictureUrl);
		// The caption is a fixed string whatever the arguments are.
		params.putString("caption", "by Example Studio");
		params.putString("description", description);
		params.putString("message", msg);
		Log.i("DBG_DEV_FACEBOOK", "PostToWall blah2");
		Game.onRateGame();
		// The dialog is opened with m_context rather than the Activity. Its listener maps the
		// outcome onto the two dialog callbacks in the same way as Login.
		s_instance.m_facebook.dialog(s_instance.m_context, "feed", params, new Facebook.DialogListener() {

    		public void onComplete(Bundle values) 
    		{
    			// Drops the SDK's reference to the finished dialog before the result is reported.
    			s_instance.m_facebook.s_fbDialog = null;
    			Log.i("FacebookAndroidGLSocialLib", "Post to wall successful." + values.toString());
    			Set<String> keys = values.keySet();		
    			Iterator<String> iterate = keys.iterator();
    	        while (iterate.hasNext()) 
    	        {
    	        	String key = iterate.next();
    	        	Log.e("FX", "key: " + key + "  Value: " + values.get(key));
    	        }
    			// The same rule as in Login applies: any returned value means completed, and an
    			// empty bundle means not completed.
    			if(values.size() > 0)
    			{
    				nativeOnFBDialogDidComplete();
    			}
    			else
    			{
    				nativeOnFBDialogDidNotComplete();
    			}
    		}

    		// Server-side errors, dialog errors and user cancellation all report not completed to
    		// native code.
    		public void onFacebookError(FacebookError error) {
    			
    			Log.e("DBG_DEV_FACEBOOK", "FacebookError while PostToWall:"+error.toString());
    			nativeOnFBDialogDidNotComplete();
    		}

    		public void onError(DialogError e) {
    			Log.e("DBG_DEV_FACEBOOK", "DialogError while PostToWall:"+e.toString());
    			nativeOnFBDialogDidNotComplete();
    		}

    		public void onCancel() 
    		{
    			Log.i("DBG_DEV_FACEBOOK", "User Canceled PostToWall");
    			nativeOnFBDialogDidNotComplete();
    		}
    	});
	}
	
	/**
	 * Publishes an open graph action through the async runner and reports nothing to native code.
	 * Without an access token in m_facebook, the method does nothing at all.
	 */
	public static void PublishActionToOpenGraph( String action, String objectType, String extraContent, String imageFile, String sMethod )
	{
        String token = s_instance.m_facebook.getAccessToken();
        if( !( token == null ) )
        {
        	Log.d("FB_OPEN_GRAPH","Start of PublishActionToOpenGraph function");
        	//Create url construction with necessary data
        	String objectURL = "";
        	
        	// extraContent is URL-encoded, using the platform default charset; for example "a
        	// b&c" becomes "a+b%26c". The object URL built from it is encoded again as the value
        	// of the graph path's parameter.
        	String encodedExtraContent = URLEncoder.encode(extraContent);
        	
        	// Each known objectType picks a fixed object page. Any other value leaves objectURL
        	// empty, and the request still goes out with an empty object parameter.
        	if ("level".equals(objectType)) {
        		objectURL = "http://game-portal.example/android/1242/public/level_obj.php?extra_content="+encodedExtraContent;
        	}  	            	
        	else if ("gift".equals(objectType)) {
        		objectURL = "http://game-portal.example/android/1242/public/gift_obj.php?extra_content="+encodedExtraContent;
        	}  	
        	
        	else if ("collection".equals(objectType)) {
        		objectURL = "http://game-portal.example/android/1242/public/collection_obj.php?extra_content="+encodedExtraContent;
        	}  	
        	
        	else if ("trophy".equals(objectType)) {
        		// For trophies, imageFile is used as the base of the object URL instead of a fixed
        		// page.
        		objectURL = imageFile+"?extra_content="+encodedExtraContent;
        	}  	
        	
        	else if ("quest".equals(objectType)) {
        		objectURL = "http://game-portal.example/android/1242/public/quest_obj.php?extra_content="+encodedExtraContent;
        	}  	
        	
        	// Builds a path of the form "me/<fixed
        	// namespace>:<action>?access_token=<token>&<objectType>=<encoded objectURL>". For
        	// example, action "complete" with objectType "level" ends in "&level=" followed by the
        	// encoded object URL.
        	StringBuilder sb = new StringBuilder( "me/fantasy_town_iphone:" + action + "?");
    		sb.append("access_token=" + token + "&");
    		sb.append(objectType + "=" + URLEncoder.encode(objectURL));
    		String req = sb.toString();
    		// This action-and-type string, for example "complete level", is passed as the request
    		// state and handed back to each listener, so every log line names the action.
    		String state = "";
    		state = action +" "+ objectType;
    		
    		// The token is masked before logging, because it is embedded in the path.
    		Log.d("FB_OPEN_GRAPH","Graph Path: "+ req.replace(token, "***"));
        	// The bundle stays empty because every parameter is already in the path. The caller's
        	// sMethod, for example "POST", selects the HTTP method.
        	Bundle params = new Bundle();
        	s_instance.m_asyncRunner.request(req, params, sMethod, new AsyncFacebookRunner.RequestListener() {
				
				// Each failure and the success case are only logged; nothing here calls back into
				// native code.
				public void onMalformedURLException(MalformedURLException e, Object state ) {
					Log.e("FB_OPEN_GRAPH", "Failed to publish action: "+state.toString()+ "- invalid graph path");
				}
				
				public void onIOException(IOException e, Object state) {
					Log.e("FB_OPEN_GRAPH", "Failed to publish action: "+state.toString()+ " - network or request error");
				}
				
				public void onFileNotFoundException(FileNotFoundException e, Object state) {
					Log.e("FB_OPEN_GRAPH", "Failed to publish action: "+state.toString()+ " - the request source is invalid or does not exist");
				}
				
				public void onFacebookError(FacebookError e, Object state) {
					Log.e("FB_OPEN_GRAPH", "Failed to publish action: "+state.toString()+ "- server side facebook method fails");
				}
				
				public void onComplete(String response, Object state) {
					Log.i("FB_OPEN_GRAPH", "Action: "+state.toString()+" request completed, response string received");
					Log.i("FB_OPEN_GRAPH", "Response Message: " + response);
				}
				
				
        	}, state);
        	Log.d("FB_OPEN_GRAPH","End of PublishActionToOpenGraph function");
        }
	}
	
	/**
	 * The link argument is accepted for the native signature but is not passed on. Only ids and
	 * msg reach InviteFriends.
	 */
	public static void InviteFriends_facade(final String ids, final String msg, final String link)
	{
		Log.i("DBG_DEV_FACEBOOK", "InviteFriends_facade()");
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable(){ 
	        @Override
	        public void run() 
	        { 
	        	FacebookAndroidGLSocialLib.InviteFriends(ids, msg); 
	        }
	    });
	}

	/**
	 * Opens the app-request dialog addressed to ids with msg as its text. The outcome is reported
	 * through the dialog callbacks exactly as for the feed dialog.
	 */
	public static void InviteFriends(String ids, String msg)
	{
		Bundle params = new Bundle();
		Log.i("DBG_DEV_FACEBOOK", "InviteFriends() to: "+ids);
		Log.i("DBG_DEV_FACEBOOK", "InviteFriends() msg: "+msg);
		params.putString("to", ids);
		params.putString("message", msg);
		Game.onRateGame();
		s_instance.m_facebook.dialog(s_instance.m_context, "apprequests", params, new Facebook.DialogListener() {

    		public void onComplete(Bundle values) 
    		{
    			// Drops the SDK's reference to the finished dialog before the result is reported.
    			s_instance.m_facebook.s_fbDialog = null;
    			Log.i("FacebookAndroidGLSocialLib", "Post to wall successful." + values.toString());
    			Set<String> keys = values.keySet();		
    			Iterator<String> iterate = keys.iterator();
    	        while (iterate.hasNext()) 
    	        {
    	        	String key = iterate.next();
    	        	Log.e("FX", "key: " + key + "  Value: " + values.get(key));
    	        }
    			// Any returned value, such as the request id and recipients, counts as completed;
    			// an empty bundle counts as not completed.
    			if(values.size() > 0)
    			{
    				nativeOnFBDialogDidComplete();
    			}
    			else
    			{
    				nativeOnFBDialogDidNotComplete();
    			}
    		}

    		// Errors and cancellation report not completed. Their log text reuses the PostToWall
    		// wording.
    		public void onFacebookError(FacebookError error) {
    			
    			Log.e("DBG_DEV_FACEBOOK", "FacebookError while PostToWall:"+error.toString());
    			nativeOnFBDialogDidNotComplete();
    		}

    		public void onError(DialogError e) {
    			Log.e("DBG_DEV_FACEBOOK", "DialogError while PostToWall:"+e.toString());
    			nativeOnFBDialogDidNotComplete();
    		}

    		public void onCancel() 
    		{
    			Log.i("DBG_DEV_FACEBOOK", "User Canceled PostToWall");
    			nativeOnFBDialogDidNotComplete();
    		}
    	});
	}

	/**
	 * Posts the call to the main looper. The actual post goes straight to the Graph API, with no
	 * dialog.
	 */
	public static void PostToFriendsWall_facade(final String uid, final String msg,final String link, final String title, final String pictureUrl, final String description)
	{
		Log.d("DBG_DEV_FACEBOOK", "PostToFriendsWall_facade()");
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable(){ 
	        @Override
	        public void run() { FacebookAndroidGLSocialLib.PostToFriendsWall(uid, msg, link, title, pictureUrl, description); }
	    });
	}	

	/**
	 * Posts to the feed of uid through the async runner with POST, so no dialog is shown. uid "me"
	 * posts to the user's own wall. uid is dereferenced by equals, so it must not be null.
	 */
	public static void PostToFriendsWall(final String uid, final String msg,final String link, final String title, final String pictureUrl, final String description)
	{
		Log.d("DBG_DEV_FACEBOOK", "PostToFriendsWall()");
		Log.d("DBG_DEV_FACEBOOK", "PostToFriendsWall() uid: "+uid);		
		if(uid.equals("me"))
			Log.d("DBG_DEV_FACEBOOK", "This is actually post to wall without dialog, not post to friends' wall :P");
		
		Log.d("DBG_DEV_FACEBOOK", "PostToFriendsWall() msg: "+msg);
		Log.d("DBG_DEV_FACEBOOK", "PostToFriendsWall() link: "+link);
		Log.d("DBG_DEV_FACEBOOK", "PostToFriendsWall() title: "+title);
		Log.d("DBG_DEV_FACEBOOK", "PostToFriendsWall() pictureUrl: "+pictureUrl);
		Log.d("DBG_DEV_FACEBOOK", "PostToFriendsWall() description: "+description);
		Bundle params = new Bundle();
		
		params.putString("app_id", s_appId);
		params.putString("link", link);
		params.putString("name", title);
		params.putString("picture", pictureUrl);
		params.putString("caption", "by Example Studio");
		params.putString("description", description);
		params.putString("message", msg);
       
		String access_token = s_instance.m_facebook.getAccessToken();
		// The token rides in the path, and the feed fields travel in params. The null state is
		// passed back to every listener.
		s_instance.m_asyncRunner.request(uid+"/feed?access_token="+access_token, params, "POST", new AsyncFacebookRunner.RequestListener() {                            
                    public void onComplete(final String resp, final Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "Received Response in PostToFriendsWall = "+resp);
                    	try
                    	{
                    		JSONObject jsonResp = (JSONObject) new JSONTokener(resp).nextValue();
                    		// Either error key marks failure. When only error_code is present,
                    		// getString("error") throws JSONException, which is caught below and
                    		// also ends in nativeOnFBFailWithError.
                    		if( jsonResp.has("error_code") || jsonResp.has("error"))
                    		{
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of PostToFriendsWall FacebookAndroidGLSocialLib & co chua error_code va error & call nativeOnFBFailWithError()");
                    			String error = jsonResp.getString("error");
                    			Log.e("DBG_DEV_FACEBOOK", "Error in PostToFriendsWall Request: "+error);
                    			//onError, tell glvm
                    			nativeOnFBFailWithError();
                    		}
                    		else
                    		{
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of PostToFriendsWall FacebookAndroidGLSocialLib & deo chua error_code va error & call nativeOnFBDataLoad(resp)");
                    			// The raw response string is passed on unchanged. Native code
                    			// parses it itself.
                    			nativeOnFBDataLoad(resp);
                    		}
                    	}
                    	catch(JSONException e)
                    	{
                    		Log.e("DBG_DEV_FACEBOOK", "Error when tokenizing json response: "+e.toString());
                    		//onError, tell glvm
                    		nativeOnFBFailWithError();
                    	}                
                    }

                    // Transport failures and server-side errors all end in the same failure
                    // callback as a JSON error body.
                    public void onIOException(IOException e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "IOException in PostToFriendsWall");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFileNotFoundException(FileNotFoundException e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in PostToFriendsWall");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onMalformedURLException(MalformedURLException e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "MalformedURLException in PostToFriendsWall");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFacebookError(FacebookError e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "FacebookError in getMyInfo:"+e.toString());                         
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }
		}, null);
	}

	/**
	 * Requests the "me" Graph object with the token passed as a parameter. The JSON body goes to
	 * nativeOnFBDataLoad, and any error goes to nativeOnFBFailWithError.
	 */
	public static void GetMyInfo()
	{
		Log.i("DBG_DEV_FACEBOOK", "bla1");
		String access_token = s_instance.m_facebook.getAccessToken();
		Log.d("DBG_DEV_FACEBOOK", "bla2");
		Bundle params = new Bundle();
		params.putString(TOKEN, access_token);
		Log.d("DBG_DEV_FACEBOOK", "bla3");
		Log.i("DBG_DEV_FACEBOOK", "GetMyInfo, access_token set: "+(access_token != null));
		Log.d("DBG_DEV_FACEBOOK", "bla4");
		s_instance.m_asyncRunner.request("me", params, new AsyncFacebookRunner.RequestListener() {                            
                    public void onComplete(final String resp, final Object state) {  
                    	
                    	Log.e("DBG_DEV_FACEBOOK", "Received Response in GetMyInfo = "+resp);
                    	try
                    	{
                    		JSONObject jsonResp = (JSONObject) new JSONTokener(resp).nextValue();
                    		// A body carrying either error key is treated as failure. If only
                    		// error_code is present, the JSONException from getString also leads
                    		// to the failure callback.
                    		if( jsonResp.has("error_code") || jsonResp.has("error"))
                    		{
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetMyInfo FacebookAndroidGLSocialLib & co chua error_code va error & call nativeOnFBFailWithError()");
                    			String error = jsonResp.getString("error");
                    			Log.e("DBG_DEV_FACEBOOK", "Error in GetMyInfo Request: "+error);
                    			//onError, tell glvm
                    			nativeOnFBFailWithError();
                    		}
                    		else
                    		{
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetMyInfo FacebookAndroidGLSocialLib & deo chua error_code va error & call nativeOnFBDataLoad(resp)");
                    			nativeOnFBDataLoad(resp);
                    		}
                    	}
                    	catch(JSONException e)
                    	{
                    		Log.e("DBG_DEV_FACEBOOK", "Error when tokenizing json response in onComplete of GetMyInfo FacebookAndroidGLSocialLib: "+e.toString());
                    		//onError, tell glvm
                    		nativeOnFBFailWithError();
                    	}
                    }

                    // Every transport or server failure reports through the same single failure
                    // callback.
                    public void onIOException(IOException e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "IOException in getMyInfo");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFileNotFoundException(FileNotFoundException e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in getMyInfo");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onMalformedURLException(MalformedURLException e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "MalformedURLException in getMyInfo");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFacebookError(FacebookError e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "FacebookError in getMyInfo:"+e.toString());                         
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }
		}, null);
	}
	
	/**
	 * Same flow as GetMyInfo, but the path asks only for the picture field of the current user.
	 */
	public static void GetPicture()
	{
		String access_token = s_instance.m_facebook.getAccessToken();
		
		Bundle params = new Bundle();
		params.putString(TOKEN, access_token);
		Log.i("DBG_DEV_FACEBOOK", "GetPicture, access_token set: "+(access_token != null));
		s_instance.m_asyncRunner.request("me?fields=picture", params, new AsyncFacebookRunner.RequestListener() {                            
                    public void onComplete(final String resp, final Object state) {  
                    	
                    	Log.e("DBG_DEV_FACEBOOK", "Received Response in GetPicture = "+resp);
                    	try
                    	{
                    		JSONObject jsonResp = (JSONObject) new JSONTokener(resp).nextValue();
                    		// Either error key leads to failure. A missing "error" string still
                    		// ends in failure, through the catch below.
                    		if( jsonResp.has("error_code") || jsonResp.has("error"))
                    		{
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetPicture FacebookAndroidGLSocialLib & co chua error_code va error & call nativeOnFBFailWithError()");
                    			String error = jsonResp.getString("error");
                    			Log.e("DBG_DEV_FACEBOOK", "Error in GetPicture Request: "+error);
                    			//onError, tell glvm
                    			nativeOnFBFailWithError();
                    		}
                    		else
                    		{
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetPicture FacebookAndroidGLSocialLib & deo chua error_code va error & call nativeOnFBDataLoad(resp)");
                    			nativeOnFBDataLoad(resp);
                    		}
                    	}
                    	catch(JSONException e)
                    	{
                    		Log.e("DBG_DEV_FACEBOOK", "Error when tokenizing json response in onComplete of GetPicture FacebookAndroidGLSocialLib: "+e.toString());
                    		//onError, tell glvm
                    		nativeOnFBFailWithError();
                    	}
                    }

                    public void onIOException(IOException e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "IOException in GetPicture");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFileNotFoundException(FileNotFoundException e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in GetPicture");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onMalformedURLException(MalformedURLException e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "MalformedURLException in GetPicture");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFacebookError(FacebookError e, Object state) 
                    {
                    	Log.e("DBG_DEV_FACEBOOK", "FacebookError in GetPicture:"+e.toString());                         
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }
		}, null);
	}

	/**
	 * Same flow as GetMyInfo against the "me/friends" edge. The whole friends response, including
	 * any paging data, goes to native code as one string.
	 */
	public static void GetFriends()
	{
		Log.i("DBG_DEV_FACEBOOK", "bla1");
		String access_token = s_instance.m_facebook.getAccessToken();
		Log.d("DBG_DEV_FACEBOOK", "bla2");
		Bundle params = new Bundle();
		params.putString(TOKEN, access_token);
		Log.d("DBG_DEV_FACEBOOK", "bla3");
		Log.i("DBG_DEV_FACEBOOK", "GetFriends, access_token set: "+(access_token != null));
		Log.d("DBG_DEV_FACEBOOK", "bla4");
		s_instance.m_asyncRunner.request("me/friends", params, new AsyncFacebookRunner.RequestListener() {
                    public void onComplete(final String resp, final Object state) {    
                    	Log.e("DBG_DEV_FACEBOOK", "Received Response in GetFriends = "+resp);
                    	try
                    	{
                    		JSONObject jsonResp = (JSONObject) new JSONTokener(resp).nextValue();
                    		// Either error key leads to failure. A missing "error" string still
                    		// ends in failure, through the catch below.
                    		if( jsonResp.has("error_code") || jsonResp.has("error"))
                    		{
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetFriends FacebookAndroidGLSocialLib & co chua error_code va error & call nativeOnFBFailWithError()");
                    			String error = jsonResp.getString("error");
                    			Log.e("DBG_DEV_FACEBOOK", "Error in GetFriends Request: "+error);
                    			//onError, tell glvm
                    			nativeOnFBFailWithError();
                    		}
                    		else
                    		{
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetFriends FacebookAndroidGLSocialLib & deo chua error_code va error & call nativeOnFBDataLoad(resp)");
                    			nativeOnFBDataLoad(resp);
                    		}
                    	}
                    	catch(JSONException e)
                    	{
                    		Log.e("DBG_DEV_FACEBOOK", "Error when tokenizing json response: "+e.toString());
                    		//onError, tell glvm
                    		nativeOnFBFailWithError();
                    	}
                    }

                    public void onIOException(IOException e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "IOException in getMyInfo");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFileNotFoundException(FileNotFoundException e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in GetFriends");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onMalformedURLException(MalformedURLException e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "MalformedURLException in GetFriends");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFacebookError(FacebookError e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "FacebookError in GetFriends:"+e.toString());                         
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }
		}, null);
	}

	/**
	 * Runs a legacy REST call rather than a Graph path: the "method" parameter names fql.query,
	 * and the query selects the uids of the user's friends who have is_app_user set to 1.
	 */
	public static void GetFriendsInGame()
	{
		Log.i("DBG_DEV_FACEBOOK", "bla1");
		String access_token = s_instance.m_facebook.getAccessToken();
		Log.d("DBG_DEV_FACEBOOK", "bla2");
		Bundle params = new Bundle();
		params.putString(TOKEN, access_token);
		Log.d("DBG_DEV_FACEBOOK", "bla3");
		Log.i("DBG_DEV_FACEBOOK", "GetFriendsInGame, access_token set: "+(access_token != null));
		params.putString("method", "fql.query");
		params.putString("query", "SELECT uid FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) AND is_app_user = 1");
		Log.d("DBG_DEV_FACEBOOK", "bla4");
		// This overload takes no Graph path, so the request is driven entirely by the method and
		// query parameters.
		s_instance.m_asyncRunner.request(params, new AsyncFacebookRunner.RequestListener() {
                    public void onComplete(final String resp, final Object state) {    
                    	Log.e("DBG_DEV_FACEBOOK", "Received Response in GetFriendsInGame = "+resp);
                    	try
                    	{
                    		// The FQL query answers with an array, not an object
                    		JSONArray jsonAr = new JSONArray(resp);
	                		// An empty result array (no matching friends) is a result too. Only the
	                		// first element is checked for error keys. On success the whole raw
	                		// response string goes to native code, not the parsed array.
	                		JSONObject jsonResp = jsonAr.length() > 0 ? jsonAr.getJSONObject(0) : new JSONObject();
	                		
	                		Log.e("DBG_DEV_FACEBOOK", "onComplete of GetFriendsInGame array.toString() = "+jsonAr.toString());
                    		Log.e("DBG_DEV_FACEBOOK", "onComplete of GetFriendsInGame object.toString() = "+jsonResp.toString());
	                		
                    		// An error object in the first element fails the request. A friend row
                    		// such as {"uid":...} has neither key, so it passes.
                    		if( jsonResp.has("error_code") || jsonResp.has("error"))
                    		{
                    			String error = jsonResp.getString("error");
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetFriendsInGame FacebookAndroidGLSocialLib & co loi && call  native nativeOnFBFailWithError()");
                    			Log.e("DBG_DEV_FACEBOOK", "Error in GetFriendsInGame Request: "+error);
                    			//onError, tell glvm
                    			nativeOnFBFailWithError();
                    		}
                    		else
                    		{
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetFriendsInGame FacebookAndroidGLSocialLib & ko co loi & call nativeOnFBDataLoad(resp)");
                    			// The raw string, not the parsed array, is what native code
                    			// receives.
                    			nativeOnFBDataLoad(resp);
                    		}                    		
                    	}
                    	catch(JSONException e)
                    	{
                    		Log.e("DBG_DEV_FACEBOOK", "Error when tokenizing json response: "+e.toString());
                    		//onError, tell glvm
                    		nativeOnFBFailWithError();
                    	}
                    }

                    public void onIOException(IOException e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "IOException in getMyInfo");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFileNotFoundException(FileNotFoundException e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in GetFriendsInGame");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onMalformedURLException(MalformedURLException e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "MalformedURLException in GetFriendsInGame");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFacebookError(FacebookError e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "FacebookError in GetFriendsInGame:"+e.toString());                         
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }
		}, null);
	}

	/**
	 * Fetches several users in one request: the empty Graph path, combined with the "ids"
	 * parameter, makes the server look up each listed id. Only id, name and picture are requested
	 * for each user.
	 */
	public static void GetUserData(String ids)
	{
		Log.d("DBG_DEV_FACEBOOK", "GetUserData()");
		Log.d("DBG_DEV_FACEBOOK", "GetUserData() ids: "+ids);                     
		String access_token = s_instance.m_facebook.getAccessToken();
        
        Bundle params = new Bundle();
        params.putString(TOKEN, access_token);
        params.putString("ids", ids);
        params.putString("fields", "id,name,picture");
                        
        s_instance.m_asyncRunner.request("", params, new AsyncFacebookRunner.RequestListener() {                            
                    public void onComplete(final String resp, final Object state) {    
                    	Log.e("DBG_DEV_FACEBOOK", "Received Response in GetUserData = "+resp);
                    	try
                    	{
                    		JSONObject jsonResp = (JSONObject) new JSONTokener(resp).nextValue();
                    		// Either error key leads to failure. A missing "error" string still
                    		// ends in failure, through the catch below.
                    		if( jsonResp.has("error_code") || jsonResp.has("error"))
                    		{
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetUserData FacebookAndroidGLSocialLib & co chua error_code va error & call nativeOnFBFailWithError()");
                    			String error = jsonResp.getString("error");
                    			Log.e("DBG_DEV_FACEBOOK", "Error in GetUserData Request: "+error);
                    			//onError, tell glvm
                    			nativeOnFBFailWithError();
                    		}
                    		else
                    		{
                    			Log.e("DBG_DEV_FACEBOOK", "onComplete of GetUserData FacebookAndroidGLSocialLib & deo chua error_code va error & call nativeOnFBDataLoad(resp)");
                    			nativeOnFBDataLoad(resp);
                    		}
                    	}
                    	catch(JSONException e)
                    	{
                    		Log.e("DBG_DEV_FACEBOOK", "Error when tokenizing json response: "+e.toString());
                    		//onError, tell glvm
                    		nativeOnFBFailWithError();
                    	}
                    }

                    public void onIOException(IOException e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "IOException in GetUserData");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFileNotFoundException(FileNotFoundException e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "FileNotFoundException in GetUserData");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onMalformedURLException(MalformedURLException e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "MalformedURLException in GetUserData");
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }

                    public void onFacebookError(FacebookError e, Object state) {
                    	Log.e("DBG_DEV_FACEBOOK", "FacebookError in GetUserData:"+e.toString());                         
                    	//onError, tell glvm
                    	nativeOnFBFailWithError();
                    }
		}, null);
	}         
	
	/**
	 * Removes every key from the session preferences file. commit writes synchronously, so the
	 * wipe is finished when this returns.
	 */
	private static void ClearAuth()
	{
		Log.d("DBG_DEV_FACEBOOK", "ClearAuth()");
		SharedPreferences sPref = s_instance.m_context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.clear();
        editor.commit();
	}
	
	/**
	 * Stores the token and expiry that m_facebook currently holds. It returns commit's result,
	 * which is true only when the write reached storage.
	 */
	private static boolean SaveAuth() 
	{
		Log.d("DBG_DEV_FACEBOOK", "SaveAuth()");
        SharedPreferences sPref = s_instance.m_context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(TOKEN, s_instance.m_facebook.getAccessToken());
        editor.putLong(EXPIRES, s_instance.m_facebook.getAccessExpires());

        return editor.commit();
    }

    /**
     * Overwrites whatever token and expiry m_facebook holds with the stored ones. A missing token
     * reads as null and a missing expiry as 0, so with nothing saved, the result depends on how
     * isSessionValid treats a null token.
     */
    private static boolean LoadAuth()
    {
    	Log.d("DBG_DEV_FACEBOOK", "LoadAuth()");
        SharedPreferences sPref = s_instance.m_context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        s_instance.m_facebook.setAccessToken(sPref.getString(TOKEN, null));
        s_instance.m_facebook.setAccessExpires(sPref.getLong(EXPIRES, 0));

        return s_instance.m_facebook.isSessionValid();
    }
	
	/**
	 * Implemented in native code. nativeInit is called from the constructor, and the others report
	 * the outcomes of the calls above.
	 */
	public static native void nativeInit();
	public static native void nativeOnFBDialogDidNotComplete();
	public static native void nativeOnFBDialogDidComplete();
	/**
	 * Receives the raw JSON response string of a successful data request.
	 */
	public static native void nativeOnFBDataLoad(String sData);
	public static native void nativeOnFBFailWithError();
}
