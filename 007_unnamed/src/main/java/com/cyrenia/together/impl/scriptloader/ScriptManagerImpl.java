/*
 * Discovers, loads and runs IDE script modules. The constructor reads the configured script root
 * directories from the "scriptloader" properties and creates the popup command group.
 * loadScriptRoots walks each root and hands each .def manifest to loadManifest, which may load a
 * Java source, a compiled class or a Tcl file. Loading builds script tree nodes, registers help
 * pages and adds optional popup menu items. It also fills the startup lists that runStartupScripts
 * uses later, so the roots must be loaded first; lookup and execution go to the shared
 * ScriptFinder and ScriptExecutor.
 */
package com.cyrenia.together.impl.scriptloader;

import COM.objectspace.jgl.GreaterString;
import COM.objectspace.jgl.ObjectArray;
import COM.objectspace.jgl.Sorting;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.command.IdeCommandAdapter;
import com.cyrenia.openapi.ide.command.IdeCommandCheckListener;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandGroup;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.scriptapi.Script;
import com.cyrenia.openapi.util.classloaders.ClassLoadersAccess;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.impl.scriptloader.tcl.TclScript;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.query.VirtualFileOwner;
import com.cyrenia.util.io.FileEx;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ModuleConfigLoader;
import unnamed.ModuleEventListener;
import unnamed.ModuleHelpRegistry;
import unnamed.ModuleLocator;
import unnamed.ModuleNotification;
import unnamed.FileManifest;
import unnamed.CompilingScriptRunner;
import unnamed.ScriptExecutor;
import unnamed.ScriptManager;
import unnamed.ScriptManifest;
import unnamed.ScriptNodeBase;
import unnamed.ScriptServiceHolder;
import unnamed.DefaultScriptTreeNode;

public class ScriptManagerImpl implements ScriptManager {
  /**
   * Popup menu group created in the constructor; the visibility rule for its items is set by the
   * check listener passed there.
   */
  public IdeCommandGroup scriptMenuGroup = null;
  public ModuleHelpRegistry scriptPaths = new ModuleHelpRegistry();
  /**
   * Loads and unloads module configs for the enable and disable methods; it receives this manager.
   */
  public ModuleConfigLoader scriptActivation = new ModuleConfigLoader(this);
  public ScriptExecutor scriptExecutor = new ScriptExecutor();
  /**
   * Handles script lookup, class registration and the isScriptClass test used while loading class
   * files.
   */
  public ScriptFinder scriptFinder = new ScriptFinder(this);
  /**
   * Created lazily by addListener, so it stays null until the first listener is added; the methods
   * that read it check for null.
   */
  public Vector listeners = null;
  /**
   * Set from the "scriptloader.useInternalClassLoader" property, false when the property is
   * absent.
   */
  public boolean useInternalClassLoader = false;

  /**
   * Keys are root full names and parent directory paths of subdirectories that produced scripts;
   * isFileLoaded only tests for a key.
   */
  public Hashtable loadedFiles = new Hashtable();
  /**
   * Maps a class name to its manifest alias; an entry is kept only for the class that turned out
   * to be a script class.
   */
  public Hashtable classAliases = new Hashtable();
  /**
   * IdeStartup instances collected by loadScriptFile and run later by runStartupScripts.
   */
  public Vector startupScripts = new Vector();
  /**
   * Absolute paths of startup Tcl files; runStartupScripts builds a new TclScript from each path.
   */
  public Vector tclScriptPaths = new Vector();
  /**
   * VirtualFile roots found in the constructor, scanned by loadScriptRoots.
   */
  public Vector scriptRoots = new Vector();
  /**
   * Display labels of the roots, keyed by the VirtualFile full name.
   */
  public Hashtable scriptDisplayNames = new Hashtable();

  /**
   * Maps a canonical class file path to the loaded module Class.
   */
  public Hashtable loadedClasses = new Hashtable();

