package com.cyrenia.together.impl.config;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumerationAdapter;
import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.config.ConfigControl;
import com.cyrenia.together.service.config.RootFactory;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.PropertiesExternalizers;

/**
 * The configuration system: stacks the config levels of the config core and fills them from
 * property files. At startup the $internal level is read from $TOGETHER_LIB$/internal.config; it
 * names the other levels as <code>config.level.&lt;id&gt;.&lt;n&gt; = file</code> (roots such as
 * $TOGETHER_HOME$ are replaced, a '*' in the file name loads every matching file), each with
 * <code>config.level.&lt;id&gt;.group</code> (the level group that loads it, "basic" when unset)
 * and <code>config.level.&lt;id&gt;.write</code> (true when its files are written back by save).
 * Levels of a group load in the order of their ids; later levels lie above earlier ones, and
 * every group lies below the $commandLine level, which holds the startup arguments.
 */
public class ConfigImpl implements ConfigControl {

  public static final String INTERNAL_FILE = "internal.config";

  public ConfigImpl() {
    setRootFactory(ROOT_USER, new FixedRoot(System.getProperty("user.home")));
    setRootFactory(ROOT_CURRENT, new FixedRoot(System.getProperty("user.dir")));
  }

  public void addPropertyChangeListener(UnaryPredicate filter, PropertyChangeListener listener) {
    getConfigCore().addPropertyChangeListener(filter, listener);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    getConfigCore().addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    getConfigCore().removePropertyChangeListener(listener);
  }

  public ConfigCore getConfigCore() {
    return ConfigCoreAccess.getConfigCore();
  }

  public String getProperty(String name, String defaultValue) {
    return getConfigCore().getProperty(name, defaultValue);
  }

  public Enumeration propertyNames() {
    return getConfigCore().propertyNames();
  }

  /**
   * Locates properties in the files of the levels of the given core.
   */
  public PropertyLocator getPropertyLocator(final ConfigCore configCore) {
    if (configCore == null) {
      return null;
    }
    return new PropertyLocator() {
      public String getFile(String propertyName) {
        ConfigLevel level = configCore.findPropertyLevel(null, propertyName);
        Object key = level == null ? null : level.findFile(propertyName);
        return key == null ? null : key.toString();
      }

      public TextPosition locateNameChar(String propertyName, int nameCharPos) {
        ConfigLevel level = configCore.findPropertyLevel(null, propertyName);
        Object key = level == null ? null : level.findFile(propertyName);
        return key == null ? null : level.locateNameChar(key, propertyName, nameCharPos);
      }

      public TextPosition locateValueChar(String propertyName, int valueMark) {
        ConfigLevel level = configCore.findPropertyLevel(null, propertyName);
        Object key = level == null ? null : level.findFile(propertyName);
        return key == null ? null : level.locateValueChar(key, propertyName, valueMark);
      }
    };
  }

  /**
   * Sets the roots from the home directory, reads lib/internal.config into the $internal level,
   * puts the arguments into the $commandLine level and loads the "basic" level group.
   */
  public void startup(String[] args, String configurationContext) {
    File home = new File(configurationContext);
    setDefaultBase(home.getAbsolutePath());
    setRootValue(ROOT_HOME, home.getAbsolutePath());
    setRootValue(ROOT_BIN, new File(home, "bin").getAbsolutePath());
    setRootValue(ROOT_LIB, new File(home, "lib").getAbsolutePath());
    setRootValue(ROOT_CONFIG, new File(home, "config").getAbsolutePath());

    ConfigCore core = getConfigCore();
    ConfigLevel internal = core.addLevel(LEVEL_INTERNAL, null);
    File internalFile = new File(new File(home, "lib"), INTERNAL_FILE);
    if (loadFile(internal, internalFile, false)) {
      myLevelFiles.put(LEVEL_INTERNAL, vectorOf(internalFile));
    } else {
      Diagnostic.trace("config", "cannot read " + internalFile);
    }

    ConfigLevel commandLine = core.addLevel(LEVEL_COMMAND_LINE, null);
    for (int i = 0; args != null && i < args.length; i++) {
      commandLine.putProperty(PREFIX_ARGUMENT + ConfigCoreRO.nameSeparator + i, args[i]);
      // An option "-name:value" or "-name=value" also sets the property name, e.g. -script:<class>.
      int colon = args[i].indexOf(':');
      int equals = args[i].indexOf('=');
      int sep = colon < 0 ? equals : equals < 0 ? colon : Math.min(colon, equals);
      if (args[i].startsWith("-") && sep > 1) {
        commandLine.putProperty(args[i].substring(1, sep), args[i].substring(sep + 1));
      }
    }
    loadLevelGroup(LEVEL_GROUP_BASIC);
  }

