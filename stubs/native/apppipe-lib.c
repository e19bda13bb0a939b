/*
 * Stand-in for the game engine's native core, libapppipe-lib, which is not in this project.
 * Every native method of ADMainActivity logs its name through android.util.Log; the key handlers
 * take no key. nativeOnCreate does what a started engine does first: it lets the activity handle
 * intents and asks for the game surface.
 */
#include <jni.h>

static void logLine(JNIEnv *env, const char *name, jstring detail) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring message = (*env)->NewStringUTF(env, name);
    if (detail != NULL) {
        jclass string = (*env)->FindClass(env, "java/lang/String");
        jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
        message = (*env)->CallObjectMethod(env, message, concat, detail);
    }
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "apppipe-lib"), message);
}

#define ENGINE_EVENT(name) \
    JNIEXPORT void JNICALL Java_com_dalbetro_japppipe_ADMainActivity_##name(JNIEnv *env, jobject activity) { \
        logLine(env, #name, NULL); \
    }

#define ENGINE_KEY(name) \
    JNIEXPORT jboolean JNICALL Java_com_dalbetro_japppipe_ADMainActivity_##name(JNIEnv *env, jobject activity) { \
        logLine(env, #name, NULL); \
        return JNI_FALSE; \
    }

JNIEXPORT void JNICALL Java_com_dalbetro_japppipe_ADMainActivity_nativeOnCreate(JNIEnv *env, jobject activity) {
    logLine(env, "nativeOnCreate", NULL);
    jclass type = (*env)->GetObjectClass(env, activity);
    (*env)->SetBooleanField(env, activity, (*env)->GetFieldID(env, type, "_canHandleIntents", "Z"), JNI_TRUE);
    (*env)->CallVoidMethod(env, activity, (*env)->GetMethodID(env, type, "createSurfaceView", "(Z)V"), JNI_FALSE);
}

JNIEXPORT void JNICALL Java_com_dalbetro_japppipe_ADMainActivity_nativeOnNewIntent(JNIEnv *env, jobject activity, jstring url) {
    logLine(env, "nativeOnNewIntent ", url);
}

ENGINE_EVENT(nativeOnDestroy)
ENGINE_EVENT(nativeOnPause)
ENGINE_EVENT(nativeOnStop)
ENGINE_EVENT(nativeOnResume)
ENGINE_EVENT(nativeInterstitialPressed)
ENGINE_EVENT(nativeBannerPressed)
ENGINE_EVENT(nativeRewardAdPressed)
ENGINE_EVENT(nativeOnGameCircleReady)

ENGINE_KEY(nativeDPadBackKeyPressed)
ENGINE_KEY(nativeDPadPauseKeyPressed)
ENGINE_KEY(nativeDPadMenuKeyPressed)
ENGINE_KEY(nativeDPadUpKeyPressed)
ENGINE_KEY(nativeDPadDownKeyPressed)
ENGINE_KEY(nativeDPadRightKeyPressed)
ENGINE_KEY(nativeDPadLeftKeyPressed)
ENGINE_KEY(nativeDPadFireKeyPressed)
ENGINE_KEY(nativeBackKeyPressed)
ENGINE_KEY(nativeMenuKeyPressed)
ENGINE_KEY(nativeBackKeyReleased)
ENGINE_KEY(nativeMenuKeyReleased)
