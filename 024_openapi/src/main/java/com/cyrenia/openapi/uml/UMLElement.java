package com.cyrenia.openapi.uml;

import com.cyrenia.openapi.uml.enum_.UMLElementEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLFileEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLLinkEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLNoteLinkEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLPropertyEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLStringEnumeration;

import java.io.File;

/**
 * The <tt>UMLElement</tt> interface is the root of the UML model view: every class, package,
 * diagram, link and member seen through this API is one.
 */
public interface UMLElement {
    /**
     * Calls the visit method of the visitor that matches the kind of this element.
     */
    void accept(UMLVisitor visitor);
    /**
     * Returns the documentation properties of this element.
     */
    UMLPropertyEnumeration docProperties();
    /**
     * Returns the file this element is stored in, or null.
     */
    File getFile();
    /**
     * Returns the files of this element whose names match the pattern.
     */
    UMLFileEnumeration getFiles(String pattern);
    /**
     * Returns the model object this element stands for.
     */
    Object getIdentityObject();
    /**
     * Returns the language of this element.
     */
    String getLanguage();
    /**
     * Returns the name of this element.
     */
    String getName();
    /**
     * Returns the lines of the note (documentation comment) of this element.
     */
    UMLStringEnumeration getNote();
    /**
     * Returns the value of the property with the given key, or null.
     */
    String getProperty(String key);
    /**
     * Returns the fully qualified name of this element.
     */
    String getQualifiedName();
    /**
     * Returns the visibility of this element.
     */
    String getVisibility();
    /**
     * Determines whether this element has the property with the given key.
     */
    boolean hasProperty(String key);
    /**
     * Returns the files this element is hyperlinked to.
     */
    UMLStringEnumeration hyperlinkedFiles();
    /**
     * Returns the elements this element is hyperlinked to.
     */
    UMLElementEnumeration hyperlinks();
    /**
     * Returns the links that end at this element.
     */
    UMLLinkEnumeration incomingLinks();
    /**
     * Returns the links of the given kind that end at this element.
     */
    UMLLinkEnumeration incomingLinksByKind(String kind);
    /**
     * Determines whether this element is fully defined in the model.
     */
    boolean isFullDefined();
    /**
     * Determines whether this element is a model element (not a view-only element).
     */
    boolean isModelElement();
    /**
     * Determines whether this element is visible.
     */
    boolean isVisible();
    /**
     * Returns the note links attached to this element.
     */
    UMLNoteLinkEnumeration noteLinks();
    /**
     * Returns the links that start at this element.
     */
    UMLLinkEnumeration outgoingLinks();
    /**
     * Returns the links of the given kind that start at this element.
     */
    UMLLinkEnumeration outgoingLinksByKind(String kind);
    /**
     * Returns a long text form of this element.
     */
    String toLongString();
    /**
     * Returns a short text form of this element.
     */
    String toShortString();
}
