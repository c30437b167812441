/*
 * Stand-in for the native portrait segmentation library ("grapher") behind
 * com.fenvaro.media.grapher.GrapherNativeBridge; the model runtime is not rebuilt. It marks as
 * background the pixels close to the colour of the image's corners, the rest as the portrait.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct { int width, height; unsigned char *rgba; } Frame;

#define BRIDGE(name) Java_com_fenvaro_media_grapher_GrapherNativeBridge_##name

JNIEXPORT jlong JNICALL BRIDGE(createPortraitSeg)(JNIEnv *env, jclass self, jstring path) {
    return (jlong) (intptr_t) calloc(1, 1); /* the segmenter holds no state */
}

JNIEXPORT void JNICALL BRIDGE(releasePortraitSeg)(JNIEnv *env, jclass self, jlong seg) {
    free((void *) (intptr_t) seg);
}

static int channel(int argb, int shift) { return (argb >> shift) & 0xff; }

static int near(int a, int b) {
    int d = 0;
    for (int s = 0; s <= 16; s += 8) d += abs(channel(a, s) - channel(b, s));
    return d < 48;
}

/*
 * The segmented image: the portrait's pixels as they are, the background transparent, in the
 * byte layout that Bitmap.copyPixelsFromBuffer reads back on this host.
 */
JNIEXPORT jlong JNICALL BRIDGE(processPortraitSeg)(JNIEnv *env, jclass self, jlong seg, jobject bitmap) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    int w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    int h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    jintArray pixels = (*env)->NewIntArray(env, w * h);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           pixels, 0, w, 0, 0, w, h);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    int corners[4] = {p[0], p[w - 1], p[(h - 1) * w], p[h * w - 1]};
    for (int i = 0; i < w * h; i++) {
        for (int c = 0; c < 4; c++) {
            if (near(p[i], corners[c])) {
                p[i] = 0;
                break;
            }
        }
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
    jclass config = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject argb = (*env)->GetStaticObjectField(env, config,
            (*env)->GetStaticFieldID(env, config, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jobject mask = (*env)->CallStaticObjectMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "createBitmap",
            "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"), pixels, w, h, argb);
    jbyteArray bytes = (*env)->NewByteArray(env, w * h * 4);
    jclass buffers = (*env)->FindClass(env, "java/nio/ByteBuffer");
    jobject buffer = (*env)->CallStaticObjectMethod(env, buffers,
            (*env)->GetStaticMethodID(env, buffers, "wrap", "([B)Ljava/nio/ByteBuffer;"), bytes);
    (*env)->CallVoidMethod(env, mask, (*env)->GetMethodID(env, cls, "copyPixelsToBuffer", "(Ljava/nio/Buffer;)V"), buffer);
    Frame *frame = malloc(sizeof(Frame));
    frame->width = w;
    frame->height = h;
    frame->rgba = malloc((size_t) w * h * 4);
    (*env)->GetByteArrayRegion(env, bytes, 0, w * h * 4, (jbyte *) frame->rgba);
    return (jlong) (intptr_t) frame;
}

JNIEXPORT jint JNICALL BRIDGE(imageFrameGetWidth)(JNIEnv *env, jclass self, jlong frame) {
    return ((Frame *) (intptr_t) frame)->width;
}

JNIEXPORT jint JNICALL BRIDGE(imageFrameGetHeight)(JNIEnv *env, jclass self, jlong frame) {
    return ((Frame *) (intptr_t) frame)->height;
}

JNIEXPORT jbyteArray JNICALL BRIDGE(imageFrameGetBuffer)(JNIEnv *env, jclass self, jlong frame) {
    Frame *f = (Frame *) (intptr_t) frame;
    jsize size = f->width * f->height * 4;
    jbyteArray buffer = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, buffer, 0, size, (jbyte *) f->rgba);
    return buffer;
}

JNIEXPORT void JNICALL BRIDGE(deleteImageFrame)(JNIEnv *env, jclass self, jlong frame) {
    Frame *f = (Frame *) (intptr_t) frame;
    free(f->rgba);
    free(f);
}
