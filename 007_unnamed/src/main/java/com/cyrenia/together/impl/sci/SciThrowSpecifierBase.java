/*
 * Declares as abstract methods what a throw specifier in this model provides: visiting, name and
 * reference text, the referenced element, properties, user data, and access to the underlying
 * AskBody. It extends SciObjectBase and adds SciElementEx, so a subclass such as
 * SciThrowSpecifierImpl inherits SciObjectBase's behavior and supplies everything declared here.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.sci.SciElementEx;

import unnamed.AskBody;

public abstract class SciThrowSpecifierBase extends SciObjectBase implements SciThrowSpecifier, SciElementEx {

  public abstract Object accept(SciElementVisitor visitor);

  public abstract boolean canChangeName();

  public abstract boolean canSetName(String name);

  public abstract boolean canSetProperty(int property, boolean value);

  public abstract boolean canSetReferenceText(String referenceText);

  public abstract boolean canSetReferencedElement(SciElement referencedElement);

  /**
   * Returns the wrapped AskBody entry; SciThrowListImpl.paste uses it to turn an anchor into an
   * insertion position.
   */
  public abstract AskBody getAskThrowSpecifier();

  public abstract String getDeclarationText();

  public abstract String getName();

  public abstract String getQualifiedName();

  public abstract String getReferenceText();

  public abstract SciElement getReferencedElement();

  public abstract SciTagList getTagList();

  public abstract long getTimeStamp();

  public abstract String getUniqueName();

  public abstract Object getUserData();

  public abstract boolean hasProperty(int property);

  public abstract boolean isDeleted();

  public abstract boolean isPropertyReadable(int property);

  public abstract boolean isPropertyWritable(int property);

  /**
   * Replaces the wrapped AskBody; in SciThrowSpecifierImpl a null value makes isDeleted report
   * true.
   */
  public abstract void setAskThrowSpecifier( AskBody askThrowSpecifier);

  public abstract void setName(String name);

  public abstract void setProperty(int property, boolean value);

  public abstract void setReferenceText(String referenceText);

  /**
   * The boolean overloads here and for setReferencedElement let callers skip rename preparation,
   * and SciThrowListImpl.paste passes false.
   */
  public abstract void setReferenceText(String referenceText, boolean updateClassName);

  public abstract void setReferencedElement(SciElement referencedElement);

  public abstract void setReferencedElement(SciElement referencedElement, boolean updateClassName);

  public abstract void setText(String text, boolean updateClassName);

  public abstract void setUserData(Object userData);

  public abstract void visitReferences(SciReferenceVisitor visitor);

  public abstract void visitReferences(SciReferenceVisitor visitor, SciElement referencedElement);

  public abstract void visitReferences(SciReferenceVisitor visitor, boolean showLogicalElements);
}
