/*
 * Exercises FileTools and PathUtil against a fresh JUnit temporary folder: byte-range and stream
 * writes and reads, path resolution and splitting, recursive directory copy and delete, file
 * modification times, and wildcard filename filters. Each test creates its own files under the
 * folder root through path(), so tests share no files and the rule removes everything after each
 * one.
 */
package com.quavero.fs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Resolves a bare name against the temporary root and returns it as a platform path string, so
     * tests can pass plain strings to the String-based APIs.
     */
    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    @Test
    public void writeAndReadFiles() throws Exception {
        String a = path("a.bin");
        // Writes 3 bytes starting at offset 1 of {1,2,3,4,5}, so the file holds exactly {2,3,4}.
        FileTools.writeFile(a, new byte[] { 1, 2, 3, 4, 5 }, 1, 3, false);
        assertArrayEquals(new byte[] { 2, 3, 4 }, FileTools.readFile(a, 3));
        // A limit of 2 is below the 3-byte file size, and the call returns null rather than a
        // truncated array; a limit equal to the size returns the whole file.
        assertNull(FileTools.readFile(a, 2));
        try {
            FileTools.readFile(a, -1);
            // AssertionError is not an IllegalArgumentException, so it escapes the catch below and
            // fails the test when no exception is raised.
            throw new AssertionError("IllegalArgumentException expected");
        } catch (IllegalArgumentException expected) {
        }

        String b = path("b.bin");
        FileTools.writeFile(b, new ByteArrayInputStream("hello".getBytes()), false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(5, FileTools.readFile(b, out));
        assertEquals("hello", out.toString());
        // After writing "hi" with the flag true over the 5-byte "hello", reading up to 10 bytes
        // yields only "hi", so none of the earlier bytes remain.
        FileTools.writeFile(b, "hi".getBytes(), true);
        assertEquals("hi", new String(FileTools.readFile(b, 10)));
    }

    @Test
    public void getAbsPath() {
        // "c/../d" against "/a/b" gives "/a/b/d" because ".." cancels "c"; a trailing slash on the
        // base is ignored; a leading "/" restarts at the root, where ".." stays at "/".
        assertEquals("/a/b/d", PathUtil.getAbsPath("/a/b", "c/../d"));
        assertEquals("/a/x", PathUtil.getAbsPath("/a/b/", "./../x"));
        assertEquals("/x", PathUtil.getAbsPath("/a/b", "/../x"));
        // Backslash paths come back with forward slashes and the drive kept, and "\x" goes to the
        // drive root; a relative path that carries its own drive letter is returned unchanged,
        // backslash included.
        assertEquals("c:/a/d", PathUtil.getAbsPath("c:\\a\\b", "..\\d"));
        assertEquals("c:/x", PathUtil.getAbsPath("c:\\a\\b", "\\x"));
        assertEquals("d:\\y", PathUtil.getAbsPath("/a", "d:\\y"));
    }

    @Test
    public void splitPaths() {
        // Splits at the last separator of either kind and keeps separators as written; a name with
        // no separator lands whole in the first slot with "" as the second.
        assertArrayEquals(new String[] { "/a/b", "c.txt" }, PathUtil.splitFilePathAndName("/a/b/c.txt"));
        assertArrayEquals(new String[] { "c:\\a", "c" }, PathUtil.splitFilePathAndName("c:\\a\\c"));
        assertArrayEquals(new String[] { "c.txt", "" }, PathUtil.splitFilePathAndName("c.txt"));
        // The last separator in "a\b/c" is the "/", so the directory part keeps the backslash;
        // with no separator the input comes back as is.
        assertEquals("a\\b", PathUtil.getFilePath("a\\b/c"));
        assertEquals("c.txt", PathUtil.getFilePath("c.txt"));
    }

    @Test
    public void copyAndDeleteTrees() throws Exception {
        String src = path("src");
        // Creates "sub" and "deeper" in one call.
        assertTrue(PathUtil.createDirectory(src + "/sub/deeper"));
        FileTools.writeFile(src + "/top.txt", "top".getBytes(), false);
        FileTools.writeFile(src + "/sub/inner.txt", "inner".getBytes(), false);

        String dst = path("dst");
        assertTrue(PathUtil.copyDirectory(src, dst));
        assertEquals("inner", new String(FileTools.readFile(dst + "/sub/inner.txt", 100)));
        assertTrue(new File(dst + "/sub/deeper").isDirectory());

        // With overwrite false an existing target makes the copy return false and keeps its
        // content; with true the target is replaced.
        assertFalse(PathUtil.copyFile(src + "/top.txt", dst + "/sub/inner.txt", false));
        assertEquals("inner", new String(FileTools.readFile(dst + "/sub/inner.txt", 100)));
        assertTrue(PathUtil.copyFile(src + "/top.txt", dst + "/sub/inner.txt", true));
        assertEquals("top", new String(FileTools.readFile(dst + "/sub/inner.txt", 100)));
        try {
            PathUtil.copyFile(src + "/missing", dst + "/sub/inner.txt", true);
            throw new AssertionError("FileNotFoundException expected");
        } catch (FileNotFoundException expected) {
        }
        // A missing source raises FileNotFoundException and leaves the existing target untouched.
        assertEquals("top", new String(FileTools.readFile(dst + "/sub/inner.txt", 100)));

        // The link inside dst points back at src; deleting dst must remove the link without
        // following it, so src's files still exist afterwards.
        Files.createSymbolicLink(Paths.get(dst, "link"), Paths.get(src));
        assertTrue(PathUtil.deleteDirectory(dst));
        assertFalse(new File(dst).exists());
        assertTrue(new File(src + "/sub/inner.txt").exists());
        // Deleting a directory that no longer exists returns false.
        assertFalse(PathUtil.deleteDirectory(dst));
    }

    @Test
    public void fileTimes() throws Exception {
        String f = path("t.txt");
        FileTools.writeFile(f, new byte[0], false);
        // Sets the modification time to 1500000000000 ms, which getFileModTime reads back exactly;
        // for a directory setFileTime returns false and getFileModTime returns -1.
        assertTrue(PathUtil.setFileTime(f, 1500000000000L, 0, 0));
        assertEquals(1500000000000L, PathUtil.getFileModTime(f));
        assertFalse(PathUtil.setFileTime(tmp.getRoot().getPath(), 1500000000000L, 0, 0));
        assertEquals(-1L, PathUtil.getFileModTime(tmp.getRoot().getPath()));
    }

    @Test
    public void patternFilters() throws Exception {
        // "log*" also matches "log" itself because "*" may match nothing, while "log?" needs
        // exactly one more character, so only "log1" passes it.
        for (String name : new String[] { "log", "log1", "log22", "data.txt" }) {
            tmp.newFile(name);
        }
        File dir = tmp.getRoot();
        String[] names = dir.list(new FilenamePatternFilter("log*"));
        // File.list gives no order guarantee, so the names are sorted before comparing.
        Arrays.sort(names);
        assertArrayEquals(new String[] { "log", "log1", "log22" }, names);
        assertArrayEquals(new File[] { new File(dir, "log1") }, dir.listFiles(new FilePatternFilter("log?")));
        // The no-argument filters accept all four files.
        assertEquals(4, dir.listFiles(new FilePatternFilter()).length);
        assertEquals(4, dir.list(new FilenamePatternFilter()).length);
    }
}
