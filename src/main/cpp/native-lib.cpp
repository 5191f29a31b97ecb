#include <jni.h>

// The app's ad and key codes, split by FireBaseInitializeApp on "::" in this order: publisher id, AdMob app id,
// banner, interstitial, native, rectangle banner, in-app public key, firebase key.
// The ad values are AdMob's published test ids; the two keys are placeholders (no real key ships in source).
extern "C" JNIEXPORT jstring JNICALL
Java_com_telvinix_backbutton_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject /* this */) {
    return env->NewStringUTF(
            "pub-3940256099942544"
            "::ca-app-pub-3940256099942544~3347511713"
            "::ca-app-pub-3940256099942544/6300978111"
            "::ca-app-pub-3940256099942544/1033173712"
            "::ca-app-pub-3940256099942544/2247696110"
            "::ca-app-pub-3940256099942544/6300978111"
            "::INAPP_PUBLIC_KEY_PLACEHOLDER"
            "::FIREBASE_KEY_PLACEHOLDER");
}
