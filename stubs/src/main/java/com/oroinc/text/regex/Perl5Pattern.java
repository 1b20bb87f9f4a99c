// Replaces com.oroinc.text.regex.Perl5Pattern (the ORO regular expression library under its first package
// name, served by no registry): a thin stand-in handing on to oro:oro:2.0.8 (org.apache.oro.text.regex).
package com.oroinc.text.regex;

/**
 * A compiled Perl 5 expression, holding the served library's compiled form.
 */
public final class Perl5Pattern implements Pattern {
    final org.apache.oro.text.regex.Pattern compiled;

    Perl5Pattern(org.apache.oro.text.regex.Pattern compiled) {
        this.compiled = compiled;
    }

    public String toString() {
        return compiled.getPattern();
    }
}
