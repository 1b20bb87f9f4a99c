/*
 * Base of the script-API wrappers: it holds one model element and answers each query by delegating
 * to it. Collection results are wrapped in a new enumeration object on every call, so repeated
 * calls give separate enumerations. Subclasses reach the element through getIdentityObject, cast
 * it to their own model type, and override accept to route visitors to a more specific callback.
 * The element is bound by the constructor or later by setIdentityObject; until then, every
 * delegating method fails with a NullPointerException.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.UMLElement;
import com.cyrenia.openapi.scriptapi.UML.UMLVisitor;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLElementEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLFileEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLLinkEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLNoteLinkEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLPropertyEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLStringEnumeration;

import java.io.File;

public abstract class UMLElementImpl implements UMLElement {

  /**
   * Leaves myElement null, so setIdentityObject must bind an element before any delegating method
   * is used.
   */
  public UMLElementImpl() {
    super();
  }

  public UMLElementImpl(com.cyrenia.openapi.uml.UMLElement eid) {
    myElement = eid;
  }

  /**
   * This is the generic visitor callback; the subclasses shown override it so a visitor sees the
   * most specific type.
   */
  public void accept(UMLVisitor v) {
    v.visitElement(this);
  }

  public UMLPropertyEnumeration getDocProperties() {
    return new UMLPropertyEnumeration(myElement.docProperties());
  }

  public File getFile() {
    return myElement.getFile();
  }

  public UMLFileEnumeration getFiles(java.lang.String pattern) {
    return new UMLFileEnumeration(myElement.getFiles(pattern));
  }

  public UMLStringEnumeration getHyperlinkedFiles() {
    return new UMLStringEnumeration(myElement.hyperlinkedFiles());
  }

  public UMLElementEnumeration getHyperlinks() {
    return new UMLElementEnumeration(myElement.hyperlinks());
  }

  /**
   * Returns the raw model element itself, not a wrapper; subclass helpers cast this result to
   * reach model-specific methods.
   */
  public Object getIdentityObject() {
    return myElement;
  }

  public UMLLinkEnumeration getIncomingLinks() {
    return new UMLLinkEnumeration(myElement.incomingLinks());
  }

  public UMLLinkEnumeration getIncomingLinksByKind(java.lang.String pattern) {
    return new UMLLinkEnumeration(myElement.incomingLinksByKind(pattern));
  }

  public java.lang.String getLanguage() {
    return myElement.getLanguage();
  }

  public java.lang.String getName() {
    return myElement.getName();
  }

  public UMLStringEnumeration getNote() {
    return new UMLStringEnumeration(myElement.getNote());
  }

  public UMLNoteLinkEnumeration getNoteLinks() {
    return new UMLNoteLinkEnumeration(myElement.noteLinks());
  }

  public UMLLinkEnumeration getOutgoingLinks() {
    return new UMLLinkEnumeration(myElement.outgoingLinks());
  }

  public UMLLinkEnumeration getOutgoingLinksByKind(java.lang.String pattern) {
    return new UMLLinkEnumeration(myElement.outgoingLinksByKind(pattern));
  }

  public java.lang.String getProperty(java.lang.String key) {
    return myElement.getProperty(key);
  }

  public java.lang.String getQualifiedName() {
    return myElement.getQualifiedName();
  }

  public java.lang.String getVisibility() {
    return myElement.getVisibility();
  }

  public boolean hasProperty(java.lang.String key) {
    return myElement.hasProperty(key);
  }

  public boolean isFullDefined() {
    return myElement.isFullDefined();
  }

  public boolean isModelElement() {
    return myElement.isModelElement();
  }

  public boolean isVisible() {
    return myElement.isVisible();
  }

  /**
   * Rebinds this wrapper to another element. Subclass helpers cast the element again on each call,
   * so binding the wrong element kind shows up as a ClassCastException only when such a helper
   * runs.
   */
  public void setIdentityObject(com.cyrenia.openapi.uml.UMLElement eid) {
    myElement = eid;
  }

  public java.lang.String toLongString() {
    return myElement.toLongString();
  }

  public java.lang.String toShortString() {
    return myElement.toShortString();
  }

  public com.cyrenia.openapi.uml.UMLElement myElement = null;
}
