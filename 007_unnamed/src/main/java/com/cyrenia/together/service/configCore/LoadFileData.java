/*
 * Bundles the four arguments that ConfigLevel.addFile and reloadFile take: reader, key,
 * externalizer and change policy. An array of these is what ConfigCore.addFinalLevel takes.
 */
package com.cyrenia.together.service.configCore;

import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

import java.io.Reader;

public class LoadFileData
{

  /**
   * Fields are public and not final, so they can change after construction despite the getters;
   * the constructor stores its arguments as given, nulls included.
   */
  public Reader myReader;
  public Object myKey;
  public PropertiesExternalizer myExternalizer;
  public int myChangePolicy;

  //**********************************************************************
  
  public LoadFileData(
    Reader reader,
    Object key,
    PropertiesExternalizer propertiesExternalizer,
    int iChangePolicy) {
    
    myReader = reader;
    myKey = key;
    myExternalizer = propertiesExternalizer;
    myChangePolicy = iChangePolicy;
  } // end LoadFileData()
  
  //**********************************************************************
  
  public int getChangePolicy() {
    return myChangePolicy;
  }
  
  //**********************************************************************
  
  public PropertiesExternalizer getExternalizer() {
    return myExternalizer;
  }

  //**********************************************************************

  public Object getKey() {
    return myKey;
  }
  
  //**********************************************************************

  public Reader getReader() {
    return myReader;
  }
  
  //**********************************************************************

} // end class
