/*
 * Keeps two duplicate-free lists of links for one element, incoming and outgoing, and hands them
 * out as link enumerations; getAllLinks joins both lists, incoming first.
 */
package com.cyrenia.together.util.linkshelper;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Collects incoming and outgoing links for 
 * one element in the list.
 */
public class LinkCollector {
  public Vector myIncomingLinks = new Vector();
  public Vector myOutgoingLinks = new Vector();
  
  public void addIncomingLink(RwiLink link) {
    // Vector.contains compares with equals, so adding an equal link twice leaves a single entry.
    if(!myIncomingLinks.contains(link))
      myIncomingLinks.addElement(link);
  }
  
  public void addOutgoingLink(RwiLink link) {
    if(!myOutgoingLinks.contains(link))
      myOutgoingLinks.addElement(link);
  }
  
  public RwiLinkEnumeration getAllLinks() {
    // The lists are copied into a new vector, so a link stored as both incoming and outgoing (for
    // example, a self-link) appears twice here.
    Vector allLinks = new Vector(myIncomingLinks);
    
    allLinks.addAll(myOutgoingLinks);
    return new VectorToLinkEnumerationConverter(allLinks);
  }
  
  public RwiLinkEnumeration getIncomingLinks() {
    // Enumerates the stored vector itself rather than a copy, unlike getAllLinks.
    return new VectorToLinkEnumerationConverter(myIncomingLinks);
  }
  
  public RwiLinkEnumeration getOutgoingLinks() {
    return new VectorToLinkEnumerationConverter(myOutgoingLinks);
  }
  
  private class VectorToLinkEnumerationConverter
    implements RwiLinkEnumeration {
    public Enumeration myEnum;
    
    public VectorToLinkEnumerationConverter(Vector v) {
      myEnum = v.elements();
    }
    public boolean hasMoreElements() {
      return myEnum.hasMoreElements();
    }
    
    public Object nextElement() {
      return myEnum.nextElement();
    }
    
    /**
     * Advances the same underlying enumeration as nextElement and nextRwiLink.
     */
    public RwiElement nextRwiElement() {
      return nextRwiLink();
    }
    
    public RwiLink nextRwiLink() {
      return (RwiLink)nextElement();
    }
  }
}
