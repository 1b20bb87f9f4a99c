// Replaces com.oroinc.text.regex.Util (the ORO regular expression library under its first package
// name, served by no registry): a thin stand-in handing on to oro:oro:2.0.8 (org.apache.oro.text.regex).
package com.oroinc.text.regex;

/**
 * Search-and-replace over a string.
 */
public final class Util {
    private Util() {
    }

    /** Replaces up to numSubstitutions matches of pattern in input and returns the result. */
    public static String substitute(Perl5Matcher matcher, Pattern pattern, Perl5Substitution substitution,
            String input, int numSubstitutions) {
        return org.apache.oro.text.regex.Util.substitute(matcher.matcher, ((Perl5Pattern) pattern).compiled,
            substitution, input, numSubstitutions);
    }
}
