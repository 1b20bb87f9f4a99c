/*
 * Supplies the AWT component that edits a given element in a given diagram; GdiInplaceEdit holds
 * one.
 */
package com.cyrenia.together.service.gdi;

import com.cyrenia.together.component.twl.TwlElement;

import java.awt.Component;

public interface TwlElementEditor {
    
  public Component getEditorComponent(GdiDiagram gdiDiagram, TwlElement twlElement); 
    
} // end interface
