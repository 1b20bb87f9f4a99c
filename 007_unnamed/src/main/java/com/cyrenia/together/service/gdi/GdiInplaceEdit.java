/*
 * Declares in-place editing of a diagram element. An element editor is set and read, editing
 * starts on an element and is stopped or cancelled, and the editor is shown on or hidden from an
 * AWT component. getInplaceProperties returns a Dictionary for one element.
 */
package com.cyrenia.together.service.gdi;

import com.cyrenia.together.component.twl.TwlElement;

import java.awt.Component;
import java.util.Dictionary;

public interface GdiInplaceEdit {

  public static final String IN_PROPERTY = "inProperty";
  public static final String OUT_PROPERTY = "outProperty";
  public static final String PROPERTY = "property";
  public static final String DEFAULT = "default";
  public static final String ELEMENT = "element";
  public static final String EDITOR = "editor";
  
  public static final String STRING_FIELD_EDITOR = "StringField";
  public static final String MULTI_LINE_STRING_FIELD_EDITOR = "MultiLineStringField";

  //**********************************************************************
  
  public TwlElementEditor getTwlElementEditor();
  
  public void setTwlElementEditor(TwlElementEditor twlElementEditor);

  //**********************************************************************
  
  public TwlElement getEditingElement();
  
  public boolean isEditing();        
        
  public void startEditing(TwlElement twlElement);
  
  public void cancelEditing();
  
  /**
   * Returns a boolean, unlike cancelEditing, so callers get a result to check.
   */
  public boolean stopEditing();
   
  //**********************************************************************
  
  public Dictionary getInplaceProperties(TwlElement twlElement);
  
  public boolean showInplaceEditor(Component component, TwlElement twlElement);
  
  public void hideInplaceEditor(Component component);

} // end interface
