/*
 * Exposes the declared type of an attribute by reading and writing its AskField. Text stored under
 * the field's "__type" entry takes precedence; when it is absent, the field's TypeRef supplies the
 * text and class name. Each setter writes the "__type" entry, resets the TypeRef text to "int" and
 * marks the owning member modified, so later reads come from the entry. The referenced element is
 * looked up through the model by reference text rather than resolved in a scope.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.ask.AskField;

import unnamed.TypeRef;

public final class SciTypeDesignImpl
extends SciTypeBase
{

  public SciTypeDesignImpl(SciAttribute sciAttribute) {
    super();
    mySciAttribute = sciAttribute;
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public SciObject copy() {
    // The copy is built by Factory.createType around mySciAttribute.copy() rather than around this
    // object's attribute.
    return Factory.createType(mySciAttribute.copy());
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public boolean canSetReferenceText(String referenceText) {
    // Unchanged text is accepted even on a read-only object; any other text is allowed whenever
    // the object is writable, with no syntax check.
    if (getReferenceText().equals(referenceText)) return true;
    if (isReadOnly()) return false;
    return true;
  }

  public boolean canSetReferencedElement(SciElement referencedElement) {
    if (isReadOnly()) return false;
    return true;
  }

  public boolean canSetText(String text) {
    if (getText().equals(text)) return true;
    if (isReadOnly()) return false;
    return true;
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public String getCanonicalText() {
    return getText();
  }

  public SciTextPositions getPositions() {
    Diagnostic.methodNotImplemented();
    return null;
  }

  public SciFile getContainingFile() {
    return mySciAttribute.getContainingFile();
  }

  public SciScope getContainingScope() {
    return mySciAttribute.getContainingScope();
  }

  public void visitReferences(SciReferenceVisitor visitor) {
    visitor.visitReference(this);
  }

  public void visitReferences(SciReferenceVisitor visitor, SciElement referencedElement) {
    SciElement sciElement = getReferencedElement();
    // A null element selects unresolved types only; otherwise the looked-up element must equal the
    // requested one.
    if (referencedElement == null) {
      if (sciElement != null) return;
    } else {
      if (!referencedElement.equals(sciElement)) return;
    }
    visitor.visitReference(this);
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public void markModified() {
    ((SciMemberType)mySciAttribute).markModified();
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public String getReferenceText() {
    AskField askField = (AskField)((SciMemberType)mySciAttribute).getAskMember();
    String __type = askField.resolveName("__type");
    String referenceText;
    if (__type != null) {
      String hardValue = "<oihard>";
      // Strip the suffix that setReferenceText appends and trim: an entry "Foo <oihard>" becomes
      // "Foo".
      if (__type.endsWith(hardValue)) {
        __type = __type.substring(0, __type.length() - hardValue.length()).trim();
      }
      referenceText = __type.trim();
    } else {
      referenceText = askField.getTypeRef().getClassName();
    }
    return referenceText;
  }

  public void setReferenceText(String referenceText) {
    AskField askField = (AskField)((SciMemberType)mySciAttribute).getAskMember();
    // getReferenceText strips this suffix again, so setReferenceText("Foo") reads back as "Foo"
    // there, while getText returns "Foo<oihard>".
    askField.findEntryIn("__type", referenceText + "<oihard>");
    askField.getTypeRef().setText("int");
    markModified();
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public SciElement getReferencedElement() {
    return SciModelBase.getInstance().findElement(getReferenceText());
  }

  public void setReferencedElement(SciElement referencedElement) {
    // Stores the element's unique name as reference text, which getReferencedElement later passes
    // to findElement.
    setReferenceText(referencedElement.getUniqueName());
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public String getText() {
    AskField askField = (AskField)((SciMemberType)mySciAttribute).getAskMember();
    String __type = askField.resolveName("__type");
    // Without an entry the TypeRef text is returned as is.
    if (__type == null) {
      __type = askField.getTypeRef().getText();
    }
    return __type;
  }

  public void setText(String text) {
    AskField askField = (AskField)((SciMemberType)mySciAttribute).getAskMember();
    askField.findEntryIn("__type", text);
    askField.getTypeRef().setText("int");
    markModified();
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public TypeRef getAskType() {
    return ((AskField)((SciMemberType)mySciAttribute).getAskMember()).getTypeRef();
  }

  //////////////////////////////////////////////////////////////////////////////////////

  public SciAttribute mySciAttribute;

}