  public ScriptManagerImpl() {
    // Reads the flag once at construction; a missing property gives false.
    useInternalClassLoader = PropertyUtil.getBoolean(((IPropertiesRO) ConfigAccess.getConfigCore()).getProperty("scriptloader.useInternalClassLoader", null), false);

    // Matches property names of three words whose first two are "scriptloader" and "root", such as
    // scriptloader.root.X; the third word may be anything.
    FormatFilter filter = new FormatFilter();
    filter.addWord(new OneWordFilter("scriptloader"));
    filter.addWord(new OneWordFilter("root"));
    filter.addWord(new AnyWordFilter());
    Enumeration enumeration = new FilterEnumeration(((ConfigCoreRO) ConfigAccess.getConfigCore()).propertyNames("scriptloader"), filter);
    while (enumeration.hasMoreElements()) {
      String name = (String) enumeration.nextElement();
      // The property value is parsed as a query; a value that does not parse gives null and the
      // property is skipped.
      Query query = com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery(ConfigAccess.getConfigCore(), name, null, null, null);
      if (query != null) {
        DefaultContext context = new DefaultContext();
        // Each element of the result is expected to own a VirtualFile; an element that fails the
        // cast or the lookup is printed and skipped, and the others are still added.
        Sequence vfe = (Sequence) context.execute(query);
        if (vfe != null) {
          Enumeration vfe_enum = vfe.elements();
          while (vfe_enum.hasMoreElements()) {
            try {
              VirtualFileOwner vfo = (VirtualFileOwner) vfe_enum.nextElement();
              VirtualFile vfile = vfo.getVirtualFile();
              // The label comes from the sibling property with ".name" appended, e.g.
              // scriptloader.root.X.name, and falls back to the file's full name.
              String displayName = com.cyrenia.together.service.config.util.PropertyUtil.getString(((IPropertiesRO) ConfigAccess.getConfigCore()).getProperty(name + ".name", null), vfile.getFullName());
              scriptRoots.addElement(vfile);
              scriptDisplayNames.put(vfile.getFullName(), displayName);
            } catch (Exception _ex) {
              _ex.printStackTrace();
            }
          }
        }
      }
    }

    // The group is created under one identifier, and its visible text is set to "Modules" after
    // the listener is attached.
    scriptMenuGroup = IdeCommandManagerAccess.getCommandManager().createGroup("Modiles", new IdeCommandConstraints("location = popupMenu, context = element"), new IdeCommandCheckListener() {
      public void checkStatus(IdeCommandEvent e) {
        boolean enable = false;
        // Items are shown only when the selection is non-empty and every selected element has a
        // $shapeType of Class, Attribute or Operation; one null element or any other shape hides
        // them.
        RwiElement[] elementCollection = e.getElementContext().getRwiElements();
        if (elementCollection != null && elementCollection.length != 0) {
          enable = true;
          for (int i = 0; i < elementCollection.length; i++) {
            boolean enableItem = false;
            RwiElement rwiElement = elementCollection[i];

            if (rwiElement != null) {
              String propertyNode = rwiElement.getProperty("$shapeType");
              enableItem = propertyNode.equals("Class") || propertyNode.equals("Attribute") || propertyNode.equals("Operation");
            }

            if (!enableItem) {
              enable = false;
              break;
            }
          }
        }
        ((IdeCommandItemBase)e.getCommandItem()).setVisible(enable);
      }
    });
    ((IdeCommandItemBase)scriptMenuGroup).setText("Modules");
  }

  public void addListener(ModuleEventListener notify) {
    if (listeners == null) {
      listeners = new Vector();
    }
    listeners.addElement(notify);
  }

  /**
   * Copies the title into the label of package nodes that have one. It recurses into the children
   * only when the current node is a package, folder or root, so the subtree below any other node
   * type is left untouched.
   */
  private void walkScriptTree(ScriptNodeBase node) {
    if ("package".equals(node.getNodeType())) {
      if (node.getTitle() != null) {
        node.setLabel(node.getTitle());
      }
    }

    for (ScriptNodeBase child = node.getFirstChildNode(); child != null; child = child.getNextNode()) {
      if ("package".equals(node.getNodeType()) || "folder".equals(node.getNodeType())
          || "root".equals(node.getNodeType())) {
        walkScriptTree(child);
      }
    }
  }

