package unnamed;

import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.impl.configCore.FileData;
import com.cyrenia.together.impl.configCore.Level;
import com.cyrenia.together.impl.configCore.LevelPropertyChangeBase;
import com.cyrenia.together.impl.configCore.MetaPropertyData;
import com.cyrenia.together.impl.configCore.PropertyData;
import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;

import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * Base of the configuration levels (PropertyFileLevel, ExternalLevel, LevelBufferImpl): the
 * property and meta property operations of Level worked out from the primitives the levels supply
 * - their own property data (getPropertyData/createPropertyData), their own names
 * (localPropertyNames/localMetaPropertyNames) and the level below (getBase). A property a level
 * does not hold itself is looked up in its base. Changes go through applyChange, which asks the
 * vetoable listeners first and tells the property listeners afterwards.
 */
public abstract class PropertyLevel extends LevelPropertyChangeBase implements Level {

  /** Meta property that marks a property as a structure (a group of sub-properties). */
  public static final String META_STRUCTURE = "structure";

  public abstract PropertyData getPropertyData(String propertyName);

  /** The property data of this level for the name, made when missing. */
  public abstract PropertyData createPropertyData(String propertyName);

  public abstract Enumeration localPropertyNames();

  public abstract Enumeration localMetaPropertyNames(String propertyName);

  // ---- changes

  /**
   * Applies a change: the vetoable listeners are asked first (a veto drops the change), then the
   * change runs and the property listeners are told. A null name stands for a change of any
   * property (the vetoable listeners are not asked).
   */
  public boolean applyChange(String propertyName, String newValue, Runnable change) {
    String oldValue = propertyName == null ? null : getProperty(propertyName, null);
    if (propertyName != null) {
      try {
        fireVetoableChange(propertyName, oldValue, newValue);
      } catch (PropertyVetoException e) {
        return false;
      }
    }
    change.run();
    firePropertyChange(propertyName, oldValue, newValue);
    return true;
  }

  // ---- values

  /** The value this level holds for the name, else the base's, else the default. */
  public String getProperty(String propertyName, String defaultValue) {
    PropertyData data = getPropertyData(propertyName);
    if (data != null && data.getValue() != null) {
      return data.getValue();
    }
    Level base = getBase();
    return base != null ? base.getProperty(propertyName, defaultValue) : defaultValue;
  }

  public void putProperty(final String propertyName, final String value) {
    applyChange(propertyName, value, new Runnable() {
      public void run() {
        PropertyData data = createPropertyData(propertyName);
        data.setValue(value);
        data.setChanged(true);
        // the file that holds the property is to be written again (ConfigImpl.saveLevel)
        if (data.getFile() != null)
          getFileData(data.getFile()).setChanged(true);
      }
    });
  }

  public String getMetaProperty(String propertyName, String metaName, String defaultValue) {
    PropertyData data = getPropertyData(propertyName);
    if (data != null) {
      MetaPropertyData meta = data.getMetaPropertyData(metaName);
      if (meta != null && meta.getValue() != null) {
        return meta.getValue();
      }
    }
    Level base = getBase();
    return base != null ? base.getMetaProperty(propertyName, metaName, defaultValue) : defaultValue;
  }

  public void putMetaProperty(final String propertyName, final String metaName, final String value) {
    applyChange(propertyName, getProperty(propertyName, null), new Runnable() {
      public void run() {
        PropertyData data = createPropertyData(propertyName);
        MetaPropertyData meta = data.getMetaPropertyData(metaName);
        if (meta == null) {
          meta = data.createMetaPropertyData(metaName);
        }
        meta.setValue(value);
        data.setChanged(true);
        // the file that holds the property is to be written again (ConfigImpl.saveLevel)
        if (data.getFile() != null)
          getFileData(data.getFile()).setChanged(true);
      }
    });
  }

  // ---- names

  public Enumeration propertyNames() {
    return propertyNames(true);
  }

  /** The names this level holds, and with includeBase those of the levels below, once each. */
  public Enumeration propertyNames(boolean includeBase) {
    LinkedHashSet names = new LinkedHashSet();
    addAll(names, localPropertyNames());
    Level base = getBase();
    if (includeBase && base != null) {
      addAll(names, base.propertyNames(true));
    }
    return new Vector(names).elements();
  }

  public Enumeration propertyNames(boolean includeBase, String prefix) {
    return withPrefix(propertyNames(includeBase), prefix);
  }

  public Enumeration localPropertyNames(String prefix) {
    return withPrefix(localPropertyNames(), prefix);
  }