  public void loadLevelGroup(String levelGroupID) {
    loadLevelGroup(levelGroupID, true);
  }

  /**
   * Loads every level named in the config whose group is the given one. With save false the
   * levels are not written back by save().
   */
  public void loadLevelGroup(String levelGroupID, boolean save) {
    Vector ids = levelsOfGroup(levelGroupID);
    for (int i = 0; i < ids.size(); i++) {
      loadLevel((String) ids.elementAt(i), save);
    }
  }

  public void removeLevelGroup(String levelGroupID) {
    removeLevelGroup(levelGroupID, true);
  }

  /**
   * Removes the levels of the group, first saving their changed files when save is true.
   */
  public void removeLevelGroup(String levelGroupID, boolean save) {
    Vector ids = levelsOfGroup(levelGroupID);
    for (int i = 0; i < ids.size(); i++) {
      String id = (String) ids.elementAt(i);
      if (save) {
        saveLevel(id);
      }
      unloadLevel(id);
    }
  }

  public void unloadLevelGroup(String levelGroupID) {
    removeLevelGroup(levelGroupID, false);
  }

  public void loadLevel(String levels) {
    loadLevel(levels, true);
  }

  /**
   * Loads the levels of the given ids (separated by ',' or ';') from their files; a level already
   * loaded is left as it is. The flag tells whether save() writes the level back.
   */
  public void loadLevel(String levels, boolean flag) {
    ConfigCore core = getConfigCore();
    for (StringTokenizer st = new StringTokenizer(levels, ",; "); st.hasMoreTokens();) {
      String id = st.nextToken();
      if (core.getLevel(id) != null) {
        continue;
      }
      boolean write = PropertyUtil.getBoolean(getProperty(levelKey(id, WRITE_SUFFIX), null), false);
      Vector files = levelFiles(id);
      ConfigLevel level = core.addLevel(id, core.getLevel(LEVEL_COMMAND_LINE));
      for (int i = 0; i < files.size(); i++) {
        loadFile(level, (File) files.elementAt(i), write);
      }
      myLevelFiles.put(id, files);
      if (write && flag) {
        mySavedLevels.addElement(id);
      }
    }
  }

  public void unloadLevel(String levelIds) {
    ConfigCore core = getConfigCore();
    for (StringTokenizer st = new StringTokenizer(levelIds, ",; "); st.hasMoreTokens();) {
      String id = st.nextToken();
      ConfigLevel level = core.getLevel(id);
      if (level != null) {
        core.removeLevel(level);
      }
      myLevelFiles.remove(id);
      mySavedLevels.removeElement(id);
    }
  }

  /**
   * Reads every file of every loaded level again.
   */
  public void reload() {
    ConfigCore core = getConfigCore();
    for (Enumeration ids = myLevelFiles.keys(); ids.hasMoreElements();) {
      String id = (String) ids.nextElement();
      ConfigLevel level = core.getLevel(id);
      if (level == null) {
        continue;
      }
      int policy = mySavedLevels.contains(id) ? ConfigLevel.POLICY_WRITABLE : ConfigLevel.POLICY_READONLY;
      Vector files = (Vector) myLevelFiles.get(id);
      for (int i = 0; i < files.size(); i++) {
        File file = (File) files.elementAt(i);
        try {
          Reader reader = new FileReader(file);
          try {
            level.reloadFile(reader, file.getPath(), getExternalizer(), policy);
          } finally {
            reader.close();
          }
        } catch (IOException e) {
          Diagnostic.trace("config", e);
        }
      }
    }
  }

  /**
   * Writes the changed files of the writable levels back, with the properties new to a level.
   */
  public void save() {
    for (int i = 0; i < mySavedLevels.size(); i++) {
      saveLevel((String) mySavedLevels.elementAt(i));
    }
  }

  public void setBase(String base, String value) {
    if (value == null) {
      myBases.remove(base);
    } else {
      myBases.put(base, value);
    }
  }

  public void setDefaultBase(String value) {
    myDefaultBase = value;
  }

  public void setRootFactory(String root, RootFactory factory) {
    if (factory == null) {
      myRoots.remove(root);
    } else {
      myRoots.put(root, factory);
    }
  }

  public void setRootValue(String root, String value) {
    setRootFactory(root, value == null ? null : new FixedRoot(value));
  }

  /**
   * Replaces each "$NAME$" root in the text by its value; unknown roots are left as they are.
   */
  public String expandRoots(String text) {
    for (Enumeration e = myRoots.keys(); e.hasMoreElements();) {
      String root = (String) e.nextElement();
      int pos = text.indexOf(root);
      if (pos < 0) {
        continue;
      }
      StringEnumeration values = ((RootFactory) myRoots.get(root)).execute();
      String value = values != null && values.hasMoreElements() ? values.nextString() : null;
      if (value == null) {
        continue;
      }
      while (pos >= 0) {
        text = text.substring(0, pos) + value + text.substring(pos + root.length());
        pos = text.indexOf(root, pos + value.length());
      }
    }
    return text;
  }