  /**
   * Checks if the script module is active (its config is loaded), so that it can be disabled
   * @param packageName package {@link String}
   */
  public boolean canBeDisabled(String packageName) {
    // True only while the module's config is loaded in the activation loader.
    return scriptActivation.hasModuleConfig(packageName);
  }

  /**
   * Checks if the script module has config files, so that it can be enabled
   * @param packageName package {@link String}
   */
  public boolean canBeEnabled(String packageName) {
    // Asks the activation loader whether config files exist for the package, whether or not they
    // are loaded.
    return scriptActivation.hasModuleConfigFiles(packageName);
  }

  /**
   * Disables a script module: its config is unloaded
   * @param packageName package {@link String}
   */
  public void disableScript(String packageName) {
    scriptActivation.unloadModuleConfig(packageName);
  }

  /**
   * Registers a script path
   * @param scriptPath path {@link String}
   */
  public void registerScript(String scriptPath) {
    // Despite the name, this calls openModule on the help registry with the given path; nothing is
    // added to the script lists here.
    scriptPaths.openModule(scriptPath);
  }

  /**
   * Enables the given script module: its config is loaded
   * @param scriptName name {@link String} of the script
   */
  public void enableScript(String scriptName) {
    scriptActivation.loadModuleConfig(scriptName);
  }

  /**
   * Notifies all listeners
   */
  public void notifyListeners() {
    if (listeners != null) {
      // The size is read once before the loop, and each listener gets its own new
      // ModuleNotification.
      int length = listeners.size();
      for (int i = 0; i < length; i++) {
        ModuleEventListener listener = (ModuleEventListener)listeners.elementAt(i);
        listener.onModuleEvent(new ModuleNotification());
      }
    }
  }

  public Class loadClass(String className) {
    // Each lookup goes through the cacheless class loader obtained from ClassLoadersAccess.
    return ClassLoadersAccess.getCachelessClassLoader().forName(className);
  }

  public Script findScript(String scriptName) {
    return scriptFinder.findScript(scriptName);
  }

  /**
   * Finds a script by its name.
   */
  public IdeScript findIdeScript(String scriptName) {
    return scriptFinder.findIdeScript(scriptName);
  }

  public IdeScript createScript(String fullName, String scriptType, boolean storeResult,
      boolean forwardCommandEvent, boolean showX, String context) {
    return scriptFinder.resolveScript(fullName, scriptType, storeResult,
                forwardCommandEvent, showX, context);
  }

  /**
   * Returns only classes stored by loadScriptFile, keyed by canonical class file path; any other
   * name gives null.
   */
  public Class getLoadedClass(String fullName) {
    return (Class) loadedClasses.get(fullName);
  }

  /**
   * Determines if the given script path has been registered
   */
  public boolean hasScriptPath(String path) {
    return scriptPaths.isRegistered(path);
  }

  /** Whether a module help page is registered for the script title. */
  public boolean hasHelp(String title) {
    return scriptPaths.isRegistered(title);
  }

  /** Opens the module help page of the title; a title without one gets the IDE's help page. */
  public void displayHelp(String title) {
    // A title with a module registration opens it through the registry; any other title is passed
    // to the IDE help.
    if (scriptPaths.isRegistered(title))
      scriptPaths.openModule(title);
    else
      IdeAccess.getIdeManager().openHelp(title);
  }

  public boolean isFileLoaded(String name) {
    // Matches only exact keys of loadedFiles, so a path has to be written the same way it was
    // stored.
    return (loadedFiles.get(name) != null);
  }

  public void runScript(IdeScript script) {
    scriptExecutor.invokeScriptObject(script, null);
  }

