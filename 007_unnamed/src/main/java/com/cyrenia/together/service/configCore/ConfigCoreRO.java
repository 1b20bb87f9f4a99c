/*
 * Declares the read-only view of the configuration core. Levels are enumerated or fetched by name,
 * and for a level the core can find the level holding a property or the level's base level.
 * Per-property meta values such as final, hidden, structure and editor are read by meta name, and
 * property names can be listed by level scope or meta. Change listeners are registered together
 * with a filter.
 */
package com.cyrenia.together.service.configCore;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

public interface ConfigCoreRO extends IPropertiesRO {
  static final String LAST_LEVEL = "$union";
  static final String META_FINAL = "final";
  static final String META_STRUCTURE = "structure";
  static final String META_HIDDEN = "hidden";
  static final String META_EDITOR = "editor";
    
  static final char nameSeparatorChar = '.';

  /**
   * Built from nameSeparatorChar, so the String and char forms never differ.
   */
  static final String nameSeparator = String.valueOf(nameSeparatorChar);

  //**********************************************************************

  Enumeration levels();
  
  ConfigLevel getLevel(String sName);
  
  ConfigLevel findPropertyLevel(ConfigLevel configLevelCond, String name);
  
  /**
   * Maps one ConfigLevel to another, the same kind of value ConfigCore.addFinalLevel takes as
   * baseLevel.
   */
  ConfigLevel getBaseLevel(ConfigLevel configLevel);

  void fillCaches();
  
  //**********************************************************************

  String getMetaProperty(String sPropertyName, String sMeta, String sDefaultValue);
  
  boolean isFinal(String sPropertyName);
        
  boolean isHidden(String sPropertyName);
        
  boolean isStructure(String sPropertyName);
        
  boolean isStructureDefined(String sPropertyName);
        
  Enumeration metaPropertyNames(String sMeta);
      
  /**
   * Pairs a JGL UnaryPredicate filter with a standard PropertyChangeListener.
   */
  void addPropertyChangeListener(UnaryPredicate filter, PropertyChangeListener propertyChangeListener);
      
  Enumeration propertyNames(boolean bIsAllLevels, String sMeta);
    
  Enumeration propertyNamesForMeta(String sMeta);

  Enumeration propertyNames(String sMeta);
    
  Enumeration propertyNames(boolean bIsAllLevels);
    
  //**********************************************************************

} // end interface
