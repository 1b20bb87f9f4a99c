/*
 * Adapts the VcsProvider contract onto an SccInterface. Each operation wraps one native call in an
 * anonymous ScmCommand whose doIt reads its inputs from getArgs() and reports through setResult;
 * execute runs it, and any CommandException is logged to ConsoleLog and rethrown as
 * VcsProviderException. A session is the pair myRootProject and myRootLocalPath: startSession sets
 * it and opens the project, and changeWorkingDirectory reopens for a subfolder. Most exec methods
 * first call checkSessionStarted and resolve relative names against myWorkingDirectory. The
 * constructor must initialize the interface before any other call, and free releases it.
 */
package com.cyrenia.modules.vcs.scc;

import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.openapi.vcs.CapabilityException;
import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;
import com.cyrenia.openapi.vcs.VcsProviderType;
import com.cyrenia.together.WinHook;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ConsoleLog;
import unnamed.ScmCommand;
import unnamed.CommandException;

public class Provider implements VcsProvider {


  /**
   * Null after a failed constructor or after free; the getters null-check it, but the session
   * operations dereference it directly.
   */
  public SccInterface mySccInterface = null;
  /**
   * Defaults to "\\" and is reset to it by endSession. It becomes null after free or a failed
   * startSession, which makes isSessionStarted false.
   */
  public String myRootProject = "\\";
  public File myRootLocalPath = null;

  /**
   * myProject holds the name as passed to the interface, wrapped in quotes when isSourceSafe() is
   * true. myUserProject holds the undecorated name that getCurrentProject returns.
   */
  public String myProject = null;
  public String myUserProject = null;
  public File myWorkingDirectory = null;
  /**
   * Maps a settings name to the Boolean passed as the show-always flag on later calls. A missing
   * key means execShowAdvancedOptions has not yet run for that name.
   */
  public Hashtable myAdvancedOptionsCount = new Hashtable();

  /**
   * Looks up the type registered under getID() on every call; callers cast the result to
   * ProviderType where they need its extra methods.
   */
  private VcsProviderType getType() {
    return VcsProviderRegistryAccess.getRegistry().getProviderType(getID());
  }

  /**
   * Initialization goes through ScmCommand so failures surface as CommandException. On any failure
   * the interface is dropped to null, the error is logged, and VcsProviderException is thrown, so
   * setDefaultOptions runs only after a successful initialize.
   */
  public Provider() throws VcsProviderException {
    ScmCommand sccCall;

    try {
      mySccInterface = new SccInterface(null, "");
      sccCall = new ScmCommand() {
        public void doIt() throws CommandException {
          mySccInterface.initialize();
        }
      };
      // Null arguments are enough because doIt reads none.
      sccCall.execute(null);
    }
    catch (CommandException e) {
      mySccInterface = null;
      ConsoleLog.getInstance().log(getID() + ": " + e.getMessage());
      throw new VcsProviderException(e.getMessage());
    } catch (Throwable t) {
      mySccInterface = null;
      ConsoleLog.getInstance().log(getID() + ": Cannot initialize SccInterface, unexpected error: " + t.toString());      
      throw new VcsProviderException("Cannot initialize SccInterface, unexpected error: " + t.toString());
    }
    
    ((ProviderType)getType()).setDefaultOptions(mySccInterface);
  }

  /**
   * Clears every session field, so isSessionStarted is false afterwards. Errors from unInitialize
   * are swallowed. With the interface nulled, getCurrentUserName and getLastErrorMessage return
   * null.
   */
  public void free() {
    myProject = null;
    myUserProject = null;
    myRootProject = null;
    myRootLocalPath = null;
    myWorkingDirectory = null;
    if (mySccInterface != null) {
      ScmCommand sccCall = new ScmCommand() {
        public void doIt() throws CommandException {
          mySccInterface.unInitialize();
        }
      };
      try {
        sccCall.execute(null);
      } catch (CommandException e) {
      }
      mySccInterface = null;
    }
  }

  public String getCurrentProject() {
    return isSessionStarted() ? myUserProject : null;
  }

  public String getCurrentUserName() {
    return (mySccInterface != null) ? mySccInterface.getUserName() : null;
  }

  public File getCurrentWorkingDirectory() {
    return isSessionStarted() ? myWorkingDirectory : null;
  }


  /**
   * Presets the slot to -1, so the -1 is returned when the query throws or when the mapping leaves
   * it untouched. For example, a file whose raw status is 0 maps to -1.
   */
  public int getFileStatus(final String fileName) throws VcsProviderException {
    checkSessionStarted();
    int[] nStatus = new int[1];
    nStatus[0] = -1;
    try {
      // Pass the name as given: execGetFilesStatuses resolves it against myWorkingDirectory
      // itself.
      execGetFilesStatuses(new String[] { fileName }, nStatus);
    } catch (VcsProviderException e) { // ignore it
    }
    return nStatus[0];
  }

  /**
   * Asks the provider type for the project name matching newWorkingDir under the current root.
   * openProject then updates myProject, myUserProject and myWorkingDirectory; the root fields stay
   * as they are.
   */
  public void changeWorkingDirectory(File newWorkingDir) throws VcsProviderException {
    String sProject = getType().getValidProjectName(myRootProject, myRootLocalPath, newWorkingDir);

    openProject(sProject, newWorkingDir);
  }