  /**
   * Loads the script of a compiled class file (or other script path).
   */
  public IdeScript loadScript(String path) {
    return scriptFinder.findIdeScript(path);
  }

  public void runIdeScript(IdeScript script, IdeContext context) {
    scriptExecutor.invokeScriptObject(script, context);
  }

  public void runScript(Script script, IdeContext context) {
    scriptExecutor.invokeScriptObject(script, context);
  }

  /**
   * Both lists are filled only during loadScriptRoots, so calling this earlier runs nothing. Each
   * script has its own try, so one failing script does not stop the rest.
   */
  public void runStartupScripts() {
    Enumeration enumeration = startupScripts.elements();

    while (enumeration.hasMoreElements()) {
      try {
        IdeStartup script = (IdeStartup) enumeration.nextElement();
        script.autorun();
      } catch (NoClassDefFoundError ex) {
        System.out.println("Definition of a class " +
                           ex.getMessage().replace(File.separatorChar, '.').replace('/', '.') +
                           " could not be found.");
      } catch (LinkageError ex) {
        Diagnostic.trace("loadStartupScripts", "Unable to resolve a dependency between classes. A referenced class may have changed since you last compiled this script. Try rebuilding your script project.");
        Diagnostic.trace("loadStartupScripts", ex);
      } catch (Throwable shit) {
        Diagnostic.trace("loadStartupScripts", shit);
      }
    }

    Enumeration tclEnum = tclScriptPaths.elements();
    while (tclEnum.hasMoreElements()) {
      try {
        String path = (String) tclEnum.nextElement();

        // Startup Tcl files are run without an IDE context.
        IdeScript script = new TclScript(path);
        script.run(null);
      } catch (NoClassDefFoundError ex) {
        System.out.println("Definition of a class " +
                           ex.getMessage().replace(File.separatorChar, '.').replace('/', '.') +
                           " could not be found.");
      } catch (LinkageError ex) {
        Diagnostic.trace("loadStartupScripts", "Unable to resolve a dependency between classes. A referenced class may have changed since you last compiled this script. Try rebuilding your script project.");
        Diagnostic.trace("loadStartupScripts", ex);
      } catch (Throwable shit) {
        Diagnostic.trace("loadStartupScripts", shit);
      }
    }

    // The help menu is built and listeners are told only after every startup script has run, so
    // they see all registrations made while loading.
    scriptPaths.buildHelpMenu();
    notifyListeners();
  }

  /**
   * Objects that are neither IdeScript nor Script get no menu item. A context name C gives the
   * constraints "context = element, C, parent=Scripts, location=popupMenu"; without one, only the
   * fixed parts are used.
   */
  private void addScriptMenuItem(Object _script, String _name, String _elemType) {
    if ((_script instanceof IdeScript) || (_script instanceof Script)) {
      final Object script = _script;
      String elemType = _elemType;
      if (_elemType == null) {
        elemType = "context = element, parent=Scripts, location=popupMenu";
      } else {
        elemType = "context = element, " + elemType + ", parent=Scripts, location=popupMenu";
      }
      IdeCommandManagerAccess.getCommandManager().createItem(_name, new IdeCommandConstraints(elemType), new IdeCommandAdapter() {
        public void actionPerformed(IdeCommandEvent e) {
          // IdeScript is tested first, so an object that implements both types runs through
          // runIdeScript.
          if (script instanceof IdeScript) {
            runIdeScript((IdeScript) script, e.getElementContext());
            return;
          }
          if (script instanceof Script) {
            runScript((Script) script, e.getElementContext());
            return;
          }
        }
      });
    }
  }

  public void printLoadedClasses() {
    Enumeration enumeration = loadedClasses.keys();
    while (enumeration.hasMoreElements()) {
      String fileName = (String) enumeration.nextElement();
      String className = loadedClasses.get(fileName).toString();
      System.out.println("There is " + className + " for " + fileName);
    }
  }

