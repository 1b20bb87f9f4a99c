package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.vcs.CapabilityException;
import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;
import com.cyrenia.openapi.vcs.VcsProviderType;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Version control provider for PVCS archives.
 */
public class PvcsVcsProvider
  implements VcsProvider {
  public static final String LOCK_OPTION = "-l";
  public static final String WRITE_OPTION = "-w";
  public static final String NAME_ONLY_OPTION = "-n";
  public static final String OVERWRITE_OPTION = "-y";
  public static final String UNLOCK_OPTION = "-u";
  public static final String ALWAYS_LOCK_OPTION = "-l";
  public static final String MESSAGE_OPTION = "-m";
  public static final String TRACE_OPTION = "-t";
  public static final String TRACE_ALT_OPTION = "-t";

  public static final String BRANCH_LOCK_OPTION = "-bl";
  public static final String BRIEF_OPTION = "-b";
  public static final String HISTORY_OPTION = "-br";

  public static final String LOCK_ONLY_OPTION = "-l";
  public static final String UNLOCK_ONLY_OPTION = "-u";
  public static final String UNLOCK_ALL_OPTION = "-u:*";

  public String projectName = null;          // PVCS project to which working dir is linked
  public File workingDirectory = null;

  public Hashtable statusCache = new Hashtable();
  public boolean statusKnown = false;

  public String rootProject = "\\";
  public File rootWorkingDirectory = null;
  public File archiveDirectory = null;

  public PvcsVcsProvider() throws VcsProviderException {
  }

  /* Product and provider type names */

  private String getProductName() {
    return "PVCS";
  }

  public String getID() {
    return "PVCS";
  }

  public String getRevisionSuffix() {
    return null;
  }

  private VcsProviderType getProviderType3() {
    return VcsProviderRegistryAccess.getRegistry().getProviderType(getID());
  }

  public static String productNameOf(PvcsVcsProvider provider) {
    return provider.getProductName();
  }

  /* File and directory names management */

  private String getArchivePath() {
    return PvcsProvider.getInstance().quotedArchiveWildcard(workingDirectory, projectName);
  }

  public void changeWorkingDirectory(File newDirectory) throws VcsProviderException {
    String newProjectName = getProviderType3().getValidProjectName(rootProject, rootWorkingDirectory, newDirectory);
    prepareArchive(newProjectName, newDirectory);
  }

  private void collectSubdirectories(Vector directories, File root, String subdirectoryName) {
    String[] subdirectoryList = root.list();
    if(subdirectoryList != null) {
      for(int i = 0; i < subdirectoryList.length; i++) {
        File f = new File(root, subdirectoryList[i]);
        if(f.isDirectory()) {
          // Builds paths relative to the first root. For example, "a" then "a" + separator + "b"
          // for a nested directory, and no leading separator at the top level.
          String name = subdirectoryName + (subdirectoryName.length() > 0 ? File.separator : "") + subdirectoryList[i];
          directories.addElement(name);
          // go down the hierarchy
          collectSubdirectories(directories, f, name);
        }
      }
    }
  }

  private void collectCheckInFiles(StringBuffer filesList, String projName, File workingDir, File archDir, boolean recursive) {
    String[] wdList = workingDir.list();
    String[] archiveList = archDir.list();

    // If either listing is empty or unreadable, nothing is collected, not even from subdirectories
    // that might exist.
    if(wdList == null || wdList.length == 0 || archiveList == null || archiveList.length == 0) {
      return;
    }

    // Both lists are sorted because binarySearch needs a sorted array. A working name matches only
    // an archive entry with exactly the same name, plus the archive suffix for files.
    Arrays.sort(wdList);
    Arrays.sort(archiveList);

    for(int i = 0; i < wdList.length; i++) {
      if(new File(workingDir, wdList[i]).isDirectory()) {
        int index = Arrays.binarySearch(archiveList, wdList[i]);
        if(index >= 0) {
          File archiveSubdir = new File(archDir, archiveList[index]);
          // A working subdirectory is visited only when the archive holds a directory of the same
          // name and recursion is requested.
          if(archiveSubdir.isDirectory() && recursive) {
            collectCheckInFiles(filesList,
                                projName + File.separator + archiveList[index],
                                new File(workingDir, wdList[i]),
                                new File(archDir, archiveList[index]),
                                recursive);
          }
        }
      }
      else {
        int index = Arrays.binarySearch(archiveList, wdList[i] + PvcsProvider.getInstance().getArcSuffix());
        if(index >= 0) {
          filesList.append(PvcsProvider.getInstance().quotedArchiveWithTarget(new File(workingDir, wdList[i]).getName(), projName, workingDir));
          // Entries are separated by CRLF, one per line, because the list is written to a response
          // file passed with '@'.
          filesList.append("\r\n");
        }
      }
    }
  }

  /**
   * Unlike endSession(), this nulls rootProject as well. A later startSession() still works,
   * because isSessionStarted() is false and the equals() calls are skipped.
   */
  public void free() {
    projectName = null;
    rootProject = null;
    rootWorkingDirectory = null;
    workingDirectory = null;
  }

  public String getCurrentProject() {
    return isSessionStarted() ? projectName : null;
  }

  public File getCurrentWorkingDirectory() {
    return isSessionStarted() ? workingDirectory : null;
  }

  public int getFileStatus(String fileName) throws VcsProviderException {
    requireSession();

    if(!statusKnown) {
      // A miss runs a full status scan that fills the cache for the whole working directory. The
      // passed name is only used to fill the one-slot array.
      execGetFilesStatuses(new String[]{fileName}, new int[1]);
    }
    Integer status = (Integer)statusCache.get(fileName);
    // -1 means the name was never seen, the same value the scan stores for plain files that have
    // no archive.
    return status != null ? status.intValue() : -1;
  }

  private void fetchFiles(String[] filenames, boolean fetchAll, boolean doRecursive, boolean withLock) throws VcsProviderException {
    requireSession();

    if(!fetchAll) {
      for(int i = 0; i < filenames.length; i++) {
        String archiveMapping = PvcsProvider.getInstance().quotedArchiveWithTarget(filenames[i], projectName, workingDirectory);
        PvcsCommand getCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getGetCommand());

        if(withLock) {
          getCommand.addArgument(LOCK_OPTION);
        }
        else {
          getCommand.addArgument(OVERWRITE_OPTION);
        }
        getCommand.addArgument(archiveMapping);
        getCommand.executeAndReport("Get " + filenames[i] + " from " + getProductName());
      }
    }
    else {
      fetchAllFiles(projectName, workingDirectory, withLock);

      if(doRecursive) {
        fetchSubdirectories(projectName, workingDirectory, withLock);
      }
    }
  }

  private void fetchAllFiles(String projectName, File workingDir, boolean withLock) throws VcsProviderException {
    requireSession();

    // A missing target directory is created so that a recursive fetch can fill new subdirectories.
    // An existing non-directory is rejected.
    if(!workingDir.exists()) {
      if(!workingDir.mkdirs()) {
        throw new VcsProviderException(getProductName() + ": cannot create directory: " + workingDir.getAbsolutePath());
      }
    }
    else if(!workingDir.isDirectory()) {
      throw new VcsProviderException(getProductName() + ": not a directory: " + workingDir.getAbsolutePath());
    }

    String archiveMapping = PvcsProvider.getInstance().quotedArchiveWildcard(workingDir, projectName);
    PvcsCommand getCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getGetCommand());
    if(withLock) {
      getCommand.addArgument(LOCK_OPTION);
    }
    else {
      getCommand.addArgument(OVERWRITE_OPTION);
    }
    getCommand.addArgument(archiveMapping);
    getCommand.executeAndReport("Get all in " + projectName + " from " + getProductName());
  }

  public String getRootProject() {
    return rootProject;
  }

  public File getRootWorkingDirectory() {
    return rootWorkingDirectory;
  }

  private void fetchSubdirectories(String projectName, File workingDir, boolean withLock) throws VcsProviderException {
    requireSession();

    Vector subdirectories = new Vector();

    // Subdirectories come from the archive tree, not the working tree, so missing working
    // directories get created by fetchAllFiles.
    collectSubdirectories(subdirectories, archiveDirectory, "");

    for(Enumeration e = subdirectories.elements(); e.hasMoreElements(); ) {
      String subdirName = (String)e.nextElement();
      File subdirFile = new File(workingDir, subdirName);
      // Uses the field this.projectName, not the parameter, which has the same name. The two are
      // equal when called from fetchFiles.
      fetchAllFiles(this.projectName + File.separator + subdirName, subdirFile, withLock);
    }
  }

  private boolean isFileVersioned(String filename) throws VcsProviderException {
    requireSession();

    String archiveMapping = PvcsProvider.getInstance().quotedArchivePath(filename, projectName);
    String absoluteMapping = PvcsProvider.getInstance().quotedFileInFolder(filename, workingDirectory);

    PvcsCommand diffCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getDiffCommand());
    diffCommand.addArgument(TRACE_ALT_OPTION);
    diffCommand.addArgument(absoluteMapping);
    diffCommand.addArgument(archiveMapping);

    diffCommand.runProcess();

    // Only return code 2 from the diff tool counts as versioned. Any other code, success included,
    // gives false.
    return diffCommand.getReturnCode() == 2;
  }

  /* Session management */

  public boolean isSessionStarted() {
    return rootProject != null && rootWorkingDirectory != null;
  }

  public boolean isValid() {
    return VcsProviderRegistryAccess.getRegistry().getProviderType(getID()).isProviderValid(this);
  }

  private void requireSession() throws VcsProviderException {
    if(!isSessionStarted()) {
      throw new VcsProviderException(getProductName() + ": session not started");
    }
  }

  private void prepareArchive(String archiveProjectName, File workingDir) throws VcsProviderException {
    // Any change of directory makes cached statuses stale. The cache is cleared before validation,
    // so it is emptied even when this method throws.
    statusCache.clear();
    statusKnown = false;
    if(workingDir.exists() && workingDir.isDirectory()) {
      File archiveDir = PvcsProvider.getInstance().getArchiveFile(archiveProjectName);
      if(!archiveDir.exists()) {
        if(!archiveDir.mkdirs()) {
          throw new VcsProviderException("failed to create achive directory " + archiveDir.getAbsolutePath());
        }
      }

      if(!archiveDir.isDirectory()) {
        throw new VcsProviderException("not a directory " + archiveDir.getAbsolutePath());
      }

      // The three fields are assigned only after both directories pass their checks, so a failure
      // leaves the previous project and directories in place.
      projectName = archiveProjectName;
      workingDirectory = workingDir;
      archiveDirectory = archiveDir;
    }
    else {
      throw new VcsProviderException("working directory does not exist: " + workingDir.getAbsolutePath());
    }
  }

  public void startSession(String newRootProjectName, File newRootDirectory) throws VcsProviderException {
    if(PvcsProvider.getInstance().getInitError() != null) {
      ConsoleLog.getInstance().log(getProductName() + ": " + PvcsProvider.getInstance().getInitError().getMessage());
      throw PvcsProvider.getInstance().getInitError();
    }

    // Any difference in root project or root directory, or no session yet, forces a full restart.
    // Calling again with the same pair keeps the current session, its cache included.
    if(!isSessionStarted() || !rootProject.equals(newRootProjectName) || !rootWorkingDirectory.equals(newRootDirectory)) {
      endSession();
      if(newRootDirectory.exists() && newRootDirectory.isDirectory()) {
        rootProject = newRootProjectName;
        rootWorkingDirectory = newRootDirectory;

        try {
          prepareArchive(newRootProjectName, newRootDirectory);
        }
        catch(VcsProviderException e) {
          // Rolls back the root fields assigned just above, so a failed archive preparation leaves
          // isSessionStarted() false instead of half started.
          rootProject = null;
          rootWorkingDirectory = null;
          throw e;
        }
      }
      else {
        throw new VcsProviderException("root working directory does not exist: " + newRootDirectory.getAbsolutePath());
      }
    }
  }

  public void endSession() {
    // This resets rootProject to "\\", not null. Clearing rootWorkingDirectory alone is what ends
    // the session, because isSessionStarted() needs both fields.
    rootProject = "\\";
    rootWorkingDirectory = null;
  }

  /* Provider operations */

  public int execAddFiles(String[] filenames, int[] owners, String logMessage, boolean keepFile, boolean addToRevControl) throws VcsProviderException {
    requireSession();

    statusCache.clear();
    statusKnown = false;

    // Replaces an empty or null message with a single space, so the temp message file is never
    // empty.
    if(logMessage == null || logMessage.length() == 0) {
      logMessage = " ";
    }

    for(int i = 0; i < filenames.length; i++) {
      String archiveMapping = PvcsProvider.getInstance().quotedArchiveWithTarget(filenames[i], projectName, workingDirectory);
      PvcsCommand putCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getPutCommand());
      File logFile = putCommand.writeToTempFile(putCommand.sanitize(logMessage));
      // The message is passed through a temp file referenced with '@' instead of inline. Each temp
      // file is deleted after executeAndReport, whether it returns or throws.
      putCommand.addArgument(MESSAGE_OPTION + '@' + logFile.getAbsolutePath());
      // The trace option gets its own temp file with the same text as the log message.
      File traceFile = putCommand.writeToTempFile(putCommand.sanitize(logMessage));
      putCommand.addArgument(TRACE_OPTION + '@' + traceFile.getAbsolutePath());

      // Keeping the file re-locks it after the put. Otherwise the unlock option is added only when
      // addToRevControl is false.
      if(keepFile) {
        putCommand.addArgument(LOCK_OPTION);
      }
      else if(!addToRevControl) {
        putCommand.addArgument(UNLOCK_OPTION);
      }

      putCommand.addArgument(archiveMapping);
      try {
        putCommand.executeAndReport("Add " + filenames[i] + " to " + getProductName());
      }
      finally {
        logFile.delete();
        traceFile.delete();
      }
    }
    return 0;
  }

  public int execCheckInFiles(String[] filenames, String logMessage, boolean keepFile, boolean addToRevControl, boolean checkInProject,
                              boolean doRecursive) throws VcsProviderException {
    requireSession();

    if(!checkInProject) {
      for(int i = 0; i < filenames.length; i++) {
        String archiveMapping = PvcsProvider.getInstance().quotedArchiveWithTarget(filenames[i], projectName, workingDirectory);
        PvcsCommand putCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getPutCommand());
        File logFile = putCommand.writeToTempFile(putCommand.sanitize(logMessage));

        putCommand.addArgument(MESSAGE_OPTION + '@' + logFile.getAbsolutePath());
        if(keepFile) {
          putCommand.addArgument(LOCK_OPTION);
        }
        else if(!addToRevControl) {
          putCommand.addArgument(UNLOCK_OPTION);
        }

        putCommand.addArgument(archiveMapping);
        try {
          putCommand.executeAndReport("Check in " + filenames[i] + " to " + getProductName());
        }
        finally {
          logFile.delete();
        }
      }
      return 0;
    }

    // Project check-in builds one response file listing every matched archive and runs a single
    // put. Nothing runs if no file matched.
    StringBuffer checkInList = new StringBuffer();

    collectCheckInFiles(checkInList, projectName, workingDirectory, archiveDirectory, doRecursive);

    if(checkInList.length() > 0) {
      PvcsCommand putCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getPutCommand());
      File logFile = putCommand.writeToTempFile(putCommand.sanitize(logMessage));

      putCommand.addArgument(MESSAGE_OPTION + '@' + logFile.getAbsolutePath());
      if(keepFile) {
        putCommand.addArgument(LOCK_OPTION);
      }
      else if(!addToRevControl) {
        putCommand.addArgument(UNLOCK_OPTION);
      }

      File checkInFile = putCommand.writeToTempFile(checkInList.toString());
      putCommand.addArgument('@' + checkInFile.getAbsolutePath());
      try {
        putCommand.executeAndReport("Check in project " + projectName + " to " + getProductName());
      }
      finally {
        logFile.delete();
        checkInFile.delete();
      }
    }
    return 0;

  }

  public int execCheckOutFiles(String[] filenames, String logMessage, boolean keepFile, boolean addToRevControl) throws VcsProviderException {
    requireSession();

    // The booleans are passed on by position. keepFile becomes fetchAll, addToRevControl becomes
    // doRecursive, and the lock flag is always true.
    fetchFiles(filenames, keepFile, addToRevControl, true);

    return 0;
  }

  public synchronized int execGetFiles(String[] filenames, boolean overwriteReadOnly, boolean checkOutReadOnly) throws VcsProviderException {
    requireSession();

    // overwriteReadOnly becomes fetchAll and checkOutReadOnly becomes doRecursive, with no lock,
    // so the fetch uses the overwrite option instead.
    fetchFiles(filenames, overwriteReadOnly, checkOutReadOnly, false);

    return 0;
  }

  public int execGetFilesStatuses(String[] filenames, int[] statuses) throws VcsProviderException {
    requireSession();

    // first look at the plain files in the working directory,
    // skipping subdirectories

    String[] files = workingDirectory.list();

    if(files != null) {
      for(int i = 0; i < files.length; i++) {
        // Every plain working file starts at -1. The archive pass below then overwrites the
        // entries that have archives.
        if(!new File(workingDirectory, files[i]).isDirectory()) {
          // no archive known yet
          statusCache.put(files[i], new Integer(-1));
        }
      }
    }

    // now get the archive list

    String[] archiveFiles = archiveDirectory.list();

    if(archiveFiles != null) {
      for(int i = 0; i < archiveFiles.length; i++) {
        if(!new File(archiveDirectory, archiveFiles[i]).isDirectory()) {
          String workingFileName = null;
          // The working name is everything before the last occurrence of the archive suffix.
          // Status 3 means present locally and 18 means archived but missing locally.
          int arcSuffixIndex = archiveFiles[i].lastIndexOf(PvcsProvider.getInstance().getArcSuffix());
          if(arcSuffixIndex >= 0) {
            workingFileName = archiveFiles[i].substring(0, arcSuffixIndex);
            if(new File(workingDirectory, workingFileName).exists()) {
              // archived and present in the working directory
              statusCache.put(workingFileName, new Integer(3));
            }
            else {
              // archived but missing from the working directory
              statusCache.put(workingFileName, new Integer(18));
            }
          }
        }
      }
    }

    // The statuses array must be at least as long as filenames, or an index error is thrown.
    for(int i = 0; i < filenames.length; i++) {
      Integer status = (Integer)statusCache.get(filenames[i]);
      statuses[i] = status != null ? status.intValue() : -1;
    }

    statusKnown = true;

    return 0;
  }

  public int execGetMissingFiles(Vector fileNames) throws VcsProviderException {
    throw new CapabilityException("getMissingFiles");
  }

  public int execGetRawFileDiff(String title, boolean orientation, boolean allowed, StringBuffer informationString) throws VcsProviderException {
    throw new CapabilityException("getRawDifference");
  }

  public int execLockFiles(String[] filenames, boolean updateBeforeLock, boolean allLocalChanges) throws VcsProviderException {
    throw new CapabilityException("lockFiles");
  }

  public int execRemoveFiles(String[] filenames, String logMessage, boolean keepFile) throws VcsProviderException {
    requireSession();

    statusCache.clear();
    statusKnown = false;

    for(int i = 0; i < filenames.length; i++) {
      String archiveMapping = PvcsProvider.getInstance().quotedArchiveWithTarget(filenames[i], projectName, workingDirectory);
      PvcsCommand unlockCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getVcsCommandValue());
      // All locks on the archive are released before the delete command runs on the same archive
      // mapping.
      unlockCommand.addArgument(UNLOCK_ALL_OPTION);
      unlockCommand.addArgument(archiveMapping);
      unlockCommand.executeAndReport("Unlock " + filenames[i] + " in " + getProductName());

      PvcsCommand deleteCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getDeleteCommand());
      deleteCommand.addArgument(archiveMapping);
      deleteCommand.executeAndReport("Remove " + filenames[i] + " from " + getProductName());
    }

    return 0;
  }

  public int execRenameFile(String oldFilename, String newFilename) throws VcsProviderException {
    throw new CapabilityException("renameFiles");
  }

  public int execSelectProject(String currentProject, File currentWorkingDirectory, boolean choosingArchive, StringBuffer selectedProjectPath)
    throws VcsProviderException {

    // The output buffer is emptied first, so a cancelled or empty selection returns it empty.
    selectedProjectPath.delete(0, selectedProjectPath.length());

    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Archives");

    PvcsProvider.getInstance().buildArchiveTree(root);

    JDialog selectDialog = IdeWindowManagerAccess.getWindowManager().createDialog(null);
    selectDialog.setTitle("Select PVCS project");
    selectDialog.setResizable(true);
    selectDialog.setModal(true);
    ProjectSelectionDialog projectSelector = new ProjectSelectionDialog(selectDialog, currentProject, root);
    selectDialog.pack();
    Dimension size = selectDialog.getContentPane().getSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the dialog using the content pane size measured after pack().
    selectDialog.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    // The dialog is modal, so this call blocks until the user closes it.
    selectDialog.setVisible(true);

    if(projectSelector.getSelection() != null && !projectSelector.getSelection().equals("")) {
      selectedProjectPath.append(projectSelector.getSelection());
    }

    return 0;
  }

  public int execSetFilesLabel(String[] filenames, String labelName, boolean matchVersion, boolean allFiles) throws VcsProviderException {
    throw new CapabilityException("setLabel");
  }

  public int execShowAdvancedOptions(String dialogTitle, boolean overwriteReadOnly) throws VcsProviderException {
    throw new CapabilityException("showAdvancedOptions");
  }

  public int execShowFileDiff(String filename, boolean toBase, boolean inBackground) throws VcsProviderException {
    requireSession();

    String archiveMapping = PvcsProvider.getInstance().quotedArchivePath(filename, projectName);
    String absoluteMapping = PvcsProvider.getInstance().quotedFileInFolder(filename, workingDirectory);

    PvcsCommand diffCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getDiffCommand());
    diffCommand.addArgument(absoluteMapping);
    diffCommand.addArgument(archiveMapping);

    diffCommand.executeAndReport("Get difference for " + filename + " from " + getProductName());

    String diffResults = diffCommand.getOutput();

    // Empty diff output shows a "no differences" message instead of an empty text dialog.
    if(diffResults.length() > 0) {
      SwingUtilities.invokeLater(new ShowDiffTask(diffResults, this));
    }
    else {
      SwingUtilities.invokeLater(new Runnable() {
        public final PvcsVcsProvider owner;
        {
          owner = PvcsVcsProvider.this;
        }

        public void run() {
          IdeAccess.getWindowManager().showMessageDialog(PvcsVcsProvider.productNameOf(owner) + " - Difference", 1,
                                                         "No differences encountered");
        }
      }
      );
    }

    return 0;
  }

  public int execShowFileProperties(String filename) throws VcsProviderException {
    requireSession();

    String archiveMapping = PvcsProvider.getInstance().quotedArchiveWithTarget(filename, projectName, workingDirectory);
    PvcsCommand propertiesCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getLogCommand());
    propertiesCommand.addArgument(BRIEF_OPTION);
    propertiesCommand.addArgument(archiveMapping);

    propertiesCommand.executeAndReport("Get details for " + filename + " from " + getProductName());

    SwingUtilities.invokeLater(new ShowPropertiesTask(propertiesCommand, this));

    return 0;
  }

  public int execShowFilesHistory(String[] filenames, boolean briefHistory, boolean includeAllRevisions) throws VcsProviderException {
    // Only single-file history is supported. This check runs before the session check, so an empty
    // or multi-file array fails even without a session.
    if(filenames.length != 1) {
      ConsoleLog.getInstance().log(getProductName() + ": not implemented: showFileHistory for more than one file");
      throw new CapabilityException("showHistory");
    }
    requireSession();

    String archiveMapping = PvcsProvider.getInstance().quotedArchiveWithTarget(filenames[0], projectName, workingDirectory);
    PvcsCommand currentFilehistoryCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getLogCommand());
    currentFilehistoryCommand.addArgument(HISTORY_OPTION);
    currentFilehistoryCommand.addArgument(archiveMapping);

    currentFilehistoryCommand.executeAndReport("Get history for " + filenames[0] + " from " + getProductName());

    SwingUtilities.invokeLater(new ShowHistoryTask(currentFilehistoryCommand, this));

    return 0;
  }

  public int execUnCheckOutFiles(String[] filenames, boolean ifModified, boolean doRecursive, boolean skipBackup) throws VcsProviderException {
    // Recursive requests are refused before any work, so no unlock happens.
    if(doRecursive) {
      throw new CapabilityException("unCheckOutFiles");
    }
    requireSession();

    for(int i = 0; i < filenames.length; i++) {
      String archiveMapping = PvcsProvider.getInstance().quotedArchivePath(filenames[i], projectName);
      PvcsCommand unlockCommand = PvcsProvider.getInstance().createCommand(PvcsProvider.getInstance().getVcsCommandValue());
      unlockCommand.addArgument(UNLOCK_OPTION);
      unlockCommand.addArgument(archiveMapping);
      unlockCommand.executeAndReport("Unlock " + filenames[i] + " in " + getProductName());
    }

    // After unlocking, the files are fetched again one by one without a lock, so the working
    // copies match the archive.
    fetchFiles(filenames, false, false, false);
    return 0;
  }

  public int execUnLockFiles(String[] filenames, boolean allFiles, boolean allLocks) throws VcsProviderException {
    throw new CapabilityException("unLockFiles");
  }

  public int execUpdateFiles(String[] filenames, boolean updateAllFiles, boolean resolveConflicts) throws VcsProviderException {
    throw new CapabilityException("updateFiles");
  }
}
