package com.cyrenia.modules.qa.utils;

import java.util.Properties;

/**
 * This class is an extension of the Properties class. It stores also default
 * file name for the property set.
 */
public class PropertiesFile extends Properties
{

  /**
   * Used by the no-argument load() and store(), so those methods both read and write this same
   * file.
   */
  private String defaultFileName;
  /**
   * Constructor.
   *
   *@param defaultFileName default properties file name
   */
  public PropertiesFile (String defaultFileName) {
    // Starts with no defaults; entries appear only after load() or put().
    super();
    this.defaultFileName = defaultFileName;
  }
  /**
   * Load properties from a default (associated during class creation)
   * properties file.
   *
   *@return true if load was successful
   */
  public boolean load() {
    return load(defaultFileName);
  }
  /**
   * Load properties from given file.
   *
   *@param fileName file name to load properties from
   *@return true if load was successful
   */
  public boolean load (String fileName) {
    // Success or failure comes from Utils.loadProperties, so this method adds no checks of its
    // own.
    return Utils.loadProperties(fileName, this);
  }
  /**
   * Stores properties to a default (associated during class creation)
   * properties file.
   *
   *@return true if store was successful
   */
  public boolean store() {
    return store(defaultFileName);
  }
  /**
   * Stores properties to a given file.
   *
   *@param fileName file name to store properties to
   *@return true if store was successful
   */
  public boolean store (String fileName) {
    // Like load, failures are reported only through the returned value, never by an exception.
    return Utils.saveProperties(fileName, this);
  }
}
