package de.weldetia.zennolin_api.customs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A {@link InputStream} that passes the bytes read from the {@link #upstream} {@link InputStream} to a listener.
 */
public class MitmInputStream extends InputStream {

    /**
     * All reads, marks and skips go to this stream; only read results are also passed to the
     * listener.
     */
    private final InputStream upstream;

    /**
     * The given {@link InputStream} will be wrapped by this class and all methods are delegated to the {@link #upstream} {@link InputStream}.
     * All requested bytes are passed by {@link #notifyIntercept(byte[], int)}.
     *
     * @param upstream the {@link InputStream} that is wrapped by this class.
     */
    public MitmInputStream(InputStream upstream) {
        this.upstream = upstream;
    }

    @Nullable
    private OnInterceptListener interceptListener;

    /**
     * Listener is optional; with none set, reads behave exactly like the upstream stream.
     */
    private void notifyIntercept(byte[] bytes, int readCount){
        if (interceptListener != null)
            interceptListener.onBytesRead(bytes, readCount);
    }

    @Override
    public int available() throws IOException {
        return upstream.available();
    }

    @Override
    public void close() throws IOException {
        // The listener is told before upstream is closed, so it still runs if closing throws.
        if (interceptListener != null) interceptListener.onStreamClosed();
        upstream.close();
    }

    /**
     * Sets the interceptListener to read data via Mitm.
     * @param interceptListener the interceptListener
     */
    public void setInterceptListener(@Nullable OnInterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    @Override
    public synchronized void mark(int readlimit) {
        upstream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return upstream.markSupported();
    }

    @Override
    public int read() throws IOException {
        int read = upstream.read();
        // End of stream is reported as null bytes with count -1.
        if (read == -1) notifyIntercept(null, -1);
        else notifyIntercept(new byte[]{(byte) read}, 1);
        return read;
    }

    @Override
    public int read(@Nonnull byte[] bytes) throws IOException {
        int read = upstream.read(bytes);
        // The listener gets a copy of just the bytes filled, e.g. 10 read into a 64-byte buffer
        // gives a 10-byte array.
        if (read == -1) notifyIntercept(null, -1);
        else notifyIntercept(Arrays.copyOf(bytes, read), read);
        return read;
    }

    @Override
    public int read(@Nonnull byte[] bytes, int offset, int length) throws IOException {
        int read = upstream.read(bytes, offset, length);
        // Copies only the filled range from offset to offset + read, so the listener never sees
        // the caller's buffer.
        if (read == -1) notifyIntercept(null, -1);
        else notifyIntercept(Arrays.copyOfRange(bytes, offset, offset + read), read);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        upstream.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes are not passed to the listener.
        return upstream.skip(n);
    }

    public interface OnInterceptListener {
        void onStreamClosed();

        void onBytesRead(byte[] bytes, int bytesIntercepted);
    }
}
