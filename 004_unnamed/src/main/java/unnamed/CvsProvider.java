/*
 * Implements a version control provider by building "cvs" command lines and running the external
 * client as a child process, with one session's directories as the sandbox. startSession sets the
 * root and current project and directory, changeWorkingDirectory moves the current pair, and
 * endSession or free clears them. Most operations go through run, which requires a started session
 * and calls runCvs in the current directory. runCvs leaves the client's stdout in lastOutput,
 * which callers parse or show right after the call, before any other command overwrites it. Some
 * operations throw CapabilityException, and display results are handed to Swing tasks through
 * invokeLater.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.Sorting;

import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.vcs.CapabilityException;
import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderConstants;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;
import com.cyrenia.openapi.vcs.VcsProviderType;
import com.ice.cvsc.CVSResponse;
import com.ice.cvsc.CVSScramble;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The client/server CVS provider ("CVS server"): runs the cvs client against the repository named
 * by the vcs.cvscs.* settings (pserver, or a remote shell running vcs.cvscs.command), with the
 * working directory of the session as the sandbox.
 */
public class CvsProvider implements VcsProvider {

  /**
   * isSessionStarted needs both root fields non-null; project and workingDir start equal to them
   * and only changeWorkingDirectory moves them.
   */
  public String rootProject = null;
  public File rootWorkingDir = null;
  public String project = null;
  public File workingDir = null;
  /**
   * Holds the stdout of the latest runCvs call only, so it must be read before the next command
   * runs.
   */
  public String lastOutput = "";

  /**
   * Looks up the provider type registered under this provider's ID, which supplies project-name
   * derivation and the registration check.
   */
  public static VcsProviderType getVcsProvider(CvsProvider p) {
    return VcsProviderRegistryAccess.getRegistry().getProviderType(p.getID());
  }

  public String getID() {
    return CvsServerSettings.PROVIDER_NAME;
  }

  /** The CVSROOT built from the settings, e.g. ":pserver:bob@host:2401/cvs". */
  public String getCvsRoot() {
    CvsServerSettings s = CvsServerSettings.getInstance();
    String user = s.getSetting(CvsServerSettings.USER_KEY);
    String host = s.getSetting(CvsServerSettings.HOST_KEY);
    String repository = s.getSetting(CvsServerSettings.REPOSITORY_KEY);
    // An empty or missing user drops the "user@" part entirely.
    String at = (user == null || user.length() == 0) ? "" : user + "@";
    if ("true".equals(s.getSetting(CvsServerSettings.PSERVER_KEY))) {
      String port = s.getSetting(CvsServerSettings.PORT_KEY);
      // A missing port falls back to the default, and the repository is appended directly after
      // the port. For example, user "bob", host "h", port "2401" and repository "/cvs" give
      // ":pserver:bob@h:2401/cvs".
      return ":pserver:" + at + host + ":" + (port == null ? "" + CvsServerSettings.DEFAULT_PORT : port) + repository;
    }
    // Without pserver no port is used, e.g. ":ext:bob@h:/cvs".
    return ":ext:" + at + host + ":" + repository;
  }

