/*
 * Represents one entry of a throws list as a lightweight reference built from text plus either a
 * resolved element or a language, with text and resolution handled by SciReferenceLightImpl.
 * Naming, time stamp, deletion, tag list and boolean properties are answered with fixed constants.
 * Only user data is stored here, and reference visitors receive this object itself, filtered by
 * the resolved element when one is asked for.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.sci.SciElementEx;

public final class SciThrowSpecifierLightImpl
extends SciReferenceLightImpl
implements SciThrowSpecifier, SciElementEx
{

  public SciThrowSpecifierLightImpl(String text, SciElement referencedElement) {
    super(text, referencedElement);
  }

  public SciThrowSpecifierLightImpl(String text, String language) {
    super(text, language);
  }

  public SciThrowSpecifierLightImpl(SciThrowSpecifier other) {
    super(other);
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public SciObject copy() { return new SciThrowSpecifierLightImpl(this); }

  //////////////////////////////////////////////////////////////////////////////////////

  public boolean canChangeName() { return false; }
  public boolean canSetName(String name) { return false; }
  /**
   * Returns null, as do the qualified and unique names; setName does nothing and canSetName
   * refuses, so the entry has no name apart from its reference text.
   */
  public String getName() { return null; }
  public void setName(String name) { }
  public String getQualifiedName() { return null; }
  public String getUniqueName() { return null; }

  //////////////////////////////////////////////////////////////////////////////////////

  public long getTimeStamp() { return 0; }
  public boolean isDeleted() { return false; }

  //////////////////////////////////////////////////////////////////////////////////////

  public boolean canSetReferenceText(String referenceText) {
    // Null text is rejected first. Text equal to the current reference text is accepted even when
    // read-only, since nothing would change; other text needs a writable object and a valid class
    // name for this language.
    if (referenceText == null) return false;
    if (referenceText.equals(getReferenceText())) return true;
    if (isReadOnly()) return false;
    return SyntaxChecker.isValidClassName(
      getLanguage(),
      referenceText);
  }

  public boolean canSetReferencedElement(SciElement referencedElement) {
    if (!(referencedElement instanceof SciClass)) return false;
    // The language objects are compared with !=, so a class is accepted only when its getLanguage
    // returns the same instance as this entry's.
    if (((SciObject)referencedElement).getLanguage() != getLanguage()) return false;
    return true;
  }

  public Object accept(SciElementVisitor visitor) {
    return visitor.visitThrowSpecifier(this);
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public String getDeclarationText() { return getText(); }

  //////////////////////////////////////////////////////////////////////////////////////

  public SciTagList getTagList() { return null; }

  //////////////////////////////////////////////////////////////////////////////////////

  public boolean canSetProperty(int id, boolean value) { return false; }
  public void setProperty(int id, boolean value) { }
  public boolean hasProperty(int id) { return false; }
  public boolean isPropertyReadable(int id) { return false; }
  public boolean isPropertyWritable(int id) { return false; }

  //////////////////////////////////////////////////////////////////////////////////////

  public void setUserData(Object userData) {
    myUserData = userData;
  }

  public Object getUserData() {
    return myUserData;
  }

  public Object myUserData = null;

  //////////////////////////////////////////////////////////////////////////////////////

  public void visitReferences(SciReferenceVisitor visitor) {
    visitor.visitReference(this);
  };

  /**
   * A null element asks for unresolved references: the visitor gets this object only if
   * getReferencedElement is also null. A non-null element must equal the resolved one, e.g. an
   * entry resolving to class A is skipped when asked for class B.
   */
  public void visitReferences(SciReferenceVisitor visitor, SciElement referencedElement) {
    SciElement sciElement = getReferencedElement();
    if (referencedElement == null) {
      if (sciElement != null) return;
    } else {
      if (!referencedElement.equals(sciElement)) return;
    }
    visitor.visitReference(this);
  };

  /**
   * The flag has no effect here; the visitor always receives this object.
   */
  public void visitReferences(SciReferenceVisitor visitor, boolean includeAdaptedOverridedElements) {
    visitor.visitReference(this);
  };

}
