/*
 * Holds the diagram's selected elements with add, remove, clear and an Enumeration over them, plus
 * a per-element isSelectable test.
 */
package com.cyrenia.together.service.gdi;

import com.cyrenia.together.component.twl.TwlElement;

import java.util.Enumeration;

public interface GdiSelection {
  
  public void add(TwlElement twlElement);
  
  public void remove(TwlElement twlElement);
  
  public void clear();
  
  public Enumeration elements();
  
  public boolean isSelectable(TwlElement twlElement);

} // end interface
