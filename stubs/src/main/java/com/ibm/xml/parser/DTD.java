// Replaces com.ibm.xml.parser.DTD (the XML4J parser, served by no registry): a stand-in written
// from this project's callers; as a DocumentType node it hands on to the JDK's own DOM.
package com.ibm.xml.parser;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.ibm.xml.dom.NodeImpl;

/**
 * A document type with the declarations read from it: elements with their content models,
 * attribute definitions per element, general entities and notations.
 */
public class DTD extends NodeImpl implements DocumentType {
    private final Vector elementDecls = new Vector();
    private final Hashtable elementsByName = new Hashtable();
    private final Hashtable attDefs = new Hashtable();
    private final Vector entityDecls = new Vector();
    private final Vector notations = new Vector();

    /** A document type named name (the root element) with the given identifiers, either null. */
    public DTD(String name, String publicId, String systemId) {
        super(createDocumentType(name, publicId, systemId));
    }

    private static DocumentType createDocumentType(String name, String publicId, String systemId) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation()
                .createDocumentType(name, publicId, systemId);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException("no DOM implementation: " + e.getMessage());
        }
    }

    /**
     * Reads the declarations of a parsed document's document type (its external part and internal
     * subset), opening external parts through resolver, relative to baseSystemId when it is not
     * null. Errors go to errors.
     */
    public static DTD read(DocumentType doctype, String baseSystemId, EntityResolver resolver, ErrorHandler errors)
            throws SAXException, IOException {
        DTD dtd = new DTD(doctype.getName(), doctype.getPublicId(), doctype.getSystemId());
        InputSource document = DTDReader.doctypeDocument(doctype.getName(), doctype.getPublicId(),
            doctype.getSystemId(), doctype.getInternalSubset());
        document.setSystemId(baseSystemId);
        DTDReader.read(dtd, document, resolver, errors);
        return dtd;
    }

    /** Gives the document type another root element name. */
    void rename(String name) {
        node = createDocumentType(name, getPublicId(), getSystemId());
    }

    void addElementDecl(ElementDecl decl) {
        if (elementsByName.get(decl.getName()) == null) {
            elementDecls.addElement(decl);
            elementsByName.put(decl.getName(), decl);
        }
    }

    void addAttDef(String elementName, AttDef attDef) {
        Vector list = (Vector) attDefs.get(elementName);
        if (list == null) {
            list = new Vector();
            attDefs.put(elementName, list);
        }
        list.addElement(attDef);
    }

    void addEntityDecl(EntityDecl decl) {
        entityDecls.addElement(decl);
    }

    void addNotation(TXNotation notation) {
        notations.addElement(notation);
    }

    /** Enumerates the ElementDecls in declaration order. */
    public Enumeration getElementDeclarations() {
        return elementDecls.elements();
    }

    /** Enumerates the AttDefs declared for the element, in declaration order. */
    public Enumeration getAttributeDeclarations(String elementName) {
        Vector list = (Vector) attDefs.get(elementName);
        return (list == null ? new Vector() : list).elements();
    }

    /** Returns the content model of the declared element, or null when it is not declared. */
    public ContentModel getContentModel(String elementName) {
        ElementDecl decl = (ElementDecl) elementsByName.get(elementName);
        return decl == null ? null : decl.getContentModel();
    }

    /** Enumerates the general EntityDecls in declaration order. */
    public Enumeration getEntityEnumeration() {
        return entityDecls.elements();
    }

    /** Enumerates the TXNotations in declaration order. */
    public Enumeration getNotationEnumeration() {
        return notations.elements();
    }

    private DocumentType documentType() {
        return (DocumentType) node;
    }

    public String getName() {
        return documentType().getName();
    }

    public NamedNodeMap getEntities() {
        return documentType().getEntities();
    }

    public NamedNodeMap getNotations() {
        return documentType().getNotations();
    }

    public String getPublicId() {
        return documentType().getPublicId();
    }

    public String getSystemId() {
        return documentType().getSystemId();
    }

    public String getInternalSubset() {
        return documentType().getInternalSubset();
    }
}
