// Replaces com.sun.xml.parser.Resolver (the Project X XML parser, served by no registry): a
// stand-in written from this project's callers.
package com.sun.xml.parser;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Opens external entities by their system identifier; subclasses serve some from elsewhere.
 */
public class Resolver implements EntityResolver {
    public Resolver() {
    }

    /** Returns an input source reading the file, with its URL as system identifier. */
    public static InputSource createInputSource(File file) throws IOException {
        InputSource source = new InputSource(file.toURI().toURL().toString());
        source.setByteStream(new java.io.FileInputStream(file));
        return source;
    }

    /** Opens the entity at its system identifier. */
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        InputSource source = new InputSource(systemId);
        source.setPublicId(publicId);
        source.setByteStream(new URL(systemId).openStream());
        return source;
    }
}
