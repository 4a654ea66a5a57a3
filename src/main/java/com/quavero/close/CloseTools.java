/*
 * Closes a possibly null Closeable, returning quietly on null and discarding any IOException.
 */
package com.quavero.close;

import java.io.Closeable;
import java.io.IOException;

public final class CloseTools {
    private CloseTools() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Only IOException is caught, so unchecked exceptions from close still reach the caller.
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }
}
