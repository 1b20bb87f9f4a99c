// Replaces com.sun.xml.tree.XmlDocumentBuilder (the Project X XML parser, served by no registry):
// a stand-in written from this project's callers that builds a JDK DOM (org.w3c.dom).
package com.sun.xml.tree;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;

/**
 * Builds an XmlDocument from the events of a SAX 1 parser. Whitespace the parser reports as
 * ignorable is left out.
 */
public class XmlDocumentBuilder implements DocumentHandler {
    private XmlDocument document;
    private Node current;

    public XmlDocumentBuilder() {
    }

    /** Returns the document built by the last parse, or null before one. */
    public XmlDocument getDocument() {
        return document;
    }

    public void setDocumentLocator(Locator locator) {
        // positions are not kept in the tree
    }

    public void startDocument() {
        document = new XmlDocument();
        current = document;
    }

    public void endDocument() {
        current = null;
    }

    public void startElement(String name, AttributeList attributes) {
        Element element = document.createElement(name);
        for (int i = 0; i < attributes.getLength(); i++)
            element.setAttribute(attributes.getName(i), attributes.getValue(i));
        current.appendChild(element);
        current = element;
    }

    public void endElement(String name) {
        current = current.getParentNode();
        // the document element's parent is the JDK document inside the XmlDocument
        if (current == null || current.getNodeType() == Node.DOCUMENT_NODE)
            current = document;
    }

    public void characters(char[] text, int start, int length) {
        if (current != document)
            current.appendChild(document.createTextNode(new String(text, start, length)));
    }

    public void ignorableWhitespace(char[] text, int start, int length) {
        // left out of the tree
    }

    public void processingInstruction(String target, String data) {
        current.appendChild(document.createProcessingInstruction(target, data));
    }
}
