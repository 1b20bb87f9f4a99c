// Replaces com.ibm.xml.parsers.DOMParser (the XML4J parser, served by no registry): a stand-in
// written from this project's callers that hands on to the JDK's DOM parser (javax.xml.parsers).
package com.ibm.xml.parsers;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.ibm.xml.framework.XMLParser;

/**
 * Parses a document into a DOM tree; not validating.
 */
public class DOMParser extends XMLParser {
    /** Node expansion mode: every node is built while parsing. */
    public static final int FULL = 0;
    /** Node expansion mode: nodes are built when first reached. */
    public static final int DEFERRED = 1;

    private int nodeExpansion = FULL;
    private Document document;

    public void setNodeExpansion(int nodeExpansion) {
        this.nodeExpansion = nodeExpansion;
    }

    /** True for the validating subclasses. */
    protected boolean isValidating() {
        return false;
    }

    public void parse(InputSource source) throws SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(isValidating());
        factory.setNamespaceAware(false);
        DocumentBuilder builder;
        try {
            try {
                factory.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", nodeExpansion == DEFERRED);
            } catch (ParserConfigurationException e) {
                // a DOM without deferred expansion builds every node at once
            }
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        if (errorHandler != null)
            builder.setErrorHandler(errorHandler);
        if (entityResolver != null)
            builder.setEntityResolver(entityResolver);
        document = builder.parse(source);
    }

    /** Returns the document of the last parse, or null before one. */
    public Document getDocument() {
        return document;
    }
}
