// Replaces com.oroinc.text.regex.Perl5Substitution (the ORO regular expression library under its first package
// name, served by no registry): a thin stand-in handing on to oro:oro:2.0.8 (org.apache.oro.text.regex).
package com.oroinc.text.regex;

/**
 * A replacement text in which $1, $2... stand for the match's groups.
 */
public class Perl5Substitution extends org.apache.oro.text.regex.Perl5Substitution {
    public Perl5Substitution(String substitution, int numInterpolations) {
        super(substitution, numInterpolations);
    }
}
