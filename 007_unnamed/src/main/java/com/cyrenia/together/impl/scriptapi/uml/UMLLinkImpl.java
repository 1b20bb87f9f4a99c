/*
 * Base wrapper for links between elements. Source and destination are converted through
 * LegacyFactory.create into script-API elements. The link kind, the point list and the two end
 * coordinates come straight from the model link, and the point list is wrapped in a new
 * enumeration per call. The subclasses shown add only visitor routing or their own extra queries.
 */
package com.cyrenia.together.impl.scriptapi.uml;

import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLElement;
import com.cyrenia.openapi.scriptapi.UML.UMLLink;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLPointEnumeration;

import java.awt.Point;

public abstract class UMLLinkImpl extends UMLElementImpl implements UMLLink {

  public UMLLinkImpl() {
    super();
  }
  
  public UMLLinkImpl(com.cyrenia.openapi.uml.UMLLink id) {
    super(id);
  }
  
  public Point getDestPoint() {
    return getLink().getDestPoint();
  }
  
  public UMLElement getLinkDestination() {
    return (UMLElement) LegacyFactory.create(getLink().getLinkDestination());
  }
  
  public String getLinkKind() {
    return getLink().getLinkKind();
  }
  
  public UMLElement getLinkSource() {
    return (UMLElement) LegacyFactory.create(getLink().getLinkSource());
  }
  
  public UMLPointEnumeration getPoints() {
    return new UMLPointEnumeration(getLink().points());
  }
  
  public Point getSourcePoint() {
    return getLink().getSourcePoint();
  }

  private com.cyrenia.openapi.uml.UMLLink getLink() {
    return (com.cyrenia.openapi.uml.UMLLink) getIdentityObject();
  }
  
}
