// Replaces com.ibm.xml.parsers.TXDOMParser (the XML4J parser, served by no registry): a stand-in
// written from this project's callers that hands on to the JDK's parsers.
package com.ibm.xml.parsers;

/**
 * Parses a document into a TXDocument, validating it against its DTD; validity errors go to the
 * error handler and the parse goes on.
 */
public class TXDOMParser extends NonValidatingTXDOMParser {
    protected boolean isValidating() {
        return true;
    }
}
