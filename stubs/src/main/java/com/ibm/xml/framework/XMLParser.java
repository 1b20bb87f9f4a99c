// Replaces com.ibm.xml.framework.XMLParser (the XML4J parser, served by no registry): a stand-in
// written from this project's callers; its subclasses hand on to the JDK's own parsers.
package com.ibm.xml.framework;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A parser of XML documents that reports errors to an ErrorHandler and opens external entities
 * through an EntityResolver.
 */
public abstract class XMLParser {
    protected ErrorHandler errorHandler;
    protected EntityResolver entityResolver;

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setEntityResolver(EntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    public abstract void parse(InputSource source) throws SAXException, IOException;
}
