/*
 * Stand-in for the native "bitmap-mix" library behind
 * com.fenvaro.photos.id.common.utils.BitmapBlend: it really blends. mixBitmapByAlpha(width,
 * height, src, dst) lays src over dst by src's alpha and writes the result into src, the bitmap
 * its callers keep.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_fenvaro_photos_id_common_utils_BitmapBlend_mixBitmapByAlpha(
        JNIEnv *env, jobject self, jint w, jint h, jobject src, jobject dst) {
    jclass cls = (*env)->GetObjectClass(env, src);
    jmethodID get = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    jmethodID set = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
    jintArray top = (*env)->NewIntArray(env, w * h), under = (*env)->NewIntArray(env, w * h);
    (*env)->CallVoidMethod(env, src, get, top, 0, w, 0, 0, w, h);
    (*env)->CallVoidMethod(env, dst, get, under, 0, w, 0, 0, w, h);
    jint *s = (*env)->GetIntArrayElements(env, top, NULL), *d = (*env)->GetIntArrayElements(env, under, NULL);
    for (int i = 0; i < w * h; i++) {
        unsigned int a = ((unsigned int) s[i]) >> 24, da = ((unsigned int) d[i]) >> 24;
        unsigned int below = da * (255 - a) / 255, outA = a + below;
        unsigned int out = outA << 24;
        for (int shift = 0; shift <= 16 && outA; shift += 8) {
            unsigned int sc = (s[i] >> shift) & 0xff, dc = (d[i] >> shift) & 0xff;
            out |= ((sc * a + dc * below) / outA) << shift;
        }
        s[i] = (jint) out;
    }
    (*env)->ReleaseIntArrayElements(env, under, d, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, top, s, 0);
    (*env)->CallVoidMethod(env, src, set, top, 0, w, 0, 0, w, h);
}