  private void checkSessionStarted() throws VcsProviderException {
    if (!isSessionStarted()) {
      throw new VcsProviderException("Session not started");
    }
  }

  /**
   * Keeps myRootProject non-null but nulls myRootLocalPath, which is enough to end the session.
   * myProject and myWorkingDirectory are left as they were. Errors from closeProject are only
   * logged.
   */
  public void endSession() {
    myRootProject = "\\";
    myRootLocalPath = null;

    if (mySccInterface != null) {
      ScmCommand sccCall = new ScmCommand() {
        public void doIt() throws CommandException {
          mySccInterface.closeProject();
        }
      };
      try {
        sccCall.execute(null);
      } catch (CommandException e) {
        ConsoleLog.getInstance().log(e.getMessage());
      }
    }
  }

  public String getID() {
    return "SCC";
  }

  /**
   * Converts the interface's last error code to text through the static errorStringFromCode.
   */
  public String getLastErrorMessage() {
    return (mySccInterface != null) ? SccInterface.errorStringFromCode(mySccInterface.getLastError()) : null;
  }

  public String getRootProject() {
    return myRootProject;
  }

  public File getRootWorkingDirectory() {
    return myRootLocalPath;
  }

  /**
   * Resolves the name against myWorkingDirectory and passes four false flags; the Boolean from
   * setResult is unboxed as the result.
   */
  private boolean isFileDifferent(String fileName) throws VcsProviderException {
    checkSessionStarted();
    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean b = mySccInterface.isFileDifferent((String)getArgs()[0], false, false, false, false);

        setResult(new Boolean(b));
      }
    };

    try {
      return ((Boolean)sccCall.execute(new Object[] { new File(myWorkingDirectory, fileName).getAbsolutePath() })).booleanValue();
    } catch (CommandException e) {
      throw new VcsProviderException(e.getMessage());
    }
  }

  public boolean isSessionStarted() {
    // Both root fields must be non-null; endSession, free and a failed startSession each null at
    // least one.
    return (myRootProject != null) && (myRootLocalPath != null);
  }

  public boolean isValid() {
    return VcsProviderRegistryAccess.getRegistry().getProviderType(getID()).isProviderValid(this);
  }

  /**
   * Starts <code>Provider</code> session with specified root project and local path
   */
  public void startSession(String rootProject, File localPath) throws VcsProviderException {
    // Same root and path as the running session means nothing is reopened. The equals calls are
    // reached only when isSessionStarted has confirmed both fields are non-null.
    if (isSessionStarted() && myRootProject.equals(rootProject) && myRootLocalPath.equals(localPath)) {
      return;
    }
    // The fields are set before opening because openProject reads them indirectly. The catch below
    // must undo both on failure.
    myRootProject = rootProject;
    myRootLocalPath = localPath;
    try {
      openProject(myRootProject, myRootLocalPath);
      // When isPVCSDimensions() is true, the root project is replaced by the provider-side name
      // the interface reports after opening.
      if (mySccInterface.isPVCSDimensions()) {
        myRootProject = mySccInterface.getCurrProjProviderName();
      }
    } catch (VcsProviderException e) {
      myRootProject  = null;
      myRootLocalPath = null;
      throw e;
    }
  }

  /**
   * Appends to v the absolute paths of files under parent selected by their queryInfo status. With
   * queryStatus true it takes controlled files (nonzero status) lacking every statusQuery bit;
   * with false it takes files having any of them. For example, statusQuery 0 with true takes every
   * nonzero status, because x & 0 is always 0, while 4098 (0x1002) with false takes files with bit
   * 0x1000 or 0x2 set.
   */
  private void fillChildren(final Vector v,
                            File parent,
                            boolean recursive,
                            final int statusQuery,
                            boolean queryStatus) throws VcsProviderException {
    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        int[] n = mySccInterface.queryInfo((String[])getArgs()[0]);

        setResult(n);
      }
    };
    // list() yields bare names, so each entry is rebuilt against parent to test isDirectory and to
    // get an absolute path.
    String[] fileNames = parent.list();
    Vector files = new Vector(), folders = new Vector();
    File f;

    // - build a vector with files and another one with folders
    for (int i = 0; i < fileNames.length; i++) {
      f = new File(parent, fileNames[i]);
      if (f.isDirectory()) {
        folders.addElement(f);
      } else {
        files.addElement(f);
      }
    }

    // - query files statuses
    if (files.size() > 0) {
      try {
        String[] fileNamesArray = new String[files.size()];

        for (int i = 0; i < files.size(); i++) {
          fileNamesArray[i] = ((File)files.elementAt(i)).getAbsolutePath();
        }
        int[] statuses = new int[fileNamesArray.length];

        // Queries one file per call, passing a single-element array and keeping element 0 of the
        // reply, so statuses[i] lines up with fileNamesArray[i].
        for (int i = 0; i < fileNamesArray.length; i++) {
          int[] info = (int[])sccCall.execute(new Object[] { new String[] { fileNamesArray[i] }});

          statuses[i] = info[0];
        }

        for (int i = 0; i < fileNamesArray.length; i++) {
          File f1;
          String fileName = fileNamesArray[i];
          boolean add = false;

          f1 = new File(fileName);

          if (queryStatus) {
            // controlled files that have none of the queried bits
            if ((statuses[i] != 0) && ((statuses[i] & statusQuery) == 0)) {
              add = true;
            }
          } else {
            // files that have any of the queried bits
            if ((statuses[i] & statusQuery) != 0) {
              add = true;
            }
          }

          if (add) {
            v.addElement(f1.getAbsolutePath());
          }
        }
      } catch (CommandException e) {
        ConsoleLog.getInstance().log(getID() + ": Cannot get files statuses, unexpected error: " + e.toString());        
        throw new VcsProviderException(e.getMessage());
      }
    }

    // - treat folders
    if (recursive && folders.size() > 0) {
      for (int i = 0; i < folders.size(); i++) {
        fillChildren(v, (File)folders.elementAt(i), recursive, statusQuery, queryStatus);
      }
    }
  }

  /**
   * Quotes the name when isSourceSafe() is true, then decides whether to open.
   * openProjectRecursive runs only when no project is open, or when sProject starts with neither
   * the open project name nor the provider project name. For example, with "A" open, a request for
   * "A\\B" gives indexOf 0 and skips opening. The three fields are updated in every case.
   */
  private void openProject(String sProject,  File directory) throws VcsProviderException {
    String sDecoratedProject = sProject;

    if (mySccInterface.isSourceSafe()) {
      sDecoratedProject = "\"" + sProject + "\"";
    }

    boolean toReOpen = true;

    String sCurrentOpenProject = mySccInterface.getOpenedProjName();
    if (sCurrentOpenProject != null) {
      if (mySccInterface.isSourceSafe()) {
        // Strips the first and last characters, the quotes added for isSourceSafe(), so the prefix
        // test compares against the undecorated sProject.
        sCurrentOpenProject = sCurrentOpenProject.substring(1, sCurrentOpenProject.length() - 1);
      }

      int index = sProject.indexOf(sCurrentOpenProject);

      String sCurrentPrlProj = mySccInterface.getCurrProjProviderName();
      int indexPrl = -1;

      if (sCurrentPrlProj != null) {
        indexPrl = sProject.indexOf(sCurrentPrlProj);
      }
      if ((index != 0) && (indexPrl != 0)) {
        toReOpen = false;
      }
    } else {
      toReOpen = false;
    }
    
    if (!toReOpen) {
      openProjectRecursive(sDecoratedProject, directory, true);
    }
    myProject = sDecoratedProject;
    myUserProject = sProject;
    myWorkingDirectory = directory;
  }

  /**
   * Closes the current project, then opens the given one. If opening fails with last error -2 and
   * tryParent is set, it opens the parent path first and then retries the original once with
   * tryParent false. The parent's result is discarded; only the retry's boolean is returned. Any
   * other open error is thrown.
   */
  private boolean openProjectRecursive(String project, File dir, boolean tryParent)
      throws VcsProviderException {
    boolean result = false;

    ScmCommand sccCallHelp = new ScmCommand() {
      public void doIt() throws CommandException {
        mySccInterface.closeProject();
      }
    };

    try {
      sccCallHelp.execute(null);
    } catch (CommandException sex) {
      // A close failure is tolerated for error -25, and for -2 when isMKS() is true; any other
      // code aborts the open.
      if (!(mySccInterface.getLastError() == -25) &&
        !(mySccInterface.isMKS() && (mySccInterface.getLastError() == -2))) {
        ConsoleLog.getInstance().log(getID() + ": " + sex.getMessage());
        throw new VcsProviderException(sex.getMessage());
      }
    }

    try {
      result = openSimpleProject(project, dir);
    } catch (CommandException e) {
      if (mySccInterface.getLastError() != -2) {
        ConsoleLog.getInstance().log(getID() + ": " + e.getMessage());
        throw new VcsProviderException(e.getMessage());
      }

      int slash = -1;

      // The separator used to find the parent is "/" when isStarTeam() is true, otherwise "\\".
      if (mySccInterface.isStarTeam()) {
        slash = project.lastIndexOf("/");
      }
      else {
        slash = project.lastIndexOf("\\");
      }

      // A separator at index 0 or 1 stops the climb. For the isSourceSafe() name "\"$\\A\\B\"",
      // the last backslash is at 4, so the parent becomes "\"$\\A\"" with its closing quote
      // restored. That one climbs once more to "\"$\"", which has no backslash and stops.
      if (tryParent && (slash != -1) && (slash != 0) && (slash != 1)) {
        if (mySccInterface.isSourceSafe()) {
          openProjectRecursive(project.substring(0, slash) + "\"", dir, true);
        } else {
          openProjectRecursive(project.substring(0, slash), dir, true);
        }

        // tryParent false keeps the retry from climbing again, which bounds the recursion.
        result = openProjectRecursive(project, dir, false);
      }
    }
    return result;
  }

  /**
   * Passes the project, the directory's absolute path, an empty string, two TRUE flags and the
   * provider type's text-out callback. A CommandException propagates so openProjectRecursive can
   * inspect getLastError.
   */
  private boolean openSimpleProject(String project, File directory) throws CommandException {
    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean openRes = mySccInterface.openProject((String)getArgs()[0],
                                                     (String)getArgs()[1],
                                                     (String)getArgs()[2],
                                                     (Boolean)getArgs()[3],
                                                     (Boolean)getArgs()[4],
                                                     ((ProviderType)getType()).getTextOutCallback());

        setResult(new Boolean(openRes));
      }
    };
    String sLocalPath = directory.getAbsolutePath();

    return ((Boolean)sccCall.execute(new Object[] { project, sLocalPath, "", Boolean.TRUE, Boolean.TRUE })).booleanValue();

  }

  /**
   * Resolves names against myWorkingDirectory and passes FALSE, keepWorkingFiles and
   * autoSubprojects as the three flags. The boolean from addFiles is discarded, so the method
   * returns 0 whenever no exception occurs.
   */
  public int execAddFiles(String[] files,
                          int[] fileTypes,
                          String sComment, boolean keepWorkingFiles, boolean asText) throws VcsProviderException {
    checkSessionStarted();
    ConsoleLog.getInstance().log(1, "SCC: Adding files :", files);

    final boolean autoSubprojects = true;
    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean b = mySccInterface.addFiles((String[])getArgs()[0],
                                            (String)getArgs()[1],
                                            (Boolean)getArgs()[2],
                                            (Boolean)getArgs()[3],
                                            (Boolean)getArgs()[4]);
        setResult(new Boolean(b));
      }
    };

    String sComment1 = sComment;
    // When isPVCS() is true, a space is inserted before each newline; for example "a\nb" becomes
    // "a \nb". The same rewrite appears in the check-in, check-out and remove paths.
    if (mySccInterface.isPVCS()) {
      sComment1 = TextUtil.replace(sComment, "\n", " \n");
    }
    String[] filesAbsNames = new String[files.length];
    for (int i = 0; i < files.length; i++) {
      filesAbsNames[i] = new File(myWorkingDirectory, files[i]).getAbsolutePath();
    }

    try {
      ((Boolean)sccCall.execute(new Object[] { filesAbsNames, sComment1, Boolean.FALSE,
        new Boolean(keepWorkingFiles), new Boolean(autoSubprojects) })).booleanValue();
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": " + e.getMessage());
      throw new VcsProviderException(e.getMessage());
    }

    return 0;
  }

  /**
   * doPreserveTime selects whole-project mode. The files argument is then ignored and the list
   * comes from fillChildren over myWorkingDirectory, recursing into subfolders when b is true. The
   * whole list goes to the interface as start 0 with count equal to its length, and the boolean
   * reply is discarded.
   */
  public int execCheckInFiles(String[] files,
                          String sComment, boolean keepWorkingFiles, boolean doRename, boolean doPreserveTime, boolean b) throws VcsProviderException {
    checkSessionStarted();
    if (doPreserveTime) { // whole project
      ConsoleLog.getInstance().log(1, "SCC: Checking in project : " + myProject);
    } else {
      ConsoleLog.getInstance().log(1, "SCC: Checking in files :", files);
    }

    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean b = mySccInterface.checkInFiles((String[])getArgs()[0],
                                                (Integer)getArgs()[1],
                                                (Integer)getArgs()[2],
                                                (String)getArgs()[3],
                                                (Boolean)getArgs()[4],
                                                (Boolean)getArgs()[5]);
        setResult(new Boolean(b));
      }
    };

    String sComment1 = sComment;
    if (mySccInterface.isPVCS()) {
      sComment1 = TextUtil.replace(sComment, "\n", " \n");
    }
    String[] filesAbsNames = null;

    if (!doPreserveTime) {
      filesAbsNames = new String[files.length];
      for (int i = 0; i < files.length; i++) {
        filesAbsNames[i] = new File(myWorkingDirectory, files[i]).getAbsolutePath();
      }
    } else {
      Vector v = new Vector();
      // 4098 is 0x1002 with queryStatus false, so any file whose status has bit 0x1000 or bit 0x2
      // is checked in.
      fillChildren(v, myWorkingDirectory, b, 4098, false);
      filesAbsNames = new String[v.size()];
      v.copyInto(filesAbsNames);
    }

    try {
      ((Boolean)sccCall.execute(new Object[] { filesAbsNames,
        new Integer(0),
        new Integer(filesAbsNames.length),
        sComment1,
        new Boolean(keepWorkingFiles),
        new Boolean(true) })).booleanValue();
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": " + e.getMessage());
      throw new VcsProviderException(e.getMessage());
    }

    return 0;
  }

   /**
    * Whole-project mode makes three passes over myWorkingDirectory. It marks every controlled file
    * writable, records the 0x1002 files, updates the tree through execGetFiles, then marks the
    * recorded files writable. Finally it checks out the controlled files that lack bit 2. In file
    * mode the given names are resolved directly.
    */
   public int execCheckOutFiles(String[] files,
                                String sComment,
                                boolean doPreserveTime,
                                boolean b) throws VcsProviderException {
    checkSessionStarted();
    if (doPreserveTime) { // whole project
      ConsoleLog.getInstance().log(1, "SCC: Checking out project : " + myProject);
    } else {
      ConsoleLog.getInstance().log(1, "SCC: Checking out files :", files);
    }

    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean b = mySccInterface.checkOutFiles((String[])getArgs()[0],
                                                 (Integer)getArgs()[1],
                                                 (Integer)getArgs()[2],
                                                 (String)getArgs()[3],
                                                 (Boolean)getArgs()[4]);
        setResult(new Boolean(b));
      }
    };

    String[] filesAbsNames = null;
    String sComment1 = sComment;

    if (mySccInterface.isPVCS()) {
      sComment1 = TextUtil.replace(sComment, "\n", " \n");
    }

    if (doPreserveTime) {
      Vector files_to_update = new Vector();
      Vector files_to_checkout = new Vector();

      // statusQuery 0 with queryStatus true selects every file with a nonzero status.
      fillChildren(files_to_checkout, myWorkingDirectory, b, 0, true);

      File crt_file;
      String filename;

      for (int i = 0; i < files_to_checkout.size(); i++) {
        filename = (String)files_to_checkout.elementAt(i);
        crt_file = new File(filename);

        if (crt_file != null) {
          if (crt_file.isDirectory())
            continue;

          if (!crt_file.exists()) {
            continue;
          }
          
          WinHook.setWritable(crt_file);
        }
      }

      // Collected before the update below, so the list reflects statuses from before execGetFiles
      // runs.
      fillChildren(files_to_update, myWorkingDirectory, b, 4098, false);

      // A null file list is accepted here because doPreserveTime true makes execGetFiles use
      // myWorkingDirectory and never read files.
      execGetFiles(null, true, b); // update

      for (int i = 0; i < files_to_update.size(); i++) {
        filename = (String)files_to_update.elementAt(i);
        crt_file = new File(filename);

        if (crt_file != null) {
          if (crt_file.isDirectory())
            continue;

          if (!crt_file.exists()) {
            continue;
          }
          WinHook.setWritable(crt_file);
        }
      }

      Vector files_vector = new Vector();

      // Controlled files lacking bit 2 are the ones handed to checkOutFiles.
      fillChildren(files_vector, myWorkingDirectory, b, 2, true);

      filesAbsNames = new String[files_vector.size()];
      files_vector.copyInto(filesAbsNames);
    } else {
      filesAbsNames = new String[files.length];
      for (int i = 0; i < files.length; i++) {
        filesAbsNames[i] = new File(myWorkingDirectory, files[i]).getAbsolutePath();
      }
    }

    // An empty list returns 0 without calling the interface, for example when every controlled
    // file already has bit 2 set.
    if (filesAbsNames == null || filesAbsNames.length <= 0) {
      return 0;
    }

    try {
      ((Boolean)sccCall.execute(new Object[] { filesAbsNames,
        new Integer(0),
        new Integer(filesAbsNames.length),
        sComment1,
        new Boolean(true) })).booleanValue();
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": " + e.getMessage());
      throw new VcsProviderException(e.getMessage());
    }
    return 0;
  }

  /**
   * In whole-project mode the single entry is the working directory's absolute path. The interface
   * receives doPreserveTime, the conjunction doPreserveTime && b, and TRUE, so b has an effect
   * only in whole-project mode.
   */
  public int execGetFiles(String[] files, boolean doPreserveTime, boolean b) throws VcsProviderException {
    checkSessionStarted();

    if (doPreserveTime) { // whole project
      ConsoleLog.getInstance().log(1, "SCC: Getting project : " + myProject);
    } else {
      ConsoleLog.getInstance().log(1, "SCC: Getting files :", files);
    }

    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean b = mySccInterface.getFiles((String[])getArgs()[0],
                                            (Boolean)getArgs()[1],
                                            ((Boolean)getArgs()[1]).booleanValue() && ((Boolean)getArgs()[2]).booleanValue(),
                                            (Boolean)getArgs()[3]);
        setResult(new Boolean(b));
      }
    };

    String[] filesAbsNames = null;

    if (!doPreserveTime) {
      filesAbsNames = new String[files.length];
      for (int i = 0; i < files.length; i++) {
        filesAbsNames[i] = new File(myWorkingDirectory, files[i]).getAbsolutePath();
      }
    } else {
      filesAbsNames = new String[1];
      filesAbsNames[0] = myWorkingDirectory.getAbsolutePath();
    }

    // The statuses land in a local array that is never read. A query failure still aborts the get
    // with VcsProviderException.
    if (((ProviderType)getType()).isQueryInfoBeforeGet()) {
      execGetFilesStatuses(filesAbsNames, new int[filesAbsNames.length]);
    }

    try {
      ((Boolean)sccCall.execute(new Object[] { filesAbsNames,
        new Boolean(doPreserveTime),
        new Boolean(b),
        new Boolean(true) })).booleanValue();
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": " + e.getMessage());
      throw new VcsProviderException(e.getMessage());
    }

    return 0;
  }

  /**
   * Unsupported operations throw CapabilityException naming the operation; lock, unlock, update,
   * raw diff and label do the same.
   */
  public int execGetMissingFiles(Vector missingFiles) throws VcsProviderException {
    throw new CapabilityException("getMissingFiles");
  }

  public int execGetRawFileDiff(String fileName, boolean showInGui, boolean asText, StringBuffer buffer) throws VcsProviderException {
    throw new CapabilityException("getRawDifference");
  }

  public int execLockFiles(String[] files, boolean doPreserveTime, boolean b) throws VcsProviderException {
    throw new CapabilityException("lockFiles");
  }

 /**
  * The third interface flag is the negation of bRemoveLocalFiles. WinHook.removeFile deletes only
  * existing non-directory entries.
  */
 public int execRemoveFiles(String[] files, String sComment, final boolean bRemoveLocalFiles) throws VcsProviderException {
    checkSessionStarted();
    ConsoleLog.getInstance().log(1, "SCC: Removing files :", files);

    String[] filesAbsNames = null;
    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean b = mySccInterface.removeFiles((String[])getArgs()[0],
                                               (String)getArgs()[1],
                                               !bRemoveLocalFiles,
                                               (Boolean)getArgs()[2]);
        setResult(new Boolean(b));
      }
    };

    String sComment1 = sComment;
    if (mySccInterface.isPVCS()) {
      sComment1 = TextUtil.replace(sComment, "\n", " \n");
    }

    // Files whose status stays -1 (uncontrolled or unknown) are skipped, so
    // only controlled files reach removeFiles. Local deletion below still applies to every listed
    // file.
    int[] filesStatus = new int[files.length];
    for (int i = 0; i < filesStatus.length; i++) {
      filesStatus[i] = -1;
    }
    // If queryInfo returns null, every entry becomes 0 rather than -1, so all listed files are
    // then treated as controlled.
    try {
      execGetFilesStatuses(files, filesStatus);
    } catch (VcsProviderException e) {
      throw e;
    }

    Vector filesCanBeRemoved = new Vector();
    for (int i = 0; i < files.length; i++) {

      if (filesStatus[i] == -1) continue;

      File f = new File(myWorkingDirectory, files[i]);
      filesCanBeRemoved.addElement(f.getAbsolutePath());
    }

    if (filesCanBeRemoved.size() > 0) {
      filesAbsNames = new String[filesCanBeRemoved.size()];

      // toArray fills the presized filesAbsNames, whose length equals the number of controlled
      // files.
      try {
        ((Boolean)sccCall.execute(new Object[] { filesCanBeRemoved.toArray(filesAbsNames),
          sComment1,
          new Boolean(true) })).booleanValue();
      } catch (CommandException e) {
        ConsoleLog.getInstance().log(getID() + ": " + e.getMessage());
        throw new VcsProviderException(e.getMessage());
      }
    }

    if (bRemoveLocalFiles) {
      for (int i = 0; i < files.length; i++) {
        File f = new File(myWorkingDirectory, files[i]);

        if (f != null) {
          if (f.exists()) {
            if (!f.isDirectory())
              WinHook.removeFile(f);
          }
        }
      }
    }

    return 0;
  }

  /**
   * Both names are resolved against myWorkingDirectory; the interface's boolean reply is
   * discarded.
   */
  public int execRenameFile(String fileName, String fileNewName) throws VcsProviderException {
    checkSessionStarted();
    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean b = mySccInterface.renameFile((String)getArgs()[0],
                                              (String)getArgs()[1]);
        setResult(new Boolean(b));
      }
    };
    String file = (new File(myWorkingDirectory, fileName)).getAbsolutePath();
    String newFile = (new File(myWorkingDirectory, fileNewName)).getAbsolutePath();

    try {
      ((Boolean)sccCall.execute(new Object[] { file, newFile })).booleanValue();
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": " + e.getMessage());
      throw new VcsProviderException(e.getMessage());
    }

    return 0;
  }

  /**
   * Clears output first, and needs no session. It returns 1 with the default project in output
   * when selectProject yields null, and 0 with the chosen path otherwise. Without capability bit
   * 0x200 it throws CapabilityException.
   */
  public int execSelectProject(String sDefaultProject,
                               File directory,
                               boolean bUpdateTree,
                               StringBuffer output) throws VcsProviderException {

    output.delete(0, output.length());

    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        String sSelectProject = mySccInterface.selectProject((String)getArgs()[0],
                                                             (String)getArgs()[1],
                                                             ((Boolean)getArgs()[2]).booleanValue());

        setResult(sSelectProject);
      }
    };
    try {
      String sDefineFormat = "<unknown>";

      if ((mySccInterface.getProviderCapabilities() & 0x200) != 0) {
        String sSelectProject = (String)sccCall.execute(new Object[] { directory.getAbsolutePath(),
          sDefaultProject, new Boolean(bUpdateTree) });
        if (sSelectProject == null) {
          output.append(sDefaultProject);
          return 1;
        }

        String result;

        // The reply "\"$/A/B\"" gives quoteStart 0, pathStart 2 and quoteEnd 6, so output receives
        // "A\\B". A reply with no quote, or no '$' after it, returns 1 with output left empty.
        if (mySccInterface.isSourceSafe()) {
          // take the path after '$' up to the closing quote, with backslashes as separators
          int quoteStart = sSelectProject.indexOf('"');
          if (quoteStart < 0) {
            return 1;
          }
          int pathStart = sSelectProject.indexOf('$', quoteStart);
          if (pathStart < 0) {
            return 1;
          }
          pathStart++;
          int quoteEnd = sSelectProject.indexOf('"', pathStart);
          StringBuffer path = new StringBuffer(quoteEnd - pathStart);

          for (int i = pathStart; i < quoteEnd; i++) {
            if (sSelectProject.charAt(i) == '/') {
              path.append('\\');
            } else {
              path.append(sSelectProject.charAt(i));
            }
          }
          result = path.toString();
        } else {
          result = sSelectProject;
        }
        output.append(result);

        return 0;
      } else {
        throw new CapabilityException("SCC provider does not support SccGetProjectPath");
      }
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": Error displaying select project dialog, unexpected error: " + e.toString());
      throw new VcsProviderException(e.getMessage());
    }
  }

  public int execSetFilesLabel(String[] filesOrProjects, String newLabel,
                               boolean labelProject,
                               boolean labelProjectFilesOnly) throws VcsProviderException {
    throw new CapabilityException("setLabel");
  }

  /**
   * Maps the settings name to an option code; unrecognized names get 10. The first call for a name
   * passes TRUE and stores FALSE, so every later call for that name passes FALSE. The map lives as
   * long as this provider, across sessions.
   */
  public int execShowAdvancedOptions(final String sSettingsName,
                                     boolean bShowAlways) throws VcsProviderException {
    checkSessionStarted();
    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        int option;
        String settings = (String)getArgs()[0];
        if ("getFiles".equals(settings)) {
          option = 0;
        } else if ("checkOutFiles".equals(settings)) {
          option = 1;
        } else if ("checkInFiles".equals(settings)) {
          option = 2;
        } else if ("addFiles".equals(settings)) {
          option = 4;
        } else if ("renameFiles".equals(settings)) {
          option = 8;
        } else if ("showDifference".equals(settings)) {
          option = 6;
        } else if ("showHistory".equals(settings)) {
          option = 7;
        } else if ("showProperties".equals(settings)) {
          option = 9;
        } else {
          option = 10;
        }

        boolean b = mySccInterface.showAdvancedOptions(option,
                                                       ((Boolean)getArgs()[1]).booleanValue());
        setResult(b ? Boolean.TRUE : Boolean.FALSE);
      }
    };

    try {
      Boolean showAlways = (Boolean)myAdvancedOptionsCount.get(sSettingsName);

      if (showAlways == null) {
        showAlways = Boolean.TRUE;
        myAdvancedOptionsCount.put(sSettingsName, Boolean.FALSE);
      }
      sccCall.execute(new Object[] { sSettingsName, showAlways });
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": Cannot show advanced options, unexpected error: " + e.toString());      
      throw new VcsProviderException(e.getMessage());
    }

    return 0;
  }

  /**
   * Resolves the name and passes doPreserveTime and b through unchanged; the reply is discarded
   * and 0 is returned.
   */
  public int execShowFileDiff(String fileName, boolean doPreserveTime, boolean b) throws VcsProviderException {
    checkSessionStarted();
    ConsoleLog.getInstance().log(1, "SCC: Getting difference for file : " + fileName);

    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean b = mySccInterface.showFileDiff((String)getArgs()[0],
                                                (Boolean)getArgs()[1],
                                                (Boolean)getArgs()[2]);

        setResult(new Boolean(b));
      }
    };

    String fileAbsName = new File(myWorkingDirectory, fileName).getAbsolutePath();
    try {
      ((Boolean)sccCall.execute(new Object[] { fileAbsName,
        new Boolean(doPreserveTime),
        new Boolean(b) })).booleanValue();
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": Cannot show difference, unexpected error: " + e.toString());
      throw new VcsProviderException(e.getMessage());
    }
    return 0;
  }

  /**
   * Resolves the name against myWorkingDirectory and shows one file's properties; the boolean
   * reply is discarded.
   */
  public int execShowFileProperties(String fileName) throws VcsProviderException {
    checkSessionStarted();
    ConsoleLog.getInstance().log(1, "SCC: Getting properties for file : " + fileName);

    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean b = mySccInterface.showFileProperties((String)getArgs()[0]);

        setResult(new Boolean(b));
      }
    };

    String fileAbsName = new File(myWorkingDirectory, fileName).getAbsolutePath();
    try {
      ((Boolean)sccCall.execute(new Object[] { fileAbsName })).booleanValue();
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": Cannot show file properties, unexpected error: " + e.toString());            
      throw new VcsProviderException(e.getMessage());
    }
    return 0;
  }

  /**
   * doPreserveTime affects only the log message. More than one file raises CapabilityException,
   * and only the first resolved name is sent, with the flag TRUE.
   */
  public int execShowFilesHistory(String[] files, boolean doPreserveTime, boolean b) throws VcsProviderException {
    checkSessionStarted();
    if (doPreserveTime) { // whole project
      ConsoleLog.getInstance().log(1, "SCC: Getting history for project : " + myProject);
    } else {
      ConsoleLog.getInstance().log(1, "SCC: Getting history for files : ", files);
    }

    if (files.length > 1) {
        throw new CapabilityException("SCC does not support showing history for multiple files");
    }

    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean b = mySccInterface.showFileHistory((String)getArgs()[0],
                                                   (Boolean)getArgs()[1]);

        setResult(new Boolean(b));
      }
    };

    String[] filesAbsNames = new String[files.length];
    filesAbsNames[0] = new File(myWorkingDirectory, files[0]).getAbsolutePath();

    try {
      ((Boolean)sccCall.execute(new Object[] { filesAbsNames[0], new Boolean(true) })).booleanValue();
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": Cannot show history, unexpected error: " + e.toString());            
      throw new VcsProviderException(e.getMessage());
    }
    return 0;
  }

  /**
   * Sends all resolved names as start 0 with count equal to the array length, plus a TRUE flag;
   * the reply is discarded.
   */
  public int execUnCheckOutFiles(String[] files, boolean bRestoreWorkingFiles,
                  boolean doPreserveTime,
                  boolean b) throws VcsProviderException {
    checkSessionStarted();
    if (doPreserveTime) { // whole project
      ConsoleLog.getInstance().log(1, "SCC: Unchecking out project : " + myProject);
    } else {
      ConsoleLog.getInstance().log(1, "SCC: Unchecking out files :", files);
    }

    // get absolute file names
    String[] filesAbsNames = new String[files.length];
    for (int i = 0; i < files.length; i++) {
      filesAbsNames[i] = new File(myWorkingDirectory, files[i]).getAbsolutePath();
    }

    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        boolean b = mySccInterface.unCheckOutFiles((String[])getArgs()[0],
                                                   ((Integer)getArgs()[1]).intValue(),
                                                   ((Integer)getArgs()[2]).intValue(),
                                                   ((Boolean)getArgs()[3]).booleanValue());
        setResult(new Boolean(b));
      }
    };

    try {
      ((Boolean)sccCall.execute(new Object[] { filesAbsNames,
        new Integer(0),
        new Integer(filesAbsNames.length),
        new Boolean(true) })).booleanValue();
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": " + e.getMessage());
      throw new VcsProviderException(e.getMessage());
    }

    return 0;
  }

  public int execUnLockFiles(String[] files, boolean doPreserveTime, boolean b) throws VcsProviderException {
    throw new CapabilityException("unLockFiles");
  }

  public int execUpdateFiles(String[] files, boolean doPreserveTime, boolean b) throws VcsProviderException {
    throw new CapabilityException("updateFiles");
  }

  /**
   * filesStatus must have at least files.length slots. An empty files array returns 0 with
   * filesStatus untouched.
   */
  public int execGetFilesStatuses(String[] files, final int[] filesStatus) throws VcsProviderException {
    checkSessionStarted();
    if (files.length <= 0) return 0;

    String[] filesAbsNames = new String[files.length];

    for (int i = 0; i < files.length; i++) {
      filesAbsNames[i] = new File(myWorkingDirectory, files[i]).getAbsolutePath();
    }

    ScmCommand sccCall = new ScmCommand() {
      public void doIt() throws CommandException {
        int[] n = mySccInterface.queryInfo((String[])getArgs()[0]);

        setResult(n);
      }
    };

    int[] statues = null;
    try {
      statues = (int[])sccCall.execute(new Object[] { filesAbsNames });
    } catch (CommandException e) {
      ConsoleLog.getInstance().log(getID() + ": Cannot get files statuses, unexpected error: " + e.toString());      
      throw new VcsProviderException(e.getMessage());
    }

    // A null reply zeroes the whole filesStatus array, not just files.length entries.
    if (statues == null)
    {
        for (int i = 0; i < filesStatus.length; i++)
        {
            filesStatus[i] = 0;
        }

        return 0;
    }

    // map the SCC status bits onto the provider status flags
    for (int i = 0; i < files.length; i++) {
      int filestat = statues[i];

      // A raw -1, a raw 0, or bit 0x40 set all map to -1. Otherwise the base is 1 when bit 0x1000
      // is set, else 2 when none of bits 0x4a are set. If neither applies, the caller's prior
      // value is kept before the flags below are ORed in. For example, raw 0x1020 gives 1 | 8 = 9.
      if ((filestat == -1) || (filestat == 0) || ((filestat & 0x40) != 0)) {
        filesStatus[i] = -1;
      }
      else {
        if ((filestat & 0x1000) != 0) {
          filesStatus[i] = 1;
        }
        else if ((filestat & 0x4a) == 0) {
          filesStatus[i] = 2;
        }

        if ((filestat & 0x800) != 0) {
          filesStatus[i] |= 4;
        }
        if ((filestat & 0x20) != 0) {
          filesStatus[i] |= 8;
        }
        if ((filestat & 0x100) != 0) {
          filesStatus[i] |= 0x40;
        }
        if ((filestat & 0x80) != 0) {
          filesStatus[i] |= 0x20;
        }
      }
    }
    return 0;
  }


}
