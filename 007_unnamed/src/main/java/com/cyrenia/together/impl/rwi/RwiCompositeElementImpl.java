/*
 * Pairs an RwiElementEx with an extra object and presents the pair as one RwiCompositeElement.
 * Nearly every operation forwards unchanged to the wrapped element, so properties, links, deletion
 * and timestamps are the element's own. Only equality, hashing, getUniqueName and getObject bring
 * in the paired object, so the same element paired with two different objects gives two distinct
 * composites.
 */
package com.cyrenia.together.impl.rwi;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.together.service.rwi.RwiCompositeElement;
import com.cyrenia.together.service.rwi.RwiElementEx;

import java.util.Enumeration;

public class RwiCompositeElementImpl implements RwiCompositeElement
{
  public RwiElementEx myRwiElement;
  /**
   * Paired object. equals, hashCode and getUniqueName all dereference both fields, so the object
   * and the element must be non-null.
   */
  public Object myObject;

  
  public RwiCompositeElementImpl(RwiElementEx rwiElement, Object object)
  {
    myRwiElement = rwiElement;
    myObject = object;
  }

  /**
   * The visit is handled entirely by the wrapped element, and this composite is not passed to the
   * visitor here.
   */
  public Object accept(RwiVisitor visitor)
  {
    return myRwiElement.accept(visitor);
  }

  public RwiProperty addProperty(String name, String value)
  {
    return myRwiElement.addProperty(name, value);
  }

  public boolean canAddProperty(String name, String value)
  {
    return myRwiElement.canAddProperty(name, value);
  }

  public boolean canCreateIncomingLink(String kind)
  {
    return myRwiElement.canCreateIncomingLink(kind);
  }

  public boolean canCreateOutgoingLink(String kind)
  {
    return myRwiElement.canCreateOutgoingLink(kind);
  }

  public boolean canCreateOutgoingLink(String kind, RwiElement destination)
  {
    return myRwiElement.canCreateOutgoingLink(kind, destination);
  }

  public boolean canCreateOutgoingLinkByPattern(String pattern, RwiElement destination)
  {
    return myRwiElement.canCreateOutgoingLinkByPattern(pattern, destination);
  }
  
  public boolean canCut()
  {
    return myRwiElement.canCut();
  }

  public boolean canCutDefault()
  {
    return myRwiElement.canCutDefault();
  }

  public boolean canDelete()
  {
    return myRwiElement.canDelete();
  }

  public boolean canDeleteDefault()
  {
    return myRwiElement.canDeleteDefault();
  }

  public boolean canSetProperty(String name, String value)
  {
    return myRwiElement.canSetProperty(name, value);
  }

  public boolean canSetProperty(String name, boolean value)
  {
    return myRwiElement.canSetProperty(name, value);
  }

  public Enumeration codeElements()
  {
    return myRwiElement.codeElements();
  }

  /**
   * Returns the wrapped element's copy, not a new composite, so the paired object is not carried
   * over. cut behaves the same way.
   */
  public RwiElement copy()
  {
    return myRwiElement.copy();
  }

  public RwiElement copyDefault()
  {
    return myRwiElement.copyDefault();
  }

  public RwiLink createOutgoingLink(String kind, RwiElement destination)
  {
    return myRwiElement.createOutgoingLink(kind, destination);
  }

  public RwiLink createOutgoingLinkByPattern(String pattern, RwiElement destination)
  {
    return myRwiElement.createOutgoingLinkByPattern(pattern, destination);
  }

  public RwiLink createOutgoingLinkDefault(String kind, RwiElement destination)
  {
    return myRwiElement.createOutgoingLinkDefault(kind, destination);
  }

  public RwiElement cut()
  {
    return myRwiElement.cut();
  }

  public RwiElement cutDefault()
  {
    return myRwiElement.cutDefault();
  }

  /**
   * Deletes the underlying element itself, and any other composite over the same element will also
   * see this through isDeleted.
   */
  public void delete()
  {
    myRwiElement.delete();
  }

  public void deleteDefault()
  {
    myRwiElement.deleteDefault();
  }

  /**
   * Both parts must be equal. A null or non-composite argument fails the instanceof test, and two
   * composites over the same element still differ when their objects are not equal.
   */
  public boolean equals(Object other)
  {
    if (!(other instanceof RwiCompositeElementImpl)) return false;
    if (other == this) return true;

    if (!myObject.equals((((RwiCompositeElementImpl)other).myObject))) return false;
    if (!myRwiElement.equals((((RwiCompositeElementImpl)other).myRwiElement))) return false;
    return true;
  }

  public Object getCodeElement()
  {
    return myRwiElement.getCodeElement();
  }

  public Object getObject()
  {
    return myObject;
  }

  public String getProperty(String name)
  {
    return myRwiElement.getProperty(name);
  }

  /**
   * Forwards to the wrapped element's getRwiElement rather than returning myRwiElement itself.
   */
  public RwiElement getRwiElement()
  {
    return myRwiElement.getRwiElement();
  }

  public long getTimeStamp()
  {
    return myRwiElement.getTimeStamp();
  }

  /**
   * Prefixes the element's name with the paired object's text. For example, an object whose
   * toString is "A" and an element named "E" give "Composite#A#E", so the name always differs from
   * the bare element's.
   */
  public String getUniqueName()
  {
    StringBuffer buffer = new StringBuffer("Composite#");
    buffer.append(myObject.toString()).append('#');
    buffer.append(myRwiElement.getUniqueName());
    return buffer.toString();
  }

  public boolean hasProperty(String name)
  {
    return myRwiElement.hasProperty(name);
  }

  /**
   * Sums both hashes, with int overflow wrapping. This keeps equal composites (equal object and
   * equal element) at equal hash codes.
   */
  public int hashCode()
  {
    return myObject.hashCode() + myRwiElement.hashCode();
  }

  public boolean isDeleted()
  {
    return myRwiElement.isDeleted();
  }

  public boolean isPropertyReadable(String name)
  {
    return myRwiElement.isPropertyReadable(name);
  }

  public boolean isPropertyWritable(String name)
  {
    return myRwiElement.isPropertyWritable(name);
  }

  public RwiLinkEnumeration outgoingLinks()
  {
    return myRwiElement.outgoingLinks();
  }

  public RwiPropertyEnumeration properties()
  {
    return myRwiElement.properties();
  }

  public RwiPropertyEnumeration properties(String name)
  {
    return myRwiElement.properties(name);
  }

  public void setProperty(String name, String value)
  {
    myRwiElement.setProperty(name, value);
  }

  public void setProperty(String name, boolean value)
  {
    myRwiElement.setProperty(name, value);
  }


}
