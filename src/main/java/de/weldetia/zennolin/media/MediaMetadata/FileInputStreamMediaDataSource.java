/*
 * MediaDataSource backed by a FileInputStream; it answers random-access reads by repositioning the
 * stream's file channel before each read and reports a stored size.
 */
package de.weldetia.zennolin.media.MediaMetadata;

import android.media.MediaDataSource;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.crypto.tink.annotations.Alpha;

import java.io.FileInputStream;
import java.io.IOException;

@Alpha
@RequiresApi
public class FileInputStreamMediaDataSource extends MediaDataSource {
    @NonNull
    FileInputStream inputStream;
    /**
     * Returned unchanged by getSize.
     */
    long size;

    @Override
    public void close() throws IOException {
        // Closing the stream also closes its channel.
        inputStream.close();
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // FileInputStream has no mark/reset, so seek through its channel
        inputStream.getChannel().position(position);
        // The channel and the stream share one file position, so this read starts at position; it
        // returns the bytes read, possibly fewer than size, or -1 at end of file.
        return inputStream.read(buffer, offset, size);
    }
}
