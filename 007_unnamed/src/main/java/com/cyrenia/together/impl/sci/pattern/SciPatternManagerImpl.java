/*
 * Finds, builds, caches and applies code-generation patterns for classes, members and links, keyed
 * by language, category and a slash-separated name. Patterns come from
 * "codegen.<language>.blueprint..." config properties or from files and folders under configured
 * pattern and template roots; findPattern tries the cache, then config, then the roots, and each
 * new pattern is stored through cachePattern. The apply, create and check methods share one
 * protocol: set "element", "container" and link-end properties, call prepare, then canApply, then
 * apply and read "resultElement". Listeners set up in the constructor drop caches when config keys
 * or pattern-backing files change, and the pattern tree is built lazily from SmartPatternDirectory
 * nodes that fill themselves on first enumeration.
 */
package com.cyrenia.together.impl.sci.pattern;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.util.enum_.CompositeEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.together.impl.sci.FileBlueprintUtil;
import com.cyrenia.together.impl.sci.Util;
import com.cyrenia.together.impl.sci.pattern.query.DefaultClassPatternContext;
import com.cyrenia.together.impl.sci.pattern.query.DefaultLinkPatternContext;
import com.cyrenia.together.impl.sci.pattern.query.DefaultMemberPatternContext;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.NumberWordFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.service.config.util.TwoWordsFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileAdapter;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.io.VirtualFilePropertyDelegate;
import com.cyrenia.together.service.sci.pattern.DefaultSciPatternDirectory;
import com.cyrenia.together.service.sci.pattern.SciPatternDirectory;
import com.cyrenia.together.tools.ClassMap;
import com.cyrenia.together.tools.FileName;
import com.cyrenia.together.util.ClassPathUtil;
import com.cyrenia.util.function.PrefixFilter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.ModuleUrlRegistry;

public class SciPatternManagerImpl implements SciPatternManagerBase {

  /**
   * Root "All patterns" node built by loadModel; null means the tree is rebuilt on the next
   * getRootPatternDirectory call.
   */
  public DefaultSciPatternDirectory myRootDirectory = null;

  /**
   * Maps "language#category" to that language's top SmartPatternDirectory; loadModel fills it
   * together with myRootDirectory.
   */
  public HashMap myRootMap = new HashMap();

  /**
   * Pattern cache keyed "name#language#category", written only by cachePattern and read by
   * getCachedPattern; the first pattern stored for a key stays.
   */
  public HashMap myPatternMap = new HashMap();

  /**
   * Existing root folders taken from the pattern.root and template.root config keys; null until
   * patternRoots resolves them.
   */
  public Array myRoots = null;
  // virtual file --> pattern
  public HashMap myFileToPatternMap = new HashMap();

  /**
   * Maps "language#category#name" to the Query that picks a default pattern name; null until
   * loadDefaultPatterns runs.
   */
  public HashMap myDefaultPatternMap = null;

  /**
   * Prologue and epilogue text per key from checkPrologueAndEpilogue; a "none" result is stored as
   * NULL_STRING, so a missing value is cached too and not looked up again.
   */
  public HashMap myFilePrologueMap = new HashMap();
  public HashMap myFileEpilogueMap = new HashMap();

  /**
   * Sentinel compared by identity in getFilePrologue and getFileEpilogue; a cached entry that is
   * this very object is returned as null.
   */
  public static final String NULL_STRING = "NULL_STRING";