  /**
   * Loads a compiled module class for a manifest, registers its help page, creates one instance
   * and adds tree nodes and menu items for it. A class that fails isScriptClass causes an
   * IllegalAccessException, which loadManifest catches to fall back to a Tcl file.
   */
  private boolean loadScriptFile(FileEx moduleFile, ScriptNodeBase node, ScriptManifest manifest)
      throws IllegalAccessException, InstantiationException, ClassNotFoundException {
    boolean scriptAdded = false;
    Class moduleClass = null;

    String displayName = manifest.getScriptName(moduleFile.getShortName(), moduleFile.getAbsolutePath());
    String fullClassName = null;

    // Without a class name in the manifest, the candidate classes in the file are tried in order.
    // The alias is stored for each one and removed again when it is not a script class, so it
    // stays only on the class chosen.
    if (manifest.getClassName() == null) {
      // take the first class found that is a script class
      Enumeration classNames = ModuleLocator.getInstance().listClassNames(moduleFile.fromSystemNeutral().getAbsolutePath());
      while (classNames.hasMoreElements()) {
        fullClassName = (String) classNames.nextElement();
        if (manifest.getAlias() != null) {
          classAliases.put(fullClassName, manifest.getAlias());
        }
        moduleClass = loadClass(fullClassName);
        if (scriptFinder.isScriptClass(moduleClass)) {
          break;
        }
        classAliases.remove(fullClassName);
      }
    } else {
      fullClassName = manifest.getClassName();
      moduleClass = loadClass(fullClassName);
      // The class is registered under its file path in lower case with '/' changed to the platform
      // separator; on Windows "/Mods/A.class" becomes "\mods\a.class".
      scriptFinder.register(moduleFile.getAbsolutePath().toLowerCase().replace('/', File.separatorChar), manifest.getClassName());
    }

    File sourceFile = null;

    if (manifest.getHelpPath() != null) {
      scriptPaths.registerModule(displayName, manifest.getHelpPath());
    } else {
      try {
        // When the class file cannot be found or resolved, no help page is registered and
        // sourceFile stays null.
        sourceFile = ModuleLocator.getInstance().findClassFile(fullClassName);
        scriptPaths.registerHelpPage(displayName, sourceFile.getCanonicalPath());
      } catch (Exception ignored) {
      }
    }

    // An entry is recorded only when the class file was located above; otherwise the exception is
    // ignored and loading goes on.
    try {
      loadedClasses.put(sourceFile.getCanonicalPath(), moduleClass);
    } catch (Exception swallow) {
    }

    if (scriptFinder.isScriptClass(moduleClass)) {
      // A single instance can be both the startup script and the tree script when the manifest
      // sets both flags.
      Object newModule = moduleClass.newInstance();
      if (manifest.isStartup() && (newModule instanceof IdeStartup)) {
        IdeStartup startupScript = (IdeStartup) newModule;
        startupScripts.addElement(startupScript);
      }

      if (manifest.isScript() && (newModule instanceof IdeScript)) {
        scriptAdded = true;

        ScriptNodeBase treeNode = null;

        // The IdeScript node is created only when the class file is found; otherwise findOrAddNode
        // is passed null.
        File script = ModuleLocator.getInstance().findClassFile(fullClassName);

        if (script != null) {
          treeNode = new DefaultScriptTreeNode(script.getAbsolutePath(), (IdeScript)newModule);
          treeNode.setLabel(displayName);
        }

        ScriptNodeBase rootNode = node;

        String packagePath = manifest.getGroupName();

        // Scripts with no group go under "Earlyaccess/" plus their display name, e.g.
        // "Earlyaccess/Metrics" for display name Metrics.
        if (packagePath == null) {
          packagePath = new StringBuffer("Earlyaccess/").append(displayName).toString();
        }

        // From here on the returned node is used, which may be a node that already existed at that
        // path.
        treeNode = ScriptServiceHolder.getSourceLoader().findOrAddNode(packagePath, treeNode);

        // Folder nodes take the display name as their title, while package titles are cleared so
        // that walkScriptTree keeps their current label.
        if ("folder".equals(treeNode.getNodeType())) {
          treeNode.setTitle(displayName);
        } else if ("package".equals(treeNode.getNodeType())) {
          treeNode.setTitle((String)null);
        }

        treeNode.detectNodeType(moduleFile);

        treeNode.setScript((IdeScript)newModule);

        if (manifest.isMenuEnabled()) {
          addScriptMenuItem(newModule, displayName, manifest.getContextName());
        }
      }

      // Script instances do not go through the group path: a child node is added to the directory
      // node itself, and that node gets the title, type and script object.
      if (manifest.isScript() && (newModule instanceof Script)) {
        scriptAdded = true;

        ScriptNodeBase treeNode = new DefaultScriptTreeNode(moduleFile.getAbsolutePath(), (Script)newModule);
        treeNode.setLabel(displayName);

        node.addChild(treeNode);

        if ("folder".equals(node.getNodeType())) {
          node.setTitle(displayName);
        } else if ("package".equals(node.getNodeType())) {
          node.setTitle((String)null);
        }

        node.detectNodeType(moduleFile);

        node.setScriptObject((Script)newModule);

        if (manifest.isMenuEnabled()) {
          addScriptMenuItem(newModule, displayName, manifest.getContextName());
        }
      }
    } else {
      throw new IllegalAccessException();
    }

    return scriptAdded;
  }

