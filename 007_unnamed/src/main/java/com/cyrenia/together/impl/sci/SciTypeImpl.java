/*
 * Reads and edits a type held by a member or parameter, working on the TypeRef that subclasses
 * supply for the declaration and, when present, for a separate definition. Getters read the
 * declaration's TypeRef only; setters first consult the subclass's can-set check, then change the
 * definition, then the declaration, calling ReferenceUtil.processReference on each and marking the
 * touched files modified. The referenced class is resolved from the reference text in the parent
 * container of the symbol.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;

import unnamed.ClassNamed;
import unnamed.ClassSymbol;
import unnamed.SourceSymbol;
import unnamed.TypeRef;

public abstract class SciTypeImpl
extends SciTypeBase
{

  public SciTypeImpl(SciObjectBase sciObject) {
    super();
    mySciObject = sciObject;
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public SciObject copy() {
    // The copy is created by Factory.createType around mySciObject.copy() rather than around
    // mySciObject itself.
    return Factory.createType(mySciObject.copy());
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public abstract SourceSymbol getAskSymbol();

  public abstract SourceSymbol getAskDefinition();

  public abstract TypeRef getAskType();

  public abstract TypeRef getDefinitionAskType();

  //////////////////////////////////////////////////////////////////////////////////////

  public final boolean canSetReferencedElement(SciElement referencedElement) {
    if (isReadOnly()) return false;
    if (!(referencedElement instanceof SciClass)) return false;
    Object language = ((SciObject)referencedElement).getLanguage();
    // Languages match when they are the same object or equal; a null language matches only a null
    // one, e.g. null against "X" is rejected in either direction.
    if (language != getLanguage() && (language == null || !language.equals(getLanguage()))) return false;
    return true;
  }

  public final SciTextPositions getPositions() {
    Diagnostic.methodNotImplemented();
    return null;
  }

  public final SciFile getContainingFile() {
    return mySciObject.getContainingFile();
  }

  public final SciScope getContainingScope() {
    return mySciObject.getContainingScope();
  }

  public void visitReferences(SciReferenceVisitor visitor, SciElement referencedElement) {
    // With an element, matching is left to ReferenceUtil.visitReferenceTo; with null, the visitor
    // gets this type unconditionally, unlike SciTypeDesignImpl where null selects unresolved
    // types.
    if (referencedElement != null) {
      ReferenceUtil.visitReferenceTo(visitor, this, referencedElement);
    } else {
      visitor.visitReference(this);
    }
  }

  public void visitReferences(SciReferenceVisitor visitor) {
    visitor.visitReference(this);
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final void markModified() {
    mySciObject.markModified();
    // The definition can live in another source file, so that file's wrapper is marked modified as
    // well.
    SourceSymbol definition = getAskDefinition();
    if (definition != null) {
      ((SciObjectBase)Factory.createFile(definition.getSourceFile())).markModified();
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final String getReferenceText() {
    ClassNamed symbolType = getAskType();
    if (symbolType == null) return null;
    return symbolType.getClassName();
  }

  public void setReferenceText(String classText) {
    if (!canSetReferenceText(classText)) {
      Diagnostic.trace("can not setReferenceText!");
      return;
    }
    // An unchanged class name is skipped, so no processReference call or modification mark
    // happens.
    if (!getAskType().getClassName().equals(classText)) {
      ClassNamed definitionAskType = getDefinitionAskType();
      // The definition is updated first; getDefinitionAskType returns null when there is none, and
      // then only the declaration changes.
      if (definitionAskType != null) {
        definitionAskType.setClassName(classText);
        SourceSymbol definition = getAskDefinition();
        ReferenceUtil.processReference(definitionAskType, definition);
        ((SciObjectBase)Factory.createFile(definition.getSourceFile())).markModified();
      }
      getAskType().setClassName(classText);
      ReferenceUtil.processReference(
        getAskType(),
        getAskSymbol());
      markModified();
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final SciElement getReferencedElement() {
    // Resolves the class name in the parent container of the symbol with this object's language,
    // then wraps the found class; an unresolved name gives null.
    ClassSymbol classSymbol = ReferenceUtil.getReferencedAskClass(
      getReferenceText(),
      getAskSymbol().getParentContainer(),
      getLanguage());
    return classSymbol == null ? null : Factory.createClass(classSymbol);
  }

  public void setReferencedElement(SciElement sciClass) {
    if (!canSetReferencedElement(sciClass)) {
      Diagnostic.trace("can not setReferencedElement!");
      return;
    }
    // ReferenceUtil.setReferencedClass is applied to the definition's TypeRef before the
    // declaration's, in the same order as setReferenceText.
    ClassSymbol classSymbol = ((SciClassBase)sciClass).getAskClass();
    TypeRef definitionAskType = getDefinitionAskType();
    if (definitionAskType != null) {
      ReferenceUtil.setReferencedClass(
        definitionAskType,
        getAskDefinition(),
        classSymbol);
    }
    ReferenceUtil.setReferencedClass(
      getAskType(),
      getAskSymbol(),
      classSymbol);
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public final String getText() {
    TypeRef symbolType = getAskType();
    if (symbolType == null) return null;
    return symbolType.getText();
  }

  public void setText(String text) {
    if (!canSetText(text)) {
      Diagnostic.trace("can not setText!");
      return;
    }
    // The comparison uses the declaration's TypeRef only; when it differs, the definition's text
    // is overwritten too.
    if (!getAskType().getText().equals(text)) {
      TypeRef definitionAskType = getDefinitionAskType();
      if (definitionAskType != null) {
        definitionAskType.setText(text);
        SourceSymbol definition = getAskDefinition();
        ReferenceUtil.processReference(definitionAskType, definition);
        ((SciObjectBase)Factory.createFile(definition.getSourceFile())).markModified();
      }
      getAskType().setText(text);
      ReferenceUtil.processReference(
        getAskType(),
        getAskSymbol());
      markModified();
    }
  }

  public final String getCanonicalText() {
    // The canonical form is computed by Util relative to the parent container of the symbol.
    return Util.getCanonicalText(getAskType(), getAskSymbol().getParentContainer());
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public SciObjectBase mySciObject;

}
