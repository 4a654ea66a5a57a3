/*
 * Writes byte ranges or whole streams to named files, and reads files into a byte array or onto a
 * stream. Each write tries to delete its target file when writing throws. Every method closes the
 * file stream it opened through CloseTools before returning, but never the caller's stream.
 */
package com.quavero.fs;

import com.quavero.close.CloseTools;
import com.quavero.io.StreamTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileTools {
    private FileTools() {
    }

    /**
     * success is set only after write returns, so an exception from opening or writing makes the
     * finally block close the stream and delete fileName, and the exception still propagates.
     */
    public static void writeFile(String fileName, byte[] buf, int offset, int length, boolean bForceSave) throws IOException {
        boolean success = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            fos.write(buf, offset, length);
            success = true;
        } finally {
            CloseTools.close(fos);
            if (!success) {
                new File(fileName).delete();
            }
        }
    }

    public static void writeFile(String fileName, byte[] buf, boolean bForceSave) throws IOException {
        writeFile(fileName, buf, 0, buf.length, bForceSave);
    }

    /**
     * Copies fis into the file until end of stream; fis stays open for the caller, and a failed
     * copy deletes the file as above.
     */
    public static void writeFile(String fileName, InputStream fis, boolean bForceSave) throws IOException {
        boolean success = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            StreamTools.transfer(fos, fis);
            success = true;
        } finally {
            CloseTools.close(fos);
            if (!success) {
                new File(fileName).delete();
            }
        }
    }

    /**
     * Returns null when the file is longer than max_length or when one read call yields fewer
     * bytes than the measured length. A missing file measures 0 and then fails to open with
     * FileNotFoundException, and an empty file yields an empty array.
     */
    public static byte[] readFile(String fileName, int max_length) throws FileNotFoundException, IOException {
        if (max_length < 0) {
            throw new IllegalArgumentException("max_length应该大于等于0");
        }
        FileInputStream fis = null;
        try {
            File file = new File(fileName);
            if (file.length() > max_length) {
                return null;
            }
            fis = new FileInputStream(fileName);
            byte[] desc = new byte[(int) file.length()];
            if (fis.read(desc) < desc.length) {
                return null;
            }
            return desc;
        } finally {
            CloseTools.close(fis);
        }
    }

    public static int readFile(String fileName, OutputStream out) throws IOException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(fileName);
            return StreamTools.transfer(out, in);
        } finally {
            CloseTools.close(in);
        }
    }
}
