/*
 * Represents one named configuration level, pairing a Level data store with a link to the level
 * below and forwarding nearly every call to that store. setBase keeps both chains in step by
 * linking this store to the base level's store, so the store can take values from lower levels.
 * The class also remembers which loaded file is writable and uses it when saving. It turns the
 * store's tri-state final and hidden flags into booleans and merges meta-property names across the
 * chain.
 */
package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.openapi.util.function.UniqueElementFilter;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;
import com.cyrenia.util.function.ConstantPredicate;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

import unnamed.PropertyFileLevel;

public class ConfigLevelImpl implements ConfigLevel {
  /**
   * Next level down, or null at the bottom. Change it only through setBase so that the data chain
   * follows.
   */
  public ConfigLevelImpl myBase;
  public String myName;
  /**
   * Backing store that receives almost every call made on this level.
   */
  public Level myData;
  /**
   * Key of the last file loaded with flag bit 1, used by saveChanges; it is null if no such file
   * was loaded.
   */
  public Object myWritableFile;

  /**
   * Uses the given store as is and sets no base.
   */
  public ConfigLevelImpl(String name, Level cacheSource) {
    myName = name;
    myData = cacheSource;
  }

  /**
   * Gives the level new property-file storage. When cached is true, a fresh store wrapped by
   * CachedLevelImpl.getCachedLevel replaces the first one.
   */
  public ConfigLevelImpl(String name, boolean cached) {
    Level level = new PropertyFileLevel();
    if (cached) {
      level = CachedLevelImpl.getCachedLevel(new PropertyFileLevel());
    }
    myName = name;
    myData = level;
  }

  /**
   * Loads the reader into the store under key. Bit 1 of flags marks the file as writable. A later
   * load with that bit replaces the recorded key, while loads without it, such as flags 2, leave
   * the key unchanged.
   */
  public void addFile(Reader reader, Object key, PropertiesExternalizer externalizer, int flags) {
    getData().loadFile(key, reader, externalizer, flags, null);
    if ((flags & 1) != 0) {
      myWritableFile = key;
    }
  }

  public void addLocalPropertyChangeListener(UnaryPredicate filter, PropertyChangeListener listener) {
    getData().addLocalPropertyChangeListener(filter, listener);
  }

  public void addPropertyChangeListener(UnaryPredicate filter, PropertyChangeListener listener) {
    getData().addPropertyChangeListener(filter, listener);
  }

  /**
   * The unfiltered listener methods cast the store to IPropertiesRO or IProperties, so the store
   * must implement those interfaces or a ClassCastException follows.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    ((IPropertiesRO) getData()).addPropertyChangeListener(listener);
  }

  public void addVetoableChangeListener(UnaryPredicate filter, VetoableChangeListener listener) {
    getData().addVetoableChangeListener(filter, listener);
  }

  public void addVetoableChangeListener(VetoableChangeListener listener) {
    ((IProperties) getData()).addVetoableChangeListener(listener);
  }

  public boolean containsFile(Object key) {
    return getData().containsFile(key);
  }

  public Object findFile(String property) {
    return getData().findFile(property);
  }

  public ConfigLevelImpl getBase() {
    return myBase;
  }

  public Level getData() {
    return myData;
  }

  public String getMetaProperty(String propertyName, String metaPropertyName, String defaultValue) {
    return getData().getMetaProperty(propertyName, metaPropertyName, defaultValue);
  }

  public String getName() {
    return myName;
  }

  public String getProperty(String name, String defaultValue) {
    return ((IPropertiesRO) getData()).getProperty(name, defaultValue);
  }

  public boolean hasNewProperties() {
    return getData().hasNewProperties();
  }

  public boolean isBatchMode() {
    return getData().isBatchMode();
  }

  public boolean isFileChanged(Object file) {
    return getData().isFileChanged(file);
  }

  /**
   * The store reports final as a Boolean that may be null, and null counts as not final; isHidden
   * below reads its flag the same way.
   */
  private static boolean isFinal(Level data, String property) {
    Boolean b = data.getFinal(property);
    return b != null && b.booleanValue();
  }

  public boolean isFinal(String property) {
    return isFinal(getData(), property);
  }

  private static boolean isHidden(Level data, String property) {
    Boolean b = data.getHidden(property);
    return b != null && b.booleanValue();
  }

  public boolean isHidden(String property) {
    return isHidden(getData(), property);
  }

  public boolean isLevelFinal() {
    return getData().isLevelFinal();
  }

  /**
   * isWritable always returns true here, so the store alone decides.
   */
  public boolean isPropertyWritable(String property) {
    if (!isWritable()) {
      return false;
    }
    return getData().isPropertyWritable(property);
  }

  /**
   * Structure flags are not stored: both queries return false and setStructure does nothing.
   */
  public boolean isStructure(String property) {
    return false;
  }

  public boolean isStructureDefined(String property) {
    return false;
  }

  public boolean isWritable() {
    return true;
  }

  /**
   * includeInactive is ignored, and the store's local names are returned either way.
   */
  public Enumeration localPropertyNames(boolean includeInactive) {
    return getData().localPropertyNames();
  }

  public Enumeration localPropertyNames(boolean includeInactive, String prefix) {
    return getData().localPropertyNames(prefix);
  }

