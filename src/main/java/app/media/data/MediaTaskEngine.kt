/*
 * Puts four jobs behind one class, chosen by the kind each constructor fixes. Kind 1 parses
 * program-association sections for a StreamExtractor, kind 2 builds loaders, kind 3 hands a string
 * and payload to an EventTarget, and kind 4 puts a request back on a RequestQueue. Each method
 * casts primary and secondary back to the types that its kind stored.
 */
package app.media.data

import android.content.ContentResolver

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import common.LiveDataHolder

import app.db.dao.MediaDao

import engine.BitReader
import engine.ByteReader
import engine.DefaultLoader
import engine.EventTarget
import engine.Loader
import engine.LoaderFactory
import engine.LoaderModule
import engine.OutputSink
import engine.Payload
import engine.ProgramReader
import engine.QueuedRequest
import engine.RequestQueue
import engine.ResultCallback
import engine.SectionConsumer
import engine.SectionReader
import engine.StreamExtractor
import engine.TimeAdjuster
import engine.TrackIdSource



/**
 * ExoPlayer internals (the TS program-association section reader, a loader factory, a request
 * queue and an event dispatch) that the shrinker merged into MediaTask, moved here from it. They
 * need ExoPlayer's private classes, so this file stays out of the build.
 */
class MediaTaskEngine : SectionConsumer, LoaderFactory, ResultCallback {

    val kind: Int
    val primary: Any?
    val secondary: Any?

    constructor(url: LoaderModule, executorSupplier: LoaderFactory) {
        kind = 2
        this.primary = url
        this.secondary = executorSupplier
    }

    constructor(jsonData: String, serializer: Payload) {
        kind = 3
        this.primary = jsonData
        this.secondary = serializer
    }

    constructor(callback: StreamExtractor) {
        kind = 1
        this.secondary = callback
        // This 4-byte BitReader is a scratch buffer that parse refills with each program entry
        // before reading its bits.
        this.primary = BitReader(ByteArray(4), 4)
    }

    constructor(callbackLock: RequestQueue, result: QueuedRequest) {
        kind = 4
        this.secondary = callbackLock
        this.primary = result
    }

    override fun accept(jsonElement: Any?) {
        when (kind) {
            3 -> {
                (jsonElement as EventTarget).onPayload(this.primary as String, this.secondary as Payload)
            }

            else -> {
                // Under the queue's lock, the request stops being current and goes to the front of
                // pending, so it is drained next; draining starts here only when state is 1.
                synchronized(this.secondary as RequestQueue) {
                    val callbackLock = this.secondary as RequestQueue
                    callbackLock.current = null
                    callbackLock.pending.addFirst(this.primary as QueuedRequest)
                    if (callbackLock.state == 1) {
                        callbackLock.drain()
                    }
                }
            }
        }
    }

    override fun onDone(
        timeAdjuster: TimeAdjuster,
        input: OutputSink,
        t: TrackIdSource?,
    ) {}

    override fun fail(t: Throwable?) {
        when (kind) {
            3 -> {
            }

            else -> {
                // Unlike accept, a failure only clears current and does not requeue the request.
                synchronized(this.secondary as RequestQueue) {
                    (this.secondary as RequestQueue).current = null
                }
            }
        }
    }

    // Reads the program entries of a section and registers a reader for every new program id.
    override fun parse(random: ByteReader) {
        // Only table id 0 is read, and only when the next byte's top bit, the section syntax
        // indicator, is set.
        if (random.readUnsignedByte() != 0) {
            return
        }
        if ((random.readUnsignedByte() and 0x80) == 0) {
            return
        }
        // The six bytes are the rest of the header: the low section-length byte, transport stream
        // id, version, section number and last section number.
        random.skipBytes(6)
        val sectionLength = random.limit - random.position
        // Each program entry is 4 bytes, so 12 bytes left give 3 entries; a remainder under 4
        // bytes is not read.
        val sectionCount = sectionLength / 4
        for (i in 0 until sectionCount) {
            random.readInto(this.primary as BitReader, 4)
            val programNumber = (this.primary as BitReader).readBits(16)
            (this.primary as BitReader).skipBits(3)
            // Program number 0 carries the network pid, which is skipped, not registered.
            if (programNumber == 0) {
                (this.primary as BitReader).skipBits(13)
            } else {
                val pid = (this.primary as BitReader).readBits(13)
                // A pid that already has a reader keeps it, so readerCount grows only for new
                // programs.
                if ((this.secondary as StreamExtractor).readers.get(pid) == null) {
                    val callback = this.secondary as StreamExtractor
                    callback.readers.put(pid, SectionReader(ProgramReader(callback, pid)))
                    (this.secondary as StreamExtractor).readerCount++
                }
            }
        }
        (this.secondary as StreamExtractor).readers.remove(0)
    }


    /**
     * Each call also asks the wrapped factory for a fresh loader to pass into the new
     * DefaultLoader.
     */
    override fun createLoader(): Loader {
        val url = this.primary as LoaderModule
        val executorSupplier = this.secondary as LoaderFactory
        val metadataCache = url.metadataCache
        val drmSessionManager = executorSupplier.createLoader()
        val streamVolume = url.streamVolume
        val streamId = url.streamId
        return DefaultLoader(metadataCache,
            drmSessionManager,
            streamVolume,
            streamId,
            url,
            LiveDataHolder(url, 4))
    }
}