  /**
   * Visits the entries of one directory in sorted name order. Subdirectories are scanned
   * recursively, .def files are loaded as manifests, and .txt files become text nodes. Returns
   * true when anything below added a script.
   */
  private boolean scanDirectory(FileEx directory, ScriptNodeBase node) {
    boolean scriptsAdded = false;
    String[] entries = directory.list();

    ObjectArray sortObjects = new ObjectArray(entries);
    // The entry names are sorted with the library's GreaterString comparator and then copied back
    // into a plain array.
    Sorting.sort(sortObjects, new GreaterString());

    Enumeration entriesEnum = sortObjects.elements();
    int i = 0;
    String[] sorted = new String[entries.length];
    while (entriesEnum.hasMoreElements()) {
      sorted[i] = (String)entriesEnum.nextElement();
      i++;
    }

    FileEx currentEntry = null;

    for (i = 0; i < sorted.length; i++) {
      try {
        String currentEntryPath = new StringBuffer(String.valueOf(String.valueOf(directory.fromSystemNeutral()))).append(File.separator).append(sorted[i]).toString();
        currentEntry = new FileEx(currentEntryPath);
        // A child node is built for every subdirectory and attached to node, even when nothing
        // inside it loads.
        if (currentEntry.isDirectory()) {
          ScriptNodeBase childNode = new DefaultScriptTreeNode();
          childNode.setLabel(sorted[i]);
          // The child node built here is attached to node. A subdirectory counts as added only
          // through its return value, which records the parent directory's path in loadedFiles.
          boolean added = scanDirectory(currentEntry, childNode);
          node.addChild(childNode);
          if (added) {
            loadedFiles.put(directory.fromSystemNeutral().getAbsolutePath(), currentEntry);
            scriptsAdded = true;
          }
        } else {
          // The extension test ignores case, so "README.TXT" is also shown as a text file; files
          // with other extensions are skipped.
          String name = sorted[i].toLowerCase();
          if (name.endsWith(".def")) {
            boolean added = loadManifest(currentEntry, node);
            if (added) {
              // A directory holding at least one loaded manifest is marked as a package, which
              // affects how walkScriptTree and loadScriptFile treat it.
              node.setNodeType("package");
              scriptsAdded = true;
            }
          } else if (name.endsWith(".txt")) {
            ScriptNodeBase childNode = new DefaultScriptTreeNode(sorted[i], null, "text_file");
            childNode.setLabel(sorted[i]);
            node.addChild(childNode);
            node.detectNodeType(currentEntry);
          }
        }
      } catch (Throwable shit) {
        Diagnostic.trace("processDir", shit);
      }
    }
    return scriptsAdded;
  }