  public TextPosition locateNameChar(Object file, String propertyName, int line) {
    return getData().locateNameChar(file, propertyName, line);
  }

  public TextPosition locateValueChar(Object file, String propertyName, int line) {
    return getData().locateValueChar(file, propertyName, line);
  }

  public Enumeration metaPropertyNames(String propertyName) {
    return getData().metaPropertyNames(propertyName);
  }

  public Enumeration propertyNames() {
    return getData().propertyNames(true);
  }

  public Enumeration propertyNames(boolean shallow) {
    return getData().propertyNames(shallow);
  }

  public Enumeration propertyNames(boolean shallow, String prefix) {
    return getData().propertyNames(shallow, prefix);
  }

  /**
   * Joins the base level's names for mpName with the local names that carry that meta property,
   * then filters out duplicates. The base's names come first, and the local filter maps each name
   * whose meta property mpName is null to null.
   */
  public Enumeration propertyNamesForMeta(final String mpName) {
    Enumeration subEnum = getBase().propertyNamesForMeta(mpName);
    FilterEnumeration localEnum = new FilterEnumeration(localPropertyNames(true),
      (UnaryOperation) new UnaryOperation() {
        public Object execute(Object arg) {
          if (getMetaProperty((String) arg, mpName, null) != null)
            return arg;
          else
            return null;
        }
      });

    return new FilterEnumeration(
      new SequenceEnumeration(subEnum, localEnum),
      new UniqueElementFilter());
  }

  /**
   * Reads the old value with a null default before writing, so a null return means the meta
   * property was unset.
   */
  public String putMetaProperty(String propertyName, String metaPropertyName, String metaPropertyValue) {
    String oldValue = getMetaProperty(propertyName, metaPropertyName, null);
    getData().putMetaProperty(propertyName, metaPropertyName, metaPropertyValue);
    return oldValue;
  }

  public void putProperty(String name, String value) {
    ((IProperties) getData()).putProperty(name, value);
  }

  public void reloadFile(Reader reader, Object key, PropertiesExternalizer externalizer, int flags) {
    getData().reloadFile(key, reader, externalizer, flags, null);
  }

  /**
   * Passes a null key to the store's removeFile.
   */
  public void removeAllFiles() {
    getData().removeFile(null);
  }

  public void removeFile(Object key) {
    getData().removeFile(key);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    ((IPropertiesRO) getData()).removePropertyChangeListener(listener);
  }

  public void removeVetoableChangeListener(VetoableChangeListener listener) {
    ((IProperties) getData()).removeVetoableChangeListener(listener);
  }

  /**
   * When a writable file is recorded, that file is saved first. The changes of every other file
   * then go to the same writer, with the writable file left out so it is not written twice.
   * Without a writable file, the changes of all files are saved.
   */
  public void saveChanges(Writer handle) {
    if (myWritableFile != null) {
      // Collect all files except the writable one.
      Array storedFiles = new Array();
      for (Enumeration en = getData().files(); en.hasMoreElements();) {
        Object file = en.nextElement();
        if (!file.equals(myWritableFile))
          storedFiles.add(file);
      }
      Object[] storedKeys = new Object[storedFiles.size()];
      storedFiles.copyTo(storedKeys);
      // Save the writable file, then the changes of the other files.
      getData().saveFile(myWritableFile, true, handle, null, true);
      getData().saveChanges(storedKeys, false, handle, null);
    } else {
      // Save all changes in all available files.
      getData().saveChanges(null, true, handle, null);
    }
  }

  public void saveFile(Writer handle, Object key, PropertiesExternalizer externalizer, boolean save) {
    getData().saveFile(key, true, handle, externalizer, save);
  }

  public void saveNewProperties(Writer output, PropertiesExternalizer externalizer) {
    getData().saveNewProperties(ConstantPredicate.TRUE, true, output, externalizer);
  }

  /**
   * Links the store to the base's store, or to none for null, before myBase changes.
   */
  public void setBase(ConfigLevelImpl base) {
    if (base == null) {
      getData().setBase((Level) null);
    } else {
      getData().setBase(base.getData());
    }
    myBase = base;
  }

  public void setBatchMode(boolean batch) {
    getData().setBatchMode(batch);
  }

  public void setBatchMode(boolean batch, Object owner) {
    getData().setBatchMode(batch, owner);
  }

  public void setFileChanged(Object key, boolean isChanged) {
    getData().setFileChanged(key, isChanged);
  }

  /**
   * Stores an explicit value only when it differs from the level-wide final setting, and null
   * otherwise. Example: on a final level, setFinal(p, true) stores null and setFinal(p, false)
   * stores FALSE; on a non-final level it is the reverse.
   */
  public void setFinal(String name, boolean value) {
    Boolean b = value ? Boolean.TRUE : Boolean.FALSE;
    getData().setFinal(name, value != isLevelFinal() ? b : null);
  }

  /**
   * Hidden is set by storing TRUE and cleared by storing null, never FALSE.
   */
  public void setHidden(String name, boolean value) {
    getData().setHidden(name, value ? Boolean.TRUE : null);
  }

  public void setStructure(String name, boolean value) {
  }

  public void startTotalChange(Object newOwner) {
    getData().startTotalChange(newOwner);
  }

  public void turnIntoFinal() {
    getData().turnIntoFinal();
  }
}
