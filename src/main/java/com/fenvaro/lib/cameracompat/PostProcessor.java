/*
 * Collects camera2 capture results and pairs each one with a buffered image that has the same
 * sensor timestamp, and tears down the worker threads, image ring buffer and ImageWriter when
 * stopped. The captureCallback passes capture start and sequence end on to the host. On each
 * completed capture it queues the result in pendingResults and then either keeps it in
 * deferredResult or hands it to attachResult. attachResult and stop share the ring buffer and both
 * hold its lock, so once stop nulls the slot array a late result is dropped instead of touching
 * closed images. stop releases only the threads, buffer and writer that are non-null, so it can
 * run on a partly set up or already stopped instance.
 */
package com.fenvaro.lib.cameracompat;

import android.annotation.SuppressLint;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageWriter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedList;

@SuppressLint("NewApi")
public final class PostProcessor {
    private static final String TAG = "PostProcessor";

    /**
     * The host must also implement CameraController.CameraControllerCallback, because
     * captureCallback casts it to that type on capture start and on sequence end; any other host
     * makes those callbacks throw ClassCastException.
     */
    public final PostProcessHost host;
    public final Object resultLock = new Object();
    public LinkedList<TotalCaptureResult> pendingResults = new LinkedList<>();
    public TotalCaptureResult deferredResult = null;
    /**
     * When true, onCaptureCompleted keeps results in deferredResult and does not pass them to
     * attachResult.
     */
    public boolean deferResults = false;

    public interface PostProcessHost {
    }

    public PostProcessor(PostProcessHost host) {
        this.host = host;
    }

    /**
     * Stops the handler threads and releases the image buffer and writer.
     */
    public final void stop() {
        synchronized (handlerLock) {
            PostProcessHandler currentHandler = this.processHandler;
        }
        // quitSafely lets messages that are already due finish, and join blocks until the thread
        // has exited, so both fields are cleared only after the thread is gone; an interrupt
        // during the wait is only logged and teardown continues.
        if (processThread != null) {
            processThread.quitSafely();
            try {
                processThread.join();
            } catch (InterruptedException e) {
                Log.e(TAG, "Catch Interrupted at stop post process handler thread.");
            }
            processThread = null;
            processHandler = null;
        }
        // The zsl thread and handler are stopped and cleared while handlerLock is held, so code
        // that takes the same lock sees either both live or both null.
        synchronized (handlerLock) {
            if (zslThread != null) {
                zslThread.quitSafely();
                try {
                    zslThread.join();
                } catch (InterruptedException e) {
                    Log.e(TAG, "Catch Interrupted at stop zsl handler thread.");
                }
                zslThread = null;
                zslHandler = null;
            }
        }
        ImageRingBuffer buffer = imageBuffer;
        if (buffer != null) {
            synchronized (buffer.lock) {
                // close every buffered image and drop its result
                for (int i = 0; i < buffer.slots.length; i++) {
                    if (buffer.slots[i] != null) {
                        ImageRingBuffer.ImageSlot slot = buffer.slots[i];
                        Image image = slot.image;
                        if (image != null) {
                            image.close();
                        }
                        slot.image = null;
                        buffer.slots[i].result = null;
                        buffer.slots[i] = null;
                    }
                }
                // attachResult checks for null slots under this same lock, so a result that
                // arrives during or after teardown returns early.
                buffer.slots = null;
                buffer.count = 0;
                buffer.index = 0;
            }
            imageBuffer = null;
        }
        if (imageWriter != null) {
            imageWriter.close();
            imageWriter = null;
        }
    }

    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
            ((CameraController.CameraControllerCallback) host).callbackOnCaptureStarted();
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            Log.d(TAG, "onCaptureFailed");
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            Log.d(TAG, "onCaptureCompleted");

            // The size is checked before the add, so the list stops growing at 12 entries, one
            // more than maxPending.
            if (pendingResults.size() <= 11) {
                pendingResults.add(result);
            }

