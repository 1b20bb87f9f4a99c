// Replaces com.oroinc.text.regex.Perl5StreamInput (the ORO regular expression library under its first package
// name, served by no registry): a thin stand-in handing on to oro:oro:2.0.8 (org.apache.oro.text.regex).
package com.oroinc.text.regex;

import java.io.IOException;
import java.io.Reader;

/**
 * Text read from a Reader for matching; each search goes on after the previous match, and match
 * offsets count from the start of the text. The text is read whole on the first search.
 */
public final class Perl5StreamInput {
    private Reader reader;
    private org.apache.oro.text.regex.PatternMatcherInput input;

    public Perl5StreamInput(Reader reader) {
        this.reader = reader;
    }

    org.apache.oro.text.regex.PatternMatcherInput input() throws IOException {
        if (input == null) {
            StringBuffer text = new StringBuffer();
            char[] buffer = new char[8192];
            int read;
            while ((read = reader.read(buffer)) > 0)
                text.append(buffer, 0, read);
            input = new org.apache.oro.text.regex.PatternMatcherInput(text.toString());
        }
        return input;
    }
}