  /**
   * Runs "cvs -d root command args files" in the directory; stdout goes to lastOutput, stderr to
   * the response. Returns the exit code of the client.
   */
  public int runCvs(File dir, String[] args, String[] files, CVSResponse response) throws VcsProviderException {
    CvsServerSettings s = CvsServerSettings.getInstance();
    Vector cmd = new Vector();
    // "-d" and "-z3" are global options, so they must come before args, whose first element is the
    // cvs command name.
    cmd.addElement("cvs");
    cmd.addElement("-d");
    cmd.addElement(getCvsRoot());
    if ("true".equals(s.getSetting(CvsServerSettings.USEGZIP_KEY)))
      cmd.addElement("-z3");
    for (int i = 0; i < args.length; i++)
      cmd.addElement(args[i]);
    // Null files adds no file arguments, so cvs acts on the whole directory.
    for (int i = 0; files != null && i < files.length; i++)
      cmd.addElement(files[i]);
    String[] cmdArray = new String[cmd.size()];
    cmd.copyInto(cmdArray);

    // Passing an explicit environment to exec replaces the inherited one, which is why the loop
    // below copies the current environment in.
    Vector env = new Vector();
    String pwd = s.getSetting(CvsServerSettings.PASSWORD_KEY);
    if (pwd != null && "true".equals(s.getSetting(CvsServerSettings.PSERVER_KEY))) {
      // the client reads the scrambled password from its pass file
      File passFile = new File(s.getTempDir(), "cvspass.tmp");
      java.io.PrintWriter w = s.openWriter(passFile);
      // If the pass file cannot be opened, CVS_PASSFILE is not set and the client runs without it.
      if (w != null) {
        // A password already starting with "A" is written unchanged; any other is scrambled first.
        w.println("/1 " + getCvsRoot() + " " + (pwd.startsWith("A") ? pwd : CVSScramble.scramblePassword(pwd, 'A')));
        w.close();
        env.addElement("CVS_PASSFILE=" + passFile.getAbsolutePath());
      }
    } else {
      String command = s.getSetting(CvsServerSettings.COMMAND_KEY);
      // Strips the 7 characters of " server", so "/usr/bin/cvs server" gives
      // CVS_SERVER=/usr/bin/cvs.
      if (command != null && command.endsWith(" server"))
        env.addElement("CVS_SERVER=" + command.substring(0, command.length() - 7));
    }
    for (java.util.Iterator it = System.getenv().entrySet().iterator(); it.hasNext();) {
      java.util.Map.Entry e = (java.util.Map.Entry) it.next();
      // Inherited CVS_PASSFILE and CVS_SERVER are always dropped, so only the values set above, if
      // any, reach the client.
      if (!"CVS_PASSFILE".equals(e.getKey()) && !"CVS_SERVER".equals(e.getKey()))
        env.addElement(e.getKey() + "=" + e.getValue());
    }
    String[] envArray = new String[env.size()];
    env.copyInto(envArray);

    trace(cmdArray);
    try {
      final Process p = Runtime.getRuntime().exec(cmdArray, envArray, dir);
      final StringBuffer err = new StringBuffer();
      // Reading stderr on its own thread while this thread reads stdout keeps either pipe from
      // filling up and stalling the client.
      Thread errReader = new Thread() {
        public void run() {
          err.append(readAll(p.getErrorStream()));
        }
      };
      errReader.start();
      lastOutput = readAll(p.getInputStream());
      int code = p.waitFor();
      // join makes sure all of stderr has been collected before it is split below.
      errReader.join();
      // The tokenizer skips empty tokens, so blank stderr lines are not appended.
      StringTokenizer lines = new StringTokenizer(err.toString(), "\r\n");
      while (lines.hasMoreTokens())
        response.appendStderr(lines.nextToken());
      if (code != 0)
        s.logLines(response.getStderr(), 3);
      return code;
    } catch (IOException e) {
      // A launch failure, such as no cvs executable on the path, is reported as a provider
      // exception.
      throw new VcsProviderException("Cannot run cvs: " + e.getMessage());
    } catch (InterruptedException e) {
      throw new VcsProviderException("cvs interrupted");
    }
  }

  /**
   * Every line, including a last line without a terminator, ends with '\n' in the result.
   */
  public static String readAll(InputStream in) {
    StringBuffer sb = new StringBuffer();
    try {
      BufferedReader r = new BufferedReader(new InputStreamReader(in));
      String line;
      while ((line = r.readLine()) != null)
        sb.append(line).append('\n');
    } catch (IOException e) {
      // the rest of the output is lost
    }
    return sb.toString();
  }

  /** Appends the command line to the vcs.cvscs.traceFile, when one is set. */
  public void trace(String[] cmd) {
    String traceFile = CvsServerSettings.getInstance().getSetting(CvsServerSettings.TRACE_FILE_KEY);
    if (traceFile == null || traceFile.length() == 0)
      return;
    try {
      // Opens in append mode and writes one line per command, with the arguments joined by single
      // spaces.
      FileWriter w = new FileWriter(traceFile, true);
      for (int i = 0; i < cmd.length; i++)
        w.write((i == 0 ? "" : " ") + cmd[i]);
      w.write(System.getProperty("line.separator"));
      w.close();
    } catch (IOException e) {
      ConsoleLog.getInstance().log(getID() + ": could not write to " + traceFile);
    }
  }

