// Replaces com.oroinc.text.regex.PatternCompiler (the ORO regular expression library under its first package
// name, served by no registry): a thin stand-in handing on to oro:oro:2.0.8 (org.apache.oro.text.regex).
package com.oroinc.text.regex;

/**
 * Compiles regular expressions into Patterns.
 */
public interface PatternCompiler {
    Pattern compile(String expression) throws MalformedPatternException;

    Pattern compile(String expression, int options) throws MalformedPatternException;
}
