// Replaces com.ibm.xml.parsers.NonValidatingTXDOMParser (the XML4J parser, served by no
// registry): a stand-in written from this project's callers that hands on to the JDK's parsers.
package com.ibm.xml.parsers;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.ibm.xml.parser.DTD;
import com.ibm.xml.parser.TXDocument;

/**
 * Parses a document into a TXDocument, which also holds the DTD of its document type.
 */
public class NonValidatingTXDOMParser extends DOMParser {
    private TXDocument txDocument;

    public void parse(InputSource source) throws SAXException, IOException {
        super.parse(source);
        Document document = super.getDocument();
        DocumentType doctype = document.getDoctype();
        DTD dtd = null;
        if (doctype != null)
            dtd = DTD.read(doctype, source.getSystemId(), entityResolver, errorHandler);
        txDocument = new TXDocument(document, dtd);
    }

    /** Returns the TXDocument of the last parse, or null before one. */
    public Document getDocument() {
        return txDocument;
    }
}
