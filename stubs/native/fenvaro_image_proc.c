/*
 * Stand-in for the native GPU image processing library ("fenvaro_image_proc") behind
 * com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge; the GL graph runtime is not rebuilt.
 * Processing hands its input image back: a bitmap sent to a processor comes out unchanged through
 * the processor's data output. Algorithms and their parameters are kept as plain handles.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct { jobject output; } Proc;

#define BRIDGE(name) Java_com_fenvaro_media_matrix_proc_GpuImageProcNativeBridge_##name
#define PTR(p) ((void *) (intptr_t) (p))

JNIEXPORT jlong JNICALL BRIDGE(createGpuImageProc)(JNIEnv *env, jclass self, jlong graphId, jstring name, jobject proc) {
    return (jlong) (intptr_t) calloc(1, sizeof(Proc));
}

JNIEXPORT void JNICALL BRIDGE(releaseGpuImageProc)(JNIEnv *env, jclass self, jlong pointer) {
    Proc *proc = PTR(pointer);
    if (proc->output) (*env)->DeleteGlobalRef(env, proc->output);
    free(proc);
}

JNIEXPORT void JNICALL BRIDGE(setGpuImageProcIsStreamMode)(JNIEnv *env, jclass self, jlong pointer, jboolean stream) {
}

/* An output is the global reference to the SoftReference that holds its Kotlin object. */
JNIEXPORT jlong JNICALL BRIDGE(createImageDataOutput)(JNIEnv *env, jclass self, jobject ref) {
    return (jlong) (intptr_t) (*env)->NewGlobalRef(env, ref);
}

JNIEXPORT jlong JNICALL BRIDGE(createTextureDataOutput)(JNIEnv *env, jclass self, jobject ref) {
    return (jlong) (intptr_t) (*env)->NewGlobalRef(env, ref);
}

JNIEXPORT void JNICALL BRIDGE(setGpuImageProcDataOutput)(JNIEnv *env, jclass self, jlong pointer, jlong output) {
    ((Proc *) PTR(pointer))->output = (jobject) PTR(output);
}

/* The input's pixels, in the byte layout Bitmap.copyPixelsFromBuffer reads back, to the output. */
JNIEXPORT void JNICALL BRIDGE(sendGpuImageProcBitmap)(JNIEnv *env, jclass self, jlong pointer, jobject bitmap) {
    Proc *proc = PTR(pointer);
    if (!proc->output) return;
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    int w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    int h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    jbyteArray bytes = (*env)->NewByteArray(env, w * h * 4);
    jclass buffers = (*env)->FindClass(env, "java/nio/ByteBuffer");
    jobject buffer = (*env)->CallStaticObjectMethod(env, buffers,
            (*env)->GetStaticMethodID(env, buffers, "wrap", "([B)Ljava/nio/ByteBuffer;"), bytes);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "copyPixelsToBuffer", "(Ljava/nio/Buffer;)V"), buffer);
    (*env)->CallStaticVoidMethod(env, self, (*env)->GetStaticMethodID(env, self, "onImageAvailable",
            "(Ljava/lang/ref/SoftReference;[BII)V"), proc->output, bytes, w, h);
}

JNIEXPORT jlong JNICALL BRIDGE(createAlgorithm)(JNIEnv *env, jclass self, jlong key, jobject algorithm) {
    return (jlong) (intptr_t) calloc(1, sizeof(jlong));
}

JNIEXPORT void JNICALL BRIDGE(addAlgorithm)(JNIEnv *env, jclass self, jlong pointer, jlong algorithm) {
}

JNIEXPORT jlong JNICALL BRIDGE(getParameter)(JNIEnv *env, jclass self, jlong algorithm) {
    return algorithm;
}

JNIEXPORT void JNICALL BRIDGE(setParameterFloat)(JNIEnv *env, jclass self, jlong parameter, jstring key, jfloat value) {
}