  /**
   * Registers a Java source file as a script that CompilingScriptRunner runs by path. It never
   * throws, so loadManifest goes on to try the class file after it. Returns false when the file is
   * missing or the manifest is not a script.
   */
  private boolean loadJavaSource(FileEx file, ScriptNodeBase node, ScriptManifest manifest) {
    boolean scriptAdded = false;

    if (!file.exists()) {
      return scriptAdded;
    }

    String displayName = manifest.getScriptName(file.getShortName(), file.getAbsolutePath());

    if (manifest.getHelpPath() != null) {
      scriptPaths.registerModule(displayName, manifest.getHelpPath());
    } else {
      try {
        scriptPaths.registerHelpPage(displayName, file.getCanonicalPath());
      } catch (Exception ignored) {
      }
    }

    String absolutePath = file.getAbsolutePath();

    if (absolutePath != null) {
      CompilingScriptRunner script = new CompilingScriptRunner(absolutePath);
      if (manifest.isScript()) {
        ScriptNodeBase scriptNode = new DefaultScriptTreeNode(absolutePath, script, "java_source");
        scriptNode.setLabel(displayName);

        ScriptNodeBase rootNode = node;

        String packagePath = manifest.getGroupName();

        if (packagePath == null) {
          packagePath = new StringBuffer("Earlyaccess/").append(displayName).toString();
        }

        // Source scripts use createNode instead of findOrAddNode, and the default group path is
        // "Earlyaccess/" plus the display name.
        scriptNode = ScriptServiceHolder.getSourceLoader().createNode(packagePath, scriptNode);

        if ("folder".equals(scriptNode.getNodeType())) {
          scriptNode.setTitle(displayName);
        } else if ("package".equals(scriptNode.getNodeType())) {
          scriptNode.setTitle((String)null);
        }

        scriptNode.detectNodeType(file);

        scriptNode.setScript(script);

        if (manifest.isMenuEnabled()) {
          addScriptMenuItem(script, displayName, manifest.getContextName());
        }
        scriptAdded = true;
      }
    }

    return scriptAdded;
  }

  private boolean loadManifest(FileEx currentEntry, ScriptNodeBase node) {
    FileEx manefestFile = currentEntry;

    try {
      // The canonical path is used when it can be resolved; otherwise the original entry is kept.
      manefestFile = new FileEx(currentEntry.getCanonicalPath());
    } catch (Exception ignored) {
    }

    ScriptManifest manifest = new FileManifest(manefestFile);
    FileEx scriptFile = null;
    boolean scriptAdded = false;

    if (manifest.isValid()) {
      // There's been a valid manifest file found
      if (manifest.getAlias() != null) {
        FileEx aliasFile = new FileEx(manifest.getAlias());
        scriptFile = manefestFile.replaceShortName(aliasFile.getShortName()).replaceExtension(aliasFile.getExtension());
        scriptFile.getAbsolutePath();
      }

      // A class file is loaded even when the source was loaded, because the non-short-circuit "|"
      // always calls loadScriptFile.
      if (manifest.isScript() || manifest.isStartup()) {
        // Try to use the class file
        FileEx classFile = manefestFile.replaceExtension("class");

        try {
          FileEx source = manefestFile.replaceExtension("java");
          if (manifest.isScript()) {
           scriptAdded = loadJavaSource(source, node, manifest);
          }
          scriptAdded = scriptAdded | loadScriptFile(classFile, node, manifest);
        } catch (Exception e) {
          // When loadScriptFile throws after a successful source load, scriptAdded keeps its true
          // value and no Tcl fallback is tried. The Tcl file is used only when nothing was added.
          if (!scriptAdded) {
            FileEx tclFile = manefestFile.replaceExtension("tcl");
            if (tclFile.exists()) {
              // A Tcl fallback counts as added only for script manifests; a startup-only manifest
              // loads it but returns false.
              scriptAdded = manifest.isScript();
              loadTclScript(tclFile, node, manifest);
            } else {
              ((IdeMessageView)IdeAccess.getMessageManager().getDefaultPage()).printMessage(3, new StringBuffer("The manifest file ").append(manefestFile.getAbsolutePath()).append(" exists but all its possible associated script files are either missing or not readable.").toString());
            }
          }
        }
      } else {
        // Manifests that are neither script nor startup are only registered as help pages, under
        // their own canonical path.
        try {
          String displayName = manifest.getScriptName(manefestFile.getShortName(), manefestFile.getAbsolutePath());
          scriptPaths.registerHelpPage(displayName, manefestFile.getCanonicalPath());
        } catch (Exception ignored) {
        }
      }
    }

    return scriptAdded;
  }

