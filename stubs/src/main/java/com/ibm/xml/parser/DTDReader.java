// Part of the stand-in for the XML4J parser's com.ibm.xml.parser package (served by no
// registry): reads DTD declarations with the JDK's own SAX parser (javax.xml.parsers).
package com.ibm.xml.parser;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DeclHandler;

/**
 * Collects into a DTD the declarations that the JDK's parser reports while it reads a document
 * type: elements, attribute lists, general entities and notations, in declaration order.
 */
final class DTDReader implements DeclHandler, DTDHandler {
    private final DTD dtd;

    private DTDReader(DTD dtd) {
        this.dtd = dtd;
    }

    /**
     * Reads the document type of the document given by source into dtd, opening external parts
     * through resolver; errors go to errors. Only the document type matters, so the document can
     * be a bare DOCTYPE and an empty root element.
     */
    static void read(DTD dtd, InputSource source, EntityResolver resolver, ErrorHandler errors)
            throws SAXException, IOException {
        XMLReader reader;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            reader = factory.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        DTDReader handler = new DTDReader(dtd);
        reader.setProperty("http://xml.org/sax/properties/declaration-handler", handler);
        reader.setDTDHandler(handler);
        // Identifiers are kept as written in the DTD, not made absolute.
        try {
            reader.setFeature("http://xml.org/sax/features/resolve-dtd-uris", false);
        } catch (SAXException e) {
            // a parser without the feature reports absolute identifiers
        }
        if (resolver != null)
            reader.setEntityResolver(resolver);
        if (errors != null)
            reader.setErrorHandler(errors);
        reader.parse(source);
    }

    /** A document made only of a DOCTYPE with the given parts, and an empty root element. */
    static InputSource doctypeDocument(String name, String publicId, String systemId, String internalSubset) {
        StringBuffer text = new StringBuffer("<!DOCTYPE ").append(name);
        if (publicId != null)
            text.append(" PUBLIC \"").append(publicId).append("\" \"").append(systemId).append('"');
        else if (systemId != null)
            text.append(" SYSTEM \"").append(systemId).append('"');
        if (internalSubset != null && internalSubset.length() > 0)
            text.append(" [").append(internalSubset).append(']');
        text.append("><").append(name).append("/>");
        return new InputSource(new StringReader(text.toString()));
    }

    public void elementDecl(String name, String model) {
        dtd.addElementDecl(new ElementDecl(name, new ContentModel(model)));
    }

    public void attributeDecl(String elementName, String attributeName, String type, String mode, String value) {
        dtd.addAttDef(elementName, new AttDef(attributeName, type, mode, value));
    }

    public void internalEntityDecl(String name, String value) {
        // parameter entities ("%name") only serve the DTD itself
        if (!name.startsWith("%"))
            dtd.addEntityDecl(new EntityDecl(name, value));
    }

    public void externalEntityDecl(String name, String publicId, String systemId) {
        if (!name.startsWith("%"))
            dtd.addEntityDecl(new EntityDecl(name, publicId, systemId, null));
    }

    public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) {
        dtd.addEntityDecl(new EntityDecl(name, publicId, systemId, notationName));
    }

    public void notationDecl(String name, String publicId, String systemId) {
        dtd.addNotation(new TXNotation(name, publicId, systemId));
    }
}
