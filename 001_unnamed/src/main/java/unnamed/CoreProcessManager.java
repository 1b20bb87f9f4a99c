/*
 * Starts and stops one external Java core process and copies its output into an IDE message tab.
 * registerLibrary first calls installFile, which registers the core jar path and checks that the
 * repository file exists. It then builds the command line in createProcess, starts one reader
 * thread each for stdout and stderr, and starts a watcher thread that waits for the process to
 * exit. The `process` field is shared by these threads: non-null means a core is running.
 * updateClasspath clears it before destroying the process, so the watcher can tell a deliberate
 * stop from the process dying by itself. Messages reach the UI through the IDE command queue
 * rather than from the worker threads directly.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;

public class CoreProcessManager implements ESpeakLibraries, ESpeakConstants {
  /**
   * Each flag ends in a space so its value can be appended directly, for example "-rep " +
   * "core.ini" gives "-rep core.ini"; INI_ARG is added with no value after it.
   */
  public static final String REPOSITORY_ARG = "-rep ";
  public static final String INI_ARG = "-r ";
  public static final String PROPERTIES_ARG = "-p ";
  /**
   * Passed as the value of the -p flag when registerLibrary starts the process.
   */
  public static final String CORE_ENDPOINT = "TCP:12346";
  public static final String CLASSPATH_SEPARATOR = ";";
  /**
   * The three macro names are expanded by the IDE manager in createProcess; if any of them expands
   * to null, no process is started.
   */
  public static final String SYSTEM_JVM_MACRO = "$SYSTEMJVM$";
  public static final String CLASSPATH_MACRO = "$CLASSPATH_JVM$";
  public static final String PATH_SEPARATOR_MACRO = "$PS$";

  /**
   * Read and written by the caller's thread and by the watcher thread; isReady reports ready
   * exactly when this is non-null.
   */
  public Process process;
  /**
   * Caches the URL built for each path string, so a path is converted only once and later calls
   * return early.
   */
  public Hashtable loadedUrls;

  public CoreProcessManager() {
    process = null;
    loadedUrls = new Hashtable();
  }

  /**
   * Returns true only when the jar path could be turned into a URL and fileName names an existing
   * file; a null fileName returns false. The dialog calls this to validate its fields, so the jar
   * registration also happens as a side effect of validation.
   */
  public boolean installFile(String bridgePath, String fileName) {
    if (!registerClassPath(bridgePath + File.separator + ESCORE_JAR_PATH)) {
      return !true;
    }
    if (fileName == null) {
      return !true;
    }
    File file = new File(fileName);
    return file.exists();
  }

  /**
   * Returns null when a macro does not expand or exec throws, and registerLibrary treats null as a
   * failed start.
   */
  private static Process createProcess(String bridgePath, String repositoryName, String ior) {
    String javaBinPath = IdeAccess.getIdeManager().expandMacros(null,
        SYSTEM_JVM_MACRO);
    String classPath = IdeAccess.getIdeManager().expandMacros(null,
        CLASSPATH_MACRO);
    String pathSep = IdeAccess.getIdeManager().expandMacros(null,
        PATH_SEPARATOR_MACRO);
    IdeLocalDiagnostic.trace("process paramters : ");
    IdeLocalDiagnostic.trace(" jvm               : " + javaBinPath);
    IdeLocalDiagnostic.trace(" classpath         : " + classPath);
    IdeLocalDiagnostic.trace(" ps                : " + pathSep);
    if ( (javaBinPath == null) || (classPath == null) || (pathSep == null)) {
      return null;
    }
    // Appends the three bridge jars to the IDE classpath, each as pathSep + bridgePath + separator
    // + jar name, in the order core, interface, services.
    classPath += pathSep + bridgePath + File.separator + ESCORE_JAR_PATH;
    classPath += pathSep + bridgePath + File.separator + ESI_JAR_PATH;
    classPath += pathSep + bridgePath + File.separator + ESSERVICES_JAR_PATH;
    String cp = "net.espeak.infra.core.startup.StartESCore";
    // The command is a single string, run through the IDE's launcher (oistart) as its other
    // external programs are, so the quoted java path stays one argument.
    String command = javaBinPath + classPath + " " + cp + " ";
    command += " " + REPOSITORY_ARG + repositoryName;
    command += " " + INI_ARG;
    command += " " + PROPERTIES_ARG + ior;
    IdeLocalDiagnostic.trace("starting core process with command : " + command);
    try {
      return IdeAccess.getIdeManager().exec(command);
    }
    catch (Exception e) {
      IdeLocalDiagnostic.trace("exception while creating process :");
      IdeLocalDiagnostic.trace(e);
    }
    return null;
  }

  /**
   * Blocks until proc exits, then destroys it. If proc is still the current process, nothing
   * stopped it on purpose, so the field is cleared and an abort message is posted. After
   * updateClasspath has already cleared the field, no message is posted.
   */
  private Thread createExitWatcher(final Process proc) {
    return new Thread() {
      public void run() {
        try {
          if (proc != null) {
            proc.waitFor();
          }
        }
        catch (InterruptedException e) {
          IdeLocalDiagnostic.trace("waiting for process to finish was interrupted by : " +
                                   e);
        }
        IdeLocalDiagnostic.trace("destroying process from waiter : " + proc);
        // still the current process, so it ended on its own rather than through a restart
        if (proc.equals(CoreProcessManager.this.process)) {
          IdeLocalDiagnostic.trace("launch failure detected, process was destoryed just after starting, not due to restart.");
          CoreProcessManager.this.process = null;
          postInfo("HP E-Speak core aborted, probably one is already running.");
        }
        proc.destroy();
      }
    };
  }

  public IdeErrorInfo getErrorInfo() {
    return ESpeakManager.OK_INFO;
  }

  public boolean isReady() {
    return process != null;
  }

  /**
   * Returns false only when the path cannot be converted to a URL; an already cached path returns
   * true without any work.
   */
  public boolean registerClassPath(String classPath) {
    URL urls[] = new URL[1];
    urls[0] = (URL) loadedUrls.get(classPath);
    if (urls[0] == null) {
      try {
        urls[0] = (new File(classPath)).toURL();
      }
      catch (MalformedURLException e) {
        return !true;
      }
      new URLClassLoader(urls);
      ClassLoader loader = URLClassLoader.newInstance(urls);
      loadedUrls.put(classPath, urls[0]);
    }
    return true;
  }

  /**
   * Runs on the IDE command queue, not on the calling thread. It reuses the named tab or opens it,
   * makes it active, shows the pane and prints the message with the given type: 1 from postInfo, 3
   * for a failed start.
   */
  private static void postMessage(final int messageType, final String message) {
    IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
      public void run() {
        IdeMessagePage tabPage = IdeAccess.getMessageManager().findPage("HP E-Speak");
        if (tabPage == null) {
          tabPage = IdeAccess.getMessageManager().openPage("HP E-Speak");
          tabPage.setTitle("HP E-Speak");
        }
        IdeAccess.getMessageManager().setActivePage(tabPage);
        IdeAccess.getMessageManager().setPaneVisible(true);
        IdeMessageView page = (IdeMessageView) tabPage;
        page.printMessage(messageType, message);
      }
    });
  }

  private static void postInfo(String message) {
    postMessage(1, message);
  }

  /**
   * Posts each line as an info message until the stream ends, which happens when the process exits
   * or is destroyed; on a read error it closes the stream and ends.
   */
  private static Thread createStreamRedirector(String name, final InputStream stream) {
    return new Thread(name) {
      public void run() {
        String s = "";
        try {
          BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
          while ( (s = reader.readLine()) != null) {
            postInfo(s);
          }
          reader.close();
        }
        catch (IOException e) {
          IdeLocalDiagnostic.trace("io exception while reading from porcess output stream : ");
          IdeLocalDiagnostic.trace(e);
          try {
            stream.close();
          }
          catch (IOException closeError) {
            IdeLocalDiagnostic.trace(closeError);
          }
        }
        IdeLocalDiagnostic.trace(getName() + " thread finished cause process was destroyed.");
      }
    };
  }

  /**
   * Does nothing if a core is already running or installFile rejects the paths. The three threads
   * start only after `process` is assigned, so the watcher's comparison sees this process as
   * current.
   */
  public void registerLibrary(String bridgePath, String fileName) {
    if (isReady()) {
      return;
    }
    if (!installFile(bridgePath, fileName)) {
      return;
    }
    process = createProcess(bridgePath, fileName, CORE_ENDPOINT);
    IdeLocalDiagnostic.trace("process created : " + process);
    if (process != null) {
      Thread redirectorIn = createStreamRedirector("out-redirection", process.getInputStream());
      Thread redirectorErr = createStreamRedirector("err-redirection", process.getErrorStream());
      Thread exitWatcher = createExitWatcher(process);
      redirectorIn.start();
      redirectorErr.start();
      exitWatcher.start();
    }
    else {
      postMessage(3, "can not start HP E-Speak core.");
    }
  }

  /**
   * The field is cleared before destroy so the watcher finds the process is no longer current and
   * does not report an abort.
   */
  public void updateClasspath() {
    if (!isReady()) {
      return;
    }
    if (process != null) {
      Process stopped = process;
      process = null;
      IdeLocalDiagnostic.trace("destroying process : " + stopped);
      stopped.destroy();
      postInfo("HP E-Speak core successfully stopped.");
    }
  }
}
