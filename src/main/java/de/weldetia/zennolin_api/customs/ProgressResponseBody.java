package de.weldetia.zennolin_api.customs;

import java.io.IOException;

import javax.annotation.Nonnull;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A {@link ResponseBody} that wraps the actual response body and calls a listener in periodic
 * increments with the overall progress of the response download.
 */
public class ProgressResponseBody extends ResponseBody {

    /**
     * The actual response body to read the download stream from.
     */
    private final ResponseBody responseBody;

    /**
     * The listener to receive the progress update callbacks.
     */
    private final ProgressListener progressListener;

    /**
     * The {@link BufferedSource} that wrapps this source.
     * see {@link #wrapSource(Source)}
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    /**
     * Wraps the given {@link Source} and delegates {@link Source#read(Buffer, long)} used in progress calculation.
     *
     * @param source the {@link Source} to wrap
     * @return the wrapped {@link Source}
     */
    private Source wrapSource(Source source) {
        // Each wrapped source keeps its own running total of bytes read.
        return new ForwardingSource(source) {

            long bytesRead = 0;

            @Override
            public long read(@Nonnull Buffer sink, long byteCount) throws IOException {
                long rawBytesRead = super.read(sink, byteCount);

                // read() returns the number of bytes read, or -1 if this source is exhausted.
                bytesRead += rawBytesRead != -1 ? rawBytesRead : 0;
                // Called on every read, including the last one at end of stream where done is true
                // and no bytes are added.
                progressListener.onProgress(bytesRead, responseBody.contentLength(), rawBytesRead == -1);
                return rawBytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        // May be -1 if the server gave no length, and that value is passed on to the listener too.
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    @Nonnull
    public BufferedSource source() {
        // Built once and reused, so progress is counted over a single wrapped source for the whole
        // body.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }

        return bufferedSource;
    }

    /**
     * Listens for progress in {@link ResponseBody} delegatet wrapped {@link BufferedSource} of the {@link ResponseBody}.
     */
    public interface ProgressListener {

        /**
         * Updates the listener on the progress of {@link BufferedSource} and indicates if it is done reading.
         *
         * @param bytesRead     how many bytes read so far
         * @param contentLength the content length specified by the server
         * @param done          indicating if {@link BufferedSource} has finished reading
         */
        void onProgress(long bytesRead, long contentLength, boolean done);
    }
}