  /**
   * The fresh response is discarded, so stderr is only seen through the log that runCvs writes on
   * a nonzero exit.
   */
  public int run(String[] args, String[] files) throws VcsProviderException {
    checkSession();
    return runCvs(workingDir, args, files, new CVSResponse());
  }

  /**
   * cvs takes command options after the command name, so "-l" goes at index 1. For example,
   * {"commit","-m","c"} becomes {"commit","-l","-m","c"}; args must not be empty.
   */
  public String[] withRecursion(String[] args, boolean recursive) {
    if (recursive)
      return args;
    String[] result = new String[args.length + 1];
    result[0] = args[0];
    result[1] = "-l";
    System.arraycopy(args, 1, result, 2, args.length - 1);
    return result;
  }

  public void checkSession() throws VcsProviderException {
    if (!isSessionStarted())
      throw new VcsProviderException("Session not started");
  }

  public void startSession(String rootProject, File rootWorkingDir) throws VcsProviderException {
    this.rootProject = rootProject;
    this.rootWorkingDir = rootWorkingDir;
    this.project = rootProject;
    this.workingDir = rootWorkingDir;
  }

  public void changeWorkingDirectory(File dir) throws VcsProviderException {
    checkSession();
    // If deriving the project name throws, neither project nor workingDir changes.
    project = getVcsProvider(this).getValidProjectName(rootProject, rootWorkingDir, dir);
    workingDir = dir;
  }

  public void endSession() {
    rootProject = null;
    rootWorkingDir = null;
    project = null;
    workingDir = null;
  }

  public void free() {
    endSession();
  }

  public boolean isSessionStarted() {
    return rootProject != null && rootWorkingDir != null;
  }

  public boolean isValid() {
    return getVcsProvider(this).isProviderValid(this);
  }

  public String getCurrentProject() {
    return project;
  }

  public File getCurrentWorkingDirectory() {
    return workingDir;
  }

  public String getRootProject() {
    return rootProject;
  }

  public File getRootWorkingDirectory() {
    return rootWorkingDir;
  }

  public int execAddFiles(String[] files, int[] fileTypes, String comment, boolean makeCheckedOut, boolean removeLocal) throws VcsProviderException {
    for (int i = 0; i < files.length; i++) {
      // A file with no matching fileTypes entry is added as text.
      boolean binary = fileTypes != null && i < fileTypes.length && (fileTypes[i] & VcsProviderConstants.FILE_TYPE_BINARY) != 0;
      // Each file is added separately so "-kb" applies per file; the first failure returns its
      // code and nothing is committed.
      int code = run(binary ? new String[] {"add", "-kb", "-m", comment} : new String[] {"add", "-m", comment}, new String[] {files[i]});
      if (code != 0)
        return code;
    }
    return run(new String[] {"commit", "-m", comment}, files);
  }

  public int execCheckInFiles(String[] files, String comment, boolean keepCheckedOut, boolean removeLocal, boolean wholeProject, boolean recursive) throws VcsProviderException {
    int code = run(withRecursion(new String[] {"commit", "-m", comment}, recursive), wholeProject ? null : files);
    // Local copies are deleted only after a successful commit of explicitly named files, with
    // paths resolved against workingDir.
    if (code == 0 && removeLocal && !wholeProject)
      for (int i = 0; i < files.length; i++)
        new File(workingDir, files[i]).delete();
    return code;
  }

  public int execCheckOutFiles(String[] files, String comment, boolean wholeProject, boolean recursive) throws VcsProviderException {
    throw new CapabilityException("checkOutFiles");
  }

  public int execUnCheckOutFiles(String[] files, boolean removeLocal, boolean wholeProject, boolean recursive) throws VcsProviderException {
    throw new CapabilityException("unCheckOutFiles");
  }

