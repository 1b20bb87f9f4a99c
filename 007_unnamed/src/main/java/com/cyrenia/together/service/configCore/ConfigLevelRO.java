/*
 * Declares the read-only view of one configuration level: its name, a property's hidden, structure
 * and final flags, and property names filtered by a local-only flag and a meta name. It reads meta
 * values with a caller-given default and registers change listeners for the level or only its
 * local properties. It also finds loaded files by name or key and maps a character in a property's
 * name or value to a TextPosition in a given file.
 */
package com.cyrenia.together.service.configCore;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.text.TextPosition;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

public interface ConfigLevelRO extends IPropertiesRO {

  public String getName();
  
  //**********************************************************************
  
  public boolean isHidden(String sPropertyName);
  
  //**********************************************************************
  
  public boolean isStructure(String sPropertyName);
  
  //**********************************************************************
  
  public boolean isStructureDefined(String sPropertyName);
  
  //**********************************************************************
  
  public boolean isFinal(String sPropertyName);
  
  //**********************************************************************
  
  public Enumeration propertyNames(boolean bIsLocal, String sMeta);

  public Enumeration propertyNames(boolean bIsLocal);

  /**
   * Takes the same bIsLocal flag and optional meta filter as propertyNames.
   */
  public Enumeration localPropertyNames(
      boolean bIsLocal,
      String sMeta);

  public Enumeration localPropertyNames(boolean bIsLocal);

  public Enumeration propertyNamesForMeta(String sMeta);
  
  //**********************************************************************
  
  public String getMetaProperty(String sPropertyName, String sMeta, String sDefaultValue);  
  
  public Enumeration metaPropertyNames(String sPropertyName);
  
  //**********************************************************************
  
  public void addPropertyChangeListener(UnaryPredicate filter, PropertyChangeListener propertyChangeListener);

  public void addLocalPropertyChangeListener(UnaryPredicate filter, PropertyChangeListener propertyChangeListener);
  
  //**********************************************************************
  
  public Object findFile(String fileName);
  
  /**
   * findFile returns an Object, the same type containsFile and the locate methods take as a key.
   */
  public boolean containsFile(Object key);
  
  //**********************************************************************
  
  public TextPosition locateNameChar(              
    Object key,
    String sNodeName,
    int iNameCharOffset);
    
  /**
   * Same arguments as locateNameChar, including the offset parameter named iNameCharOffset.
   */
  public TextPosition locateValueChar(              
    Object key,
    String sNodeName,
    int iNameCharOffset);
  
  //**********************************************************************
  
} // end interface
