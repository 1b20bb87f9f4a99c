// Replaces com.sun.xml.tree.XmlDocument (the Project X XML parser, served by no registry): a
// stand-in around a document of the JDK's own DOM (org.w3c.dom).
package com.sun.xml.tree;

import org.w3c.dom.Document;

import com.ibm.xml.dom.DocumentImpl;

/**
 * A DOM document, as built by an XmlDocumentBuilder.
 */
public class XmlDocument extends DocumentImpl {
    /** Makes an empty document. */
    public XmlDocument() {
        super();
    }

    XmlDocument(Document document) {
        super(document);
    }
}