            if (deferResults) {
                // while deferring, only the latest result is kept
                deferredResult = result;
            } else {
                attachResult(result);
            }
        }

        @Override
        public void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber) {
            Log.d(TAG, "onCaptureSequenceCompleted");
            ((CameraController.CameraControllerCallback) host).callbackOnCaptureEnd();
        }

    };

    /**
     * Adds no message handling of its own; it only binds a Handler to the given Looper.
     */
    public final class PostProcessHandler extends Handler {

        public PostProcessHandler(Looper looper) {
            super(looper);
        }

    }

    public LinkedList<ImageRingBuffer.ImageSlot> slotQueue = new LinkedList<>();
    public int maxPending = 10 + 1;
    public int pendingCount;
    public ImageRingBuffer imageBuffer;
    public HandlerThread processThread;
    public PostProcessHandler processHandler;
    public HandlerThread zslThread;
    public PostProcessHandler zslHandler;
    public ImageWriter imageWriter;

    public final Object handlerLock = new Object();

    /**
     * Stores a result in the slot whose image carries the same sensor timestamp and then moves
     * index one past that slot. A timestamp of -1 is ignored, and an IllegalStateException while
     * reading it drops the result.
     */
    public final void attachResult(TotalCaptureResult result) {
        // Read once so that stop() clearing the field cannot affect this call.
        ImageRingBuffer imageBuffer = this.imageBuffer;
        if (imageBuffer != null) {
            synchronized (imageBuffer.lock) {
                if (imageBuffer.slots == null) {
                    return;
                }
                long ts;
                try {
                    ts = result.get(CaptureResult.SENSOR_TIMESTAMP);
                } catch (IllegalStateException e) {
                    return;
                }
                if (ts != -1) {
                    // Slots are created on demand, so the array fills as results arrive.
                    if (imageBuffer.slots[imageBuffer.index] == null) {
                        imageBuffer.slots[imageBuffer.index] = new ImageRingBuffer.ImageSlot();
                    } else if (imageBuffer.slots[imageBuffer.index].image == null
                            || imageBuffer.slots[imageBuffer.index].image.getTimestamp() == ts) {
                        // A reused slot whose image is absent or matches loses its old result
                        // before the new one is stored.
                        imageBuffer.slots[imageBuffer.index].result = null;
                    }
                    // If the current slot holds an image, its timestamp decides the case: an equal
                    // one takes the result, an older one starts a search, and a newer one matches
                    // no branch, so the result is dropped and index stays put.
                    if (imageBuffer.slots[imageBuffer.index].image != null) {
                        if (imageBuffer.slots[imageBuffer.index].image.getTimestamp() == ts) {
                            imageBuffer.slots[imageBuffer.index].result = result;
                            imageBuffer.index++;
                            imageBuffer.index %= imageBuffer.slots.length;
                        } else if (imageBuffer.slots[imageBuffer.index].image.getTimestamp() <= ts) {
                            // look for the slot whose image matches the result's timestamp
                            int index = imageBuffer.index;
                            // The scan starts at the current slot and walks forward, wrapping
                            // around. Coming back to the start means no slot matched, which is
                            // marked with -1. Example: four slots, index 1 holds timestamp 100,
                            // the result has 300 and slot 3 holds 300, so the loop checks 1 and 2,
                            // then stops at 3.
                            while (true) {
                                if (imageBuffer.slots[index] != null && imageBuffer.slots[index].image != null && imageBuffer.slots[index].image.getTimestamp() == ts) {
                                    break;
                                }
                                index++;
                                index %= imageBuffer.slots.length;
                                if (index == imageBuffer.index) {
                                    index = -1;
                                    break;
                                }
                            }
                            if (index == -1) {
                                // With no matching image, the current slot has release(null)
                                // called on it and is reused for the result alone.
                                imageBuffer.slots[imageBuffer.index].release(null);
                                imageBuffer.slots[imageBuffer.index].result = result;
                                imageBuffer.index++;
                                imageBuffer.index %= imageBuffer.slots.length;
                            } else {
                                // Jumping to the matched slot skips the slots between, so in the
                                // example above index ends at (3 + 1) % 4 = 0.
                                imageBuffer.index = index;
                                imageBuffer.slots[imageBuffer.index].result = result;
                                imageBuffer.index++;
                                imageBuffer.index %= imageBuffer.slots.length;
                            }
                        }
                    } else {
                        // A slot with no image, whether just created or already cleared, takes the
                        // result directly and the buffer advances.
                        imageBuffer.slots[imageBuffer.index].result = result;
                        imageBuffer.index++;
                        imageBuffer.index %= imageBuffer.slots.length;
                    }
                }
            }
        }
    }

}
