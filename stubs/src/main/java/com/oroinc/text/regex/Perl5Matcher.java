// Replaces com.oroinc.text.regex.Perl5Matcher (the ORO regular expression library under its first package
// name, served by no registry): a thin stand-in handing on to oro:oro:2.0.8 (org.apache.oro.text.regex).
package com.oroinc.text.regex;

import java.io.IOException;

/**
 * Matches Perl5Patterns with the served library's matcher.
 */
public class Perl5Matcher implements PatternMatcher {
    final org.apache.oro.text.regex.Perl5Matcher matcher = new org.apache.oro.text.regex.Perl5Matcher();

    public boolean matches(String input, Pattern pattern) {
        return matcher.matches(input, ((Perl5Pattern) pattern).compiled);
    }

    public boolean contains(String input, Pattern pattern) {
        return matcher.contains(input, ((Perl5Pattern) pattern).compiled);
    }

    /** Finds the next match in the stream, after the previous one. */
    public boolean contains(Perl5StreamInput input, Pattern pattern) throws IOException {
        return matcher.contains(input.input(), ((Perl5Pattern) pattern).compiled);
    }

    public MatchResult getMatch() {
        final org.apache.oro.text.regex.MatchResult match = matcher.getMatch();
        if (match == null)
            return null;
        return new MatchResult() {
            public int length() {
                return match.length();
            }

            public int beginOffset(int group) {
                return match.beginOffset(group);
            }

            public int endOffset(int group) {
                return match.endOffset(group);
            }

            public String toString() {
                return match.toString();
            }
        };
    }
}