  /**
   * Fetches the files; for the whole project a directory without CVS data is checked out afresh
   * from the project, otherwise it is updated.
   */
  public int execGetFiles(String[] files, boolean wholeProject, boolean recursive) throws VcsProviderException {
    checkSession();
    if (wholeProject && !CvsServerSettings.getInstance().isCvsDir(workingDir)) {
      File parent = workingDir.getAbsoluteFile().getParentFile();
      // Runs in the parent so that "-d name" recreates the directory in place. For example,
      // workingDir /w/app and project "mod" run "cvs checkout -d app mod" in /w.
      return runCvs(parent, withRecursion(new String[] {"checkout", "-d", workingDir.getName(), project}, recursive), null, new CVSResponse());
    }
    return execUpdateFiles(files, wholeProject, recursive);
  }

  public int execUpdateFiles(String[] files, boolean wholeProject, boolean recursive) throws VcsProviderException {
    // "-d" also creates directories that are new in the repository.
    return run(withRecursion(new String[] {"update", "-d"}, recursive), wholeProject ? null : files);
  }

  public int execGetFilesStatuses(String[] files, int[] statuses) throws VcsProviderException {
    // Only the current directory is reported, and entries are matched by base name. statuses must
    // be at least as long as files; unmatched files get -1, and if several entries match, the last
    // one wins.
    int code = run(new String[] {"status", "-l"}, files);
    FileStatus[] parsed = new CvsCommand("status").parseStatus(lastOutput, workingDir.getAbsolutePath());
    for (int i = 0; i < files.length; i++) {
      statuses[i] = -1;
      for (int j = 0; j < parsed.length; j++)
        if (parsed[j].getName().equals(new File(files[i]).getName()))
          statuses[i] = parsed[j].getStatus();
    }
    return code;
  }

  public int getFileStatus(String fileName) throws VcsProviderException {
    int[] status = new int[1];
    execGetFilesStatuses(new String[] {fileName}, status);
    return status[0];
  }

  /** Adds, sorted by path, the files the repository has that the working directory lacks. */
  public int execGetMissingFiles(Vector missing) throws VcsProviderException {
    // Status runs for the whole current directory, and only entries whose status has bit 0x10 set
    // are collected.
    int code = run(new String[] {"status", "-l"}, null);
    FileStatus[] parsed = new CvsCommand("status").parseStatus(lastOutput, workingDir.getAbsolutePath());
    Array nodes = new Array();
    for (int i = 0; i < parsed.length; i++)
      if ((parsed[i].getStatus() & 0x10) != 0)
        nodes.add(new DiffNode(parsed[i].getName()));
    // The sorted paths are appended after whatever the caller's vector already holds.
    Sorting.sort(nodes, new DiffNodeComparator());
    for (Enumeration e = nodes.elements(); e.hasMoreElements();)
      missing.addElement(((DiffNode) e.nextElement()).getSortKey());
    return code;
  }

  public int execGetRawFileDiff(String fileName, boolean ignoreCase, boolean ignoreSpace, StringBuffer diff) throws VcsProviderException {
    // "-U0" travels as a file argument, so it lands after the diff options, giving "diff [-i] [-b]
    // -U0 file".
    return execDiff(new String[] {"-U0", fileName}, ignoreCase, ignoreSpace, diff);
  }

  /** Runs cvs diff on the files (a raw diff is unified, as the diff viewer's parser reads it). */
  public int execDiff(String[] files, boolean ignoreCase, boolean ignoreSpace, StringBuffer diff) throws VcsProviderException {
    int code = run(diffArgs(ignoreCase, ignoreSpace), files);
    // Output is appended to the caller's buffer, not replaced.
    diff.append(lastOutput);
    // diff exits with 1 when the files differ
    return code == 1 ? 0 : code;
  }

  public String[] diffArgs(boolean ignoreCase, boolean ignoreSpace) {
    Vector v = new Vector();
    v.addElement("diff");
    if (ignoreCase)
      v.addElement("-i");
    if (ignoreSpace)
      v.addElement("-b");
    String[] args = new String[v.size()];
    v.copyInto(args);
    return args;
  }

