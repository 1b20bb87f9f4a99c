package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.sci.SciElementEx;

import unnamed.ClassMember;

/**
 * Abstract base for inheritance elements (extends or implements entries); it only redeclares the
 * interface methods for subclasses to implement, apart from the static lookup below.
 */
public abstract class SciInheritanceBase extends SciObjectBase implements SciInheritance, SciElementEx
{
  public abstract Object accept(SciElementVisitor visitor);

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract void setName(String name);

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract String getName();

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract String getUniqueName();

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract String getQualifiedName();

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract boolean canChangeName();

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract boolean canSetName(String name);

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract SciTagList getTagList();

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract boolean isPropertyReadable(int propertyID);

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract boolean isPropertyWritable(int propertyID);

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract boolean hasProperty(int propertyID);

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract void setProperty(int propertyID, boolean value);

  /**
   * @see SciInheritance
   * @see SciElement
   */
  public abstract boolean canSetProperty(int propertyID, boolean value);

  /**
   * @see SciInheritance
   */
  public abstract SciClass getInheritor();

  /**
   * @see SciInheritance
   */
  public abstract boolean isImplementation();

  /**
   * @see SciInheritance
   */
  public abstract String getReferenceText();

  /**
   * @see SciInheritance
   */
  public abstract SciElement getReferencedElement();

  /**
   * @see SciInheritance
   */
  public abstract void setReferenceText(String refText);

  /**
   * @see SciInheritance
   */
  public abstract void setReferenceText(String refText, boolean verify);

  /**
   * @see SciInheritance
   */
  public abstract void setReferencedElement(SciElement refElement);

  /**
   * @see SciInheritance
   */
  public abstract void setReferencedElement(SciElement refElement, boolean verify);

  /**
   * @see SciInheritance
   */
  public abstract boolean canSetReferenceText(String refText);

  /**
   * @see SciInheritance
   */
  public abstract boolean canSetReferencedElement(SciElement refElement);

  /**
   * @see SciInheritance
   */
  public abstract void visitReferences(SciReferenceVisitor referenceVisitor);

  /**
   * @see SciInheritance
   */
  public abstract void visitReferences(SciReferenceVisitor referenceVisitor, boolean typeOnly);

  /**
   * @see SciInheritance
   */
  public abstract void visitReferences(SciReferenceVisitor referenceVisitor, SciElement parent);

  /**
   * @see SciInheritance
   */
  public abstract boolean isDeleted();

  ///////////////////////////////////////////////////////////////////////////
  // SciElement interface
  ///////////////////////////////////////////////////////////////////////////

  /**
   * @see SciElementEx
   */
  public abstract String getDeclarationText();

  /**
   * @see SciElementEx
   */
  public abstract void setText(String elementText, boolean all);

  /**
   * @see SciElementEx
   */
  public abstract ClassMember getAskInheritance();

  /**
   * @see SciElementEx
   */
  public abstract void setAskInheritance(ClassMember inh);

  ///////////////////////////////////////////////////////////////////////////
  // SciObject interface
  ///////////////////////////////////////////////////////////////////////////

  /**
   * @see SciObject
   */
  public abstract long getTimeStamp();

  /**
   * @see SciObject
   */
  public abstract Object getUserData();

  /**
   * @see SciObject
   */
  public abstract void setUserData(Object data);

  /////////////////////////////////////////////////////////////////////////////////////////////
  // Static utility methods
  /////////////////////////////////////////////////////////////////////////////////////////////

  public static SciInheritance findInheritance(String scopeQualifiedName, boolean findImplements, String name)
  {
    // The name has the form "Class#Inheritance", for example "Foo#Bar" looks up class Foo and then
    // its inheritance named Bar; a name without '#' gives null. Only the first '#' splits, so
    // later ones stay part of the inheritance name.
    int index = name.indexOf('#');
    if (index < 0) return null;
    // The class part is resolved relative to scopeQualifiedName; an unknown class gives null.
    SciClass sciClass = SciModelBase.getInstance().findClass(scopeQualifiedName, name.substring(0, index));
    if (sciClass == null) return null;
    name = name.substring(index + 1);
    // findImplements chooses whether the implements list or the extends list is searched; an entry
    // in the other list is not found.
    SciInheritanceEnumeration E = (findImplements ? sciClass.getImplementsList() : sciClass.getExtendsList()).inheritances();
    while (E.hasMoreElements()) {
      SciInheritance sciInheritance = E.nextSciInheritance();
      // Names are compared exactly and case-sensitively; the first match wins, and no match gives
      // null.
      if (sciInheritance.getName().equals(name))
        return sciInheritance;
    }
    return null;
  }
}
