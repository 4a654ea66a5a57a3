/*
 * Accepts a File when no pattern is set, or when its name alone, not its path, matches the pattern
 * through StringTools.matchPattern.
 */
package com.quavero.fs;

import com.quavero.string.StringTools;

import java.io.File;
import java.io.FileFilter;

public class FilePatternFilter implements FileFilter {
    protected String m_pattern;

    public FilePatternFilter(String pattern) {
        m_pattern = pattern;
    }

    public FilePatternFilter() {
    }

    public boolean accept(File f) {
        return (m_pattern == null) ? true : StringTools.matchPattern(m_pattern, f.getName());
    }
}
