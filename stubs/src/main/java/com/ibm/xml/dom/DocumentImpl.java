// Replaces com.ibm.xml.dom.DocumentImpl (the XML4J parser's DOM document, served by no registry):
// a stand-in that hands every call on to a document of the JDK's own DOM (javax.xml.parsers,
// org.w3c.dom).
package com.ibm.xml.dom;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * A DOM document; made empty by the no-argument constructor (as callers that load this class by
 * name do), or around a document the JDK's parser built.
 */
public class DocumentImpl extends NodeImpl implements Document {

    /** Makes an empty document. */
    public DocumentImpl() {
        super(newDocument());
    }

    /** Wraps a document built by the JDK's DOM. */
    public DocumentImpl(Document document) {
        super(document);
    }

    private static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException("no DOM document builder: " + e.getMessage());
        }
    }

    /** Returns the JDK document that does the work. */
    protected Document document() {
        return (Document) node;
    }

    public DocumentType getDoctype() {
        return document().getDoctype();
    }

    public DOMImplementation getImplementation() {
        return document().getImplementation();
    }

    public Element getDocumentElement() {
        return document().getDocumentElement();
    }

    public Element createElement(String text) {
        return document().createElement(text);
    }

    public DocumentFragment createDocumentFragment() {
        return document().createDocumentFragment();
    }

    public Text createTextNode(String text) {
        return document().createTextNode(text);
    }

    public Comment createComment(String text) {
        return document().createComment(text);
    }

    public CDATASection createCDATASection(String text) {
        return document().createCDATASection(text);
    }

    public ProcessingInstruction createProcessingInstruction(String text1, String text2) {
        return document().createProcessingInstruction(text1, text2);
    }

    public Attr createAttribute(String text) {
        return document().createAttribute(text);
    }

    public EntityReference createEntityReference(String text) {
        return document().createEntityReference(text);
    }

    public NodeList getElementsByTagName(String text) {
        return document().getElementsByTagName(text);
    }

    public Node importNode(Node other, boolean deep) {
        return document().importNode(other, deep);
    }

    public Element createElementNS(String text1, String text2) {
        return document().createElementNS(text1, text2);
    }

    public Attr createAttributeNS(String text1, String text2) {
        return document().createAttributeNS(text1, text2);
    }

    public NodeList getElementsByTagNameNS(String text1, String text2) {
        return document().getElementsByTagNameNS(text1, text2);
    }

    public Element getElementById(String text) {
        return document().getElementById(text);
    }

    public String getInputEncoding() {
        return document().getInputEncoding();
    }

    public String getXmlEncoding() {
        return document().getXmlEncoding();
    }

    public boolean getXmlStandalone() {
        return document().getXmlStandalone();
    }

    public void setXmlStandalone(boolean xmlStandalone) {
        document().setXmlStandalone(xmlStandalone);
    }

    public String getXmlVersion() {
        return document().getXmlVersion();
    }

    public void setXmlVersion(String text) {
        document().setXmlVersion(text);
    }

    public boolean getStrictErrorChecking() {
        return document().getStrictErrorChecking();
    }

    public void setStrictErrorChecking(boolean strictErrorChecking) {
        document().setStrictErrorChecking(strictErrorChecking);
    }

    public String getDocumentURI() {
        return document().getDocumentURI();
    }

    public void setDocumentURI(String text) {
        document().setDocumentURI(text);
    }

    public Node adoptNode(Node other) {
        return document().adoptNode(other);
    }

    public DOMConfiguration getDomConfig() {
        return document().getDomConfig();
    }

    public void normalizeDocument() {
        document().normalizeDocument();
    }

    public Node renameNode(Node other, String text2, String text3) {
        return document().renameNode(other, text2, text3);
    }

}
