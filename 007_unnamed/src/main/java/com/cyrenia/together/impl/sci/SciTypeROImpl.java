/*
 * Wraps a TypeRef as a type that can be read but never edited: every can-set check returns false,
 * setters do nothing, copy returns the same object and markModified fails an assertion. Text and
 * class name come straight from the TypeRef, and the referenced class is looked up in the model by
 * language and class name. It has no file, scope or positions.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.openapi.util.Comparing;

import unnamed.TypeRef;

public class SciTypeROImpl
extends SciTypeBase
{

  public SciTypeROImpl(TypeRef askType) {
    super();
    myAskType = askType;
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final SciObject copy() {
    return this; // READ ONLY!!!
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public String getLanguage() {
    // The language is the short name of the TypeRef's symbol; SciTypeExpressionImpl overrides this
    // with a fixed value.
    return myAskType.getSymbol().getShortName2();
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final boolean canSetReferenceText(String referenceText) {
    return false; // read only
  }

  public final void setReferenceText(String referenceText) {
    // read only
  }

  public final String getReferenceText() {
    // Class name and text are read from the TypeRef on each call, so changes made to it elsewhere
    // show up here.
    return myAskType.getClassName();
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final boolean canSetReferencedElement(SciElement referencedElement) {
    return false; // read only
  }

  public final void setReferencedElement(SciElement referencedElement) {
    // read only
  }

  public final SciElement getReferencedElement() {
    // The class is found by language and class name alone, with no scope involved.
    return SciModelBase.getInstance().findClass(
      getLanguage(),
      getReferenceText());
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final boolean canSetText(String textCode) {
    return false; // read only
  }

  public final void setText(String textCode) {
    // read only
  }

  public final String getText() {
    return myAskType.getText();
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final String getCanonicalText() {
    // No canonicalisation is applied; the canonical text equals the stored text.
    return getText();
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final void visitReferences(SciReferenceVisitor visitor, SciElement referencedElement) {
    // The visitor receives this type only when its looked-up class and the requested element are
    // equal by Comparing.equal.
    if (Comparing.equal(getReferencedElement(), referencedElement)) {
      visitor.visitReference(this);
    }
  }

  public final void visitReferences(SciReferenceVisitor visitor) {
    visitor.visitReference(this);
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final SciFile getContainingFile() {
    return null;
  }

  public final SciScope getContainingScope() {
    return null;
  }

  public final SciTextPositions getPositions() {
    return null;
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final boolean isReadOnly() {return true;}

  public final void markModified() {
    Diagnostic.assertCondition(false); // read only
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public TypeRef myAskType;

}
