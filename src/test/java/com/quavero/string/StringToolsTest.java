/*
 * Checks StringTools wildcard matching and the trim helpers: the String versions return new
 * strings, the Self versions change a StringBuffer in place, and each comes with default,
 * single-character and character-set forms.
 */
package com.quavero.string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringToolsTest {
    @Test
    public void matchPattern() {
        // "*" matches any run including an empty one and "?" exactly one character, and the
        // pattern must cover the whole string, so "ab" rejects "abc".
        assertTrue(StringTools.matchPattern("a*", "a"));
        assertTrue(StringTools.matchPattern("a*", "abc"));
        assertTrue(StringTools.matchPattern("a*b", "ab"));
        assertTrue(StringTools.matchPattern("a*b*", "axxbyy"));
        assertTrue(StringTools.matchPattern("*", ""));
        assertTrue(StringTools.matchPattern("a?c", "abc"));
        assertFalse(StringTools.matchPattern("a?c", "ac"));
        assertFalse(StringTools.matchPattern("a*b", "axc"));
        assertFalse(StringTools.matchPattern("ab", "abc"));
    }

    @Test
    public void trims() {
        // Only the named side is trimmed, and a string of spaces alone trims to "".
        assertEquals("a b  ", StringTools.ltrim("  a b  "));
        assertEquals("  a b", StringTools.rtrim("  a b  "));
        assertEquals("", StringTools.ltrim("   "));
        assertEquals("a-", StringTools.ltrim("--a-", '-'));
        assertEquals("--a", StringTools.rtrim("--a-", '-'));
        assertEquals("a\t", StringTools.ltrim("\t a\t", StringTools.whiteSpaces));
        assertEquals("\t a", StringTools.rtrim("\t a\t", StringTools.whiteSpaces));
        // A String argument acts as a set, so both '.' and ',' are stripped in any order, and ".."
        // trims to "".
        assertEquals("a.", StringTools.ltrim(".,a.", ".,"));
        assertEquals(".,a", StringTools.rtrim(".,a.", ".,"));
        assertEquals("", StringTools.rtrim("..", ".,"));
    }

    @Test
    public void trimsInPlace() {
        StringBuffer sb = new StringBuffer("  a  ");
        StringTools.ltrimSelf(sb);
        StringTools.rtrimSelf(sb);
        assertEquals("a", sb.toString());
        sb = new StringBuffer("xxaxx");
        StringTools.ltrimSelf(sb, 'x');
        StringTools.rtrimSelf(sb, 'x');
        assertEquals("a", sb.toString());
        // whiteSpaces also covers '\n' and '\r' besides space and tab.
        sb = new StringBuffer("\n a \r");
        StringTools.ltrimSelf(sb, StringTools.whiteSpaces);
        StringTools.rtrimSelf(sb, StringTools.whiteSpaces);
        assertEquals("a", sb.toString());
        sb = new StringBuffer(".,a,.");
        StringTools.ltrimSelf(sb, ".,");
        StringTools.rtrimSelf(sb, ".,");
        assertEquals("a", sb.toString());
        // Trimming a buffer made only of the trim character empties it.
        sb = new StringBuffer("xx");
        StringTools.ltrimSelf(sb, 'x');
        assertEquals("", sb.toString());
    }
}
