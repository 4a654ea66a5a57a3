/*
 * Copies an input stream to an output stream through a 32 KiB buffer until end of stream and
 * returns the byte count; neither stream is flushed or closed.
 */
package com.quavero.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamTools {
    private StreamTools() {
    }

    public static int transfer(OutputStream out, InputStream in) throws IOException {
        final int CAPACITY = 32 * 1024;
        int total_read = 0;
        int readCount;
        byte[] copyBuf = new byte[CAPACITY];
        while ((readCount = in.read(copyBuf)) != -1) {
            out.write(copyBuf, 0, readCount);
            total_read += readCount;
        }
        return total_read;
    }
}