  /**
   * Builds a TclScript for the file. Script manifests get help registration, a "tcl_script_source"
   * tree node and an optional menu item. Startup manifests record the path for runStartupScripts,
   * and one file may do both.
   */
  private void loadTclScript(FileEx moduleFile, ScriptNodeBase node, ScriptManifest manifest) {
    String absolutePath = moduleFile.getAbsolutePath();
    TclScript tclScript = new TclScript(absolutePath);
    if (manifest.isScript()) {
      String displayName = manifest.getScriptName(moduleFile.getShortName(), moduleFile.getAbsolutePath());

      if (manifest.getHelpPath() != null) {
        scriptPaths.registerModule(displayName, manifest.getHelpPath());
      } else {
        try {
          scriptPaths.registerHelpPage(displayName, moduleFile.getCanonicalPath());
        } catch (Exception ignored) {
        }
      }

      ScriptNodeBase scriptNode = new DefaultScriptTreeNode(absolutePath, tclScript, "tcl_script_source");
      scriptNode.setLabel(displayName);

      ScriptNodeBase rootNode = node;

      String packagePath = manifest.getGroupName();

      if (packagePath == null) {
        packagePath = new StringBuffer("Earlyaccess/").append(displayName).toString();
      }

      scriptNode = ScriptServiceHolder.getSourceLoader().createNode(packagePath, scriptNode);

      if ("folder".equals(scriptNode.getNodeType())) {
        scriptNode.setTitle(displayName);
      } else if ("package".equals(scriptNode.getNodeType())) {
        scriptNode.setTitle((String)null);
      }

      scriptNode.detectNodeType(moduleFile);

      scriptNode.setScript(tclScript);

      if (manifest.isMenuEnabled()) {
        addScriptMenuItem(tclScript, displayName, manifest.getContextName());
      }
    }

    if (manifest.isStartup()) {
      tclScriptPaths.addElement(absolutePath);
    }
  }

  public void removeListener(ModuleEventListener notify) {
    if (listeners != null) {
      listeners.removeElement(notify);
    }
  }

  /**
   * Loads the source loader first, then scans each existing root into a fresh node labelled with
   * its configured name; roots that do not exist are skipped.
   */
  public void loadScriptRoots() {
    Enumeration enumeration;

    enumeration = scriptRoots.elements();
    ScriptServiceHolder.getSourceLoader().loadAll();
    while (enumeration.hasMoreElements()) {
      VirtualFile vfile = (VirtualFile) enumeration.nextElement();
      if (!vfile.exists()) continue;
      boolean scriptsLoaded = false;
      FileEx rootDir = new FileEx(vfile.getFullName());
      ScriptNodeBase rootNode = new DefaultScriptTreeNode();
      String displayName = (String) scriptDisplayNames.get(vfile.getFullName());
      if (displayName == null) {
        // Used when no display name was stored for this root's full name.
        displayName = rootDir.getAbsolutePath();
      }
      rootNode.setLabel(displayName);
      scriptsLoaded = scanDirectory(rootDir, rootNode);
      // Only roots that produced at least one script are walked for labels and recorded in
      // loadedFiles.
      if (scriptsLoaded) {
        walkScriptTree(rootNode);
        loadedFiles.put(vfile.getFullName(), vfile);
      }
    }
  }
}
