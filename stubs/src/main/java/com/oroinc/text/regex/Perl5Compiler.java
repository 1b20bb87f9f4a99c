// Replaces com.oroinc.text.regex.Perl5Compiler (the ORO regular expression library under its first package
// name, served by no registry): a thin stand-in handing on to oro:oro:2.0.8 (org.apache.oro.text.regex).
package com.oroinc.text.regex;

/**
 * Compiles Perl 5 expressions with the served library's compiler.
 */
public class Perl5Compiler implements PatternCompiler {
    public static final int CASE_INSENSITIVE_MASK = org.apache.oro.text.regex.Perl5Compiler.CASE_INSENSITIVE_MASK;
    public static final int MULTILINE_MASK = org.apache.oro.text.regex.Perl5Compiler.MULTILINE_MASK;
    public static final int SINGLELINE_MASK = org.apache.oro.text.regex.Perl5Compiler.SINGLELINE_MASK;

    private final org.apache.oro.text.regex.Perl5Compiler compiler = new org.apache.oro.text.regex.Perl5Compiler();

    public Pattern compile(String expression) throws MalformedPatternException {
        return compile(expression, org.apache.oro.text.regex.Perl5Compiler.DEFAULT_MASK);
    }

    public Pattern compile(String expression, int options) throws MalformedPatternException {
        try {
            return new Perl5Pattern(compiler.compile(expression, options));
        } catch (org.apache.oro.text.regex.MalformedPatternException e) {
            throw new MalformedPatternException(e.getMessage());
        }
    }
}
