/*
 * Stand-in for the game engine, libIceAgeAvalanche. The real engine is not rebuilt here: this
 * library only defines the `native` methods that the Java side declares, and each one prints one
 * line naming the call and its arguments, so that a run can see what reached the engine: to standard
 * output, or, when the environment variable ENGINE_STANDIN_LOG names a file (as in the tests), to
 * the end of that file.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void engine_call(const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	const char *path = getenv("ENGINE_STANDIN_LOG");
	FILE *log = path != NULL ? fopen(path, "a") : NULL;
	if (log != NULL) {
		fprintf(log, "%s\n", line);
		fclose(log);
	} else {
		printf("engine: %s\n", line);
		fflush(stdout);
	}
}

/* Calls engine_call with a Java string argument as its C text ("null" for null). */
#define WITH_STRING(env, jstr, name, body) do { \
	const char *name = (jstr) == NULL ? "null" : (*env)->GetStringUTFChars(env, jstr, NULL); \
	body; \
	if ((jstr) != NULL) (*env)->ReleaseStringUTFChars(env, jstr, name); \
} while (0)

#define BOOL(b) ((b) ? "true" : "false")

#define PKG(name) Java_com_solsatra_android_ANMP_GloftILHM_##name
#define ADS(name) Java_com_solsatra_glads_GLAds_##name
#define GAMEAPI(name) Java_com_solsatra_GLSocialLib_GameAPI_GameAPIAndroidGLSocialLib_##name

/* PackageUtils.JNIBridge */
JNIEXPORT void JNICALL PKG(PackageUtils_JNIBridge_NativeInit)(JNIEnv *env, jclass cls)
{ engine_call("JNIBridge.NativeInit()"); }

JNIEXPORT void JNICALL PKG(PackageUtils_JNIBridge_NativeSurfaceChanged)(JNIEnv *env, jclass cls, jobject surface, jint w, jint h)
{ engine_call("JNIBridge.NativeSurfaceChanged(%s, %d, %d)", surface == NULL ? "null" : "Surface", w, h); }

JNIEXPORT void JNICALL PKG(PackageUtils_JNIBridge_NativeCloseKeyboardCallback)(JNIEnv *env, jclass cls)
{ engine_call("JNIBridge.NativeCloseKeyboardCallback()"); }

JNIEXPORT void JNICALL PKG(PackageUtils_JNIBridge_NativeKeyboardTextChanged)(JNIEnv *env, jclass cls, jstring text)
{ WITH_STRING(env, text, s, engine_call("JNIBridge.NativeKeyboardTextChanged(%s)", s)); }

JNIEXPORT void JNICALL PKG(PackageUtils_JNIBridge_NativeOnTouch)(JNIEnv *env, jclass cls, jint action, jint pointerId, jfloat x, jfloat y)
{ engine_call("JNIBridge.NativeOnTouch(%d, %d, %g, %g)", action, pointerId, x, y); }

JNIEXPORT void JNICALL PKG(PackageUtils_JNIBridge_NativeOnKeyDown)(JNIEnv *env, jclass cls, jint keyCode)
{ engine_call("JNIBridge.NativeOnKeyDown(%d)", keyCode); }

JNIEXPORT void JNICALL PKG(PackageUtils_JNIBridge_NativeOnKeyUp)(JNIEnv *env, jclass cls, jint keyCode)
{ engine_call("JNIBridge.NativeOnKeyUp(%d)", keyCode); }

/* PopUpsBridgeClass */
JNIEXPORT void JNICALL PKG(PopUpsBridgeClass_nativeOnViewState)(JNIEnv *env, jclass cls, jint state)
{ engine_call("PopUpsBridgeClass.nativeOnViewState(%d)", state); }

JNIEXPORT void JNICALL PKG(PopUpsBridgeClass_nativeOnDownloadState)(JNIEnv *env, jclass cls, jint state)
{ engine_call("PopUpsBridgeClass.nativeOnDownloadState(%d)", state); }

JNIEXPORT void JNICALL PKG(PopUpsBridgeClass_nativeOnErrorMessage)(JNIEnv *env, jclass cls, jint error)
{ engine_call("PopUpsBridgeClass.nativeOnErrorMessage(%d)", error); }

