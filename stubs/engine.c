/*
 * Stand-in for the game's native engine (libgame.so): it implements every native callback of
 * com.us.ShandaUtils by writing one line through android.util.Log.i with the tag "engine": the
 * method's name and its arguments, separated by spaces.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void say(JNIEnv *env, const char *name, int count, jstring *args, const char *numbers) {
	char line[4096];
	snprintf(line, sizeof line, "%s", name);
	for (int i = 0; i < count; i++) {
		const char *text = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : NULL;
		strncat(line, " ", sizeof line - strlen(line) - 1);
		strncat(line, text ? text : "null", sizeof line - strlen(line) - 1);
		if (text)
			(*env)->ReleaseStringUTFChars(env, args[i], text);
	}
	if (numbers)
		strncat(line, numbers, sizeof line - strlen(line) - 1);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, line));
}

#define CALLBACK(name) JNIEXPORT void JNICALL Java_com_us_ShandaUtils_##name

CALLBACK(nativeFacebookLoginSuccess)(JNIEnv *env, jclass c, jstring a, jstring b) { jstring s[] = {a, b}; say(env, __func__ + 24, 2, s, NULL); }
CALLBACK(nativeFacebookApprequestResult)(JNIEnv *env, jclass c, jstring a, jstring b) { jstring s[] = {a, b}; say(env, __func__ + 24, 2, s, NULL); }
CALLBACK(nativeFacebookFriendsResult)(JNIEnv *env, jclass c, jstring a) { say(env, __func__ + 24, 1, &a, NULL); }
CALLBACK(nativeFacebookFriendsFeedResult)(JNIEnv *env, jclass c, jstring a) { say(env, __func__ + 24, 1, &a, NULL); }
CALLBACK(nativeGPlusLoginSuccess)(JNIEnv *env, jclass c, jstring a) { say(env, __func__ + 24, 1, &a, NULL); }
CALLBACK(nativeGPlusIAPSuccess)(JNIEnv *env, jclass c, jstring a, jstring b) { jstring s[] = {a, b}; say(env, __func__ + 24, 2, s, NULL); }
CALLBACK(nativeFortumoIAPSuccess)(JNIEnv *env, jclass c, jstring a, jstring b, jstring d) { jstring s[] = {a, b, d}; say(env, __func__ + 24, 3, s, NULL); }
CALLBACK(nativeLoginFalse)(JNIEnv *env, jclass c) { say(env, __func__ + 24, 0, NULL, NULL); }
CALLBACK(nativeGooglePlusLogin)(JNIEnv *env, jclass c, jstring a, jstring b) { jstring s[] = {a, b}; say(env, __func__ + 24, 2, s, NULL); }
CALLBACK(nativeSendDeviceInfo)(JNIEnv *env, jclass c, jstring a, jstring b, jstring d) { jstring s[] = {a, b, d}; say(env, __func__ + 24, 3, s, NULL); }
CALLBACK(saveLocalChecksum)(JNIEnv *env, jclass c) { say(env, __func__ + 24, 0, NULL, NULL); }
CALLBACK(nativeSupportHardwareKey)(JNIEnv *env, jclass c, jstring a) { say(env, __func__ + 24, 1, &a, NULL); }
CALLBACK(nativeResultTerm)(JNIEnv *env, jclass c, jstring a) { say(env, __func__ + 24, 1, &a, NULL); }

CALLBACK(nativeSupportKeyboard)(JNIEnv *env, jclass c, jint mode, jint state, jint used) {
	char numbers[64];
	snprintf(numbers, sizeof numbers, " %d %d %d", mode, state, used);
	say(env, __func__ + 24, 0, NULL, numbers);
}
