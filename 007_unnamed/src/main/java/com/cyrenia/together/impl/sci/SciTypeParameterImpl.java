/*
 * Gives a function parameter's type the SciTypeImpl editing behaviour, with the owning function as
 * the symbol and the owner of the parameter's definition declaration, if any, as the definition.
 * Before a change is allowed it checks, on a copy, that the new signature does not clash with
 * another member of the owner class, and posts an error message if it does. Each setter wraps the
 * inherited change in the rename manager's prepareToRename and renameReferences calls, so the
 * manager can update references to the function after its signature changes.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.together.service.sci.SciFunctionEx;

import unnamed.AskFunction;
import unnamed.Declaration;
import unnamed.SourceSymbol;
import unnamed.TypeRef;

public final class SciTypeParameterImpl
extends SciTypeImpl
{

  public SciTypeParameterImpl(SciParameter sciParameter) {
    super((SciObjectBase)sciParameter);
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public boolean canSetReferenceText(String referenceText) {
    SciParameterBase sciParameter = (SciParameterBase)mySciObject;
    if (referenceText == null) return false;
    if (referenceText.equals(getReferenceText())) return true;
    if (isReadOnly()) return false;
    if (!SyntaxChecker.isValidClassName(
      getLanguage(),
      referenceText)) return false;
    AskFunction askFunction = (AskFunction)getAskSymbol();
    // During a complex change started on the function, or when the function has no owner class, no
    // clash check is done and the text is accepted.
    if (((SciFunctionEx)Factory.createMemberType(askFunction)).isComplexChangeStarted()) return true;
    if (askFunction.getOwnerClass() == null) return true;
    // check the changed signature on a copy for a clash with an existing member
    SciTypeImpl sciType = (SciTypeImpl)copy();
    // Set the class name, then replace the text with its canonical form in the function's
    // container, so the signature compared below uses canonical types.
    sciType.getAskType().setClassName(referenceText);
    sciType.getAskType().setText(Util.getCanonicalText(sciType.getAskType(), askFunction.getParentContainer()));
    AskFunction cd = (AskFunction)sciType.getAskSymbol();
    // A match means another member of the owner class already has this signature; the message
    // reads Operation, the quoted signature in the language's presentable form, and already
    // exists.
    if (Util.findMemberBySignature(askFunction.getOwnerClass(), cd) != null) {
      String errorMessageInfo = "Operation";
      final String signatureString = SciModelBase.getInstance().getLanguageHelper(getLanguage()).convertMemberSignatureToPresentableForm(Util.getSignature(cd), Factory.createClass(askFunction.getOwnerClass()));
      errorMessageInfo += " \"" + signatureString + "\"";
      errorMessageInfo += " already exists";
      IdeAccess.setErrorMessageInfo(errorMessageInfo);
      return false;
    } else {
      return true;
    }
  }

  public boolean canSetText(String text) {
    if (text == null) return false;
    if (text.equals(getText())) return true;
    if (isReadOnly()) return false;
    if (!SyntaxChecker.isValidType(
      getLanguage(),
      text)) return false;
    AskFunction askFunction = (AskFunction)getAskSymbol();
    if (((SciFunctionEx)Factory.createMemberType(askFunction)).isComplexChangeStarted()) return true;
    if (askFunction.getOwnerClass() == null) return true;
    // check the changed signature on a copy for a clash with an existing member
    SciTypeImpl sciType = (SciTypeImpl)copy();
    // Unlike canSetReferenceText, the whole text is set on the copy before being normalised to
    // canonical form.
    sciType.getAskType().setText(text);
    sciType.getAskType().setText(Util.getCanonicalText(sciType.getAskType(), askFunction.getParentContainer()));
    AskFunction cd = (AskFunction)sciType.getAskSymbol();
    if (Util.findMemberBySignature(askFunction.getOwnerClass(), cd) != null) {
      String errorMessageInfo = "Operation";
      final String signatureString = SciModelBase.getInstance().getLanguageHelper(getLanguage()).convertMemberSignatureToPresentableForm(Util.getSignature(cd), Factory.createClass(askFunction.getOwnerClass()));
      errorMessageInfo += " \"" + signatureString + "\"";
      errorMessageInfo += " already exists";
      IdeAccess.setErrorMessageInfo(errorMessageInfo);
      return false;
    } else {
      return true;
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public SourceSymbol getAskDefinition() {
    Declaration declaration = ((SciParameterBase)mySciObject).getAskParameterDefinition();
    if (declaration == null) return null;
    // The definition symbol is the owner of the definition declaration; null when the parameter
    // has no definition declaration.
    return declaration.getOwnerClass();
  }

  public SourceSymbol getAskSymbol() {
    // The parameter's owner, which the setters and checks cast to AskFunction.
    return ((SciParameterBase)mySciObject).getAskParameter().getOwnerClass();
  }

  public TypeRef getAskType() {
    return ((SciParameterBase)mySciObject).getAskParameter().getTypeRef();
  }

  public TypeRef getDefinitionAskType() {
    Declaration declaration = ((SciParameterBase)mySciObject).getAskParameterDefinition();
    if (declaration == null) return null;
    return declaration.getTypeRef();
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public void setReferenceText(String referenceText) {
    AskFunction askFunction = (AskFunction)getAskSymbol();
    Object variance = null;
    // The rename snapshot is taken before the change; inside a complex change no snapshot is taken
    // and renameReferences receives null.
    if (!((SciFunctionEx)Factory.createMemberType(askFunction)).isComplexChangeStarted()) {
      variance = SciModelBase.getInstance().getRenameManager().prepareToRename(
        Factory.createMemberType(askFunction));
    }
    super.setReferenceText(referenceText);
    // Called even when the inherited setter refused or found nothing to change.
    SciModelBase.getInstance().getRenameManager().renameReferences(
      Factory.createMemberType(askFunction),
      variance);
  }

  public void setReferencedElement(SciElement referencedElement) {
    AskFunction askFunction = (AskFunction)getAskSymbol();
    Object variance = null;
    if (!((SciFunctionEx)Factory.createMemberType(askFunction)).isComplexChangeStarted()) {
      variance = SciModelBase.getInstance().getRenameManager().prepareToRename(
        Factory.createMemberType(askFunction));
    }
    super.setReferencedElement(referencedElement);
    SciModelBase.getInstance().getRenameManager().renameReferences(
      Factory.createMemberType(askFunction),
      variance);
  }

  public void setText(String text) {
    AskFunction askFunction = (AskFunction)getAskSymbol();
    Object variance = null;
    if (!((SciFunctionEx)Factory.createMemberType(askFunction)).isComplexChangeStarted()) {
      variance = SciModelBase.getInstance().getRenameManager().prepareToRename(
        Factory.createMemberType(askFunction));
    }
    super.setText(text);
    SciModelBase.getInstance().getRenameManager().renameReferences(
      Factory.createMemberType(askFunction),
      variance);
  }

  //////////////////////////////////////////////////////////////////////////////////////

}
