// Replaces com.oroinc.text.regex.MalformedPatternException (the ORO regular expression library under its first package
// name, served by no registry): a thin stand-in handing on to oro:oro:2.0.8 (org.apache.oro.text.regex).
package com.oroinc.text.regex;

/**
 * Thrown when an expression does not compile.
 */
public class MalformedPatternException extends org.apache.oro.text.regex.MalformedPatternException {
    public MalformedPatternException(String message) {
        super(message);
    }
}
