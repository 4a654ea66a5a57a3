/*
 * Resolves relative paths against a base path, splits paths at their last separator, and copies,
 * deletes or stamps files and directory trees. getAbsPath walks relpath segment by segment with
 * getNextPos and backs out of parent segments with getPrevPos, both treating '/' and '\\' alike.
 * The recursive tree methods build on createDirectory and copyFile and return false at the first
 * child that fails, leaving earlier work in place.
 */
package com.quavero.fs;

import com.quavero.close.CloseTools;
import com.quavero.io.StreamTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public final class PathUtil {
    private PathUtil() {
    }

    /**
     * Returns the index of the first ch1 or ch2 at or after pos, or -1; a pos at or past the end
     * gives -1 at once.
     */
    private static int getNextPos(CharSequence path, int pos, char ch1, char ch2) {

        for (int length = path.length(); pos < length; pos++) {
            char ch = path.charAt(pos);
            if (ch == ch1 || ch == ch2) {
                return pos;
            }
        }
        return -1;
    }

    /**
     * Scans backward from pos inclusive; a pos of -1 returns -1 without reading.
     */
    private static int getPrevPos(CharSequence path, int pos, char ch1, char ch2) {

        for (; pos >= 0; pos--) {
            char ch = path.charAt(pos);
            if (ch == ch1 || ch == ch2) {
                return pos;
            }
        }
        return -1;
    }

    /**
     * Returns a path with '/' separators and no trailing slash. For curpath C:\a\b and relpath
     * ..\c, cur becomes C:/a/b/, the .. segment cuts it to C:/a/, c is appended and the last slash
     * stripped, giving C:/a/c.
     */
    public static String getAbsPath(String curpath, String relpath) {
        if (relpath.length() == 0) {
            return curpath;
        }
        // A relpath starting with a drive letter and colon counts as absolute and is returned
        // untouched.
        if (relpath.length() > 2 && Character.isLetter(relpath.charAt(0)) && relpath.charAt(1) == ':') {
            return relpath;
        }

        StringBuffer cur = new StringBuffer(curpath);
        for (int i = 0, length = cur.length(); i < length; i++) {
            if (cur.charAt(i) == '\\') {
                cur.setCharAt(i, '/');
            }
        }

        // dir_min_length is the index of the root slash that .. never climbs above: 0 for /x, 2
        // for C:/x. curpath must be non-empty, and one starting with a letter must begin with a
        // drive letter, colon and separator, else an empty string is returned or charAt throws.
        int dir_min_length = 0;
        char first_char = curpath.charAt(0);
        if (first_char == '/') {
            dir_min_length = 0;
        } else if (Character.isLetter(first_char)) {
            if (curpath.charAt(1) != ':') {
                return "";
            }
            char cc = curpath.charAt(2);
            if (cc != '/' && cc != '\\') {
                return "";
            }
            dir_min_length = 2;
        }

        if (cur.charAt(cur.length() - 1) != '/') {
            cur.append('/');
        }
        int last_pos = cur.length() - 1;

        // A relpath starting with a separator restarts from the root, keeping any drive prefix, so
        // /z against /x/y gives /z.
        if (relpath.charAt(0) == '/' || relpath.charAt(0) == '\\') {
            cur.setLength(dir_min_length + 1);
            last_pos = dir_min_length;
        }

        int pos = 0;
        String dir = "";
        int strlen1;
        while (pos >= 0) {
            int newpos = getNextPos(relpath, pos, '/', '\\');
            // Empty segments from leading or doubled separators are skipped by stepping past the
            // separator.
            if (newpos == pos) {
                pos++;
                continue;
            }
            if (newpos == -1) {
                dir = relpath.substring(pos);
                pos = newpos;
            } else {
                dir = relpath.substring(pos, newpos);
                pos = newpos + 1;
            }
            if (dir.compareTo(".") == 0) {
                continue;
            }
            if (dir.compareTo("..") == 0) {
                if (last_pos == dir_min_length) {
                    continue;
                }
                // Searches back from just before the final slash and truncates after the previous
                // one, dropping the last segment. With no earlier separator, as for a curpath such
                // as 1x, a RuntimeException is thrown.
                newpos = getPrevPos(cur, last_pos - 1, '/', '\\');
                if (newpos == -1) {
                    throw new RuntimeException();
                }
                cur.setLength(newpos + 1);
                last_pos = newpos;
                continue;
            }
            cur.append(dir);
            cur.append('/');
            last_pos = cur.length() - 1;
        }

        strlen1 = cur.length();
        if (cur.charAt(strlen1 - 1) == '/' || cur.charAt(strlen1 - 1) == '\\') {
            cur.setLength(strlen1 - 1);
        }

        return cur.toString();
    }

    /**
     * Returns true if path is already a directory, otherwise whether mkdirs created it with its
     * missing parents.
     */
    public static boolean createDirectory(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * Cuts at the later of the last '/' and last '\\', so a/b\c gives a/b; a string without either
     * is returned whole.
     */
    public static String getFilePath(String str) {
        int unixPos, windowsPos;
        unixPos = str.lastIndexOf('/');
        windowsPos = str.lastIndexOf('\\');
        if ((unixPos == -1) && (windowsPos == -1)) {
            return str;
        }
        if ((unixPos == -1) && (windowsPos != -1)) {
            return str.substring(0, windowsPos);
        }
        if ((unixPos != -1) && (windowsPos == -1)) {
            return str.substring(0, unixPos);
        }
        return str.substring(0, (unixPos > windowsPos) ? unixPos : windowsPos);
    }

    /**
     * Returns {directory, name}; without a separator the whole string is the directory and the
     * name is empty.
     */
    public static String[] splitFilePathAndName(String str) {
        int pos = getPrevPos(str, str.length() - 1, '/', '\\');
        String[] target = new String[2];
        if (pos == -1) {
            target[0] = str;
            target[1] = "";
        } else {
            target[0] = str.substring(0, pos);
            target[1] = str.substring(pos + 1);
        }
        return target;
    }

    /**
     * Returns false untouched when overwrite is false and target exists; otherwise the target is
     * created or truncated, and true is returned unless an IOException escapes.
     */
    public static boolean copyFile(String source, String target, boolean overwrite) throws IOException {
        File source_ = new File(source);
        File target_ = new File(target);
        if (!overwrite && target_.exists()) {
            return false;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source_);
            fos = new FileOutputStream(target_);
            StreamTools.transfer(fos, fis);
        } finally {
            CloseTools.close(fis);
            CloseTools.close(fos);
        }
        return true;
    }

    /**
     * Deletes dir bottom-up; returns false if dir cannot be listed or any deletion fails.
     */
    public static boolean deleteDirectory(String dir) throws IOException {
        File f = new File(dir);
        File[] childs = f.listFiles();
        if (childs == null) {
            return false;
        }
        for (int i = 0; i < childs.length; i++) {
            File child = childs[i];
            String fname = child.getName();
            if (fname.compareTo(".") == 0 ||
                    fname.compareTo("..") == 0) {
                continue;
            }
            // Symbolic links to directories are deleted as links, not recursed into, so their
            // targets survive.
            if (child.isDirectory() && !Files.isSymbolicLink(child.toPath())) {
                if (!deleteDirectory(child.getPath())) {
                    return false;
                }
            } else if (child.isFile() || Files.isSymbolicLink(child.toPath())) {
                if (!child.delete()) {
                    return false;
                }
            }
        }
        return f.delete();
    }

    /**
     * isDirectory follows symbolic links, so linked directories are copied as real ones; existing
     * files in the target are overwritten.
     */
    public static boolean copyDirectory(String srcpath, String dstpath) throws IOException {
        File f = new File(srcpath);
        File[] childs = f.listFiles();
        if (childs == null) {
            return false;
        }
        if (!createDirectory(dstpath)) {
            return false;
        }

        for (int i = 0; i < childs.length; i++) {
            File child = childs[i];
            String fname = child.getName();
            if (fname.compareTo(".") == 0 ||
                    fname.compareTo("..") == 0) {
                continue;
            }
            if (child.isDirectory()) {
                if (!copyDirectory(srcpath + "/" + fname, dstpath + "/" + fname)) {
                    return false;
                }
            } else if (child.isFile()) {
                if (!copyFile(srcpath + "/" + fname, dstpath + "/" + fname, true)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only a positive mtime is applied; true comes back for any non-directory path, whatever
     * setLastModified reports.
     */
    public static boolean setFileTime(String fileName, long mtime, long atime, long ctime) {
        File file = new File(fileName);
        if (file.isDirectory()) {
            return false;
        }
        if (mtime > 0L) {
            file.setLastModified(mtime);
        }
        return true;
    }

    /**
     * Returns -1 for a directory, else File.lastModified, which gives 0 for a missing file.
     */
    public static long getFileModTime(String filename) {
        File file = new File(filename);
        if (file.isDirectory()) {
            return -1;
        }
        return file.lastModified();
    }
}
