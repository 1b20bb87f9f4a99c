// Replaces com.ibm.xml.dom.NodeImpl (the XML4J parser's DOM, served by no registry): a stand-in
// that hands every Node call on to a node of the JDK's own DOM (org.w3c.dom).
package com.ibm.xml.dom;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * A DOM node that passes every call on to a node built by the JDK's DOM.
 */
public abstract class NodeImpl implements Node {
    /** The JDK node that does the work. */
    protected Node node;

    protected NodeImpl(Node node) {
        this.node = node;
    }

    public String getNodeName() {
        return node.getNodeName();
    }

    public String getNodeValue() {
        return node.getNodeValue();
    }

    public void setNodeValue(String text) {
        node.setNodeValue(text);
    }

    public short getNodeType() {
        return node.getNodeType();
    }

    public Node getParentNode() {
        return node.getParentNode();
    }

    public NodeList getChildNodes() {
        return node.getChildNodes();
    }

    public Node getFirstChild() {
        return node.getFirstChild();
    }

    public Node getLastChild() {
        return node.getLastChild();
    }

    public Node getPreviousSibling() {
        return node.getPreviousSibling();
    }

    public Node getNextSibling() {
        return node.getNextSibling();
    }

    public NamedNodeMap getAttributes() {
        return node.getAttributes();
    }

    public Document getOwnerDocument() {
        return node.getOwnerDocument();
    }

    public Node insertBefore(Node other1, Node other2) {
        return node.insertBefore(other1, other2);
    }

    public Node replaceChild(Node other1, Node other2) {
        return node.replaceChild(other1, other2);
    }

    public Node removeChild(Node other) {
        return node.removeChild(other);
    }

    public Node appendChild(Node other) {
        return node.appendChild(other);
    }

    public boolean hasChildNodes() {
        return node.hasChildNodes();
    }

    public Node cloneNode(boolean flag) {
        return node.cloneNode(flag);
    }

    public void normalize() {
        node.normalize();
    }

    public boolean isSupported(String text1, String text2) {
        return node.isSupported(text1, text2);
    }

    public String getNamespaceURI() {
        return node.getNamespaceURI();
    }

    public String getPrefix() {
        return node.getPrefix();
    }

    public void setPrefix(String text) {
        node.setPrefix(text);
    }

    public String getLocalName() {
        return node.getLocalName();
    }

    public boolean hasAttributes() {
        return node.hasAttributes();
    }

    public String getBaseURI() {
        return node.getBaseURI();
    }

    public short compareDocumentPosition(Node other) {
        return node.compareDocumentPosition(other);
    }

    public String getTextContent() {
        return node.getTextContent();
    }

    public void setTextContent(String text) {
        node.setTextContent(text);
    }

    public boolean isSameNode(Node other) {
        return node.isSameNode(other);
    }

    public String lookupPrefix(String text) {
        return node.lookupPrefix(text);
    }

    public boolean isDefaultNamespace(String text) {
        return node.isDefaultNamespace(text);
    }

    public String lookupNamespaceURI(String text) {
        return node.lookupNamespaceURI(text);
    }

    public boolean isEqualNode(Node other) {
        return node.isEqualNode(other);
    }

    public Object getFeature(String text1, String text2) {
        return node.getFeature(text1, text2);
    }

    public Object setUserData(String text, Object data, UserDataHandler handler) {
        return node.setUserData(text, data, handler);
    }

    public Object getUserData(String text) {
        return node.getUserData(text);
    }

}
