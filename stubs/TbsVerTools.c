/*
 * Stand-in for the native licence library TbsVerTools, which cannot be had.
 * It implements exactly the native methods of com.quavero.ver.TbsVer over JNI
 * and ALWAYS REFUSES: no licence is installed, no dongle is present, every
 * check, registration and restriction fails.  It holds no key and no setting
 * that would pass it.  Built into target/libTbsVerTools.so by the Maven build.
 */
#include <jni.h>
#include "com_quavero_ver_TbsVer.h"

#define PREFIX(name) Java_com_quavero_ver_TbsVer__1##name
#define EMPTY_STRING(name) \
    JNIEXPORT jstring JNICALL PREFIX(name)(JNIEnv *env, jobject self, jlong ver) \
    { return (*env)->NewStringUTF(env, ""); }
#define ZERO_NUMBER(name) \
    JNIEXPORT jlong JNICALL PREFIX(name)(JNIEnv *env, jobject self, jlong ver) \
    { return 0; }

static int instance;

JNIEXPORT jlong JNICALL PREFIX(NewTbsVerInstance)(JNIEnv *env, jclass cls)
{
    return (jlong) (size_t) &instance;
}

JNIEXPORT jboolean JNICALL PREFIX(LoadVersionFile)(JNIEnv *env, jclass cls, jlong ver, jstring verFile)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL PREFIX(CheckExpire)(JNIEnv *env, jobject self, jlong ver)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL PREFIX(RegisterProduct)(JNIEnv *env, jobject self, jlong ver,
        jstring userName, jstring unitName, jstring softSerialNo, jstring regCode)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL PREFIX(CheckRemoteIPAddr)(JNIEnv *env, jobject self, jlong ver, jstring addr)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL PREFIX(EnterIpQueue)(JNIEnv *env, jobject self, jlong ver, jstring addr)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL PREFIX(SetRestriction)(JNIEnv *env, jobject self, jlong ver,
        jstring black, jstring white, jint maxConnect, jint timeout)
{
    return JNI_FALSE;
}

/* no dongle */
JNIEXPORT jlong JNICALL PREFIX(CheckSoftDog)(JNIEnv *env, jobject self, jlong ver, jint softFlag)
{
    return -1;
}

JNIEXPORT jstring JNICALL PREFIX(GetLastError)(JNIEnv *env, jobject self, jlong ver)
{
    return (*env)->NewStringUTF(env, "No licence is installed (TbsVerTools stand-in)");
}

ZERO_NUMBER(GetSoftVerFlag)
ZERO_NUMBER(GetLeftDays)
ZERO_NUMBER(GetMaxAccess)
ZERO_NUMBER(GetTimeoutMinute)
ZERO_NUMBER(GetCurrentIpCount)

EMPTY_STRING(GetSoftSerialNo)
EMPTY_STRING(GetMachineNo)
EMPTY_STRING(GetRegUserName)
EMPTY_STRING(GetRegUnitName)
EMPTY_STRING(GetSetupDate)
EMPTY_STRING(GetSoftName)
EMPTY_STRING(GetSoftPublisher)
EMPTY_STRING(GetAuthDescription)
EMPTY_STRING(GetBlackIpList)
EMPTY_STRING(GetWhiteIpList)
