/*
 * Integer request codes for starting activities, plus the result codes those activities report
 * back.
 */
package com.solsatra.android.ANMP.GloftFVHM.GLUtils;

/**
 * Activity request numbers and activity result codes
 */

public class GLConstants {

	public static final int INSTALLER_ACTIVITY_NUMBER 		= 100;
    public static final int GOOGLE_PLAY_ACTIVITY_NUMBER 	= 200;
    public static final int INTRO_VIDEO_ACTIVITY_NUMBER 	= 200;
    public static final int IGP_ACTIVITY_NUMBER 			= 400;
	public static final int GLLIVE_ACTIVITY_NUMBER 			= 500;

    /**
     * These are the class's own result codes, distinct from Android's Activity.RESULT_OK value of
     * -1.
     */
    public static final int ACTIVITY_RESULT_OK 				= 1;
	public static final int ACTIVITY_RESULT_FAIL 			= 2;
}
