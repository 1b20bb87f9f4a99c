/*
 * Keeps configuration as a chain of levels linked through base pointers, from a "$union" sentinel
 * at the top down to an unnamed sentinel at the bottom, with real levels in between. Reads,
 * meta-property calls, flags and listeners go to the top sentinel, whose data is chained to every
 * level below it. putProperty writes into the highest real level. New levels are spliced in just
 * under a chosen level. Buffers and composites are separate cores whose chains wrap or share the
 * levels of this one, and startup installs a fresh instance through ConfigCoreAccess.
 */
package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashSet;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.configCore.LoadFileData;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;

public class ConfigCoreImpl extends ConfigCoreAccess implements ConfigCore {
  /**
   * Bottom sentinel, named with an empty string. levels() and findPropertyLevel stop before it,
   * and getBaseLevel reports it as null. Composites share this same object with the core that
   * created them.
   */
  public ConfigLevelImpl myFirstLevel;
  /**
   * Top sentinel "$union". levels() never returns it, but getLevel still matches it by name.
   */
  public ConfigLevelImpl myLastLevel;

  /**
   * Starts with only the two sentinels linked directly, so levels() is empty until a level is
   * added.
   */
  public ConfigCoreImpl() {
    myFirstLevel = new ConfigLevelImpl("", false);
    myLastLevel = new ConfigLevelImpl("$union", false);
    myLastLevel.setBase(myFirstLevel);
  }

  public ConfigLevel addExternalLevel(String name, IProperties externalLevel, ConfigLevel base) {
    return addLevel(name, externalLevel, base, false);
  }

  /**
   * Adds a level named name just below afterLevel, loads every entry of data into it and makes it
   * final. With a null afterLevel the loop leaves it on the last level levels() yields, which is
   * the lowest real level, so the new level goes to the bottom just above the sentinel. If there
   * are no real levels, it stays null and addLevel places the new level under "$union".
   */
  public ConfigLevel addFinalLevel(String name, ConfigLevel afterLevel, LoadFileData[] data) {
    if (afterLevel == null) {
      for (Enumeration en = levels(); en.hasMoreElements();)
        afterLevel = (ConfigLevel) en.nextElement();
    }
    ConfigLevelImpl level = (ConfigLevelImpl) addLevel(name, afterLevel);
    try {
      // Batch mode is held with this core as owner while the files load and the level turns final.
      // The finally block releases it even if a load throws.
      level.setBatchMode(true, this);
      for (int i = 0; i < data.length; i++) {
        // Flags 2 lacks bit 1, so addFile records none of these files as the level's writable
        // file.
        level.addFile(data[i].getReader(), data[i].getKey(), data[i].getExternalizer(),
          2);
      }
      level.turnIntoFinal();
      return level;
    } finally {
      level.setBatchMode(false, this);
    }
  }

  /**
   * If a level with this name exists, it is returned unchanged and the other arguments are
   * ignored; getLevel also matches the sentinel names. Otherwise the new level is spliced in
   * directly below base, which defaults to "$union" and so makes it the highest real level.
   * Example: chain $union -> A -> "" with addLevel("B", null, A, true) becomes $union -> A -> B ->
   * "".
   */
  public ConfigLevel addLevel(String name, IProperties externalData, ConfigLevel base, boolean changeable) {
    ConfigLevel newLevel = getLevel(name);
    if (newLevel == null) {
      // Add a new level.
      if (base == null) {
        base = myLastLevel;
      }
      // With external data the level wraps it in an ExternalLevel and changeable is not used;
      // otherwise the level gets its own property-file storage.
      if (externalData == null) {
        newLevel = new ConfigLevelImpl(name, changeable);
      } else {
        newLevel = new ConfigLevelImpl(name, new ExternalLevel(externalData));
      }
      ((ConfigLevelImpl) newLevel).setBase(((ConfigLevelImpl) base).getBase());
      ((ConfigLevelImpl) base).setBase((ConfigLevelImpl) newLevel);
    }
    return newLevel;
  }

