/*
 * Streams a file into an OkHttp request body in segments of up to 8192 bytes. After each segment
 * it calls the listener with the bytes written so far, the total, and whether all of them are
 * written.
 */
package com.fenmelin.skyalbum.http.progress;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file part body that tells its ProgressListener how many bytes have been written so far.
 */
public class UploadFileRequestBody extends RequestBody {
    private static final int SEGMENT = 8192;
    private final File file;
    private final ProgressListener listener;

    public UploadFileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        Source source = Okio.source(file);
        try {
            long read;
            // Each read moves at most SEGMENT bytes into the sink's buffer. Flushing before the
            // callback means the reported count is of bytes passed on, not just buffered. An empty
            // file reads -1 at once, so the listener is never called.
            while ((read = source.read(sink.buffer(), SEGMENT)) != -1) {
                written += read;
                sink.flush();
                if (listener != null) {
                    listener.onProgress(written, total, written == total);
                }
            }
        } finally {
            // The file is closed even when a write fails, and the IOException still reaches the
            // caller.
            source.close();
        }
    }
}
