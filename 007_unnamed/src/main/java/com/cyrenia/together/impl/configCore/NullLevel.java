package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

/**
 * Level that holds no properties and ignores all changes.
 */
public class NullLevel implements Level {
  /**
   * One shared instance is enough because this level keeps no state.
   */
  public static NullLevel myInstance = new NullLevel();

  public static NullLevel getInstance() {
    return myInstance;
  }

  /**
   * Listeners are dropped; no property here ever changes, so none would be notified.
   */
  public void addLocalPropertyChangeListener(
    UnaryPredicate filter,
    PropertyChangeListener listener) {
  }

  public void addPropertyChangeListener(
    UnaryPredicate filter,
    PropertyChangeListener listener) {
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
  }

  public void addVetoableChangeListener(UnaryPredicate filter,
    VetoableChangeListener listener) {
  }

  public void addVetoableChangeListener(VetoableChangeListener listener) {
  }

  /**
   * Returns true if a file with the specified <code>id</code>
   * has already been loaded (as opposed to being considered not existing
   * or "unknown").
   */
  public boolean containsFile(Object id) {
    // No file is ever loaded into this level.
    return false;
  }

  /**
   * Returns an enumeration of the PropertiesFileKeys currently in the
   * config.
   *
   * @return an enumeration of file keys
   */
  public Enumeration files() {
    return EmptyEnumeration.getInstance();
  }

  /**
   * Returns a file object which is registered with the corresponding name
   * and which contains property with the specified name.
   */
  public Object findFile(String propertyName) {
    return null;
  }

  /**
   * Returns null, not this, so a chain of bases ends here; setBase in LevelPropertyChangeBase
   * relies on that null.
   */
  public Level getBase() {
    return null;
  }

  /**
   * Returns null rather than NullFileData; callers must check.
   */
  public FileData getFileData(Object id) {
    return null;
  }

  /**
   * Null means the final flag is undefined.
   */
  public Boolean getFinal(String propertyName) {
    return null;
  }

  public Boolean getHidden(String propertyName) {
    return null;
  }

  /**
   * Nothing is stored, so the caller's default always comes back.
   */
  public String getMetaProperty(String propertyName, String metaPropertyName, String defaultMetaValue) {
    return defaultMetaValue;
  }

  /**
   * Returns the value of the property with the corresponding
   * <CODE>name</CODE>.
   *
   * @param name the key of the property
   * @param defaultVal the value to return when <CODE>name</CODE>
   *   is not mapped
   */
  public String getProperty(String name, String defaultVal) {
    // Every lookup misses, so a level using this as its base falls back to the caller's default.
    return defaultVal;
  }

  /**
   * Returns null, not PropertyData.NULL; callers must check.
   */
  public PropertyData getPropertyData(String name) {
    return null;
  }

  /**
   * This level is its own source.
   */
  public Level getSource() {
    return this;
  }

  public boolean hasNewProperties() {
    return false;
  }

  /**
   * Indicates batch mode.
   */
  public boolean isBatchMode() {
    return false;
  }

  /**
   * Indicates whether the specified file had made its checkpoint before or some of the
   * new property values of this file have been changed since then.
   */
  public boolean isFileChanged(Object fileId) {
    return false;
  }

  public boolean isLevelFinal() {
    return false;
  }

  /**
   * Indicates whether the specified property is writable.
   */
  public boolean isPropertyWritable(String propertyName) {
    // No property is writable; putProperty discards values.
    return false;
  }

  /**
   * Loads properties from the fileReader.
   */
  public void loadFile(
    Object fileId,
    Reader fileReader,
    PropertiesExternalizer externalizer,
    int position,
    ErrorHandler errHandler) {
  }

  public boolean localIsBatchMode() {
    return false;
  }

  public Enumeration localMetaPropertyNames(String propertyName) {
    return EmptyEnumeration.getInstance();
  }

  /**
   * Provides the list of the local properties names maintaining insertion order.
   */
  public Enumeration localPropertyNames() {
    // Empty, so setBase in LevelPropertyChangeBase fires no event when this level is in the chain.
    return EmptyEnumeration.getInstance();
  }

