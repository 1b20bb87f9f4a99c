/*
 * Wraps one AskBody entry of a function's throw list as a SciThrowSpecifier. The entry's class
 * name is the reference text, and it is resolved to a SciClass by the language's lookup within the
 * function's parent container. Each edit is bracketed by the rename manager: prepareToRename
 * before the change when requested, and renameReferences after it. The file, scope, qualified name
 * and time stamp all come through the AskFunction returned by the entry's getDeclaration.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.sci.SciFileEx;

import unnamed.ClassSymbol;
import unnamed.AskBody;
import unnamed.AskFunction;
import unnamed.InstanceHolder;

public final class SciThrowSpecifierImpl extends SciThrowSpecifierBase {
  /**
   * The wrapped entry, which is null after delete. It is set through setAskThrowSpecifier, which
   * also makes this object the entry's owner.
   */
  public AskBody myAskThrowSpecifier; 
  public Object              myUserData  = null;

  public SciThrowSpecifierImpl(AskBody askThrowSpecifier) {
    setAskThrowSpecifier(askThrowSpecifier);
  }

  public Object accept(SciElementVisitor visitor) {
    return visitor.visitThrowSpecifier(this);
  }

  public boolean canChangeName() {
    return !isReadOnly();
  }

  public boolean canReplace(SciObject source) {
    if (isReadOnly()) {
      return false;
    }

    if (!(source instanceof SciThrowSpecifier)) {
      return false;
    }

    return true;
  }

  public boolean canSetName(String name) {
    return canSetReferenceText(name);
  }

  public boolean canSetProperty(int property, boolean value) {
    return false;
  }

  /**
   * Null is rejected. Text equal to the current reference text is accepted even on a read-only
   * specifier, since it changes nothing. Any other text must pass SyntaxChecker.isValidClassName
   * for this language.
   */
  public boolean canSetReferenceText(String referenceText) {
    if (referenceText == null) {
      return false;
    }
    if (referenceText.equals(getReferenceText())) {
      return true;
    }

    if (isReadOnly()) {
      return false;
    }

    return SyntaxChecker.isValidClassName(getLanguage(), referenceText);
  }

  /**
   * Only a SciClass whose getLanguage matches this specifier's can be referenced, and never on a
   * read-only specifier.
   */
  public boolean canSetReferencedElement(SciElement referencedElement) {
    if (isReadOnly()) {
      return false;
    }

    if (!(referencedElement instanceof SciClass)) {
      return false;
    }
    if (((SciObject) referencedElement).getLanguage() != getLanguage()) {
      return false;
    }

    return true;
  }

  /**
   * When getLanguage() is "java", the text is checked as a class name. Otherwise the same null,
   * unchanged and read-only rules apply, but the text must pass SyntaxChecker.isValidType.
   */
  public boolean canSetText(String text) {
    if (getLanguage() == "java") {
      return canSetReferenceText(text);
    }

    if (text == null) {
      return false;
    }
    if (text.equals(getText())) {
      return true;
    }

    if (isReadOnly()) {
      return false;
    }

    return SyntaxChecker.isValidType(getLanguage(), text);
  }

  public SciObject copy() {
    return new SciThrowSpecifierLightImpl(this);
  }

  /**
   * The declaration is read before setAskThrowSpecifier(null) because the entry cannot be reached
   * afterwards. The owning member is then marked modified through a new Factory wrapper, and
   * renameReferences gets null as the new object.
   */
  public void delete(boolean renameReferences) {
    if (!canDelete()) {
      Diagnostic.trace("can not delete!");
      return;
    }

    Object renameData = null;
    if (renameReferences) {
      renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
    }

    AskFunction declaration = myAskThrowSpecifier.getDeclaration();
    declaration.removeMethod(myAskThrowSpecifier);
    setAskThrowSpecifier(null);

    ((SciObjectBase) Factory.createMemberType(declaration)).markModified();

    SciModelBase.getInstance().getRenameManager().renameReferences(null, renameData);
  }

  public AskBody getAskThrowSpecifier() {
    return myAskThrowSpecifier;
  }

  public SciFile getContainingFile() {
    return Factory.createFile(myAskThrowSpecifier.getDeclaration().getSourceFile());
  }

  public SciScope getContainingScope() {
    return Factory.createScope(myAskThrowSpecifier.getDeclaration().getParentContainer());
  }

  public String getDeclarationText() {
    return getText();
  }

  /**
   * Returns the resolved class's qualified name, or the raw class-name text when the name does not
   * resolve.
   */
  public String getName() {
    SciElement element = getReferencedElement();
    if (element != null) {
      return element.getQualifiedName();
    }
    return getReferenceText();
  }

  public SciTextPositions getPositions() {
    Diagnostic.methodNotImplemented();
    return null;
  }

  /**
   * Joins the owning member's qualified name and getName with "#". For example, member pkg.A.run
   * throwing a resolved pkg.IOError gives "pkg.A.run#pkg.IOError".
   */
  public String getQualifiedName() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(Factory.createMemberType(myAskThrowSpecifier.getDeclaration()).getQualifiedName());
    buffer.append("#");
    buffer.append(getName());
    return buffer.toString();
  }

  public String getReferenceText() {
    return myAskThrowSpecifier.getClassName();
  }

  public SciElement getReferencedElement() {
    String className = getReferenceText();
    if (className == null) {
      return null;
    }

    // Looks the name up with the language registered under getLanguage(), starting from the
    // function's parent container; an unknown name yields null.
    ClassSymbol classScope = InstanceHolder.getInstance().getLanguageByName(getLanguage()).lookupClassIn(className, myAskThrowSpecifier.getDeclaration().getParentContainer());
    if (classScope == null) {
      return null;
    }

    return Factory.createClass(classScope);
  }

  public SciTagList getTagList() {
    return null;
  }

  public String getText() {
    return myAskThrowSpecifier.getClassName();
  }

  public long getTimeStamp() {
    return Factory.createMemberType(myAskThrowSpecifier.getDeclaration()).getTimeStamp();
  }

  public String getUniqueName() {
    return Util.getUniqueName("ThrowSpecifier", this);
  }

  public Object getUserData() {
    return myUserData;
  }

  public boolean hasProperty(int property) {
    return false;
  }

  /**
   * True once delete has dropped the entry, when the entry reports itself deleted, or when its
   * file does. The null check must come first, because the other two tests dereference the entry.
   */
  public final boolean isDeleted() {
    return (myAskThrowSpecifier == null) ||
      myAskThrowSpecifier.isDeleted() ||
        ((SciFileEx) getContainingFile()).isDeleted();
  }

  public boolean isPropertyReadable(int property) {
    return false;
  }

  public boolean isPropertyWritable(int property) {
    return false;
  }

  public void markModified() {
    ((SciObjectBase) Factory.createMemberType(myAskThrowSpecifier.getDeclaration())).markModified();
  }

  /**
   * The copy is pasted right after this specifier before this one is deleted, so it takes this
   * one's place in the list. delete(false) skips rename preparation for the removed entry.
   */
  public SciObject replace(SciObject source) {
    if (!canReplace(source)) {
      Diagnostic.trace("can not replace!");
      return null;
    }

    SciFunction sciFunction = (SciFunction) Factory.createMemberType(myAskThrowSpecifier.getDeclaration());
    SciObject newParameter = sciFunction.getThrowList().paste(source, this, true);
    delete(false);

    return newParameter;
  }

  public void setAskThrowSpecifier(AskBody askThrowSpecifier) {
    myAskThrowSpecifier = askThrowSpecifier;
    if (myAskThrowSpecifier != null) {
      myAskThrowSpecifier.setOwner(this);
    }
  }

  public void setName(String name) {
    setReferenceText(name);
  }

  public void setProperty(int property, boolean value) {
  }

  public void setReferenceText(String referenceText) {
    setReferenceText(referenceText, true);
  }

  /**
   * Rename data is captured before the class name changes. The reference is then reprocessed
   * against the function and the member marked modified, and only after that are references
   * renamed to the new state.
   */
  public void setReferenceText(String referenceText, boolean updateClassName) {
    if (!canSetReferenceText(referenceText)) {
      Diagnostic.trace("can not setReferenceText!");
      return;
    }

    Object renameData = null;
    if (updateClassName) {
      renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
    }

    myAskThrowSpecifier.setClassName(referenceText);
    ReferenceUtil.processReference(myAskThrowSpecifier, myAskThrowSpecifier.getDeclaration());

    markModified();

    SciModelBase.getInstance().getRenameManager().renameReferences(this, renameData);
  }

  public void setReferencedElement(SciElement referencedElement) {
    setReferencedElement(referencedElement, true);
  }

  /**
   * Writes the chosen class's ClassSymbol into the entry through ReferenceUtil.setReferencedClass,
   * between the same rename preparation and renameReferences calls as setReferenceText.
   */
  public void setReferencedElement(SciElement referencedElement, boolean updateClassName) {
    if (!canSetReferencedElement(referencedElement)) {
      Diagnostic.trace("can not setReferencedElement!");
      return;
    }

    Object renameData = null;
    if (updateClassName) {
      renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
    }

    ClassSymbol type = ((SciClassBase) referencedElement).getAskClass();
    ReferenceUtil.setReferencedClass(myAskThrowSpecifier, myAskThrowSpecifier.getDeclaration(), type);

    SciModelBase.getInstance().getRenameManager().renameReferences(this, renameData);
  }

  public void setText(String text) {
    setText(text, true);
  }

  /**
   * Takes the same steps as setReferenceText but is checked by canSetText, which for languages
   * other than "java" accepts any valid type text.
   */
  public void setText(String text, boolean renameReferences) {
    if (!canSetText(text)) {
      Diagnostic.trace("can not setText!");
      return;
    }

    Object renameData = null;
    if (renameReferences) {
      renameData = SciModelBase.getInstance().getRenameManager().prepareToRename(this);
    }

    myAskThrowSpecifier.setClassName(text);
    ReferenceUtil.processReference(myAskThrowSpecifier, myAskThrowSpecifier.getDeclaration());

    markModified();

    SciModelBase.getInstance().getRenameManager().renameReferences(this, renameData);
  }

  public void setUserData(Object userData) {
    myUserData = userData;
  }

  public void visitReferences(SciReferenceVisitor visitor) {
    visitor.visitReference(this);
  }

  /**
   * Visits this specifier only when its resolved class equals referencedElement; a null
   * referencedElement selects specifiers whose name does not resolve.
   */
  public void visitReferences(SciReferenceVisitor visitor, SciElement referencedElement) {
    SciElement myElement = getReferencedElement();
    if (referencedElement == null) {
      if (myElement != null) {
        return;
      }
    }
    else if (!referencedElement.equals(myElement)) {
      return;
    }

    visitor.visitReference(this);
  }

  public void visitReferences(SciReferenceVisitor visitor, boolean showLogicalElements) {
    visitor.visitReference(this);
  }
}
