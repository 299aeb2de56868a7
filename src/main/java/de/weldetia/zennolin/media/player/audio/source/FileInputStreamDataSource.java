/*
 * Reads a local file as an ExoPlayer DataSource. open turns the spec's URI path into a
 * FileInputStream, skips to the requested offset and sets how many bytes read may still return.
 * read serves chunks from the stream and counts that budget down until end of input, and close
 * releases the stream. The stream and the byte budget are shared between these methods, so read is
 * only valid between open and close.
 */
package de.weldetia.zennolin.media.player.audio.source;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FileInputStreamDataSource implements DataSource {
    /**
     * Set by open and nulled by close; read uses it with no null check, so it must be called after
     * open.
     */
    private FileInputStream fileStream;
    /**
     * bytesRemaining is the number of bytes read may still hand out, or C.LENGTH_UNSET when the
     * end is unknown; position is the spec's start offset and is used only inside open.
     */
    private long bytesRemaining, position;


    @Override
    public long open(@NotNull DataSpec dataSpec) throws IOException {
        // Only the path part of the URI is used, so the spec must point at a file-system path.
        fileStream = new FileInputStream(dataSpec.uri.getPath());
        position = dataSpec.position;
        // Skips to the spec's start position right after opening; a short skip means the file ends
        // before that offset, so opening fails with EOFException rather than reading from the
        // wrong place.
        long skipped = fileStream.skip(position);
        if (skipped < position)
            throw new EOFException();

        long length = dataSpec.length;
        // An explicit length in the spec wins over anything the stream reports.
        if (length != C.LENGTH_UNSET) {
            bytesRemaining = length;
        } else {
            // For a file stream, available() normally gives what lies after the skip, e.g. a
            // 10,000-byte file opened at 4,000 reports 6,000.
            bytesRemaining = fileStream.available();
            // Integer.MAX_VALUE is taken as "size not known" and stored as LENGTH_UNSET, so reads
            // then stop only at end of stream.
            if (bytesRemaining == Integer.MAX_VALUE) {
                bytesRemaining = C.LENGTH_UNSET;
            }
        }

        // ExoPlayer receives either the byte count it may read or LENGTH_UNSET.
        return bytesRemaining;
    }

    @Override
    public void close() throws IOException {
        try {
            if (fileStream != null) {
                fileStream.close();
            }
        } catch (IOException e) {
            // Any close failure is rethrown wrapped, but the finally block still drops the
            // reference, so a second close does nothing.
            throw new IOException(e);
        } finally {
            fileStream = null;
        }
    }

    @Override
    public void addTransferListener(@NotNull TransferListener transferListener) {

    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return DataSource.super.getResponseHeaders();
    }

    @Nullable
    @Override
    public Uri getUri() {
        return Uri.parse("");
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // A zero-length request returns 0 before the end check, even when no bytes remain.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        } else {
            int bytesRead;
            try {
                // The read is capped by the remaining budget: with 100 bytes left and readLength
                // 4096, only 100 are requested. The int cast cannot overflow because the minimum
                // is at most readLength.
                int bytesToRead = bytesRemaining == C.LENGTH_UNSET
                        ? readLength
                        : (int) Math.min(bytesRemaining, readLength);
                bytesRead = fileStream.read(buffer, offset, bytesToRead);
            } catch (IOException e) {
                throw new IOException(e);
            }
            // End of stream is an error only when a length was promised; with an unknown length it
            // is the normal end.
            if (bytesRead == -1) {
                if (bytesRemaining != C.LENGTH_UNSET) {
                    // End of stream reached having not read sufficient data.
                    throw new IOException(new EOFException());
                }
                return C.RESULT_END_OF_INPUT;
            }
            // The budget shrinks only when it is bounded, so LENGTH_UNSET is never decremented
            // into a real count.
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= bytesRead;
            }
            return bytesRead;
        }
    }
}
