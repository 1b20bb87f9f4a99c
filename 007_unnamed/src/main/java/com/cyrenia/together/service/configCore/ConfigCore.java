/*
 * Declares the writable configuration core, adding to the read-only ConfigCoreRO and IProperties
 * calls that create and dispose composites and buffers, add or remove levels, and set a property's
 * final, hidden and structure flags by name.
 */
package com.cyrenia.together.service.configCore;

import com.cyrenia.openapi.util.properties.IProperties;

public interface ConfigCore extends ConfigCoreRO, IProperties {
  ConfigCore createComposite(String sName);

  void disposeComposite(ConfigCore configCore);
  
  ConfigCore createBuffer();

  void disposeBuffer(ConfigCore configCore);

  /**
   * Buffers from createBuffer come back as ConfigCore arguments to commitBuffer or disposeBuffer.
   */
  void commitBuffer(ConfigCore configCore);
  
  //**********************************************************************
  
  ConfigLevel addLevel(String sName, ConfigLevel configLevel);

  ConfigLevel addExternalLevel(String sName, IProperties properties, ConfigLevel configLevel);
        
  ConfigLevel addFinalLevel(String sName, ConfigLevel baseLevel, LoadFileData[] aLoadFileData);
  
  void removeLevel(ConfigLevel configLevel);

  //**********************************************************************
  
  void setFinal(String sPropertyName, boolean isFinal);
        
  void setHidden(String sPropertyName, boolean isHidden);
        
  void setStructure(String sPropertyName, boolean isStructure);
    
  //**********************************************************************

} // end interface
