// Replaces com.ibm.xml.parser.Source (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.xml.sax.InputSource;

/**
 * An opened entity: a byte stream (whose encoding the parser finds) or a character stream.
 */
public class Source {
    private InputStream stream;
    private Reader reader;

    public Source(InputStream stream) {
        this.stream = stream;
    }

    public Source(Reader reader) {
        this.reader = reader;
    }

    /** Returns the character stream; for a byte stream, a UTF-8 reader over it. */
    public Reader getReader() {
        if (reader == null)
            reader = new InputStreamReader(stream, java.nio.charset.StandardCharsets.UTF_8);
        return reader;
    }

    /** Returns a SAX input source reading this entity. */
    InputSource toInputSource() {
        if (stream != null && reader == null)
            return new InputSource(stream);
        return new InputSource(getReader());
    }
}