JNIEXPORT void JNICALL PKG(PopUpsBridgeClass_nativeOnAssetTracking)(JNIEnv *env, jclass cls, jstring action)
{ WITH_STRING(env, action, s, engine_call("PopUpsBridgeClass.nativeOnAssetTracking(%s)", s)); }

/* GLUtils.controller.NativeBridgeHIDControllers */
JNIEXPORT void JNICALL PKG(GLUtils_controller_NativeBridgeHIDControllers_NativeHandleInputEvents)(JNIEnv *env, jclass cls, jint button, jdouble value)
{ engine_call("NativeBridgeHIDControllers.NativeHandleInputEvents(%d, %g)", button, value); }

JNIEXPORT void JNICALL PKG(GLUtils_controller_NativeBridgeHIDControllers_NativeControllerConnected)(JNIEnv *env, jclass cls, jstring name)
{ WITH_STRING(env, name, s, engine_call("NativeBridgeHIDControllers.NativeControllerConnected(%s)", s)); }

JNIEXPORT void JNICALL PKG(GLUtils_controller_NativeBridgeHIDControllers_NativeControllerDisconnected)(JNIEnv *env, jclass cls)
{ engine_call("NativeBridgeHIDControllers.NativeControllerDisconnected()"); }

/* com.solsatra.glads.GLAds */
JNIEXPORT void JNICALL ADS(nativeNotifyAdAvailable)(JNIEnv *env, jclass cls, jstring location, jint result)
{ WITH_STRING(env, location, s, engine_call("GLAds.nativeNotifyAdAvailable(%s, %d)", s, result)); }

JNIEXPORT void JNICALL ADS(nativeFullScreenAdWillNotDisplayCallback)(JNIEnv *env, jclass cls, jint reason)
{ engine_call("GLAds.nativeFullScreenAdWillNotDisplayCallback(%d)", reason); }

JNIEXPORT void JNICALL ADS(nativeFullScreenAdWillDisplayCallback)(JNIEnv *env, jclass cls)
{ engine_call("GLAds.nativeFullScreenAdWillDisplayCallback()"); }

JNIEXPORT void JNICALL ADS(nativeFullScreenAdWillHideCallback)(JNIEnv *env, jclass cls, jboolean rewarded)
{ engine_call("GLAds.nativeFullScreenAdWillHideCallback(%s)", BOOL(rewarded)); }

/* com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib */
JNIEXPORT void JNICALL GAMEAPI(nativeGameAPIComplete)(JNIEnv *env, jclass cls)
{ engine_call("GameAPIAndroidGLSocialLib.nativeGameAPIComplete()"); }

JNIEXPORT void JNICALL GAMEAPI(nativeInit)(JNIEnv *env, jclass cls)
{ engine_call("GameAPIAndroidGLSocialLib.nativeInit()"); }

JNIEXPORT void JNICALL GAMEAPI(nativeGameAPIDidNotComplete)(JNIEnv *env, jclass cls, jstring error)
{ WITH_STRING(env, error, s, engine_call("GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(%s)", s)); }

JNIEXPORT void JNICALL GAMEAPI(nativeGameAPICompleteWithData)(JNIEnv *env, jclass cls, jstring data, jboolean more, jbyteArray raw)
{
	char bytes[32] = "null";
	if (raw != NULL)
		snprintf(bytes, sizeof bytes, "byte[%d]", (*env)->GetArrayLength(env, raw));
	WITH_STRING(env, data, s, engine_call("GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(%s, %s, %s)", s, BOOL(more), bytes));
}

JNIEXPORT void JNICALL GAMEAPI(nativeGameAPISetCanceled)(JNIEnv *env, jclass cls)
{ engine_call("GameAPIAndroidGLSocialLib.nativeGameAPISetCanceled()"); }

JNIEXPORT void JNICALL GAMEAPI(nativeGameAPIDidPlusOneButton)(JNIEnv *env, jclass cls)
{ engine_call("GameAPIAndroidGLSocialLib.nativeGameAPIDidPlusOneButton()"); }

JNIEXPORT void JNICALL GAMEAPI(nativeGameAPINotifyAuthChanges)(JNIEnv *env, jclass cls, jboolean auth, jstring playerId)
{ WITH_STRING(env, playerId, s, engine_call("GameAPIAndroidGLSocialLib.nativeGameAPINotifyAuthChanges(%s, %s)", BOOL(auth), s)); }
