/*
 * Checks how RegexUtil.compileExpression shapes a Perl5 pattern from its three flags, judged by
 * what one Perl5Matcher finds in short strings, and that a malformed expression gives no pattern
 * while checkRegularExpression returns a message for it and null for a valid one.
 */
package com.cyrenia.modules.globalsearch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.oroinc.text.regex.Perl5Matcher;
import com.oroinc.text.regex.Perl5Pattern;

/**
 * The patterns global search uses in regular-expression mode: whole word, case and line options,
 * and a malformed expression reported instead of searched.
 */
public class RegexUtilTest {

    @Test
    public void wholeWordCaseAndLineOptionsShapeThePattern() {
        Perl5Matcher matcher = new Perl5Matcher();
        // First flag true, second false: whole words in any case, so FOO counts but the foo inside
        // foobar does not.
        Perl5Pattern word = RegexUtil.compileExpression("fo+", true, false, false);
        assertTrue(matcher.contains("int FOO;", word));
        assertFalse(matcher.contains("int foobar;", word));

        // Second flag true makes case count; first flag false lets a hit sit inside a word.
        Perl5Pattern exact = RegexUtil.compileExpression("fo+", false, true, false);
        assertFalse(matcher.contains("FOO", exact));
        assertTrue(matcher.contains("xfoox", exact));

        // Without the last flag, ^ still matches right after a newline.
        Perl5Pattern lineStart = RegexUtil.compileExpression("^b", false, true, false);
        assertTrue(matcher.contains("a\nb", lineStart));
        // The last flag lets the dot match the newline.
        Perl5Pattern acrossLines = RegexUtil.compileExpression("a.b", false, true, true);
        assertTrue(matcher.contains("a\nb", acrossLines));
    }

    @Test
    public void malformedExpressionGivesNoPatternAndAMessage() {
        // An unbalanced parenthesis gives null rather than an exception.
        assertNull(RegexUtil.compileExpression("(foo", false, true, false));
        assertNotNull(RegexUtil.checkRegularExpression("(foo"));
        assertEquals(null, RegexUtil.checkRegularExpression("fo+"));
    }
}
