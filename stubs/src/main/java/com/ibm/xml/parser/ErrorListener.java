// Replaces com.ibm.xml.parser.ErrorListener (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

/**
 * Told of each error found while reading; returning 0 lets the reading go on, any other value
 * stops it.
 */
public interface ErrorListener {
    int error(String publicId, int line, int column, Object source, String message);
}
