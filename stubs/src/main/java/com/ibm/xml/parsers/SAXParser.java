// Replaces com.ibm.xml.parsers.SAXParser (the XML4J parser, served by no registry): a stand-in
// written from this project's callers that hands on to the JDK's SAX parser (javax.xml.parsers).
package com.ibm.xml.parsers;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLReaderAdapter;

import com.ibm.xml.framework.XMLParser;

/**
 * Parses a document, reporting it to a SAX 1 DocumentHandler; not validating.
 */
public class SAXParser extends XMLParser {
    private DocumentHandler documentHandler;

    public void setDocumentHandler(DocumentHandler documentHandler) {
        this.documentHandler = documentHandler;
    }

    public void parse(InputSource source) throws SAXException, IOException {
        XMLReaderAdapter parser;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            parser = new XMLReaderAdapter(factory.newSAXParser().getXMLReader());
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        if (documentHandler != null)
            parser.setDocumentHandler(documentHandler);
        if (errorHandler != null)
            parser.setErrorHandler(errorHandler);
        if (entityResolver != null)
            parser.setEntityResolver(entityResolver);
        parser.parse(source);
    }
}
