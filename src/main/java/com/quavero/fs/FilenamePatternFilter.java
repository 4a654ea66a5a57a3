/*
 * Accepts every directory entry when no pattern is set, otherwise only names matching it via
 * StringTools.matchPattern; dir is ignored.
 */
package com.quavero.fs;

import com.quavero.string.StringTools;

import java.io.File;
import java.io.FilenameFilter;

public class FilenamePatternFilter implements FilenameFilter {
    protected String m_pattern;

    public FilenamePatternFilter() {
    }

    public FilenamePatternFilter(String pattern) {
        m_pattern = pattern;
    }

    public boolean accept(File dir, String name) {
        return (m_pattern == null) ? true : StringTools.matchPattern(m_pattern, name);
    }
}
