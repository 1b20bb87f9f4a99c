/*
 * Declares a writable configuration level that is also an IdeConfig. Property files are added,
 * reloaded, removed and saved through Reader and Writer streams, each named by a caller-chosen key
 * object and read or written with a PropertiesExternalizer. Each added file gets an int change
 * policy from the POLICY_ constants. Per-file changed flags, batch mode and each property's final,
 * hidden and structure flags can also be set.
 */
package com.cyrenia.together.service.configCore;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

import java.io.Reader;
import java.io.Writer;

public interface ConfigLevel extends ConfigLevelRO, IdeConfig {
  /**
   * Typed as Object, so it fits wherever a file key is expected.
   */
  public static final Object CHANGES_KEY = "$$changes";
  
  //**********************************************************************
  
  public static final int POLICY_READONLY = 0;
  /**
   * These are the int values passed as iChangePolicy and stored in LoadFileData.myChangePolicy.
   */
  public static final int POLICY_WRITABLE = 1;
  public static final int POLICY_FINAL = 2;
  
  //**********************************************************************
  
  public void setBatchMode(boolean bIsSet);
  
  /**
   * Keyed overload, taking the same kind of key object as the file methods.
   */
  public void setBatchMode(boolean bIsSet, Object key);
  
  //**********************************************************************
  
  public void addFile(Reader reader, Object key, PropertiesExternalizer propertiesExternalizer, int iChangePolicy);
  
  public void removeFile(Object key);
  
  public void removeAllFiles();
  
  /**
   * Takes the same arguments as addFile, so one LoadFileData can supply either call.
   */
  public void reloadFile(Reader reader, Object key, PropertiesExternalizer propertiesExternalizer, int iChangePolicy);
  
  public void saveFile(Writer writer, Object key, PropertiesExternalizer propertiesExternalizer, boolean bIsDropWindowsExtraR);
  
  public void saveNewProperties(Writer writer, PropertiesExternalizer propertiesExternalizer);
  
  public void saveChanges(Writer writer);
  
  public void startTotalChange(Object key);
  
  //**********************************************************************

  public void setFileChanged(Object key, boolean bIsChanged);
  
  /**
   * Together with setFileChanged, keeps one changed flag per file key.
   */
  public boolean isFileChanged(Object key);
  
  public boolean isWritable();
  
  //**********************************************************************
  
  public boolean isPropertyWritable(String sPropertyName);
  
  //**********************************************************************

  public void setFinal(String sPropertyName, boolean bFinal);
  
  public void setHidden(String sPropertyName, boolean bHidden);
  
  public void setStructure(String sPropertyName, boolean bStructure);
  
  //**********************************************************************
  
  public boolean hasNewProperties();
  
  //**********************************************************************
  
} // end interface