  public int execShowFileDiff(String fileName, boolean ignoreCase, boolean ignoreSpace) throws VcsProviderException {
    StringBuffer diff = new StringBuffer();
    int code = execDiff(new String[] {fileName}, ignoreCase, ignoreSpace, diff);
    // The viewer opens on the event thread after cvs has finished, with the diff text even when
    // the exit code is nonzero.
    SwingUtilities.invokeLater(new DifferenceTask(diff.toString(), this));
    return code;
  }

  public int execShowFileProperties(String fileName) throws VcsProviderException {
    int code = run(new String[] {"status", "-v"}, new String[] {fileName});
    // The "-v" status output, read from lastOutput, is passed to the properties display.
    SwingUtilities.invokeLater(new PropertiesTask(lastOutput, this));
    return code;
  }

  /** The log output is shown through the response, as the history dialog shows its text. */
  public int execShowFilesHistory(String[] files, boolean wholeProject, boolean recursive) throws VcsProviderException {
    checkSession();
    CVSResponse response = new CVSResponse();
    int code = runCvs(workingDir, withRecursion(new String[] {"log"}, recursive), wholeProject ? null : files, response);
    CVSResponse history = new CVSResponse();
    history.appendStderr(lastOutput);
    // On success the log's stdout is shown, wrapped as stderr of a new response; on failure the
    // client's own stderr is shown instead.
    SwingUtilities.invokeLater(new HistoryTask(code == 0 ? history : response, this));
    return code;
  }

  public int execLockFiles(String[] files, boolean wholeProject, boolean recursive) throws VcsProviderException {
    // "admin -l" locks and "admin -u" below unlocks, both through the same recursion and
    // whole-project handling.
    return run(withRecursion(new String[] {"admin", "-l"}, recursive), wholeProject ? null : files);
  }

  public int execUnLockFiles(String[] files, boolean wholeProject, boolean recursive) throws VcsProviderException {
    return run(withRecursion(new String[] {"admin", "-u"}, recursive), wholeProject ? null : files);
  }

  public int execRemoveFiles(String[] files, String comment, boolean removeLocal) throws VcsProviderException {
    // "-f" deletes the local files as part of the remove; the commit runs only if the remove
    // succeeded.
    int code = run(new String[] {"remove", "-f"}, files);
    if (code != 0)
      return code;
    return run(new String[] {"commit", "-m", comment}, files);
  }

  public int execRenameFile(String fileName, String newFileName) throws VcsProviderException {
    throw new CapabilityException("renameFile");
  }

  public int execSetFilesLabel(String[] files, String label, boolean wholeProject, boolean recursive) throws VcsProviderException {
    throw new CapabilityException("setFilesLabel");
  }

  public int execShowAdvancedOptions(String command, boolean project) throws VcsProviderException {
    throw new CapabilityException("showAdvancedOptions");
  }

  /** Offers the modules of the repository ("cvs checkout -c") to choose from. */
  public int execSelectProject(String defaultProject, File dir, boolean createNewProject, StringBuffer selected) throws VcsProviderException {
    // Cleared first, so a cancelled dialog leaves the buffer empty.
    selected.delete(0, selected.length());
    // Needs no session, since it runs in the temp directory, and its exit code is ignored. The
    // first word of each output line is taken as a module name.
    runCvs(CvsServerSettings.getInstance().getTempDir(), new String[] {"checkout", "-c"}, null, new CVSResponse());
    Vector modules = new Vector();
    StringTokenizer lines = new StringTokenizer(lastOutput, "\r\n");
    while (lines.hasMoreTokens()) {
      StringTokenizer words = new StringTokenizer(lines.nextToken());
      if (words.hasMoreTokens())
        modules.addElement(words.nextToken());
    }
    String[] names = new String[modules.size()];
    modules.copyInto(names);
    JDialog owner = IdeWindowManagerAccess.getWindowManager().createDialog(null);
    owner.setTitle("Select Project");
    owner.setModal(true);
    ProjectSelectionDialog psd = new ProjectSelectionDialog(owner, defaultProject, null, names);
    owner.pack();
    // The dialog is modal, so this call blocks until it closes; the method returns 0 whatever was
    // chosen.
    owner.setVisible(true);
    if (psd.getSelection() != null)
      selected.append(psd.getSelection());
    return 0;
  }
}
