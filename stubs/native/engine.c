/*
 * Stand-in for the game's native engine (libasphalt8.so) and the offer page's billing library
 * (libDirectIGP_A8PH.so); the real engine is not in the repository. Built once under each name.
 * Every native method the Java declares is here: each prints one line
 * "engine: <Class>.<method>(<args>)" on stdout and returns a plain value. Where the engine calls
 * back into Java (DirectIGPActivity.buyItem answers showBuyResult) it does so through JNI.
 * When the environment names a file in ENGINE_LOG, each line is appended there too, for tests.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PKG(name) Java_com_solsatra_android_HEP_GloftA8PH_##name
#define SOCIAL(name) Java_com_solsatra_GLSocialLib_##name

static void say(const char *fmt, ...)
{
	char line[8192];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(line, sizeof line, fmt, ap);
	va_end(ap);
	printf("engine: %s\n", line);
	fflush(stdout);
	const char *log = getenv("ENGINE_LOG");
	FILE *f = log != NULL ? fopen(log, "a") : NULL;
	if (f != NULL) {
		fprintf(f, "engine: %s\n", line);
		fclose(f);
	}
}

/* String.valueOf(o) in one of a few per-thread buffers; a Bundle is read first so its contents show. */
static const char *str(JNIEnv *env, jobject o)
{
	static __thread char buf[8][2048];
	static __thread int next;
	char *out = buf[next++ & 7];
	jclass bundle = (*env)->FindClass(env, "android/os/Bundle");
	if (o != NULL && bundle != NULL && (*env)->IsInstanceOf(env, o, bundle))
		(*env)->CallIntMethod(env, o, (*env)->GetMethodID(env, bundle, "size", "()I"));
	if (bundle == NULL)
		(*env)->ExceptionClear(env);
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jstring s = (jstring)(*env)->CallStaticObjectMethod(env, string,
		(*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;"), o);
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(out, sizeof buf[0], "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return out;
}

static const char *bytes(JNIEnv *env, jbyteArray a)
{
	static __thread char buf[2048];
	if (a == NULL)
		return "null";
	jsize n = (*env)->GetArrayLength(env, a);
	if (n > (jsize)sizeof buf - 1)
		n = sizeof buf - 1;
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)buf);
	buf[n] = 0;
	return buf;
}

/* == core == */

JNIEXPORT void JNICALL PKG(Game_nativeInit)(JNIEnv *env, jclass c) { say("Game.nativeInit()"); }

JNIEXPORT void JNICALL PKG(GLUtils_NetworkStateReceiver_setNetworkState)(JNIEnv *env, jclass c, jint state)
{
	say("NetworkStateReceiver.setNetworkState(%d)", state);
}

#define LIB(name) PKG(GL2JNILib_##name)
#define TF(b) ((b) ? "true" : "false")

JNIEXPORT void JNICALL LIB(init)(JNIEnv *env, jclass c, jstring v) { say("GL2JNILib.init(%s)", str(env, v)); }
JNIEXPORT void JNICALL LIB(resize)(JNIEnv *env, jclass c, jint w, jint h) { say("GL2JNILib.resize(%d, %d)", w, h); }
JNIEXPORT void JNICALL LIB(stateChanged)(JNIEnv *env, jclass c, jboolean a) { say("GL2JNILib.stateChanged(%s)", TF(a)); }
JNIEXPORT void JNICALL LIB(keyEvent)(JNIEnv *env, jclass c, jint a, jint k) { say("GL2JNILib.keyEvent(%d, %d)", a, k); }
JNIEXPORT void JNICALL LIB(touchEvent)(JNIEnv *env, jclass c, jint t, jint x, jint y, jint id)
{
	say("GL2JNILib.touchEvent(%d, %d, %d, %d)", t, x, y, id);
}
JNIEXPORT void JNICALL LIB(accelerometerEvent)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{
	say("GL2JNILib.accelerometerEvent(%.2f, %.2f, %.2f)", x, y, z);
}
JNIEXPORT void JNICALL LIB(setResourcePath)(JNIEnv *env, jclass c, jstring p) { say("GL2JNILib.setResourcePath(%s)", str(env, p)); }
JNIEXPORT void JNICALL LIB(nativeSetXperiaPlay)(JNIEnv *env, jclass c, jboolean b) { say("GL2JNILib.nativeSetXperiaPlay(%s)", TF(b)); }
JNIEXPORT void JNICALL LIB(nativeSetSlideChanged)(JNIEnv *env, jclass c, jboolean b) { say("GL2JNILib.nativeSetSlideChanged(%s)", TF(b)); }
JNIEXPORT void JNICALL LIB(nativeSplashScreenFunc)(JNIEnv *env, jclass c, jstring v) { say("GL2JNILib.nativeSplashScreenFunc(%s)", str(env, v)); }
JNIEXPORT void JNICALL LIB(nativeSetPowerALeftJoystick)(JNIEnv *env, jclass c, jfloat x, jfloat y)
{
	say("GL2JNILib.nativeSetPowerALeftJoystick(%.2f, %.2f)", x, y);
}
JNIEXPORT void JNICALL LIB(nativeSetPowerARightJoystick)(JNIEnv *env, jclass c, jfloat x, jfloat y)
{
	say("GL2JNILib.nativeSetPowerARightJoystick(%.2f, %.2f)", x, y);
}
JNIEXPORT void JNICALL LIB(nativeSetPowerAL2R2MODEB)(JNIEnv *env, jclass c, jfloat l, jfloat r)
{
	say("GL2JNILib.nativeSetPowerAL2R2MODEB(%.2f, %.2f)", l, r);
}
JNIEXPORT void JNICALL LIB(nativeSetPowerAConnected)(JNIEnv *env, jclass c, jint m) { say("GL2JNILib.nativeSetPowerAConnected(%d)", m); }
JNIEXPORT void JNICALL LIB(initGL)(JNIEnv *env, jclass c) { say("GL2JNILib.initGL()"); }
JNIEXPORT void JNICALL LIB(Exit)(JNIEnv *env, jclass c, jboolean b) { say("GL2JNILib.Exit(%s)", TF(b)); }
JNIEXPORT void JNICALL LIB(PresentWelcomeScreen)(JNIEnv *env, jclass c) { say("GL2JNILib.PresentWelcomeScreen()"); }
JNIEXPORT void JNICALL LIB(HideWelcomeScreen)(JNIEnv *env, jclass c) { say("GL2JNILib.HideWelcomeScreen()"); }
JNIEXPORT void JNICALL LIB(CloseWelcomeScreen)(JNIEnv *env, jclass c) { say("GL2JNILib.CloseWelcomeScreen()"); }

/* Per-frame: only every 60th frame is printed. */
JNIEXPORT void JNICALL LIB(step)(JNIEnv *env, jclass c)
{
	static long frames;
	if (++frames % 60 == 0)
		say("GL2JNILib.step() frame %ld", frames);
}

/*
 * The engine's view settings: colour depth, depth, stencil, coverage samples and coverage mode,
 * "32,24,8,0,0" unless the system property "engine.view" (set by a test's own call) gives others.
 */
JNIEXPORT void JNICALL LIB(getViewSettings)(JNIEnv *env, jclass c)
{
	static const char *names[] = { "colorDepth", "depthSize", "stencilSize", "coverageSamples", "coverageMode" };
	int v[5] = { 32, 24, 8, 0, 0 };
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject p = (*env)->CallStaticObjectMethod(env, system,
		(*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"),
		(*env)->NewStringUTF(env, "engine.view"));
	if (p != NULL)
		sscanf(str(env, p), "%d,%d,%d,%d,%d", &v[0], &v[1], &v[2], &v[3], &v[4]);
	for (int i = 0; i < 5; i++)
		(*env)->SetStaticIntField(env, c, (*env)->GetStaticFieldID(env, c, names[i], "I"), v[i]);
	say("GL2JNILib.getViewSettings() -> %d,%d,%d,%d,%d", v[0], v[1], v[2], v[3], v[4]);
}

/* The engine asks for two shared contexts until told how many it got. */
static int extraContexts = 2;
JNIEXPORT jint JNICALL LIB(getNumExtraContext)(JNIEnv *env, jclass c)
{
	say("GL2JNILib.getNumExtraContext() -> %d", extraContexts);
	return extraContexts;
}
JNIEXPORT void JNICALL LIB(setNumExtraContext)(JNIEnv *env, jclass c, jint n)
{
	say("GL2JNILib.setNumExtraContext(%d)", n);
	extraContexts = n;
}

/* == push == */

JNIEXPORT void JNICALL PKG(PushNotification_C2DMAndroidUtils_nativeInit)(JNIEnv *env, jclass c)
{
	say("C2DMAndroidUtils.nativeInit()");
}

JNIEXPORT void JNICALL PKG(PushNotification_C2DMAndroidUtils_nativeCallBack)(JNIEnv *env, jclass c, jint slot, jint error, jobject data)
{
	say("C2DMAndroidUtils.nativeCallBack(%d, %d, %s)", slot, error, str(env, data));
}

/* == DirectIGP == */

JNIEXPORT void JNICALL PKG(DirectIGP_DirectIGPActivity_init)(JNIEnv *env, jclass c, jobject activity)
{
	say("DirectIGPActivity.init(%s)", str(env, activity));
}

JNIEXPORT void JNICALL PKG(DirectIGP_DirectIGPActivity_getItemList)(JNIEnv *env, jclass c, jstring arg)
{
	say("DirectIGPActivity.getItemList(%s)", str(env, arg));
}

/*
 * The billing answer: unpaid (1) unless the system property "engine.paid" (set by a test's own
 * call) lists the item, comma-separated; then 0.
 */
JNIEXPORT void JNICALL PKG(DirectIGP_DirectIGPActivity_buyItem)(JNIEnv *env, jclass c, jstring item)
{
	char wanted[512], paid[2048];
	snprintf(wanted, sizeof wanted, ",%s,", str(env, item));
	say("DirectIGPActivity.buyItem(%.*s)", (int)strlen(wanted) - 2, wanted + 1);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject p = (*env)->CallStaticObjectMethod(env, system,
		(*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"),
		(*env)->NewStringUTF(env, "engine.paid"));
	snprintf(paid, sizeof paid, ",%s,", p == NULL ? "" : str(env, p));
	jint code = strstr(paid, wanted) != NULL ? 0 : 1;
	(*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "showBuyResult", "(I)V"), code);
}

/* == GameAPI == */

JNIEXPORT void JNICALL SOCIAL(GameAPI_GameAPIAndroidGLSocialLib_nativeInit)(JNIEnv *env, jclass c)
{
	say("GameAPIAndroidGLSocialLib.nativeInit()");
}

JNIEXPORT void JNICALL SOCIAL(GameAPI_GameAPIAndroidGLSocialLib_nativeGameAPIComplete)(JNIEnv *env, jclass c)
{
	say("GameAPIAndroidGLSocialLib.nativeGameAPIComplete()");
}

JNIEXPORT void JNICALL SOCIAL(GameAPI_GameAPIAndroidGLSocialLib_nativeGameAPICompleteWithData)(JNIEnv *env, jclass c, jstring s, jboolean b, jbyteArray data)
{
	say("GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(%s, %s, %s)", str(env, s), b ? "true" : "false", bytes(env, data));
}

JNIEXPORT void JNICALL SOCIAL(GameAPI_GameAPIAndroidGLSocialLib_nativeGameAPIDidNotComplete)(JNIEnv *env, jclass c, jstring s)
{
	say("GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(%s)", str(env, s));
}

JNIEXPORT void JNICALL SOCIAL(GameAPI_GameAPIAndroidGLSocialLib_nativeGameAPIDidPlusOneButton)(JNIEnv *env, jclass c)
{
	say("GameAPIAndroidGLSocialLib.nativeGameAPIDidPlusOneButton()");
}

JNIEXPORT void JNICALL SOCIAL(PlatformAndroid_nativeInit)(JNIEnv *env, jclass c) { say("PlatformAndroid.nativeInit()"); }

/* == facebook == */

JNIEXPORT void JNICALL SOCIAL(facebook_FacebookAndroidGLSocialLib_nativeInit)(JNIEnv *env, jclass c)
{
	say("FacebookAndroidGLSocialLib.nativeInit()");
}

JNIEXPORT void JNICALL SOCIAL(facebook_FacebookAndroidGLSocialLib_nativeOnFBDataLoad)(JNIEnv *env, jclass c, jstring data)
{
	say("FacebookAndroidGLSocialLib.nativeOnFBDataLoad(%s)", str(env, data));
}

JNIEXPORT void JNICALL SOCIAL(facebook_FacebookAndroidGLSocialLib_nativeOnFBFailWithError)(JNIEnv *env, jclass c, jstring error)
{
	say("FacebookAndroidGLSocialLib.nativeOnFBFailWithError(%s)", str(env, error));
}

JNIEXPORT void JNICALL SOCIAL(facebook_FacebookAndroidGLSocialLib_nativeOnFBDialogDidNotComplete)(JNIEnv *env, jclass c)
{
	say("FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete()");
}
