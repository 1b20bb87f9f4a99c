// Replaces com.oroinc.text.regex.MatchResult (the ORO regular expression library under its first package
// name, served by no registry): a thin stand-in handing on to oro:oro:2.0.8 (org.apache.oro.text.regex).
package com.oroinc.text.regex;

/**
 * One match of a Pattern; toString() gives the matched text.
 */
public interface MatchResult {
    /** Length of the matched text. */
    int length();

    /** Offset in the whole input where the group begins. */
    int beginOffset(int group);

    /** Offset in the whole input just after the group. */
    int endOffset(int group);
}
