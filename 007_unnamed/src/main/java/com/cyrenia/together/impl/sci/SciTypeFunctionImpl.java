/*
 * Supplies SciTypeImpl with the function's symbol, its optional definition and their TypeRefs, and
 * adds language syntax checks to the guards that SciTypeImpl's setters consult before changing
 * anything.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;

import unnamed.AskLocalMethod;
import unnamed.AskFunction;
import unnamed.SourceSymbol;
import unnamed.TypeRef;

/**
 * Type of a function. It is read from the super type of the member's AskFunction, and when a
 * separate definition exists, that definition's type is kept in step.
 */
public final class SciTypeFunctionImpl
extends SciTypeImpl
{

  public SciTypeFunctionImpl(SciFunction sciFunction) {
    super((SciObjectBase)sciFunction);
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public boolean canSetReferenceText(String referenceText) {
    // Null is refused; unchanged text is accepted even when read-only; otherwise the object must
    // be writable and the text a valid class name for the function's language.
    if (referenceText == null) return false;
    if (referenceText.equals(getReferenceText())) return true;
    if (isReadOnly()) return false;
    return SyntaxChecker.isValidClassName(
      getLanguage(),
      referenceText);
  }

  /**
   * Same order of checks as canSetReferenceText, but the text must form a valid type, not just a
   * class name.
   */
  public boolean canSetText(String text) {
    if (text == null) return false;
    if (text.equals(getText())) return true;
    if (isReadOnly()) return false;
    return SyntaxChecker.isValidType(
      getLanguage(),
      text);
  }

  public void setText(String text) {
    // The superclass checks canSetText, updates the definition's TypeRef before the declaration's,
    // and marks the touched objects modified.
    super.setText(text);
    // the definition's file takes in the signature's classes, as SciParameterListImpl.setText has it do
    if (getAskDefinition() != null)
      ReferenceUtil.includeSignatureClasses((AskLocalMethod)getAskDefinition(), (SciClassBase)((SciMember)mySciObject).getContainingClass());
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public SourceSymbol getAskDefinition() {
    return ((SciMemberType)mySciObject).getAskDefinition();
  }

  public SourceSymbol getAskSymbol() {
    return ((SciMemberType)mySciObject).getAskMember();
  }

  public TypeRef getAskType() {
    return ((AskFunction)((SciMemberType)mySciObject).getAskMember()).getSuperType();
  }

  public TypeRef getDefinitionAskType() {
    AskLocalMethod definitionLocalMethod = ((SciMemberType)mySciObject).getAskDefinition();
    // Null when the member has no separate definition; SciTypeImpl then updates only the
    // declaration.
    if (definitionLocalMethod == null) return null;
    return ((AskFunction)definitionLocalMethod).getSuperType();
  }

  //////////////////////////////////////////////////////////////////////////////////////

}
