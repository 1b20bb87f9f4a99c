// Replaces com.oroinc.text.regex.PatternMatcher (the ORO regular expression library under its first package
// name, served by no registry): a thin stand-in handing on to oro:oro:2.0.8 (org.apache.oro.text.regex).
package com.oroinc.text.regex;

/**
 * Matches Patterns against text.
 */
public interface PatternMatcher {
    /** True when the whole input matches. */
    boolean matches(String input, Pattern pattern);

    /** True when some part of the input matches; that part is then given by getMatch. */
    boolean contains(String input, Pattern pattern);

    /** Returns the last match found, or null. */
    MatchResult getMatch();
}
