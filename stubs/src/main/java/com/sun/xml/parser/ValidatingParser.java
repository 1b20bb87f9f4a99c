// Replaces com.sun.xml.parser.ValidatingParser (the Project X XML parser, served by no registry):
// a thin stand-in handing on to the JDK's validating SAX parser (javax.xml.parsers).
package com.sun.xml.parser;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderAdapter;

/**
 * A SAX 1 parser that validates documents against their DTD; validity errors go to the error
 * handler as recoverable errors.
 */
public class ValidatingParser extends XMLReaderAdapter {
    public ValidatingParser() throws SAXException {
        super(validatingReader());
    }

    private static XMLReader validatingReader() throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setValidating(true);
            factory.setNamespaceAware(false);
            return factory.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