  public ConfigLevel addLevel(String name, ConfigLevel base) {
    return addLevel(name, null, base, true);
  }

  /**
   * Listeners attach to the top sentinel, whose data is chained to every level, so they concern
   * the combined view rather than any one level.
   */
  public void addPropertyChangeListener(UnaryPredicate filter, PropertyChangeListener listener) {
    myLastLevel.addPropertyChangeListener(filter, listener);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    myLastLevel.addPropertyChangeListener(listener);
  }

  public void addVetoableChangeListener(VetoableChangeListener listener) {
    myLastLevel.addVetoableChangeListener(listener);
  }

  /**
   * Puts each level of buffer into batch mode owned by this core and commits those backed by a
   * LevelBuffer. Each level is added to blocked as soon as it enters batch mode, so the finally
   * block releases exactly those levels, even when a commit throws midway.
   */
  public void commitBuffer(ConfigCore buffer) {
    final Array blocked = new Array();
    try {
      ConfigCoreRO rodata = (ConfigCoreRO) buffer;
      for (Enumeration en = rodata.levels(); en.hasMoreElements();) {
        Object obj = en.nextElement();
        if (obj instanceof ConfigLevelImpl) {
          ConfigLevelImpl level = (ConfigLevelImpl) obj;
          level.setBatchMode(true, this);
          blocked.add(level);
          if (level.getData() instanceof LevelBuffer) {
            LevelBuffer buf = (LevelBuffer) level.getData();
            buf.commit();
          }
        }
      }
    } finally {
      for (Enumeration en = blocked.elements(); en.hasMoreElements();) {
        ConfigLevel level = (ConfigLevel) en.nextElement();
        level.setBatchMode(false, this);
      }
    }
  }

  /**
   * Builds a second core whose chain mirrors this one name by name. The top copy wraps this core's
   * "$union" data in a LevelBufferImpl that holds one shared mapping. Each lower copy takes the
   * previous buffer's base as its data, so the walk needs every buffer's base to be a LevelBuffer.
   * The final copy, which mirrors the bottom sentinel, becomes the new core's myFirstLevel.
   */
  public ConfigCore createBuffer() {
    ConfigCoreImpl result = new ConfigCoreImpl();

    HashMap mapping = new HashMap();

    // Find all levels.
    ConfigLevelImpl glevel = myLastLevel;
    Level blevel = new LevelBufferImpl(glevel.getData(), mapping);
    ConfigLevelImpl result1 = new ConfigLevelImpl(glevel.getName(), blevel);
    result.myLastLevel = result1;

    final Array blocked = new Array();
    try {
      while ((glevel = glevel.getBase()) != null) {
        ConfigLevelImpl base1 = new ConfigLevelImpl(glevel.getName(), blevel.getBase());
        // setBase also links the upper copy's buffer to the lower copy's buffer, which keeps the
        // two chains in step.
        result1.setBase(base1);
        result1 = base1;
        blevel = (LevelBuffer) blevel.getBase();
      }

      result.myFirstLevel = result1;
      return result;
    } finally {
      for (Enumeration en = blocked.elements(); en.hasMoreElements();) {
        ConfigLevel level = (ConfigLevel) en.nextElement();
        level.setBatchMode(false, this);
      }
    }
  }

  /**
   * Returns a core that shares every level of this one but has its own "$union" sentinel over this
   * core's highest real level, plus one new unchangeable level named levelName on top. This core's
   * own chain is not altered. If levelName already names a shared level or a sentinel, addLevel
   * returns that level and nothing is added.
   */
  public ConfigCore createComposite(String levelName) {
    // Copy a ConfigCoreImpl
    ConfigCoreImpl result = new ConfigCoreImpl();
    // Initialize empty last level.
    result.myLastLevel = new ConfigLevelImpl("$union", false);
    result.myLastLevel.setBase(myLastLevel.getBase());
    // First level is the same.
    result.myFirstLevel = myFirstLevel;
    // Add new level
    result.addLevel(levelName, null, null, false);
    return result;
  }