  public Enumeration metaPropertyNames(String propertyName) {
    LinkedHashSet names = new LinkedHashSet();
    addAll(names, localMetaPropertyNames(propertyName));
    Level base = getBase();
    if (base != null) {
      addAll(names, base.metaPropertyNames(propertyName));
    }
    return new Vector(names).elements();
  }

  private static void addAll(LinkedHashSet set, Enumeration e) {
    while (e != null && e.hasMoreElements()) {
      set.add(e.nextElement());
    }
  }

  private static Enumeration withPrefix(Enumeration names, String prefix) {
    if (prefix == null || prefix.length() == 0) {
      return names;
    }
    Vector v = new Vector();
    while (names.hasMoreElements()) {
      Object name = names.nextElement();
      if (name != null && name.toString().startsWith(prefix)) {
        v.addElement(name);
      }
    }
    return v.elements();
  }

  // ---- flags

  public Boolean getFinal(String propertyName) {
    PropertyData data = getPropertyData(propertyName);
    if (data != null && data.getFinal() != null) {
      return data.getFinal();
    }
    Level base = getBase();
    return base != null ? base.getFinal(propertyName) : null;
  }

  public Boolean getHidden(String propertyName) {
    PropertyData data = getPropertyData(propertyName);
    if (data != null && data.getHidden() != null) {
      return data.getHidden();
    }
    Level base = getBase();
    return base != null ? base.getHidden(propertyName) : null;
  }

  public void setFinal(String propertyName, Boolean isFinal) {
    createPropertyData(propertyName).setFinal(isFinal);
  }

  public void setHidden(String propertyName, Boolean isHidden) {
    createPropertyData(propertyName).setHidden(isHidden);
  }

  public boolean isFinal(String propertyName) {
    return Boolean.TRUE.equals(getFinal(propertyName));
  }

  public boolean isHidden(String propertyName) {
    return Boolean.TRUE.equals(getHidden(propertyName));
  }

  public void setFinal(String propertyName, boolean isFinal) {
    // false is stored as null, so only true entries remain
    setFinal(propertyName, isFinal ? Boolean.TRUE : null);
  }

  public void setHidden(String propertyName, boolean isHidden) {
    setHidden(propertyName, isHidden ? Boolean.TRUE : null);
  }

  /** A structure property (meta property "structure" = "true"). */
  public boolean isStructure(String propertyName) {
    return "true".equals(getMetaProperty(propertyName, META_STRUCTURE, null));
  }

  /** Whether the "structure" meta property is given at all. */
  public boolean isStructureDefined(String propertyName) {
    return getMetaProperty(propertyName, META_STRUCTURE, null) != null;
  }

  public void setStructure(String propertyName, boolean isStructure) {
    putMetaProperty(propertyName, META_STRUCTURE, isStructure ? "true" : null);
  }

  // ---- files

  /** The file that holds the property in this level, or null. */
  public Object findFile(String propertyName) {
    PropertyData data = getPropertyData(propertyName);
    return data == null ? null : data.getFile();
  }

  /** A level is its own source (buffers give the level they buffer). */
  public Level getSource() {
    return this;
  }

  /** True when the level has files and all of them are final. */
  public boolean isLevelFinal() {
    boolean any = false;
    for (Enumeration e = files(); e.hasMoreElements();) {
      FileData data = getFileData(e.nextElement());
      if (data == null || !data.isFinal()) {
        return false;
      }
      any = true;
    }
    return any;
  }

  /** Not final, and its file (if any, with file data kept for it) is writable. */
  public boolean isPropertyWritable(String propertyName) {
    if (isFinal(propertyName)) {
      return false;
    }
    Object file = findFile(propertyName);
    if (file == null || file == PropertyData.NULL_FILE) {
      return true;
    }
    FileData data = getFileData(file);
    return data == null || data == FileData.NULL || data.isWritable();
  }

  public TextPosition locateNameChar(Object fileId, String propertyName, int charOffset) {
    ParsedProperty parsed = parsedIn(fileId, propertyName);
    return parsed == null ? TextPosition.UNKNOWN : parsed.locateNameChar(charOffset);
  }

  public TextPosition locateValueChar(Object fileId, String propertyName, int charOffset) {
    ParsedProperty parsed = parsedIn(fileId, propertyName);
    return parsed == null ? TextPosition.UNKNOWN : parsed.locateValueChar(charOffset);
  }

  private ParsedProperty parsedIn(Object fileId, String propertyName) {
    PropertyData data = getPropertyData(propertyName);
    if (data == null || (fileId != null && !fileId.equals(data.getFile()))) {
      return null;
    }
    return data.getParsedProperty();
  }
}
