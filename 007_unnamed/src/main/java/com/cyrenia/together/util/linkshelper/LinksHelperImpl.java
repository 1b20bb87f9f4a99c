package com.cyrenia.together.util.linkshelper;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation of LinksHelper. Here the object analyses
 * the elements of input list and remembers which links go in/out/internal
 * elements.
 */
public class LinksHelperImpl implements LinksHelper {
  /**
   * Maps an element's ID from getID to its LinkCollector. Elements with equal IDs share one
   * collector.
   */
  public Hashtable myElements = new Hashtable();
  
 /**
  * Creates a LinkHelper for the given list of RwiElement.
  * @param elems  a list of RwiElement. 
  * 
  * @exception ClassCastException if elems contains an object
  *            that is not an RwiElement.
  */
  public LinksHelperImpl(Vector elems) 
    throws ClassCastException {
    for(int i=0; i<elems.size(); i++) {
      RwiElement el = (RwiElement) elems.elementAt(i);
      
      // Each listed element gets a collector, even with no links, so getCollector accepts it
      // later.
      if (!myElements.containsKey(getID(el))) {
        myElements.put(getID(el), new LinkCollector());
      }    
      
      // Save all "from this" links
      for(RwiLinkEnumeration linkEnum = el.outgoingLinks(); 
          linkEnum.hasMoreElements();) {
        
        // Only outgoing links are read; an element's incoming links are recorded when its source
        // is processed.
        RwiLink l = linkEnum.nextRwiLink();
        
        RwiElement source = l.getSource();
        RwiElement dest   = l.getDestination();
        
        // Links with a missing end are logged and skipped and do not stop the scan.
        if (source == null) {
          System.out.println("Internal Error: source of link '" + l + "' = null!!!");
          continue;
        }
        
        if (dest == null) {
          System.out.println("Internal Error: destination of link with source '" + 
            ((RwiPropertyMap)source).getProperty("$name") + "' = null");
          continue;
        }
        
        // Only links whose destination is also in the list are kept, so all stored links are
        // internal to the list.
        if (elems.contains(dest)) {
          
          //save the link as outgoing
          LinkCollector lc = (LinkCollector)myElements.get(
            getID(source)
          );
          
          // The source has no collector when its ID differs from the scanned element's ID. The
          // link is then logged and dropped on both sides.
          if (lc == null) {
            System.err.println(
              "Internal error: outgoing link from element '"
              + ((RwiPropertyMap)el).getProperty("$fullName")
              + "' has source '"
              + ((RwiPropertyMap)source).getProperty("$fullName")
              + "'"
            );
            
            System.err.println(
              "RwiElements: '"
              + el
              + "' <======> '"
              + source
              + "'"
            );
          }
          else {
            lc.addOutgoingLink(l);
            
            //save the link as incoming
            if (!myElements.containsKey(
                  getID(dest)
                )
               )
              myElements.put(
                getID(dest), 
                new LinkCollector()
              );
        
            ((LinkCollector)myElements.get(
               getID(dest)
             )
            ).addIncomingLink(l);
          }
        }
      }
    }
  }
 
  /**
   * Return all internal (within list of elems) links go out from 
   * or comes in 'elem'.
   * @param elem  element to search links for.
   * @return      enumeration of links
   * @exception IllegalArgumentException if elem is invalid
   */
  public RwiLinkEnumeration getAllLinks(RwiElement elem) 
    throws IllegalArgumentException {
    return getCollector(elem).getAllLinks();
  }
  
  private LinkCollector getCollector(RwiElement elem) 
    throws IllegalArgumentException {
    LinkCollector lc = (LinkCollector) myElements.get(
      getID(elem)
    );
    
    // Elements that were not in the constructor's list, or whose ID differs from the one used
    // there, are rejected.
    if (lc == null) {
      throw new IllegalArgumentException(
        "The object " 
        + ((RwiPropertyMap)elem).getProperty("$fullName") 
        + " is not registered in the LinksHelper"
      );
    }
    
    return lc;
  }
  
  private Object getID(RwiElement elem) {
    // A "$fullName" is preferred when present and non-empty; otherwise "$name" is used, so two
    // elements with the same short name collide.
    if ((((RwiPropertyMap)elem).hasProperty("$fullName"))
         && (((RwiPropertyMap)elem).getProperty("$fullName").length() > 0)
       ) { 
      return ((RwiPropertyMap)elem).getProperty("$fullName");
    }
    else {
      return ((RwiPropertyMap)elem).getProperty("$name");
    }  
  }
  
  /**
   * Return all internal (within list of elems) links comes in 
   * to 'elem'.
   * @param elem  element to search links for.
   * @return      enumeration of links
   * @exception IllegalArgumentException if elem is invalid
   */
  public RwiLinkEnumeration getIncomingLinks(RwiElement elem) 
    throws IllegalArgumentException {
    return getCollector(elem).getIncomingLinks();
  }

  /**
   * Return all internal (within list of elems) links go out 
   * from 'elem'.
   * @param elem  element to search links for.
   * @return      enumeration of links
   * @exception IllegalArgumentException if elem is invalid
   */
  public RwiLinkEnumeration getOutgoingLinks(RwiElement elem) 
    throws IllegalArgumentException {
    return getCollector(elem).getOutgoingLinks();
  }
}