  /**
   * Provides the list of the file properties names maintaining insertion order.
   * Accepts file ID as the parameter. Should be used for obtaining property names list
   * in a scope of given property file.
   */
  public Enumeration localPropertyNames(String fileId) {
    return EmptyEnumeration.getInstance();
  }

  /**
   * Looks up property name in the file definition and return its coordinates.
   */
  public TextPosition locateNameChar(Object fileId, String propertyName, int charNum) {
    // No definition exists, so the position is always UNKNOWN.
    return TextPosition.UNKNOWN;
  }

  /**
   * Looks up property value in the file definition and return its coordinates.
   */
  public TextPosition locateValueChar(Object fileId, String propertyName, int charNum) {
    return TextPosition.UNKNOWN;
  }

  public Enumeration metaPropertyNames(String fileId) {
    return EmptyEnumeration.getInstance();
  }

  /**
   * Provides the list of the property names maintaining the insertion order.
   */
  public Enumeration propertyNames() {
    // Final properties are included by default.
    return propertyNames(true);
  }

  /**
   * Returns the property names, optionally including the final ones.
   */
  public Enumeration propertyNames(boolean includeFinal) {
    return EmptyEnumeration.getInstance();
  }

  /**
   * Provides filtered by id the list of the property names,
   * optionally including the final ones.
   */
  public Enumeration propertyNames(boolean includeFinal, String fileId) {
    return EmptyEnumeration.getInstance();
  }

  /**
   * Sets the metaProperty as the value of the specified property
   */
  public void putMetaProperty(String propertyName, String metaPropertyName, String value) {
  }

  /**
   * Maps the value to the specified <CODE>name</CODE>.
   *
   * @param name name
   * @param value value
   * @see #getProperty
   */
  public void putProperty(String name, String value) {
  }

  /**
   * Reloads a file if the config contains a file with the given name.
   *
   * @see #loadFile(Object, Reader, PropertiesExternalizer, int, ErrorHandler)
   */
  public void reloadFile(
    Object fileId,
    Reader fileReader,
    PropertiesExternalizer externalizer,
    int position,
    ErrorHandler errHandler) {
  }

  /**
   * Removes any references of the provided file with corresponding properties.
   */
  public void removeFile(Object fileId) {
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
  }

  public void removeVetoableChangeListener(VetoableChangeListener listener) {
  }

  /**
   * Save file(s) with properties, which were changed in this property changer.
   * @param filterFileKeys - files, which should be saved, other files will be ignored.
   */
  public void saveChanges(Object[] filterFileKeys, boolean withFinal, Writer writer, PropertiesExternalizer externalizer) {
  }

  /**
   * Saves the file with the corresponding fileKey.
   */
  public void saveFile(
    Object fileId,
    boolean useParsedProperties,
    Writer writer,
    PropertiesExternalizer externalizer,
    boolean saveFinalProperties) {
  }

  /**
   * Saves the new properties accepted by the filter.
   */
  public void saveNewProperties(UnaryPredicate filter, boolean saveFinal, Writer writer, PropertiesExternalizer externalizer) {
  }

  /**
   * Ignored; getBase() stays null.
   */
  public void setBase(Level base) {
  }

  /**
   * Ignored; isBatchMode() is always false.
   */
  public void setBatchMode(boolean batch) {
  }

  public void setBatchMode(boolean batch, Object batchOwner) {
  }

  /**
   * Sets the changed state of a file.
   */
  public void setFileChanged(Object fileId, boolean isChanged) {
  }

  /**
   * Marks property as "final".
   */
  public void setFinal(String propertyName, Boolean isFinal) {
  }

  /**
   * Marks property as "hidden".
   */
  public void setHidden(String propertyName, Boolean isHidden) {
  }

  /**
   * Sets local level as all the set of properties has been changed.
   */
  public void startTotalChange(Object sender) {
  }

  /**
   * Seals all the properties as final.
   */
  public void turnIntoFinal() {
  }
}
