// Replaces com.ibm.xml.parser.TXDocument (the XML4J parser, served by no registry): a stand-in
// written from this project's callers around a document of the JDK's own DOM (org.w3c.dom).
package com.ibm.xml.parser;

import org.w3c.dom.Document;

import com.ibm.xml.dom.DocumentImpl;

/**
 * A parsed document together with its XML declaration and the DTD read from its document type.
 */
public class TXDocument extends DocumentImpl {
    private final DTD dtd;

    /** Wraps a document built by the JDK's parser; dtd is null when it has no document type. */
    public TXDocument(Document document, DTD dtd) {
        super(document);
        this.dtd = dtd;
    }

    /** Returns the version of the XML declaration ("1.0" when there is none). */
    public String getVersion() {
        return document().getXmlVersion();
    }

    /** Returns the encoding named in the XML declaration, or null. */
    public String getEncoding() {
        return document().getXmlEncoding();
    }

    /** Returns the DTD of the document's document type, or null when it has none. */
    public DTD getDTD() {
        return dtd;
    }
}
