// Replaces com.oroinc.text.regex.Pattern (the ORO regular expression library under its first package
// name, served by no registry): a thin stand-in handing on to oro:oro:2.0.8 (org.apache.oro.text.regex).
package com.oroinc.text.regex;

/**
 * A compiled regular expression, as made by a PatternCompiler and used by a PatternMatcher.
 */
public interface Pattern {
}
