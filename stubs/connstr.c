/*
 * Stand-in for the native connstr library that sip.util.DbConnStr loads. It looks a
 * connection reference up in the file named by the environment variable CONNSTR_FILE,
 * one connection a line: "reference connectionString driverClass", separated by blanks.
 * An unknown reference, or no file, gives null.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jstring lookup(JNIEnv *env, jstring connRef, int field) {
    const char *path = getenv("CONNSTR_FILE");
    FILE *f = path && connRef ? fopen(path, "r") : NULL;
    char line[4096], col[3][4096];
    jstring result = NULL;
    if (!f) {
        return NULL;
    }
    const char *ref = (*env)->GetStringUTFChars(env, connRef, NULL);
    while (!result && fgets(line, sizeof line, f)) {
        if (sscanf(line, "%4095s %4095s %4095s", col[0], col[1], col[2]) == 3 && !strcmp(col[0], ref)) {
            result = (*env)->NewStringUTF(env, col[field]);
        }
    }
    (*env)->ReleaseStringUTFChars(env, connRef, ref);
    fclose(f);
    return result;
}

JNIEXPORT jstring JNICALL Java_sip_util_DbConnStr_getConnStr(JNIEnv *env, jobject self, jstring connRef) {
    return lookup(env, connRef, 1);
}

JNIEXPORT jstring JNICALL Java_sip_util_DbConnStr_getJdbcDriver(JNIEnv *env, jobject self, jstring connRef) {
    return lookup(env, connRef, 2);
}
