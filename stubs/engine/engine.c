/*
 * Stand-in for the game's native engine (libfantasyarm7.so): one JNI function for each native
 * method of the Java sources and no game logic. Each call logs one line through android.util.Log
 * with the tag "engine" and its arguments. A value the engine is asked for comes from the Java
 * system property "engine.<methodName>" when it is set, else from a plain default.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

#define FN(cls, name) Java_com_solsatra_android_ANMP_GloftFVHM_##cls##_##name

static void say(JNIEnv *env, const char *fmt, ...) {
    char line[1024];
    va_list args;
    va_start(args, fmt);
    vsnprintf(line, sizeof line, fmt, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"),
                                (*env)->NewStringUTF(env, line));
}

/* Logs a call with one string argument. */
static void sayText(JNIEnv *env, const char *name, jstring text) {
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    say(env, "%s(%s)", name, chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, text, chars);
}

/* The answer to a query: system property engine.<name>, else the default. */
static jlong answer(JNIEnv *env, const char *name, jlong fallback) {
    char key[128];
    snprintf(key, sizeof key, "engine.%s", name);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, key));
    jlong result = fallback;
    if (value) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        result = strtoll(chars, NULL, 10);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    say(env, "%s() -> %lld", name, (long long) result);
    return result;
}

#define NOARG(cls, name) \
    JNIEXPORT void JNICALL FN(cls, name)(JNIEnv *env, jclass c) { say(env, #name "()"); }
#define INTARG(cls, name) \
    JNIEXPORT void JNICALL FN(cls, name)(JNIEnv *env, jclass c, jint a) { say(env, #name "(%d)", a); }
#define BOOLARG(cls, name) \
    JNIEXPORT void JNICALL FN(cls, name)(JNIEnv *env, jclass c, jboolean a) { say(env, #name "(%s)", a ? "true" : "false"); }
#define TEXTARG(cls, name) \
    JNIEXPORT void JNICALL FN(cls, name)(JNIEnv *env, jclass c, jstring s) { sayText(env, #name, s); }
#define QUERY(cls, name, type, fallback) \
    JNIEXPORT type JNICALL FN(cls, name)(JNIEnv *env, jclass c) { return (type) answer(env, #name, fallback); }
#define FLOAT3(cls, name) \
    JNIEXPORT void JNICALL FN(cls, name)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) { say(env, #name "(%g, %g, %g)", x, y, z); }

/* Game */
INTARG(Game, nativeOnKeyUp)
INTARG(Game, nativeOnKeyDown)
INTARG(Game, nativeAddCoins)
INTARG(Game, nativeAddRubies)
INTARG(Game, updateCashWithAmount)
INTARG(Game, nativeSetTrackingPNType)
TEXTARG(Game, nativeOnEditorEnd)
TEXTARG(Game, nativeSplashScreenFunc)
NOARG(Game, nativeInit)
NOARG(Game, nativeContextDestroyed)
NOARG(Game, nativeContextRecreated)
BOOLARG(Game, nativeIsLaunchFromPush)
BOOLARG(Game, nativeIsResumeFromPush)
FLOAT3(Game, nativeOrientation)
FLOAT3(Game, nativeAccelerator)
QUERY(Game, nativeIsNeedPause, jint, 0)
QUERY(Game, nativeIsReminderEnable, jint, 1)
QUERY(Game, nativeIsCropNotificationEnabled, jint, 1)
QUERY(Game, nativeIsPetReminderEnabled, jint, 1)
QUERY(Game, nativeGetTimeToNextDailyReward, jlong, 86400)
QUERY(Game, nativeGetEnergyFillTime, jlong, 3600)
QUERY(Game, nativeGetMyLevel, jint, 1)

/* GameRenderer */
NOARG(GameRenderer, nativeDestroy)
NOARG(GameRenderer, nativeLoadingNetTask)
NOARG(GameRenderer, nativeRender)
JNIEXPORT void JNICALL FN(GameRenderer, nativeInit)(JNIEnv *env, jclass c, jint manufacturer, jint width, jint height, jstring version) {
    const char *chars = version ? (*env)->GetStringUTFChars(env, version, NULL) : NULL;
    say(env, "nativeInit(%d, %d, %d, %s)", manufacturer, width, height, chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, version, chars);
}
JNIEXPORT void JNICALL FN(GameRenderer, nativeResize)(JNIEnv *env, jclass c, jint width, jint height) {
    say(env, "nativeResize(%d, %d)", width, height);
}

/* IGPFreemiumActivity */
NOARG(IGPFreemiumActivity, nativeInit)

/* XPeriaEnabledActivity */
JNIEXPORT void JNICALL FN(XPeriaEnabledActivity, buttonEvent)(JNIEnv *env, jclass c, jint action, jint keyCode) {
    say(env, "buttonEvent(%d, %d)", action, keyCode);
}
JNIEXPORT jboolean JNICALL FN(XPeriaEnabledActivity, processTouchpadAsPointer)(JNIEnv *env, jclass c, jint mode, jobject viewRoot, jboolean enable) {
    say(env, "processTouchpadAsPointer(%d, %s)", mode, enable ? "true" : "false");
    return (jboolean) answer(env, "processTouchpadAsPointer", 0);
}
JNIEXPORT void JNICALL FN(XPeriaEnabledActivity, touchpadEvent)(JNIEnv *env, jclass c, jint action, jint x, jint y, jint pointerId, jint pad) {
    say(env, "touchpadEvent(%d, %d, %d, %d, %d)", action, x, y, pointerId, pad);
}

/* PushNotification.C2DMAndroidUtils */
NOARG(PushNotification_C2DMAndroidUtils, nativeInit)
JNIEXPORT void JNICALL FN(PushNotification_C2DMAndroidUtils, nativeCallBack)(JNIEnv *env, jclass c, jint type, jint result, jobject data) {
    jstring text = NULL;
    if (data) {
        jclass object = (*env)->FindClass(env, "java/lang/Object");
        jmethodID toString = (*env)->GetMethodID(env, object, "toString", "()Ljava/lang/String;");
        text = (jstring) (*env)->CallObjectMethod(env, data, toString);
    }
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    say(env, "nativeCallBack(%d, %d, %s)", type, result, chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, text, chars);
}

/* glsociallib.facebook.FacebookAndroidGLSocialLib */
NOARG(glsociallib_facebook_FacebookAndroidGLSocialLib, nativeInit)
NOARG(glsociallib_facebook_FacebookAndroidGLSocialLib, nativeOnFBDialogDidNotComplete)
NOARG(glsociallib_facebook_FacebookAndroidGLSocialLib, nativeOnFBDialogDidComplete)
NOARG(glsociallib_facebook_FacebookAndroidGLSocialLib, nativeOnFBFailWithError)
TEXTARG(glsociallib_facebook_FacebookAndroidGLSocialLib, nativeOnFBDataLoad)

/* glsociallib.Sina.SinaAndroidGLSocialLib */
NOARG(glsociallib_Sina_SinaAndroidGLSocialLib, nativeInit)
NOARG(glsociallib_Sina_SinaAndroidGLSocialLib, nativeOnSinaResponseError)
NOARG(glsociallib_Sina_SinaAndroidGLSocialLib, nativeLoginSuccess)
NOARG(glsociallib_Sina_SinaAndroidGLSocialLib, nativeLoginFailed)
TEXTARG(glsociallib_Sina_SinaAndroidGLSocialLib, nativeOnSinaDataLoad)
TEXTARG(glsociallib_Sina_SinaAndroidGLSocialLib, nativeOnSinaSetAccesstoken)
