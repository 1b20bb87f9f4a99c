/*
 * Describes one diagram event: element, diagram, component and point, link endpoints with
 * near-source and near-destination flags, the affected elements, and input modifiers, key code and
 * key char. consume and isConsumed mark it handled.
 */
package com.cyrenia.together.service.gdi;

import com.cyrenia.together.component.twl.TwlElement;

import java.awt.Component;
import java.awt.Point;
import java.util.Enumeration;

public interface GdiDiagramEvent {
  
  public TwlElement getElement();
  
  public GdiDiagram getDiagram();
  
  public Component getComponent();
  
  public Point getPoint();
  
  public String getPosition(); 
  
  public boolean isNearLinkSource();

  public boolean isNearLinkDestination();
  
  public Point getLinkSourcePoint();
  
  public Point getLinkDestinationPoint();
  
  public TwlElement getLinkSourceElement();
  
  public TwlElement getLinkDestinationElement();
  
  public Enumeration elements();        
  
  public int getModifiers();
  
  public int getKeyCode();
  
  public char getKeyChar();
  
  public void consume();
  
  public boolean isConsumed();
  
} // end interface
