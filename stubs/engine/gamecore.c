/* Stands in for the native game engine (libgamecore): every call it receives prints one line
 * "[engine] name(args)" through System.out, so the host's output and tests show what reached it. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

/* Copies a Java string into buf, so lines can be built with snprintf; null prints as "null". */
static const char *str(JNIEnv *env, jstring js, char *buf, size_t size)
{
	if (js == NULL)
		return "null";
	const char *s = (*env)->GetStringUTFChars(env, js, NULL);
	snprintf(buf, size, "%s", s);
	(*env)->ReleaseStringUTFChars(env, js, s);
	return buf;
}

/* Prints "[engine] " + the formatted text. System.out is looked up on every call because tests
 * swap it with System.setOut. */
static void say(JNIEnv *env, const char *fmt, ...)
{
	char line[12288] = "[engine] ";
	va_list args;
	va_start(args, fmt);
	vsnprintf(line + 9, sizeof line - 9, fmt, args);
	va_end(args);

	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, sys,
		(*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
	jclass ps = (*env)->GetObjectClass(env, out);
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, ps, "println", "(Ljava/lang/String;)V"),
		(*env)->NewStringUTF(env, line));
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, ps, "flush", "()V"));
}

#define LIB(name) Java_com_quanevo_bfg_placeholder_GameCoreLib_##name
#define SERVER(name) Java_com_quanevo_bfg_placeholder_server_AndroidServerHelper_00024staticFields_##name

JNIEXPORT void JNICALL LIB(init)(JNIEnv *env, jclass cls, jstring pkg, jstring analytics, jint w, jint h)
{
	char a[4096], b[4096];
	say(env, "init(%s, %s, %d, %d)", str(env, pkg, a, sizeof a), str(env, analytics, b, sizeof b), w, h);
}

JNIEXPORT void JNICALL LIB(onSurfaceCreated)(JNIEnv *env, jclass cls)
{
	say(env, "onSurfaceCreated()");
}

JNIEXPORT void JNICALL LIB(onSurfaceChanged)(JNIEnv *env, jclass cls, jint w, jint h)
{
	say(env, "onSurfaceChanged(%d, %d)", w, h);
}

JNIEXPORT void JNICALL LIB(render)(JNIEnv *env, jclass cls)
{
	say(env, "render()");
}

JNIEXPORT void JNICALL LIB(onMessage)(JNIEnv *env, jclass cls, jint id)
{
	say(env, "onMessage(%d)", id);
}

JNIEXPORT void JNICALL LIB(onMessage1)(JNIEnv *env, jclass cls, jint id, jstring arg1)
{
	char a[4096];
	say(env, "onMessage1(%d, %s)", id, str(env, arg1, a, sizeof a));
}

JNIEXPORT void JNICALL LIB(onMessage2)(JNIEnv *env, jclass cls, jint id, jstring arg1, jstring arg2)
{
	char a[4096], b[4096];
	say(env, "onMessage2(%d, %s, %s)", id, str(env, arg1, a, sizeof a), str(env, arg2, b, sizeof b));
}

JNIEXPORT void JNICALL LIB(onKeyDown)(JNIEnv *env, jclass cls, jint key)
{
	say(env, "onKeyDown(%d)", key);
}

JNIEXPORT void JNICALL LIB(onKeyUp)(JNIEnv *env, jclass cls, jint key)
{
	say(env, "onKeyUp(%d)", key);
}

/* %g prints whole coordinates without a fraction, e.g. 10 or 10.5. */
JNIEXPORT void JNICALL LIB(onTouch)(JNIEnv *env, jclass cls, jint action, jint pointer, jfloat x, jfloat y)
{
	say(env, "onTouch(%d, %d, %g, %g)", action, pointer, x, y);
}

JNIEXPORT void JNICALL SERVER(onRequestComplete)(JNIEnv *env, jobject self, jlong callback, jstring response)
{
	char a[8192];
	say(env, "onRequestComplete(%lld, %s)", (long long)callback, str(env, response, a, sizeof a));
}

JNIEXPORT void JNICALL SERVER(onRequestError)(JNIEnv *env, jobject self, jlong callback, jstring message)
{
	char a[8192];
	say(env, "onRequestError(%lld, %s)", (long long)callback, str(env, message, a, sizeof a));
}