  /**
   * Hooks the manager into config and file events so its lazily built caches are dropped when
   * their sources change; each cache is rebuilt on the next request.
   */
  public SciPatternManagerImpl() {
    ConfigCoreRO config = (ConfigCoreRO)ConfigAccess.getConfigCore();
    // A change to a key accepted by SciPatternManagerConfigKeyFilter drops every config-derived
    // cache: roots, tree, patterns, defaults, prologues and epilogues. myFileToPatternMap is not
    // cleared.
    config.addPropertyChangeListener(new SciPatternManagerConfigKeyFilter(), new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        myRootDirectory = null;
        myRootMap.clear();
        myPatternMap.clear();
        myRoots = null;
        myFilePrologueMap.clear();
        myFileEpilogueMap.clear();
        myDefaultPatternMap = null;
      }
    });
    // When a file that fed a pattern changes (a template, a class-template file or a .properties
    // file), the pattern cache and tree are dropped so patterns are read again; roots and default
    // queries stay.
    VirtualFileAccess.getVirtualFileManager().addAllVirtualFileListener(new VirtualFileAdapter() {
      public void contentsChanged(VirtualFileEvent event) {
        Object p = myFileToPatternMap.get(event.getVirtualFile());
        if (null != p) {
          myRootDirectory = null;
          myRootMap.clear();
          myPatternMap.clear();
        }
      }
    });
    // Reports Boolean.TRUE for the "synchronizeExternal" property of any file that backs a
    // pattern, and null for all other files; the key argument is not checked.
    VirtualFileAccess.getVirtualFileManager().addPropertyDelegate(new VirtualFilePropertyDelegate() {
      public Object getDelegatedProperty(VirtualFile vf, Object key) {
        return (null != myFileToPatternMap.get(vf)) ? Boolean.TRUE : null;
      }

      public Enumeration supportedKeys() {
        return new SingleEnumeration("synchronizeExternal");
      }
    });
    // Same test for "keepFileCache"; unlike the delegate above, this one keeps one enumeration in
    // a field and returns that same instance from every supportedKeys call.
    VirtualFileAccess.getVirtualFileManager().addPropertyDelegate(new VirtualFilePropertyDelegate() {
      public Enumeration mySupportedKeys = new SingleEnumeration("keepFileCache");
      public Object getDelegatedProperty(VirtualFile vf, Object key) {
        return (null != myFileToPatternMap.get(vf)) ? Boolean.TRUE : null;
      }

      public Enumeration supportedKeys() {
        return mySupportedKeys;
      }
    });
  }

  /**
   * Static readers of the root directory, the roots array and the default-pattern map, each
   * returning the current field value, null included.
   */
  public static DefaultSciPatternDirectory access$0(SciPatternManagerImpl impl) {
    return impl.myRootDirectory;
  }

  public static Array access$4(SciPatternManagerImpl impl) {
    return impl.myRoots;
  }

  public static HashMap access$8(SciPatternManagerImpl impl) {
    return impl.myDefaultPatternMap;
  }

  /**
   * Applies a pattern to an existing class. The container is the enclosing class, or the package
   * for a top-level class. Returns null, with a trace, when prepare or canApply fails, and also
   * when apply leaves anything but a SciClass in "resultElement".
   */
  public SciClass applyPatternToClass(SciPattern pattern, SciClass element) {
    pattern.getProperties().setPropertyValue("element", element);
    Object container = (element.getContainingClass() == null)
        ? (Object)element.getContainingPackage()
        : (Object)element.getContainingClass();
    pattern.getProperties().setPropertyValue("container", container);
    // prepare must run before canApply; both read the properties set just above, so those must be
    // in place first.
    if (!pattern.prepare()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Pattern is not suitable " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    if (!pattern.canApply()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Could not apply pattern " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    pattern.apply();
    // apply is expected to leave its output under "resultElement"; the instanceof check turns a
    // missing or wrongly typed result into null.
    Object ret = pattern.getProperties().getPropertyValue("resultElement");

    return (ret instanceof SciClass)
        ? (SciClass)ret
        : null;
  }

  /**
   * Link variant: source serves both as the container and as linkSourceClass, and the result may
   * be any SciElement.
   */
  public SciElement applyPatternToLink(SciPattern pattern, SciElement element, SciClass source, SciClass destination) {
    pattern.getProperties().setPropertyValue("element", element);
    pattern.getProperties().setPropertyValue("container", source);
    pattern.getProperties().setPropertyValue("linkSourceClass", source);
    pattern.getProperties().setPropertyValue("linkDestinationClass", destination);
    if (!pattern.prepare()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Pattern is not suitable " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    if (!pattern.canApply()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Could not apply pattern " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    pattern.apply();
    Object ret = pattern.getProperties().getPropertyValue("resultElement");

    return (ret instanceof SciElement)
        ? (SciElement)ret
        : null;
  }

  /**
   * Member variant: the container is the member's declaring class, and only a SciMember result is
   * returned.
   */
  public SciMember applyPatternToMember(SciPattern pattern, SciMember element) {
    pattern.getProperties().setPropertyValue("element", element);
    pattern.getProperties().setPropertyValue("container", element.getContainingClass());
    if (!pattern.prepare()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Pattern is not suitable " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    if (!pattern.canApply()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Could not apply pattern " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    pattern.apply();
    Object ret = pattern.getProperties().getPropertyValue("resultElement");

    return (ret instanceof SciMember)
        ? (SciMember)ret
        : null;
  }

  /**
   * Gives the pattern default inspector and wizard UI names when it has none, then stores it under
   * "name#language#category", the same shape that getCachedPattern builds.
   */
  private void cachePattern(SciPattern pattern) {
    if (null == pattern.getProperties().getPropertyValue("inspector.view.UI")) {
      pattern.getProperties().setPropertyValue("inspector.view.UI", "towerNodeUI");
    }
    if (null == pattern.getProperties().getPropertyValue("wizard.view.UI")) {
      pattern.getProperties().setPropertyValue("wizard.view.UI", "cardNodeUI");
    }

    String name = (String)pattern.getProperties().getPropertyValue("patternName");
    String key =
        name
        + "#" + pattern.getProperties().getPropertyValue("patternLanguage")
        + "#" + pattern.getProperties().getPropertyValue("patternCategory");

    // A second pattern with the same key is not stored; a level 3 message goes to the IDE's
    // default message page and the first pattern stays cached.
    if (myPatternMap.get(key) != null) {
      ((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3,
          "Duplicate pattern " + name);
    }
    else
    {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Cached pattern:" + name);
      }
      myPatternMap.put(key, pattern);
    }

  }

  /**
   * Same preparation as applyPatternToClass, but only reports whether prepare and canApply both
   * succeed. The properties set here stay on the pattern afterwards.
   */
  public boolean canApplyPatternToClass(SciPattern pattern, SciClass element) {
    pattern.getProperties().setPropertyValue("element", element);
    Object container = (element.getContainingClass() == null)
        ? (Object)element.getContainingPackage()
        : (Object)element.getContainingClass();
    pattern.getProperties().setPropertyValue("container", container);
    if (!pattern.prepare()) {
      return false;
    }
    if (!pattern.canApply()) {
      return false;
    }
    return true;
  }

  /**
   * Sets the same link properties as applyPatternToLink and returns true only if prepare and
   * canApply both pass.
   */
  public boolean canApplyPatternToLink(SciPattern pattern, SciElement element, SciClass source, SciClass destination) {
    pattern.getProperties().setPropertyValue("element", element);
    pattern.getProperties().setPropertyValue("container", source);
    pattern.getProperties().setPropertyValue("linkSourceClass", source);
    pattern.getProperties().setPropertyValue("linkDestinationClass", destination);
    if (!pattern.prepare()) {
      return false;
    }
    if (!pattern.canApply()) {
      return false;
    }
    return true;
  }

  /**
   * Member check: the container is the member's declaring class, as in applyPatternToMember.
   */
  public boolean canApplyPatternToMember(SciPattern pattern, SciMember element) {
    pattern.getProperties().setPropertyValue("element", element);
    pattern.getProperties().setPropertyValue("container", element.getContainingClass());
    if (!pattern.prepare()) {
      return false;
    }
    if (!pattern.canApply()) {
      return false;
    }
    return true;
  }

  /**
   * "element" is set to null explicitly because pattern properties persist, so an element left by
   * an earlier apply or check on the same pattern would otherwise still be seen.
   */
  public boolean canCreateClassByPattern(SciPattern pattern, SciContainer container) {
    pattern.getProperties().setPropertyValue("container", container);
    pattern.getProperties().setPropertyValue("element", null);
    if (!pattern.prepare()) {
      return false;
    }
    if (!pattern.canApply()) {
      return false;
    }
    return true;
  }

  /**
   * Link creation check: element is cleared, and source is both container and linkSourceClass.
   */
  public boolean canCreateLinkByPattern(SciPattern pattern, SciClass source, SciClass destination) {
    pattern.getProperties().setPropertyValue("container", source);
    pattern.getProperties().setPropertyValue("linkSourceClass", source);
    pattern.getProperties().setPropertyValue("linkDestinationClass", destination);
    pattern.getProperties().setPropertyValue("element", null);
    if (!pattern.prepare()) {
      return false;
    }
    if (!pattern.canApply()) {
      return false;
    }
    return true;
  }

  /**
   * Member creation check with the given class as container and element cleared.
   */
  public boolean canCreateMemberByPattern(SciPattern pattern, SciClass container) {
    pattern.getProperties().setPropertyValue("container", container);
    pattern.getProperties().setPropertyValue("element", null);
    if (!pattern.prepare()) {
      return false;
    }
    if (!pattern.canApply()) {
      return false;
    }
    return true;
  }

  /**
   * Fills the prologue and epilogue caches for one key on first use. The key is the language when
   * definition is true and language + "-def" otherwise, e.g. ("cpp", false) gives "cpp-def".
   */
  private void checkPrologueAndEpilogue(String internalLanguage, boolean definition) {
    String key = definition ? internalLanguage : internalLanguage + "-def";
    String prologue = (String)myFilePrologueMap.get(key);
    String epilogue = (String)myFileEpilogueMap.get(key);
    boolean blueprint = false;
    // blueprint is true only while at least one of the two values is still uncached, so
    // FileBlueprintUtil is consulted once per key and not on every call.
    if ((null == prologue) || (null == epilogue)) {
      blueprint = true;
    }
    String kind = "file";
    // For cpp the config key names the file kind, e.g. definition false reads
    // "codegen.cpp.blueprint.declaration_file_prologue"; other languages read "..._file_prologue".
    if (internalLanguage == "cpp") {
      kind = definition ? "definition_file" : "declaration_file";
    }
    if (null == prologue) {
      String p = PropertyUtil.getString(ConfigAccess.getConfigCore().getProperty(
          "codegen." + internalLanguage + ".blueprint." + kind + "_prologue", null), null);
      // A missing prologue is cached as NULL_STRING; a found one gets a line separator appended so
      // the following text starts on a new line. The epilogue gets no separator.
      if (p == null) {
        p = NULL_STRING;
      } else {
        p += Util.getLineSeparator();
      }
      myFilePrologueMap.put(key, p);
    }
    if (null == epilogue) {
      String e = PropertyUtil.getString(ConfigAccess.getConfigCore().getProperty(
          "codegen." + internalLanguage + ".blueprint." + kind + "_epilogue", null), null);
      if (e == null) {
        e = NULL_STRING;
      }
      myFileEpilogueMap.put(key, e);
    }
    // When FileBlueprintUtil rejects the language and definition pair, both entries become
    // NULL_STRING, so both getters return null for this key even if config had text.
    if (blueprint) {
      if (!FileBlueprintUtil.checkPrologueAndEpilogue(internalLanguage, definition)) {
        myFilePrologueMap.put(key, NULL_STRING);
        myFileEpilogueMap.put(key, NULL_STRING);
      }
    }
  }

  /**
   * Builds a blueprint pattern from a config key shaped like
   * "codegen.java.blueprint.member.a.item.b". Words are counted from 0, so word 1 ("java") is the
   * language and word 3 ("member") the category. Returns null when the key has no value or the
   * category is not member, class or link.
   */
  private SciPattern createBlueprintPattern(String key) {
    ConfigCore config = ConfigAccess.getConfigCore();
    String text = PropertyUtil.getString(config.getProperty(key, null), null);
    if (text == null) {
      return null;
    }
    String language = com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring(key, 1, 2);
    String category = com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring(key, 3, 4);
    SciPattern pattern = null;
    if (category.equals("member")) {
      pattern = new MemberBlueprintPattern();
    } else if (category.equals("class")) {
      pattern = new ClassBlueprintPattern();
    } else if (category.equals("link")) {
      pattern = new LinkBlueprintPattern();
    } else {
      Diagnostic.trace("SciPatternManager: unknown blueprint category " + category);
      return null;
    }
    pattern.getProperties().setPropertyValue("patternLanguage", language);
    pattern.getProperties().setPropertyValue("patternCategory", category);

    // The name takes words 4, 6, 8 and so on, skipping the "item" words between them and joining
    // with "/": the example gives "a/b", the reverse of getBlueprintKey.
    int wordCount = com.cyrenia.openapi.util.properties.PropertyUtil.wordCount(key);
    StringBuffer sb = new StringBuffer();
    for (int i = 4; i < wordCount; i += 2) {
      if (i != 4)
        sb.append("/");
      sb.append(com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring(key, i, i + 1));
    }
    pattern.getProperties().setPropertyValue("patternName", sb.toString());

    // Display name comes from "<key>.name", or else from the last word of the key ("b" in the
    // example).
    String displayName = PropertyUtil.getString(config.getProperty(key + ".name", null), null);
    if (displayName == null) {
      displayName = com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring(key, wordCount - 1, wordCount);
    }
    pattern.getProperties().setPropertyValue("patternDisplayName", displayName);


    String description = PropertyUtil.getString(config.getProperty(key + ".description", null), null);
    pattern.getProperties().setPropertyValue("patternDescription", description);


    pattern.getProperties().setPropertyValue("blueprintText", text);

    // Each "<key>.property.X" config value becomes pattern property X, with the prefix cut off.
    String prefix = key + ".property.";
    Enumeration i = new FilterEnumeration(config.propertyNames("codegen"), new PrefixFilter(prefix, false));
    while (i.hasMoreElements()) {
      String k = (String)i.nextElement();
      String s = PropertyUtil.getString(config.getProperty(k, null), null);
      pattern.getProperties().setPropertyValue(k.substring(prefix.length()), s);
    }

    // Gathers doNotKeepTag values from codegen keys that the filter accepts for this language and
    // category, optionally ending in a number word; addProperty accumulates them rather than
    // replacing one with another.
    FormatFilter nameFilter = new FormatFilter();
    nameFilter.addWord(new OneWordFilter("codegen"));
    nameFilter.addWord(new TwoWordsFilter("*", language));
    nameFilter.addWord(new OneWordFilter("blueprints"));
    nameFilter.addWord(new TwoWordsFilter("*", category));
    nameFilter.addWord(new OneWordFilter("doNotKeepTag"));
    nameFilter.startOptionalPart();
    nameFilter.addWord(new NumberWordFilter());
    i = new FilterEnumeration(config.propertyNames("codegen"), nameFilter);
    while (i.hasMoreElements()) {
      String s = PropertyUtil.getString(config.getProperty((String)i.nextElement(), null), null);
      pattern.getProperties().addProperty("doNotKeepTag", s);
    }


    // The pattern is returned even if cachePattern rejects it as a duplicate; in that case the
    // earlier cached pattern remains the one findPattern returns later.
    cachePattern(pattern);

    return pattern;
  }

  /**
   * Creates a class in the container: element is cleared, then prepare, canApply and apply run in
   * that order. Only a SciClass result is returned.
   */
  public SciClass createClassByPattern(SciPattern pattern, SciContainer container) {
    pattern.getProperties().setPropertyValue("container", container);
    pattern.getProperties().setPropertyValue("element", null);
    if (!pattern.prepare()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Pattern is not suitable " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    if (!pattern.canApply()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Could not apply pattern " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    pattern.apply();
    Object ret = pattern.getProperties().getPropertyValue("resultElement");

    return (ret instanceof SciClass)
        ? (SciClass)ret
        : null;
  }

  /**
   * Creates a link between two classes, with source as container; null is returned on a failed
   * step or when the result is not a SciElement.
   */
  public SciElement createLinkByPattern(SciPattern pattern, SciClass source, SciClass destination) {
    pattern.getProperties().setPropertyValue("container", source);
    pattern.getProperties().setPropertyValue("linkSourceClass", source);
    pattern.getProperties().setPropertyValue("linkDestinationClass", destination);
    pattern.getProperties().setPropertyValue("element", null);
    if (!pattern.prepare()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Pattern is not suitable " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    if (!pattern.canApply()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Could not apply pattern " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    pattern.apply();
    Object ret = pattern.getProperties().getPropertyValue("resultElement");

    return (ret instanceof SciElement)
        ? (SciElement)ret
        : null;
  }

  /**
   * Creates a member in the given class; null when a step fails or the result is not a SciMember.
   */
  public SciMember createMemberByPattern(SciPattern pattern, SciClass container) {
    pattern.getProperties().setPropertyValue("container", container);
    pattern.getProperties().setPropertyValue("element", null);
    if (!pattern.prepare()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Pattern is not suitable " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    if (!pattern.canApply()) {
      if (Diagnostic.isTraceEnabled()) {
        Diagnostic.trace("Could not apply pattern " + pattern.getProperties().getPropertyValue("patternName"));
      }
      return null;
    }
    pattern.apply();
    Object ret = pattern.getProperties().getPropertyValue("resultElement");

    return (ret instanceof SciMember)
        ? (SciMember)ret
        : null;
  }

  /**
   * Builds a pattern from one found path in one of three ways. A member or link file ending
   * ".<category>" becomes a template pattern with its text. A folder holding a compiled class that
   * implements SciPattern yields an instance of that class. A class folder without .class files
   * becomes a ClassTemplatePattern over its language files. Then shared properties, the
   * description, a .properties file and doNotKeepTag values are added, and the pattern is cached.
   */
  private SciPattern createPattern(String language, String category, String shortName, VirtualFile vf) {
    SciPattern pattern = null;
    // This branch only takes plain files whose name ends in the category, such as "Getter.member";
    // folders and class patterns fall through to the else branch.
    if (!category.equals("class") && vf.getShortName().endsWith("." + category) && vf.isFile()) {
      // single template file for a member or link
      if (category.equals("member")) {
        pattern = new MemberTemplatePattern();
      }
      else if (category.equals("link")) {
        pattern = new LinkTemplatePattern();
      }
      else
      {
        Diagnostic.trace("SciPatternManager: unknown category " + category);
        return null;
      }
      // The file is registered before it is read, so later edits drop caches even when reading
      // fails and null is returned.
      myFileToPatternMap.put(vf, pattern);
      String text = Util.readFile(vf);
      if (text == null) {
        return null;
      }
      // "__text" is always an array: here it has one entry, while class templates hold one entry
      // per file.
      pattern.getProperties().setPropertyValue("__text", new String[] {text});
    }
    else
    {
      boolean classExists = false;
      try {
        Enumeration e = vf.children();
        while (e.hasMoreElements()) {
          VirtualFile c = (VirtualFile)e.nextElement();
          // For "Foo.class" the base name is "Foo"; for each package name derived from the folder,
          // e.g. "a.b", it tries "a.b.Foo", or plain "Foo" for an empty package. The first name
          // that loads ends the search.
          if (FileName.equals(c.getExtension(), "class") && c.isFile()) {
            classExists = true;
            String name = c.getShortName();
            String nm = name.substring(0, name.length() - ".class".length());
            Class cl = null;
            Enumeration ee = ClassPathUtil.packageNamesFromDirectory(vf);
            while (ee.hasMoreElements()) {
              String name1 = (String)ee.nextElement();
              if (name1.length() > 0) {
                name = name1 + "." + nm;
              } else {
                name = nm;
              }
              try {
                cl = ModuleUrlRegistry.getLoader().loadClass(name);
              } catch (ClassNotFoundException ee1) {
                continue;
              }
              break;
            }
            if (cl != null) {
              Class clazz = SciPattern.class;
              if (clazz.isAssignableFrom(cl)) {
                // Only the first SciPattern class found is instantiated; any later one only
                // produces a level 3 message naming the parent folder's URL.
                if (pattern == null) {
                  pattern = (SciPattern)(cl.newInstance());
                  continue;
                } else {
                  ((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3,
                      "Two classes implementing SciPattern found in the directory " + vf.getParent().getCanonicalURL());
                }
              }
            }
          }
        }
      }
      catch (Throwable t) {
        // Any Throwable while scanning, loading or instantiating is printed and ends the scan,
        // keeping whatever pattern was found before it.
        System.out.println(t);
      }

      // A folder without .class files may still name a compiled pattern on the class path: the
      // class Pattern in the folder's own package.
      Enumeration pe = ClassPathUtil.packageNamesFromDirectory(vf);
      // Runs only if no .class file was seen; for package "a.b" it loads "a.b.Pattern". An
      // Exception skips to the next package name.
      while (!classExists && pe.hasMoreElements()) {
        String pkg = (String)pe.nextElement();
        try {
          Class cl = ModuleUrlRegistry.getLoader().loadClass(pkg.length() > 0 ? pkg + ".Pattern" : "Pattern");
          if (SciPattern.class.isAssignableFrom(cl)) {
            pattern = (SciPattern)cl.newInstance();
            classExists = true;
          }
        }
        catch (Exception ex) {
          continue;
        }
      }

      // Fallback for the class category: every non-.class file that Util.isLanguageFile accepts
      // for the language becomes part of one ClassTemplatePattern.
      if (category.equals("class") && !classExists) {
        // class template made of the language files in the directory
        Vector fileData = new Vector();
        Enumeration e = vf.children();
        while (e.hasMoreElements()) {
          VirtualFile c = (VirtualFile)e.nextElement();
          if (c.isFile() && Util.isLanguageFile(c, language) && !FileName.equals(c.getExtension(), "class")) {
            if (pattern == null) {
              pattern = new ClassTemplatePattern();
            }
            fileData.add(c);
            // Each template file is registered so that editing any one of them drops the pattern
            // cache.
            myFileToPatternMap.put(c, pattern);
          }
        }

        if (pattern != null) {
          // "__text" and "__fileName" are parallel arrays in child-enumeration order: text[i] is
          // the content of the file named fileName[i].
          String[] text = new String[fileData.size()];
          String[] fileName = new String[fileData.size()];
          for (int i = 0; i < fileData.size(); i++) {
            VirtualFile f = (VirtualFile)fileData.elementAt(i);
            text[i] = Util.readFile(f);
            fileName[i] = f.getShortName();
          }
          pattern.getProperties().setPropertyValue("__text", text);
          pattern.getProperties().setPropertyValue("__fileName", fileName);
        }
      }
    }

    if (pattern == null) {
      return null;
    }

    // patternName is the full slash name; the display name drops everything up to the first "/",
    // e.g. "a/b/c" shows as "b/c".
    pattern.getProperties().setPropertyValue("patternLanguage", language);
    pattern.getProperties().setPropertyValue("patternCategory", category);
    pattern.getProperties().setPropertyValue("patternName", shortName);
    pattern.getProperties().setPropertyValue("patternDisplayName", getDisplayName(shortName));


    // For a folder X, an optional Description.html sets patternDescription and X/X.properties
    // supplies properties. For a file "Foo.member" the sibling "Foo.properties" is used.
    VirtualFile pf2 = null;
    if (vf.isDirectory()) {
      String packageName = "";
      String className = pattern.getClass().getName();
      int i = className.lastIndexOf(".");
      if (i >= 0) {
        packageName = pattern.getClass().getName().substring(0, i);
      }

      VirtualFile df = vf.getChild("Description.html");
      if (df != null && df.exists()) {
        String text = Util.readFile(df);
        pattern.getProperties().setPropertyValue("patternDescription", text);
      }

      pf2 = vf.getChild(vf.getShortName() + ".properties");
    }
    else
    {
      String shortName2 = vf.getShortName();
      int j = shortName2.lastIndexOf('.');
      if (j >= 0) {
        shortName2 = shortName2.substring(0, j);
      }
      pf2 = vf.getParent().getChild(shortName2 + ".properties");
    }

    // The properties file is registered for change tracking; its keys are applied last, so a key
    // such as patternDisplayName replaces the value set above.
    if ((pf2 != null) && pf2.isFile()) {
      myFileToPatternMap.put(pf2, pattern);
      Properties p = new Properties();
      try {
        InputStream i = pf2.getInputStream(SciModelAccess.getModel());
        try {
          p.load(i);
        }
        finally {
          i.close();
        }

      }
      catch (IOException e) {
        // A read failure is printed; keys loaded before the failure are still copied onto the
        // pattern.
        e.printStackTrace();
      }
      Enumeration e = p.keys();
      while (e.hasMoreElements()) {
        String k = (String)e.nextElement();
        String v = p.getProperty(k);
        pattern.getProperties().setPropertyValue(k, v);
      }

    }


    // Same doNotKeepTag collection as in createBlueprintPattern, so file-based patterns get the
    // same config tags.
    ConfigCore config = ConfigAccess.getConfigCore();
    FormatFilter nameFilter = new FormatFilter();
    nameFilter.addWord(new OneWordFilter("codegen"));
    nameFilter.addWord(new TwoWordsFilter("*", language));
    nameFilter.addWord(new OneWordFilter("blueprints"));
    nameFilter.addWord(new TwoWordsFilter("*", category));
    nameFilter.addWord(new OneWordFilter("doNotKeepTag"));
    nameFilter.startOptionalPart();
    nameFilter.addWord(new NumberWordFilter());
    Enumeration i = new FilterEnumeration(config.propertyNames("codegen"), nameFilter);
    while (i.hasMoreElements()) {
      String s = PropertyUtil.getString(config.getProperty((String)i.nextElement(), null), null);
      pattern.getProperties().addProperty("doNotKeepTag", s);
    }

    cachePattern(pattern);
    return pattern;
  }

  /**
   * Passes each pattern root through a PatternFileFinder for this category, name and language;
   * callers read the elements of the wrapped result as VirtualFiles.
   */
  private Enumeration files(String language, String category, String name) {
    FilterEnumeration filtered = new FilterEnumeration(patternRoots(), new PatternFileFinder(category, name, language, this));
    return new CompositeEnumeration(filtered);
  }

  /**
   * Resolves a slash name under root/<CATEGORY in upper case>, replacing spaces with underscores.
   * For non-class categories the last word is first tried as a file: "Get set/Getter" as a member
   * tries MEMBER/Get_set/Getter.member, then the folder MEMBER/Get_set/Getter. Returns null as
   * soon as a step does not exist.
   */
  final VirtualFile findFile(String category, String name, VirtualFile root) {
    if (!root.exists()) {
      return null;
    }
    VirtualFile child = root.getChild(category.toUpperCase());
    if (!child.exists()) {
      return null;
    }
    StringTokenizer t = new StringTokenizer(name, "/");
    while (t.hasMoreElements()) {
      String n = t.nextToken();
      if (!t.hasMoreElements() && !category.equals("class")) {
        VirtualFile vf = child.getChild(n.replace(' ', '_') + "." + category);
        if (vf.exists()) {
          return vf;
        }
      }
      child = child.getChild(n.replace(' ', '_'));
      if (!child.exists()) {
        return null;
      }
    }
    return child;
  }

  /**
   * Lookup order is cache, then config blueprint, then files under the roots; the first pattern
   * that can be built wins. The language is internalized first so cache keys match the stored
   * ones.
   */
  public SciPattern findPattern(String language, String category, String name) {
    language = Util.internalizeLanguage(language);
    SciPattern pattern = getCachedPattern(language, category, name);
    if (pattern != null) {
      return pattern;
    }
    pattern = createBlueprintPattern(getBlueprintKey(language, category, name));
    if (pattern != null) {
      return pattern;
    }
    Enumeration e = files(language, category, name);
    while (e.hasMoreElements()) {
      VirtualFile f = (VirtualFile)e.nextElement();
      pattern = createPattern(language, category, name, f);
      if (pattern != null) {
        return pattern;
      }
    }
    return null;
  }

  private String getBlueprintKey(String language, String category, String name) {
    // Builds the "codegen.<language>.blueprint.<category>." prefix that createBlueprintPattern
    // parses back.
    StringBuffer sb = new StringBuffer();
    sb.append("codegen.");
    sb.append(language);
    sb.append(".blueprint.");
    sb.append(category);
    sb.append(".");
    // A slash-separated name becomes words joined by ".item.", for example "a/b" gives
    // "...blueprint.member.a.item.b". This matches the key shape that loadBlueprints filters on.
    StringTokenizer t = new StringTokenizer(name, "/");
    while (t.hasMoreElements()) {
      sb.append(t.nextToken());
      if (t.hasMoreElements()) {
        sb.append(".item.");
      }
    }
    return sb.toString();
  }

  private SciPattern getCachedPattern(String language, String category, String name) {
    // Same key shape as cachePattern: "name#language#category".
    String key = name + "#" + language + "#" + category;
    return (SciPattern)myPatternMap.get(key);
  }

  /**
   * Loads the default queries on first use, then runs the query for "language#class#category"
   * against the container. Its String result names a pattern resolved through findPattern. Returns
   * null when there is no such query or it yields null.
   */
  public SciPattern getDefaultClassPattern(SciContainer container, String language, String category) {
    language = Util.internalizeLanguage(language);
    if (myDefaultPatternMap == null) {
      loadDefaultPatterns();
    }
    Query query = (Query)myDefaultPatternMap.get(language + "#class" + "#" + category);
    if (query != null) {
      DefaultClassPatternContext dcpc = new DefaultClassPatternContext(container);
      Object ret = dcpc.execute(query);
      if (ret == null) {
        return null;
      }
      String patternName = (String)ret;
      return findPattern(language, "class", patternName);
    }
    return null;
  }

  /**
   * Link variant: the language comes from the source class, and the query runs with both link ends
   * in its context.
   */
  public SciPattern getDefaultLinkPattern(SciClass source, SciClass destination, String category) {
    if (myDefaultPatternMap == null) {
      loadDefaultPatterns();
    }
    String language = ((SciObject)source).getLanguage();
    Query query = (Query)myDefaultPatternMap.get(language + "#link" + "#" + category);
    if (query != null) {
      DefaultLinkPatternContext dlpc = new DefaultLinkPatternContext(source, destination);
      Object ret = dlpc.execute(query);
      if (ret == null) {
        return null;
      }
      String patternName = (String)ret;
      return findPattern(language, "link", patternName);
    }
    return null;
  }

  /**
   * Member variant: the language comes from the containing class, and the query's result is looked
   * up as a member pattern.
   */
  public SciPattern getDefaultMemberPattern(SciClass container, String category) {
    if (myDefaultPatternMap == null) {
      loadDefaultPatterns();
    }
    String language = ((SciObject)container).getLanguage();
    Query query = (Query)myDefaultPatternMap.get(language + "#member" + "#" + category);
    if (query != null) {
      DefaultMemberPatternContext dmpc = new DefaultMemberPatternContext(container);
      Object ret = dmpc.execute(query);
      if (ret == null) {
        return null;
      }
      String patternName = (String)ret;
      return findPattern(language, "member", patternName);
    }
    return null;
  }

  private static String getDisplayName(String shortName) {
    // Text after the first slash, or the whole name if there is none: "Group/Name" gives "Name".
    int i = shortName.indexOf('/');
    return (i < 0) ? shortName :shortName.substring(i + 1);
  }

  /**
   * Ensures the cache is filled, then maps the NULL_STRING sentinel to null and converts line
   * separators in real text.
   */
  public String getFileEpilogue(String language, boolean definition) {
    checkPrologueAndEpilogue(language, definition);
    String key = definition ? language : language + "-def";
    String epilogue = (String)myFileEpilogueMap.get(key);
    return (epilogue == NULL_STRING) ? null : Util.convertLineSeparators(epilogue);
  }

  /**
   * Prologue counterpart of getFileEpilogue, using the same key and the same sentinel rule.
   */
  public String getFilePrologue(String language, boolean definition) {
    checkPrologueAndEpilogue(language, definition);
    String key = definition ? language : language + "-def";
    String prologue = (String)myFilePrologueMap.get(key);
    return (prologue == NULL_STRING) ? null : Util.convertLineSeparators(prologue);
  }

  /**
   * Builds the tree on first call or after a cache drop; its children load only when enumerated.
   */
  public SciPatternDirectory getRootPatternDirectory() {
    if (myRootDirectory == null) {
      loadModel();
    }
    return myRootDirectory;
  }

  /**
   * Returns null for a pair loadModel did not register, such as an unknown language or category.
   */
  public SciPatternDirectory getRootPatternDirectory(String language, String category) {
    language = Util.internalizeLanguage(language);
    if (myRootDirectory == null) {
      loadModel();
    }
    return (SciPatternDirectory)myRootMap.get(language + "#" + category);
  }

  /**
   * Reads default-pattern queries from keys like "codegen.java.default_pattern.class.X": word 1 is
   * the language, word 3 the category, word 4 the name, stored under "java#class#X". Each query is
   * parsed with one argument of the matching context type and a String result; unknown categories
   * and unparsable values are skipped.
   */
  private void loadDefaultPatterns() {
    myDefaultPatternMap = new HashMap();
    ConfigCore config = ConfigAccess.getConfigCore();
    FormatFilter nameFilter = new FormatFilter();
    nameFilter.addWord(new OneWordFilter("codegen"));
    nameFilter.addWord(new AnyWordFilter());
    nameFilter.addWord(new OneWordFilter("default_pattern"));
    nameFilter.addWord(new AnyWordFilter());
    nameFilter.addWord(new AnyWordFilter());
    Enumeration i = new FilterEnumeration(config.propertyNames("codegen"), nameFilter);
    while (i.hasMoreElements()) {
      String key = (String)i.nextElement();
      String language = com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring(key, 1, 2);
      language = Util.internalizeLanguage(language);
      String category = com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring(key, 3, 4);
      String name = com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring(key, 4, 5);
      Class[] argumentTypes = null;
      if (category.equals("class")) {
        argumentTypes = new Class[] { ClassMap.forName("com.cyrenia.together.impl.sci.pattern.query.DefaultClassPatternContext") };
      } else if (category.equals("member")) {
        argumentTypes = new Class[] { ClassMap.forName("com.cyrenia.together.impl.sci.pattern.query.DefaultMemberPatternContext") };
      } else if (category.equals("link")) {
        argumentTypes = new Class[] { ClassMap.forName("com.cyrenia.together.impl.sci.pattern.query.DefaultLinkPatternContext") };
      } else {
        continue;
      }
      Query query = PropertyUtil.parsePropertyValueAsQuery(config, key, argumentTypes,
                                                           String.class,
                                                           "Pattern name");
      if (query != null) {
        myDefaultPatternMap.put(language + "#" + category + "#" + name, query);
      }
    }
  }

  /**
   * Creates the root node and takes its description from patterns.html in the first root that has
   * one. Then it adds a node for each model language except design, holding class, member and link
   * SmartPatternDirectory nodes with an empty full name, each registered in myRootMap.
   */
  private void loadModel() {
    ConfigAccess.getConfigCore();
    myRootDirectory = new DefaultSciPatternDirectory("All patterns", null, null, null);
    Enumeration roots = patternRoots();
    while (roots.hasMoreElements()) {
      VirtualFile vf = (VirtualFile)roots.nextElement();
      vf = vf.getChild("patterns.html");
      if (vf.exists()) {
        String description = Util.readFile(vf);
        myRootDirectory.setDescription(description);
        break;
      }
    }

    StringEnumeration languages = SciModelAccess.getModel().languages();
    while (languages.hasMoreElements()) {
      String language = languages.nextString();
      if (language != "design") {
        DefaultSciPatternDirectory langDir = new DefaultSciPatternDirectory(language, null, language, null);
        myRootDirectory.add(langDir);
        SciPatternDirectory patternDir = new SmartPatternDirectory(language, "class", "", "class");
        langDir.add(patternDir);
        myRootMap.put(language + "#" + "class", patternDir);

        patternDir = new SmartPatternDirectory(language, "member", "", "member");
        langDir.add(patternDir);
        myRootMap.put(language + "#" + "member", patternDir);

        patternDir = new SmartPatternDirectory(language, "link", "", "link");
        langDir.add(patternDir);
        myRootMap.put(language + "#" + "link", patternDir);
      }
    }
  }

  /**
   * Resolves the roots once: pattern.root keys first, then template.root keys, each optionally
   * followed by a number word. Each value is parsed as a String query, evaluated in an empty
   * DefaultContext and opened as a virtual file. Only existing folders are kept, and IOExceptions
   * are traced and skipped.
   */
  private Enumeration patternRoots() {
    if (myRoots == null) {
      ConfigCore config = ConfigAccess.getConfigCore();
      FormatFilter patternFilter = new FormatFilter();
      patternFilter.addWord(new OneWordFilter("pattern"));
      patternFilter.addWord(new OneWordFilter("root"));
      patternFilter.startOptionalPart();
      patternFilter.addWord(new NumberWordFilter());
      FilterEnumeration e1 = new FilterEnumeration(config.propertyNames("pattern"), patternFilter);
      FormatFilter templateFilter = new FormatFilter();
      templateFilter.addWord(new OneWordFilter("template"));
      templateFilter.addWord(new OneWordFilter("root"));
      templateFilter.startOptionalPart();
      templateFilter.addWord(new NumberWordFilter());
      FilterEnumeration e2 = new FilterEnumeration(config.propertyNames("template"), templateFilter);
      Enumeration roots = new SequenceEnumeration(e1, e2);
      Context context = new DefaultContext();
      myRoots = new Array();
      while (roots.hasMoreElements()) {
        String key = (String)roots.nextElement();
        Query query = PropertyUtil.parsePropertyValueAsQuery(config, key, null,
                                                             String.class,
                                                             "String");
        if (query != null) {
          String q = (String)context.execute(query);
          try {
            VirtualFile vf = VirtualFileAccess.getVirtualFileManager().getVirtualFile(q);
            if (Diagnostic.isTraceEnabled()) {
              Diagnostic.trace("patternRoot:" + vf.getURL());
            }
            if (vf.exists()) {
              myRoots.add(vf);
            }
            else
            {
              if (Diagnostic.isTraceEnabled()) {
                Diagnostic.trace("patternRoot does not exist");
              }
            }
          }
          catch (IOException ioe) {
            Diagnostic.trace(ioe);
          }
        }
      }
    }
    // Later calls enumerate the cached array until a config change resets myRoots.
    return myRoots.elements();
  }


  /**
   * Tree node for one language, category and slash full name ("" at the top); it reads its
   * blueprints and root folders the first time elements is called.
   */
  private class SmartPatternDirectory extends DefaultSciPatternDirectory {

    public boolean myLoaded = false;

    public SmartPatternDirectory(String name, String category, String shortName, String displayName) {
      // Callers pass language, category, full name and display name; a null display name falls
      // back to getDisplayName of the full name.
      super(displayName == null ? getDisplayName(shortName) : displayName, shortName, name, category);
    }

    public void add(Object child) {
      // Patterns that have any "hideInChooseList" value are never added to the tree.
      if (child instanceof SciPattern) {
        if (((SciPattern)child).getProperties().getPropertyValue("hideInChooseList") != null) {
          return;
        }
      }
      super.add(child);
    }

    /**
     * Adds config blueprints first, then patterns found in the root folders. Subfolders gathered
     * in names are added afterwards in the order first seen. myLoaded stops reloading; a cache
     * drop instead builds a whole new tree through loadModel.
     */
    public Enumeration elements() {
      if (!myLoaded) {
        HashMap nameToChild = new HashMap();
        Array names = new Array();
        loadBlueprints(nameToChild, names);
        Enumeration fileEntries = files(myLanguage, myCategory, myFullName);
        while (fileEntries.hasMoreElements()) {
          VirtualFile f = (VirtualFile)fileEntries.nextElement();
          loadFromDirectory(f, nameToChild, names);
        }
        Enumeration ee = names.elements();
        while (ee.hasMoreElements()) {
          String name = (String)ee.nextElement();
          // A name that has a cached pattern by now is shown only as that pattern, not also as a
          // folder.
          if (getCachedPattern(myLanguage, myCategory, name) != null) {
            continue;
          }
          SciPatternDirectory child = (SciPatternDirectory)nameToChild.get(name);
          // Calling elements on the child loads its whole subtree now; folders that end up empty
          // are left out.
          if (child.elements().hasMoreElements()) {
            add(child);
          }
        }
        myLoaded = true;
      }
      return super.elements();
    }

    /**
     * Matches codegen keys for this language and category whose words after the category are this
     * node's full name, each word followed by "item", then one more word. For full name "a",
     * "codegen.java.blueprint.member.a.item.b" gives part "b" and full name "a/b".
     */
    private void loadBlueprints(HashMap nameToChild, Array names) {
      ConfigCore config = ConfigAccess.getConfigCore();
      FormatFilter nameFilter = new FormatFilter();
      nameFilter.addWord(new OneWordFilter("codegen"));
      nameFilter.addWord(new OneWordFilter(myLanguage));
      nameFilter.addWord(new OneWordFilter("blueprint"));
      nameFilter.addWord(new OneWordFilter(myCategory));
      StringTokenizer st = new StringTokenizer(myFullName, "/");
      while (st.hasMoreTokens()) {
        nameFilter.addWord(new OneWordFilter(st.nextToken()));
        nameFilter.addWord(new OneWordFilter("item"));
      }
      nameFilter.addWord(new AnyWordFilter());
      Enumeration i = new FilterEnumeration(config.propertyNames("codegen"), nameFilter);
      while (i.hasMoreElements()) {
        String key = (String)i.nextElement();
        String value = config.getProperty(key, null);
        String part = com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring(key,
            com.cyrenia.openapi.util.properties.PropertyUtil.wordCount(key) - 1);
        String fullName = myFullName.length() > 0
                        ? myFullName + "/" + part
                        : part;
        // A value of "group", in any case, makes a subfolder; any other value makes a blueprint
        // pattern from the key, reusing a cached one when present.
        if (!"group".equalsIgnoreCase(value)) {
          SciPattern pattern = getCachedPattern(myLanguage, myCategory, fullName);
          if (pattern == null) {
            pattern = createBlueprintPattern(key);
          }
          if (pattern != null) {
            add(pattern);
          }
        } else {
          // Each group is created once per full name, with its display name taken from
          // "<key>.name".
          if (nameToChild.get(fullName) == null) {
            String displayName = PropertyUtil.getString(config.getProperty(key + ".name", null), null);
            nameToChild.add(fullName,
                            new SmartPatternDirectory(myLanguage, myCategory, fullName, displayName) );
            names.add(fullName);
          }
        }
      }
    }


    /**
     * Scans one root folder. Each subfolder, with underscores turned into spaces, becomes a
     * pattern if createPattern succeeds and a child node otherwise. For non-class categories,
     * files ending ".<category>" become patterns named without the extension, e.g.
     * "Get_value.member" becomes "Get value"; other files are ignored.
     */
    private void loadFromDirectory(VirtualFile f, HashMap nameToChild, Array names) {
      Enumeration children = f.children();
      while (children.hasMoreElements()) {
        VirtualFile child = (VirtualFile)children.nextElement();
        if (child.isDirectory()) {
          String shortName = child.getShortName().replace('_', ' ');
          String fullName = myFullName.length() > 0
                          ? myFullName + "/" + shortName
                          : shortName;
          SciPattern pattern = getCachedPattern(myLanguage, myCategory, fullName);
          if (pattern == null) {
            pattern = createPattern(myLanguage, myCategory, fullName, child);
          }
          if (pattern != null) {
            add(pattern);
          } else {
            // A folder that is not a pattern becomes a child node holding the next level of the
            // name.
            nameToChild.add(fullName,
                            new SmartPatternDirectory(myLanguage, myCategory, fullName, null) );
            names.add(fullName);
          }
        }
        else if (!"class".equals(myCategory) && child.getShortName().endsWith("." + myCategory)) {
          String shortName = child.getShortName().replace('_', ' ');
          String name = shortName.substring(0, shortName.lastIndexOf('.'));
          String fullName = myFullName.length() > 0
                          ? myFullName + "/" + name
                          : name;
          SciPattern pattern = getCachedPattern(myLanguage, myCategory, fullName);
          if (pattern == null) {
            pattern = createPattern(myLanguage, myCategory, fullName, child);
          }
          if (pattern != null) {
            add(pattern);
          }
        }
      }
    }
  }
}
