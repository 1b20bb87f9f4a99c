package com.cyrenia.together.util.linkshelper;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;

/**
 * Helper interface. Retrieves in/out/all links for given list of elements.
 */
public interface LinksHelper {
  /**
   * Return all internal (within list of elems) links go out from 
   * or comes in 'elem'.
   * @param elem  element to search links for.
   * @return      enumeration of links
   * @exception IllegalArgumentException if elem is invalid
   */
  RwiLinkEnumeration getAllLinks(RwiElement elem) 
    throws IllegalArgumentException;
  
  /**
   * Return all internal (within list of elems) links comes in 
   * to 'elem'.
   * @param elem  element to search links for.
   * @return      enumeration of links
   * @exception IllegalArgumentException if elem is invalid
   */
  RwiLinkEnumeration getIncomingLinks(RwiElement elem) 
    throws IllegalArgumentException;
  
  /**
   * Return all internal (within list of elems) links go out 
   * from 'elem'.
   * @param elem  element to search links for.
   * @return      enumeration of links
   * @exception IllegalArgumentException if elem is invalid
   */
  RwiLinkEnumeration getOutgoingLinks(RwiElement elem) 
    throws IllegalArgumentException;
}
