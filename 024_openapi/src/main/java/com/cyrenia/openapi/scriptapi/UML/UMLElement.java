package com.cyrenia.openapi.scriptapi.UML;

import com.cyrenia.openapi.scriptapi.UML.enums.UMLElementEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLFileEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLLinkEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLNoteLinkEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLPropertyEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStringEnumeration;

import java.io.File;

/**
 * Script-API view of a model element, the root of the script-API types. Scripts get these from the
 * model and the enumerations, already wrapped.
 */
public interface UMLElement {
    /**
     * Calls the visit method of the visitor that matches the kind of this element.
     */
    void accept(UMLVisitor visitor);
    /**
     * Returns the documentation properties of this element.
     */
    UMLPropertyEnumeration getDocProperties();
    /**
     * Returns the file this element is stored in, or null.
     */
    File getFile();
    /**
     * Returns the files of this element whose names match the pattern.
     */
    UMLFileEnumeration getFiles(String pattern);
    /**
     * Returns the files this element is hyperlinked to.
     */
    UMLStringEnumeration getHyperlinkedFiles();
    /**
     * Returns the elements this element is hyperlinked to.
     */
    UMLElementEnumeration getHyperlinks();
    /**
     * Returns the object this element wraps.
     */
    Object getIdentityObject();
    /**
     * Returns the links that end at this element.
     */
    UMLLinkEnumeration getIncomingLinks();
    /**
     * Returns the links of the given kind that end at this element.
     */
    UMLLinkEnumeration getIncomingLinksByKind(String kind);
    /**
     * Returns the language of this element.
     */
    String getLanguage();
    /**
     * Returns the name of this element.
     */
    String getName();
    /**
     * Returns the lines of the note of this element.
     */
    UMLStringEnumeration getNote();
    /**
     * Returns the note links attached to this element.
     */
    UMLNoteLinkEnumeration getNoteLinks();
    /**
     * Returns the links that start at this element.
     */
    UMLLinkEnumeration getOutgoingLinks();
    /**
     * Returns the links of the given kind that start at this element, e.g. "Generalization".
     */
    UMLLinkEnumeration getOutgoingLinksByKind(String kind);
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
     * Determines whether this element is fully defined in the model.
     */
    boolean isFullDefined();
    /**
     * Determines whether this element is a model element.
     */
    boolean isModelElement();
    /**
     * Determines whether this element is visible.
     */
    boolean isVisible();
    /**
     * Returns a long text form of this element.
     */
    String toLongString();
    /**
     * Returns a short text form of this element.
     */
    String toShortString();
}