  /**
   * Disposes the LevelBuffer behind each level of buffer and skips levels backed by other data.
   * Unlike commitBuffer, it does not enter batch mode.
   */
  public void disposeBuffer(ConfigCore buffer) {
    ConfigCoreRO rodata = (ConfigCoreRO) buffer;
    for (Enumeration en = rodata.levels(); en.hasMoreElements();) {
      Object obj = en.nextElement();
      if (obj instanceof ConfigLevelImpl) {
        ConfigLevelImpl level = (ConfigLevelImpl) obj;
        if (level.getData() instanceof LevelBuffer) {
          LevelBuffer buf = (LevelBuffer) level.getData();
          buf.dispose();
        }
      }
    }
  }

  /**
   * Undoes createComposite, and accepts only cores that share this core's bottom sentinel. It
   * collects every level reachable from this core, then peels the composite's top levels off one
   * by one, clearing each one's base, until it reaches a level this core also holds. Example:
   * composite $union' -> L -> A -> "" against this core's $union -> A -> "" removes $union' and L,
   * leaving the composite starting at A.
   */
  public void disposeComposite(ConfigCore asConfigCore) {
    if (!(asConfigCore instanceof ConfigCoreImpl))
      return;
    ConfigCoreImpl ccore = (ConfigCoreImpl) asConfigCore;
    if (!Diagnostic.assert_("config", "Attempt to dispose composite through incorrect creator",
      ccore.myFirstLevel == myFirstLevel))
      return;
    HashSet validLevels = new HashSet();
    for (ConfigLevelImpl level = myLastLevel; level != null; level = level.getBase()) {
      validLevels.add(level);
    }
    while (validLevels.get(ccore.myLastLevel) == null) {
      ConfigLevelImpl toDelete = ccore.myLastLevel;
      ccore.myLastLevel = ccore.myLastLevel.getBase();
      toDelete.setBase(null);
    }
  }

  /**
   * Walks down from fromLevel, or from the highest real level when fromLevel is null. It returns
   * the first level that has a file defining propName or marks it final, provided that level's own
   * base does not mark it final. It returns null on reaching the bottom sentinel.
   */
  public ConfigLevel findPropertyLevel(ConfigLevel fromLevel, String propName) {
    ConfigLevelImpl startLevel;
    startLevel = (fromLevel == null) ? myLastLevel.getBase() : (ConfigLevelImpl) fromLevel;
    ConfigLevelImpl curLevel = startLevel;
    while (curLevel != null && curLevel != myFirstLevel) {
      // Check that a superior level does not have a 'final' flag.
      if ((curLevel.getBase() == null || !curLevel.getBase().isFinal(propName)) &&
        (curLevel.findFile(propName) != null || curLevel.isFinal(propName))) {
        return curLevel;
      }
      curLevel = curLevel.getBase();
    }
    return null;
  }

  public void fillCaches() {
  }

  /**
   * Maps the bottom sentinel to null so callers never see it. Any other base, including null, is
   * returned as is.
   */
  public ConfigLevel getBaseLevel(ConfigLevel level) {
    ConfigLevelImpl impl = ((ConfigLevelImpl) level).getBase();
    return impl == myFirstLevel ? null : impl;
  }

  /**
   * Linear search from the top sentinel down that returns the first match, with both sentinels
   * included.
   */
  public ConfigLevel getLevel(String name) {
    for (ConfigLevelImpl level = myLastLevel; level != null; level = level.getBase()) {
      if (level.getName().equals(name)) {
        return level;
      }
    }
    return null;
  }

  public String getMetaProperty(String propertyName, String metaPropertyName, String defaultValue) {
    return myLastLevel.getMetaProperty(propertyName, metaPropertyName, defaultValue);
  }