  private void saveLevel(String id) {
    ConfigLevel level = getConfigCore().getLevel(id);
    Vector files = (Vector) myLevelFiles.get(id);
    if (level == null || files == null) {
      return;
    }
    for (int i = 0; i < files.size(); i++) {
      File file = (File) files.elementAt(i);
      // Properties set while running that no file holds yet go into the level's first file.
      boolean withNew = i == 0 && level.hasNewProperties();
      if (!withNew && !level.isFileChanged(file.getPath())) {
        continue;
      }
      try {
        Writer writer = new FileWriter(file);
        try {
          level.saveFile(writer, file.getPath(), getExternalizer(), File.separatorChar == '/');
          if (withNew) {
            level.saveNewProperties(writer, getExternalizer());
          }
        } finally {
          writer.close();
        }
        level.setFileChanged(file.getPath(), false);
      } catch (IOException e) {
        Diagnostic.trace("config", e);
      }
    }
  }

  private boolean loadFile(ConfigLevel level, File file, boolean writable) {
    if (!file.isFile()) {
      return false;
    }
    try {
      Reader reader = new FileReader(file);
      try {
        level.addFile(reader, file.getPath(), getExternalizer(),
          writable ? ConfigLevel.POLICY_WRITABLE : ConfigLevel.POLICY_READONLY);
      } finally {
        reader.close();
      }
      return true;
    } catch (IOException e) {
      Diagnostic.trace("config", e);
      return false;
    }
  }

  private PropertiesExternalizer getExternalizer() {
    return PropertiesExternalizers.getDefaultExternalizer();
  }

  private static String levelKey(String id, String suffix) {
    return LEVEL_PREFIX + ConfigCoreRO.nameSeparator + id + ConfigCoreRO.nameSeparator + suffix;
  }

  /**
   * Ids of the levels the config assigns to the group, sorted.
   */
  private Vector levelsOfGroup(String group) {
    Vector ids = new Vector();
    String prefix = LEVEL_PREFIX + ConfigCoreRO.nameSeparator;
    for (Enumeration e = propertyNames(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      int dot = name.indexOf(ConfigCoreRO.nameSeparatorChar, prefix.length());
      if (!name.startsWith(prefix) || dot < 0) {
        continue;
      }
      String id = name.substring(prefix.length(), dot);
      if (ids.contains(id) || !group.equals(getProperty(levelKey(id, GROUP_SUFFIX), LEVEL_GROUP_BASIC))) {
        continue;
      }
      int at = 0;
      while (at < ids.size() && ((String) ids.elementAt(at)).compareTo(id) < 0) {
        at++;
      }
      ids.insertElementAt(id, at);
    }
    return ids;
  }

  /**
   * The files named by config.level.&lt;id&gt;.&lt;n&gt;, in the order of n.
   */
  private Vector levelFiles(String id) {
    Vector files = new Vector();
    for (int n = 0; ; n++) {
      String value = getProperty(levelKey(id, String.valueOf(n)), null);
      if (value == null) {
        if (n > 0) {
          break;
        }
        continue;
      }
      File file = new File(expandRoots(value.trim()));
      if (!file.isAbsolute() && myDefaultBase != null) {
        file = new File(myDefaultBase, file.getPath());
      }
      String name = file.getName();
      int star = name.indexOf('*');
      if (star < 0) {
        files.addElement(file);
        continue;
      }
      String[] names = file.getParentFile() == null ? null : file.getParentFile().list();
      for (int i = 0; names != null && i < names.length; i++) {
        if (names[i].startsWith(name.substring(0, star)) && names[i].endsWith(name.substring(star + 1))
          && names[i].length() >= name.length() - 1) {
          files.addElement(new File(file.getParentFile(), names[i]));
        }
      }
    }
    return files;
  }

  private static Vector vectorOf(Object o) {
    Vector v = new Vector();
    v.addElement(o);
    return v;
  }

  /**
   * A root whose value never changes.
   */
  private static class FixedRoot implements RootFactory {
    public String value;

    public FixedRoot(String value) {
      this.value = value;
    }

    public StringEnumeration execute() {
      return new StringEnumerationAdapter(vectorOf(value).elements());
    }
  }

  public Hashtable myRoots = new Hashtable();
  public Hashtable myBases = new Hashtable();
  public String myDefaultBase = null;
  /**
   * Level id to the Vector of files it was read from.
   */
  public Hashtable myLevelFiles = new Hashtable();
  public Vector mySavedLevels = new Vector();
}
