/*
 * Holds the settings and file-system helpers for a CVS provider that works on local working
 * copies. getInstance builds one shared instance, and its init call registers a configuration
 * listener, takes the shared VcsSettingsManager and creates the CommandExecutor. Several methods
 * log or read settings through manager, so init must run before them. The helpers walk working
 * trees to check, read or delete CVS admin directories, build Swing tree nodes, and split CVSROOT
 * strings into method and path.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

public class CvsLanSettings {

  public static final String PROVIDER_NAME = "CVS LAN";

  public static final String ROOT_WORKING_DIR_KEY = "vcs.option.cvs.rootWorkingDir";
  public static final String ROOT_PROJECT_KEY = "vcs.option.cvs.rootProject";
  public static final String LOGIN_KEY = "vcs.option.cvs.login";
  public static final String COMMIT_ON_REMOVAL_KEY = "vcs.option.cvs.commitOnRemoval";
  public static final String COMMIT_ON_ADD_KEY = "vcs.option.cvs.commitOnAdd";
  public static final String PRINT_ERR_KEY = "vcs.option.cvs.printCVSErr";
  public static final String DEBUG_PRINT_KEY = "vcs.debug.printOut";
  public static final String VENDOR_TAG_KEY = "vcs.option.cvs.vendorTag";
  public static final String RELEASE_TAG_KEY = "vcs.option.cvs.releaseTag";
  public static final String DEF_IMPORT_MSG_KEY = "vcs.option.cvs.defImportMsg";

  /**
   * These defaults hold until loadOptions replaces them with values read through manager.
   */
  public String login = "";
  public boolean commitOnRemoval = true;
  public boolean commitOnAdd = true;
  public boolean printErrors = true;

  public VcsSettingsManager manager;
  public CommandExecutor localProvider;

  public static CvsLanSettings instance = null;

  public CvsLanSettings() {
  }

  /**
   * Returns true when a file in dir named Repository, matched case-insensitively, starts with
   * repository once both go through VcsPathUtils.toNativePath. The whole file is read, so a
   * trailing newline does not break the prefix test: content "proj/src\n" matches repository
   * "proj". An unlistable dir, or one without such a file, gives false. A read error is logged and
   * the scan goes on.
   */
  public boolean matchesRepository(File dir, String repository) {
    String[] flist = dir.list();
    if (flist == null) flist = new String[0];

    for (int i = 0; i < flist.length; i++) {
      if (flist[i].equalsIgnoreCase("REPOSITORY") == true) {
        File fileInfoFile = new File(dir.getAbsolutePath() + File.separatorChar + flist[i]);
        try {
          String sCvsRep = "";
          if ((fileInfoFile != null) && (fileInfoFile.exists())) {
            FileInputStream fis = null;
            try {
              byte fdata[];
              // The buffer is sized from the file length, and the loop reads until it is full. The
              // bytes are decoded with the platform default charset.
              int rLen = (int) fileInfoFile.length();
              fdata = new byte[rLen];
              fis = new FileInputStream(fileInfoFile);

              for (int off = 0; off < rLen; ) {
                off += fis.read(fdata, off, rLen - off);
              }

              sCvsRep = new String(fdata);
            } finally {
              if (fis != null)
                fis.close();
            }
          }
          if (VcsPathUtils.toNativePath(sCvsRep).startsWith(VcsPathUtils.toNativePath(repository)) == true) {
            return true;
          }
        } catch (java.io.IOException ioe) {
          manager.logInfo("Can't process 'REPOSITORY' file :" + fileInfoFile.getAbsolutePath());
        }
      }
    }
    return false;
  }


  /**
   * Returns false if any directory named CVS under fileToProcess fails matchesRepository. Scanning
   * continues after a failure, and CVS directories are checked but not descended into. A missing
   * path, a non-directory, or a tree with no CVS directories gives true.
   */
  public boolean checkRepositories(File fileToProcess, String repository) {
    if (!fileToProcess.exists() || !fileToProcess.isDirectory())
      return true;
    String[] flist = fileToProcess.list();
    if (flist == null) flist = new String[0];

    boolean returnValue = true;
    for (int i = 0; i < flist.length; i++) {
      File subFile = new File(fileToProcess.getAbsolutePath() + File.separatorChar + flist[i]);

      if ((subFile.exists()) && (subFile.isDirectory())) {
        if (subFile.getName().equalsIgnoreCase("CVS")) {
          if (!matchesRepository(subFile, repository)) {
            returnValue = false;
          }
        } else {
          if (!checkRepositories(subFile, repository)) {
            returnValue = false;
          }
        }
      }
    }

    return returnValue;
  }

  /**
   * Adds a node for each subdirectory, or for every entry when changedOnly is set, and recurses
   * into it. A plain file lists as null, so the recursion stops there. An entry is skipped when
   * its name occurs anywhere in exclPattern, ignoring case: with "CVS;bin" the names "cvs", "bin"
   * and "in" are all skipped. exclPattern must not be null.
   */
  public void populateTree(DefaultMutableTreeNode nodeToPopulate, File fileToProcess, boolean changedOnly, String exclPattern) {
    if (fileToProcess == null) return;
    String[] flist = fileToProcess.list();
    if (flist == null) flist = new String[0];
    for (int i = 0; i < flist.length; i++) {
      File subFile = new File(VcsPathUtils.resolvePath(fileToProcess.getAbsolutePath(), flist[i]));
      if (subFile.isDirectory() || changedOnly) {
        if (exclPattern.toLowerCase().indexOf(flist[i].toLowerCase()) < 0) {
          DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(flist[i]);
          nodeToPopulate.add(cNode);
          populateTree(cNode, subFile, changedOnly, exclPattern);
        }
      }
    }
  }

  // lazily creates the shared instance and initializes it
  public static CvsLanSettings getInstance() {
    if (instance == null) {
      // The field is set before init runs, so a getInstance call made during init returns this
      // object instead of building a second one.
      instance = new CvsLanSettings();
      instance.init();
    }

    return instance;
  }

  /**
   * A directory qualifies only if it has a CVS subdirectory holding Root, Repository and Entries.
   * The contents of these files are not checked.
   */
  public boolean isCvsDir(File f) {
    if ((!f.exists()) || (!f.isDirectory()))
      return false;

    File cvsdir = new File(f, "CVS");

    if ((!cvsdir.exists()) || (!cvsdir.isDirectory()))
      return false;

    if ((!(new File(cvsdir, "Root").exists())) ||
        (!(new File(cvsdir, "Repository").exists())) ||
        (!(new File(cvsdir, "Entries").exists())))
      return false;
    return true;
  }

  /**
   * StringTokenizer skips empty tokens, so ":pserver:anon@host:/cvs" gives "pserver", while a bare
   * "/cvs" is a single token and gives null.
   */
  public String getMethod(String cvsRoot) {
    StringTokenizer queryTokenizer = new StringTokenizer(cvsRoot, ":");
    if (queryTokenizer.countTokens() > 1) {

      final String method = queryTokenizer.nextToken();

      return method;
    } else {
      return null;
    }
  }


  // note:  assumes prettyCvsRoot (protocol) is first...
  public String getPath(String cvsRoot) {
    StringTokenizer queryTokenizer = new StringTokenizer(cvsRoot, ":");
    // nextToken("\r") switches the delimiter, so the rest of the string comes back whole, still
    // led by the colon that substring(1) drops. Traces: ":local:c:/cvs" gives "c:/cvs".
    // ":pserver:anon@host:/cvs" skips "anon@host" and gives "/cvs". "ext:host:/cvs" skips "host"
    // because two tokens remain. An empty string gives null.
    if (queryTokenizer.countTokens() > 1) {

      final String method = queryTokenizer.nextToken();

      if ("local".equals(method)) {
        return queryTokenizer.nextToken("\r").substring(1);

      } else if ("server".equals(method) || "pserver".equals(method) || ((queryTokenizer.countTokens() > 1))) {
        queryTokenizer.nextToken();
      }

      return queryTokenizer.nextToken("\r").substring(1);
    } else if (queryTokenizer.countTokens() == 1) {    // base path...
      return cvsRoot;
    } else {
      return null;
    }
  }

  public String getRepository(File d) {
    return readCvsFile(d, "Repository");
  }

  public String getRoot(File d) {
    return readCvsFile(d, "Root");
  }

  /**
   * Returns the first non-empty line of the named file, or null when d is not a CVS working
   * directory, the file is unreadable, or it holds only empty lines. On a read error, the line
   * read so far is returned, which is null if nothing was read yet.
   */
  private String readCvsFile(File d, String file) {
    final boolean cvs = isCvsDir(d);
    if (!cvs)
      return null;

    File cvsDir = new File(d, "CVS");
    File rootFile = new File(cvsDir, file);
    if (rootFile.exists() && rootFile.canRead()) {
      String buff = null;
      try {
        //  reads the first non-empty line...
        BufferedReader fin = new BufferedReader(new FileReader(rootFile));
        try {
          buff = fin.readLine();
          while ((buff != null) && (buff.length() == 0)) {
            buff = fin.readLine();
          }
        } finally {
          if (fin != null)
            fin.close();
        }
      } catch (IOException e) {
        //  pretend it didn't happen...
      }

      return buff;
    }

    return null;
  }

  /**
   * Only looks up setting s through manager, passing defPar as the default value.
   */
  public String runCommand(String s, final String defPar) {
    return manager.getSetting(s, defPar);
  }

  public void showOutput(String divCapt, String output) {
    new TextDialog(divCapt, output).show();
  }

  public CommandExecutor getLocalProvider() {
    return localProvider;
  }

  public VcsSettingsManager getManager() {
    return manager;
  }

  public boolean isCommitOnRemoval() {
    return commitOnRemoval;
  }

  public boolean isCommitOnAdd() {
    return commitOnAdd;
  }

  public boolean isPrintErrors() {
    return printErrors;
  }

  /**
   * Returns true only if each successive "/"-separated segment exists as a directory: for "a/b" it
   * checks rootWorkingDir/a, then rootWorkingDir/a/b. An empty path gives true for any existing
   * root directory.
   */
  public boolean containsPath(File rootWorkingDir, String path) {
    if (rootWorkingDir.exists() && rootWorkingDir.isDirectory()) {
      File dirToTest = rootWorkingDir;
      StringTokenizer subDirs = new StringTokenizer(path, "/");
      while (subDirs.hasMoreTokens()) {
        dirToTest = new File(dirToTest, subDirs.nextToken());
        if (dirToTest.exists() && dirToTest.isDirectory()) {

        } else return false;
      }
    } else return false;
    return true;
  }

  /**
   * Boolean.valueOf gives true only for "true" in any case, so any other stored text turns an
   * option off.
   */
  public void loadOptions() {
    login = runCommand(LOGIN_KEY, login);
    commitOnRemoval = Boolean.valueOf(runCommand(COMMIT_ON_REMOVAL_KEY, Boolean.toString(true))).booleanValue();
    commitOnAdd = Boolean.valueOf(runCommand(COMMIT_ON_ADD_KEY, Boolean.toString(true))).booleanValue();
    printErrors = Boolean.valueOf(runCommand(PRINT_ERR_KEY, Boolean.toString(true))).booleanValue();
  }

  public void processOutput() {
    CommandExecutor cvsProvider = getLocalProvider();
    // Splitting on CR and LF drops blank lines. The keyword test is case-sensitive.
    StringTokenizer output = new StringTokenizer(CommandExecutor.filterOutput(), "\r\n");
    while (output.hasMoreTokens()) {
      String line = output.nextToken();
      // indexOf(...) >= 0 also matches a keyword at position 0, so lines that start with "error"
      // are classified with the other keyword lines.
      if (line.indexOf("warning") >= 0 || line.indexOf("error") >= 0 || line.indexOf("abort") >= 0
          || line.indexOf("fail") >= 0 || line.indexOf("conflict") >= 0) {
        getManager().logInfo(line);
      } else {
        getManager().logWarning(line);
      }
    }
  }

  /**
   * Deletes each directory named CVS, in any case, found under removeMarkedDir. Other entries are
   * recursed into, and plain files stop at the directory check.
   */
  public void removeCvsDirs(File removeMarkedDir) {
    if (removeMarkedDir.exists() && removeMarkedDir.isDirectory()) {
      String[] flist = removeMarkedDir.list();
      if (flist == null) flist = new String[0];

      for (int i = 0; i < flist.length; i++) {
        File subFile = new File(removeMarkedDir.getAbsolutePath() + File.separatorChar + flist[i]);

        if ((subFile.exists()) && (subFile.isDirectory()) && subFile.getName().equalsIgnoreCase("CVS")) {
          deleteRecursive(subFile);
        } else {
          removeCvsDirs(subFile);
        }
      }
    }
  }

  /**
   * Logs the name followed by the parameters, each preceded by a space: "update" with {"-d",
   * "src"} logs "update -d src". Null parameters log the name alone.
   */
  public void logCommand(String commandName, String[] gParms) {
    String pParms = "";
    if (gParms != null) {
      for (int i = 0; i < gParms.length; i++) {
        pParms += ' ' + gParms[i];
      }
    }
    manager.logWarning(commandName + pParms);
  }

  /**
   * Children go first because File.delete fails on a non-empty directory. The results of delete
   * are ignored, so any failure goes unreported.
   */
  public void deleteRecursive(File f) {
    if (f.isDirectory()) {
      String flist[] = f.list();
      if (flist == null) flist = new String[0];
      for (int i = 0; i < flist.length; i++) {
        deleteRecursive(new File(VcsPathUtils.resolvePath(f.getAbsolutePath(), flist[i])));
      }

      f.delete();
    } else {
      f.delete();
    }
  }

  public void init() {

    ((IPropertiesRO) (IdeAccess.getConfigManager())).addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        final String key = e.getPropertyName();
        // A null property name counts as a possible change to any setting.
        if ((key == null) || (VcsSettingsManager.getInstance().hasSetting(key))) {
          final IPropertiesRO props = IdeAccess.getConfigManager();
          // The listener detaches during refreshSettings, so property changes made by the refresh
          // do not call back into it.
          props.removePropertyChangeListener(this);
          final boolean changed = VcsSettingsManager.getInstance().refreshSettings();
          props.addPropertyChangeListener(this);

          if (changed)
            VcsProviderRegistryAccess.getRegistry().invalidateProvider(CvsLanSettings.PROVIDER_NAME);
        }
      }
    });

    // The listener is registered before manager is set, but it calls VcsSettingsManager.getInstance()
    // directly, so it does not depend on this field.
    manager = VcsSettingsManager.getInstance();
    manager.setProviderName("CVS");
    localProvider = new CommandExecutor();
    // loadConfig runs last, after manager and localProvider are set.
    CvsCommand.loadConfig();
  }

}