  public String getProperty(String propertyName, String defaultValue) {
    return myLastLevel.getProperty(propertyName, defaultValue);
  }

  public boolean isFinal(String name) {
    return myLastLevel.isFinal(name);
  }

  public boolean isHidden(String name) {
    return myLastLevel.isHidden(name);
  }

  public boolean isStructure(String name) {
    return myLastLevel.isStructure(name);
  }

  public boolean isStructureDefined(String name) {
    return myLastLevel.isStructureDefined(name);
  }

  /**
   * Yields real levels from the highest down and excludes both sentinels. The cursor follows base
   * links lazily, so relinking the chain during iteration changes what comes next.
   */
  public Enumeration levels() {
    return new Enumeration() {
      public ConfigLevelImpl myCurrent = myLastLevel.getBase();

      public boolean hasMoreElements() {
        return (myCurrent != null && myCurrent != myFirstLevel);
      }

      public Object nextElement() {
        ConfigLevelImpl returnValue = myCurrent;
        if (myCurrent != null) {
          myCurrent = myCurrent.getBase();
        }
        return returnValue;
      }
    };
  }

  public Enumeration metaPropertyNames(String propertyName) {
    return myLastLevel.metaPropertyNames(propertyName);
  }

  public Enumeration propertyNames() {
    return myLastLevel.propertyNames();
  }

  public Enumeration propertyNames(String prefix) {
    return propertyNames(true, prefix);
  }

  public Enumeration propertyNames(boolean shallow) {
    return myLastLevel.propertyNames(shallow);
  }

  public Enumeration propertyNames(boolean shallow, String prefix) {
    return myLastLevel.propertyNames(shallow, prefix);
  }

  public Enumeration propertyNamesForMeta(String mpName) {
    return myLastLevel.propertyNamesForMeta(mpName);
  }

  public String putMetaProperty(String propertyName, String metaPropertyName, String metaPropertyValue) {
    return myLastLevel.putMetaProperty(propertyName, metaPropertyName, metaPropertyValue);
  }

  /**
   * Writes to the highest real level rather than to "$union", so the value lands in a level that
   * levels() reports. With no real level added, this is the bottom sentinel.
   */
  public void putProperty(String propertyName, String propertyValue) {
    myLastLevel.getBase().putProperty(propertyName, propertyValue);
  }

  /**
   * Finds the level whose base is level and links it straight to level's own base. The removed
   * level keeps its base pointer. The search stops at the bottom sentinel, so a level not in the
   * chain leaves the chain unchanged.
   */
  public void removeLevel(ConfigLevel level) {
    // Traverse levels.
    ConfigLevelImpl prev = myLastLevel;
    while (prev != null && prev != myFirstLevel) {
      if (prev.getBase().equals(level)) {
        break;
      }
      prev = prev.getBase();
    }
    if (prev != null && prev.getBase() != null) {
      if (prev.getBase().equals(level)) {
        ConfigLevelImpl next = prev.getBase().getBase();
        prev.setBase(next);
      }
    }
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    myLastLevel.removePropertyChangeListener(listener);
  }

  public void removeVetoableChangeListener(VetoableChangeListener listener) {
    myLastLevel.removeVetoableChangeListener(listener);
  }

  /**
   * Flags set through the core are stored on the "$union" sentinel, not on any real level.
   */
  public void setFinal(String propertyName, boolean isFinal) {
    myLastLevel.setFinal(propertyName, isFinal);
  }

  public void setHidden(String propertyName, boolean isHidden) {
    myLastLevel.setHidden(propertyName, isHidden);
  }

  public void setStructure(String propertyName, boolean isStructure) {
    myLastLevel.setStructure(propertyName, isStructure);
  }

  // "core" implementation
  public static void startup() {
    // Replaces the globally installed core with a new one that holds only the two sentinels.
    ConfigCoreAccess.setConfigCore(new ConfigCoreImpl());
  }
}
