/*
 * Runs subtitle parsing on a separate parser thread through a native parser, with control passed
 * as Handler messages. A caller fills the buffer from getInputBuffer and calls
 * startParseOperation, which sets parsing and posts that buffer. handleSample then decodes the
 * bytes and hands them to native parse, using the type chosen by the last format message. It
 * clears parsing only if flush has not swapped the buffer in the meantime. inputBuffer and parsing
 * are shared across threads and guarded by the object's lock, and the native instance is created
 * in the constructor and disposed by a message or by finalize.
 */
package com.branovex.sdk.subtitles;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MimeTypes;

import java.nio.ByteBuffer;

class SubtitleParserHelper implements Handler.Callback {
    /**
     * Message codes dispatched by handleMessage on the parser thread; messages are handled in the
     * order posted, so a format posted before a sample applies to that sample.
     */
    private static final int MSG_FORMAT = 0;
    private static final int MSG_SAMPLE = 1;
    private static final int MSG_DISPOSE = 2;
    private static final String TAG = "SubtitleParserHelper";
    /**
     * Type codes passed to native parse; WebVTT stays in effect until a format message selects
     * another.
     */
    static final int TYPE_WEBVTT = 0;
    static final int TYPE_SRT = 1;
    static final int TYPE_TTML = 2;

    static {
        // Runs once when the class is loaded, before any instance calls createInstance.
        nativeInit();
    }

    private final ImagePool imagePool;
    private final Handler parserHandler;
    private final Handler rendererHandler;
    private long handle; //Pointer to native parser
    private int type = TYPE_WEBVTT;
    /**
     * True from startParseOperation until the parser thread finishes that same buffer; always read
     * and written under this object's lock.
     */
    private boolean parsing;
    private String baseUrl;
    private SubtitleInputBuffer inputBuffer;

    public SubtitleParserHelper(Looper parserThreadLooper, Handler rendererHandler) {
        this.rendererHandler = rendererHandler;
        this.parserHandler = new Handler(parserThreadLooper, this);
        this.imagePool = new ImagePool();
        createInstance();
        // flush creates the first input buffer, so getInputBuffer returns non-null right after
        // construction.
        flush();
    }

    ImagePool imagePool() {
        return imagePool;
    }

    synchronized void disposeWhenReady() {
        // Queued behind any pending format and sample messages, so those posted parses run before
        // the native instance is disposed.
        parserHandler.obtainMessage(MSG_DISPOSE).sendToTarget();
    }

    public synchronized void flush() {
        // A new buffer object rather than a cleared one, so a parse still running on the old
        // buffer will not reset parsing when it ends.
        this.inputBuffer = new SubtitleInputBuffer();
        this.parsing = false;
        clearPool();
    }

    public synchronized boolean isParsing() {
        return parsing;
    }

    public synchronized SubtitleInputBuffer getInputBuffer() {
        return inputBuffer;
    }

    public void setFormat(Format format) {
        parserHandler.obtainMessage(MSG_FORMAT, format).sendToTarget();
    }

    public synchronized void startParseOperation(String baseUrl) {
        // Only one parse may be in flight; calling again before handleSample clears parsing fails
        // this check.
        Assertions.checkState(!parsing);
        this.baseUrl = baseUrl;
        this.parsing = true;
        // The buffer is posted by reference, so its contents should stay unchanged while parsing
        // is true.
        parserHandler.obtainMessage(MSG_SAMPLE, inputBuffer).sendToTarget();
    }

    public native void enableRenderAutoFlowText(boolean enabled);

    public native void setRenderFontScale(float scale);

    public native void enableDebugRendering(boolean enabled);

    public native boolean updateRenderModel(long currentTimeUs);

    public native void render(SubtitlesRenderContext ctx, ImagePool pool);

    private native void createInstance();

    private native void disposeInstance();

    private static native void nativeInit();

    native void parse(int type, String contents, String baseUrl, long timeUs) throws Exception;

    native void clearPool();

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FORMAT: {
                handleFormat((Format) msg.obj);
                break;
            }
            case MSG_SAMPLE: {
                handleSample((SubtitleInputBuffer) msg.obj);
                break;
            }
            case MSG_DISPOSE: {
                disposeInstance();
                break;
            }
        }
        return true;
    }

    private void handleFormat(Format format) {
        if (format != null) {
            // A null or unknown format keeps the previous type.
            if ("text/vtt".equals(format.sampleMimeType)) {
                type = TYPE_WEBVTT;
            } else if ("application/ttml+xml".equals(format.sampleMimeType)) {
                type = TYPE_TTML;
            } else if ("text/plain".equals(format.sampleMimeType)
                    || MimeTypes.APPLICATION_SUBRIP.equals(format.sampleMimeType)) {
                type = TYPE_SRT;
            } else {
                Log.d(TAG, "Unknown mime type for subtitle track: " + format.sampleMimeType);
            }
        }
    }

    private void handleSample(SubtitleInputBuffer inputBuffer) {
        try {
            long offset;
            // Long.MAX_VALUE means no subsample offset was set, so the sample time is used
            // instead, e.g. timeUs 5000000 is passed as the offset.
            if (inputBuffer.subsampleOffsetUs == Long.MAX_VALUE) {
                offset = inputBuffer.timeUs;
            } else {
                offset = inputBuffer.subsampleOffsetUs;
            }

            ByteBuffer inBuffer = inputBuffer.data;
            // Decodes bytes 0 to limit of the backing array with the platform default charset.
            String data = new String(inBuffer.array(), 0, inBuffer.limit());

            parse(type, data, baseUrl, offset);
        } catch (Exception e) {
            // Parsing errors are ignored
        }
        synchronized (this) {
            // Identity check: if flush replaced the buffer meanwhile, parsing now belongs to the
            // new buffer and is left alone.
            if (this.inputBuffer == inputBuffer) {
                parsing = false;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        disposeInstance();
    }
}
