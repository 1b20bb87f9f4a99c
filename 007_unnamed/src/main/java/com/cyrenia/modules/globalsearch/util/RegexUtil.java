/*
 * Compiles search patterns with the ORO Perl5 regex library. One method reports whether a raw
 * expression compiles, and the other builds the search pattern from the user's options.
 */
package com.cyrenia.modules.globalsearch.util;

import com.oroinc.text.regex.MalformedPatternException;
import com.oroinc.text.regex.Perl5Compiler;
import com.oroinc.text.regex.Perl5Pattern;

public class RegexUtil
{
    /**
     * Returns the compiler's error message, or null when the expression is valid.
     */
    public static String checkRegularExpression(String expression)
    {
        try
        {
            Perl5Compiler compiler = new Perl5Compiler();
            compiler.compile(expression);
        }
        catch (MalformedPatternException e)
        {
            return e.getMessage();
        }

        return null;
    }

    public static Perl5Pattern compileExpression(String expression, boolean isWholeWord, boolean isCaseSensitive, boolean isSingleMode)
    {
        Perl5Pattern pattern = null;

        String exp = new String(expression);

        // For example, "foo" becomes "\bfoo\b", which matches only at word boundaries.
        if (isWholeWord) exp = new StringBuffer("\\b").append(exp).append("\\b").toString();

        int mask = isCaseSensitive ? 0 : Perl5Compiler.CASE_INSENSITIVE_MASK;
        if (!isSingleMode)
        {
            mask |= Perl5Compiler.MULTILINE_MASK;
        } else
        {
            mask |= Perl5Compiler.SINGLELINE_MASK;
        }

        try
        {
            Perl5Compiler compiler = new Perl5Compiler();
            pattern = (Perl5Pattern) compiler.compile(exp, mask);
        }

        catch (MalformedPatternException e)
        {
        }

        // Null when the final expression fails to compile.
        return pattern;
    }
}
