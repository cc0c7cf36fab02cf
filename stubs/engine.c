/* Stand-in for the native engine: each native callback of com.us.ShandaUtils writes one line, its
 * name and arguments, through android.util.Log.i with the tag "engine". */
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

#define CALLBACK(name, ...) JNIEXPORT void JNICALL Java_com_us_ShandaUtils_##name(JNIEnv *env, jclass c, ##__VA_ARGS__)
#define T1(name) CALLBACK(name, jstring a) { say(env, #name, 1, &a, NULL); }
#define T2(name) CALLBACK(name, jstring a, jstring b) { jstring s[] = {a, b}; say(env, #name, 2, s, NULL); }
#define T3(name) CALLBACK(name, jstring a, jstring b, jstring d) { jstring s[] = {a, b, d}; say(env, #name, 3, s, NULL); }

T2(nativeFacebookLoginSuccess)
T2(nativeFacebookApprequestResult)
T1(nativeFacebookFriendsResult)
T1(nativeFacebookFriendsFeedResult)
T1(nativeGPlusLoginSuccess)
T2(nativeGPlusIAPSuccess)
T3(nativeFortumoIAPSuccess)
T2(nativeGooglePlusLogin)
T3(nativeSendDeviceInfo)
T1(nativeSupportHardwareKey)
T1(nativeResultTerm)
CALLBACK(nativeLoginFalse) { say(env, "nativeLoginFalse", 0, NULL, NULL); }
CALLBACK(saveLocalChecksum) { say(env, "saveLocalChecksum", 0, NULL, NULL); }

CALLBACK(nativeSupportKeyboard, jint mode, jint state, jint used) {
	char numbers[64];
	snprintf(numbers, sizeof numbers, " %d %d %d", mode, state, used);
	say(env, "nativeSupportKeyboard", 0, NULL, numbers);
}
