/*
 * Caches CVS server connection settings from the IDE configuration and keeps that cache current.
 * getInstance builds one shared instance and registers two listeners. The first reloads the
 * Hashtable cache and invalidates the provider when a cached key changes. The second replaces a
 * plain-text password in the "$default" configuration with its scrambled form. The cache starts
 * empty and is filled only by reloadSettings, and getSetting falls back to the configuration for
 * keys the cache lacks.
 */
package unnamed;

import com.ice.cvsc.CVSScramble;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CvsServerSettings {

  public static final String PROVIDER_NAME = "CVS server";

  public static final String HOST_KEY = "vcs.cvscs.host";
  public static final String PORT_KEY = "vcs.cvscs.port";
  public static final String USER_KEY = "vcs.cvscs.user";
  public static final String PASSWORD_KEY = "vcs.cvscs.pwd";
  public static final String PSERVER_KEY = "vcs.cvscs.pserver";
  public static final String COMMAND_KEY = "vcs.cvscs.command";
  public static final String RSHPORT_KEY = "vcs.cvscs.rshport";
  public static final String USEGZIP_KEY = "vcs.cvscs.usegzip";
  public static final String VENDOR_TAG_KEY = "vcs.cvscs.vendorTag";
  public static final String RELEASE_TAG_KEY = "vcs.cvscs.releaseTag";
  public static final String DEF_IMPORT_MSG_KEY = "vcs.cvscs.defImportMsg";
  public static final String TRACE_FILE_KEY = "vcs.cvscs.traceFile";
  public static final String REPOSITORY_KEY = "vcs.cvscs.repository";

  public Hashtable settings = new Hashtable();
  public File tempDir = null;

  /**
   * Starts true, and the listener sets it true when the password, user, host or repository value
   * changes.
   */
  public boolean changed = true;

  public static CvsServerSettings instance = null;

  /**
   * Well-known default ports for rsh and the CVS pserver protocol.
   */
  public static final int DEFAULT_RSH_PORT = 514;

  public static final int DEFAULT_PORT = 2401;

  // marker text that removeMarker() strips out of a string
  public static final String REMOVAL_MARKER = "I HATE YOU";

  private CvsServerSettings() {
  }

  /**
   * These static accessors are what the anonymous listeners call, passing CvsServerSettings.this.
   */
  public static Hashtable getSettings(CvsServerSettings o) {
    return o.settings;
  }

  public static boolean isChanged(CvsServerSettings o) {
    return o.changed;
  }

  public static void setChanged(CvsServerSettings o, boolean c) {
    o.changed = c;
  }

  // lazily creates the shared instance and registers its listeners
  public static CvsServerSettings getInstance() {
    if (instance == null) {
      instance = new CvsServerSettings();
      instance.registerListeners();
    }

    return instance;
  }

  public void setChanged(boolean c) {
    changed = c;
  }

  public boolean isChanged() {
    return changed;
  }

  // reloads the cached settings from the configuration
  public void reloadSettings() {
    final IPropertiesRO props = IdeAccess.getConfigManager();

    // Hashtable rejects null values, so each key is stored only when the configuration has a
    // value. Absent keys stay out of the cache, and getSetting then asks the configuration again.
    settings.clear();

    if (props.getProperty(HOST_KEY, null) != null)
      settings.put(HOST_KEY, props.getProperty(HOST_KEY, null));
    else
      settings.remove(HOST_KEY);

    if (props.getProperty(PORT_KEY, null) != null)
      settings.put(PORT_KEY, props.getProperty(PORT_KEY, null));
    else
      settings.remove(PORT_KEY);

    if (props.getProperty(RSHPORT_KEY, null) != null)
      settings.put(RSHPORT_KEY, props.getProperty(RSHPORT_KEY, null));
    else
      settings.remove(RSHPORT_KEY);

    if (props.getProperty(REPOSITORY_KEY, null) != null)
      settings.put(REPOSITORY_KEY, props.getProperty(REPOSITORY_KEY, null));
    else
      settings.remove(REPOSITORY_KEY);

    if (props.getProperty(USER_KEY, null) != null)
      settings.put(USER_KEY, props.getProperty(USER_KEY, null));
    else
      settings.remove(USER_KEY);

    if (props.getProperty(PASSWORD_KEY, null) != null)
      settings.put(PASSWORD_KEY, props.getProperty(PASSWORD_KEY, null));
    else
      settings.remove(PASSWORD_KEY);


    if (props.getProperty(TRACE_FILE_KEY, null) != null)
      settings.put(TRACE_FILE_KEY, props.getProperty(TRACE_FILE_KEY, null));
    else
      settings.remove(TRACE_FILE_KEY);

    // These two keys are always present, with the defaults "true" and "cvs server".
    settings.put(PSERVER_KEY, props.getProperty(PSERVER_KEY, "true"));
    settings.put(COMMAND_KEY, props.getProperty(COMMAND_KEY, "cvs server"));
  }

  public boolean isCvsDir(File f) {
    if (!f.exists() || !f.isDirectory())
        return false;

    File cvs = new File(f, "CVS");

    if (!cvs.exists() || !cvs.isDirectory())
      return false;

    if (!new File(cvs, "Root").exists() || !new File(cvs, "Repository").exists() || !new File(cvs, "Entries").exists())
      return false;

    return true;
  }

  /**
   * Returns the first colon-separated token, or null for fewer than two tokens:
   * ":pserver:anon@host:/cvs" gives "pserver".
   */
  public String getProtocol(String cvsRoot) {
    StringTokenizer queryTokenizer = new StringTokenizer(cvsRoot, ":");
    if (queryTokenizer.countTokens() > 1) {

      final String query = queryTokenizer.nextToken();

      return query;
    } else {
      return null;
    }
  }

  /**
   * Needs at least three tokens and the server or pserver method. It returns the second token with
   * any user@ part removed, so ":pserver:anon@host:/cvs" gives "host". Other methods give null.
   */
  public String getHost(String cvsRoot) {
    StringTokenizer queryTokenizer = new StringTokenizer(cvsRoot, ":");
    if (queryTokenizer.countTokens() > 2) {

      final String query = queryTokenizer.nextToken();

      if ("server".equals(query) || "pserver".equals(query)) {

        String ugAndHost = queryTokenizer.nextToken();

        if (ugAndHost.indexOf("@") >= 0)
          return ugAndHost.substring(ugAndHost.indexOf("@") + 1);
        else
          return ugAndHost;
      }
    }

    return null;
  }

  /**
   * Accepts any method except local and returns the second token's text before its first '@':
   * "ext:bob@host:/cvs" gives "bob". A second token without '@' gives null.
   */
  public String getUser(String cvsRoot) {
    StringTokenizer queryTokenizer = new StringTokenizer(cvsRoot, ":");
    if (queryTokenizer.countTokens() > 2) {

      final String query = queryTokenizer.nextToken();

      if (!"local".equals(query)) {

        String ugAndHost = queryTokenizer.nextToken();

        if (ugAndHost.indexOf("@") >= 0)   // yes, assuming only one...
          return ugAndHost.substring(0, ugAndHost.indexOf("@"));

      }
    }

    return null;
  }

  // note:  assumes prettyCvsRoot (protocol) is first...
  public String getLocalPath(String cvsRoot) {
    // Switching the delimiter to "\r" returns the rest of the string with its leading colon, which
    // substring(1) drops. So ":local:c:/cvs" gives "c:/cvs", ":pserver:anon@host:/cvs" skips the
    // host token and gives "/cvs", and a single token comes back unchanged.
    StringTokenizer queryTokenizer = new StringTokenizer(cvsRoot, ":");
    if (queryTokenizer.countTokens() > 1) {

      final String query1 = queryTokenizer.nextToken();

      if ("local".equals(query1)) {
        return queryTokenizer.nextToken("\r").substring(1);

      } else if ("server".equals(query1) || "pserver".equals(query1) || ((queryTokenizer.countTokens() > 1))) {
        queryTokenizer.nextToken();
      }

      return queryTokenizer.nextToken("\r").substring(1);
    } else if (queryTokenizer.countTokens() == 1) {    // base path...
      return cvsRoot;
    } else {
      return null;
    }
  }

  public File getTempDir () {
    // falls back to the parent directory of the IDE's temp file
    if (tempDir == null) {
      // The result is cached in tempDir after the first call.
      tempDir = new File(IdeAccess.getIdeManager().getTempFile());
      if (!tempDir.exists() || !tempDir.isDirectory())
        tempDir = new File(tempDir.getParent());
    }

    return tempDir;
  }

  public String getRepository(File d) {
    return readCvsFile(d, "Repository");
  }

  public String getRoot(File d) {
    return readCvsFile(d, "Root");
  }

  /**
   * Returns the first non-empty line of the named file in d's CVS directory. It returns null when
   * d lacks a CVS directory with Root, Repository and Entries, when the file is unreadable, or
   * when it has only empty lines.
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
   * Logs each non-empty line as its own entry, quoted and prefixed with the provider name:
   * "a\r\nb" gives CVS server: "a" and CVS server: "b".
   */
  public void logLines(String stdr, int severity) {
    StringTokenizer lines = new StringTokenizer(stdr, "\r\n");
    while (lines.hasMoreTokens()) {
      ConsoleLog.getInstance().log(severity,
          PROVIDER_NAME + ": \"" + lines.nextToken() + "\"");
    }
  }

  /**
   * Checks the cache first, then the configuration, and returns null when neither has the key.
   */
  public String getSetting(String key) {
    String result = (String) settings.get(key);
    if (result == null) {
      final IPropertiesRO props = IdeAccess.getConfigManager();
      result = props.getProperty(key, null);
    }
    return result;
  }

  public String removeMarker(String buff) {
    // remove the special flag...
    int idex;

    // Only the first occurrence is cut out, and a string without the marker comes back unchanged.
    idex = buff.indexOf(REMOVAL_MARKER);
    if (idex < 0)
      return buff;

    return buff.substring(0, idex) + buff.substring(idex + REMOVAL_MARKER.length());
  }

  // registers the listeners that track changes to the settings
  public void registerListeners() {

    // set up updater listener...
    final IPropertiesRO props = IdeAccess.getConfigManager();
    props.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        String key = e.getPropertyName();   // null if "change all"...

        // A named property outside the cache is ignored. Until reloadSettings has filled the
        // cache, this applies to every named property.
        if ((key != null) && (CvsServerSettings.getSettings(CvsServerSettings.this).get(key) == null)) {
          return;
        }

        // explicitly turn off listener here, so it can be turned back on if needed
        // at the bottom...
        final IPropertiesRO props = IdeAccess.getConfigManager();
        // The listener is detached because valueChanged may write a scrambled password back into
        // the configuration, which would otherwise call this listener again mid-run.
        props.removePropertyChangeListener(this);

        boolean changed = false;
        // A null name means any value may have changed, so every cached key is compared with the
        // configuration.
        if (key == null) {     // must check all values...
          for (Enumeration e1 = CvsServerSettings.getSettings(CvsServerSettings.this).keys(); e1.hasMoreElements();) {
            key = (String) e1.nextElement();
            String oldVal = (String) CvsServerSettings.getSettings(CvsServerSettings.this).get(key);
            if (valueChanged(key, props.getProperty(key, null), oldVal))
              changed = true;
          }
        } else {
          String newVal = key;
          String oldVal = (String) CvsServerSettings.getSettings(CvsServerSettings.this).get(key);
          if (valueChanged(newVal, props.getProperty(newVal, null), oldVal))
            changed = true;
        }

        props.addPropertyChangeListener(this);

        if (changed) {
          // reloadSettings reads the configuration after any password rewrite above, so the cache
          // picks up the scrambled value.
          reloadSettings();

          // let manager know
          VcsProviderRegistryAccess.getRegistry().invalidateProvider(PROVIDER_NAME);

        }
      }

      // Returns true when the values differ, including when only one is null; two nulls or equal
      // strings give false. A changed password not starting with 'A' is treated as plain text: it
      // is scrambled and stored in "$project", or in "$default" when no project configuration
      // exists. Password, user, host and repository changes also set changed.
      private boolean valueChanged(String key, String newVal, String oldVal) {
        // oldVal may not be known...
        if ((newVal != null) && (oldVal != null)) {
          if (!newVal.equals(oldVal)) {
            if (key.equals(PASSWORD_KEY)) {
              String pwd = newVal;
              if (!pwd.startsWith("A")) {
                pwd = CVSScramble.scramblePassword(pwd, 'A');
                final IProperties projectProps = (IProperties)
                    IdeAccess.getConfigManager().getConfig("$project");

                if (projectProps == null) {
                  ((IProperties) (IdeAccess.getConfigManager().getConfig("$default"))).putProperty(PASSWORD_KEY, pwd);
                } else {
                  projectProps.putProperty(PASSWORD_KEY, pwd);
                }
              }
              CvsServerSettings.setChanged(CvsServerSettings.this, true);
            } else if (key.equals(USER_KEY) ||
                key.equals(HOST_KEY) ||
                key.equals(PASSWORD_KEY) ||
                key.equals(REPOSITORY_KEY)
                ) {
              CvsServerSettings.setChanged(CvsServerSettings.this, true);
            }

            return true;
          }

          return false;
        }

        return (!(newVal == oldVal));
      }
    });

    final IPropertiesRO defProps = (IPropertiesRO) (IdeAccess.getConfigManager().getConfig("$default"));

    defProps.addPropertyChangeListener(new PropertyChangeListener() {

      // The last password seen in "$default", seeded when this listener is created.
      public String lastPassword;

      {
        lastPassword = ((IPropertiesRO) (IdeAccess.getConfigManager().getConfig("$default"))).
            getProperty(PASSWORD_KEY, null);
      }

      public void propertyChange(PropertyChangeEvent e) {
        String key = e.getPropertyName();   // null if "change all"...

        // Reacts to a password change or a null change-all name. A value that differs from
        // lastPassword and does not start with 'A' is scrambled and written back with the listener
        // detached, so the write does not call back into it.
        if ((key == null) || PASSWORD_KEY.equals(key)) {

          final IdeConfig thisDefProps = IdeAccess.getConfigManager().getConfig("$default");
          String pwd = ((IPropertiesRO) thisDefProps).getProperty(PASSWORD_KEY, null);
          if (pwd != null && (! pwd.equals(lastPassword)) && (!pwd.startsWith("A"))) {
            pwd = CVSScramble.scramblePassword(pwd, 'A');
            // explicitly turn off listener here, so it can be turned back on if needed
            // at the bottom...
            ((IPropertiesRO) thisDefProps).removePropertyChangeListener(this);
            ((IProperties) thisDefProps).putProperty(PASSWORD_KEY, pwd);
            ((IPropertiesRO) thisDefProps).addPropertyChangeListener(this);
            lastPassword = pwd;
          }
          // lastPassword follows the current value even when nothing was rewritten, including when
          // it is null.
          lastPassword = pwd;
        }
      }
    });

  }

  /**
   * Logs the failure and returns null when the file cannot be opened. The writer is buffered, so
   * callers must flush or close it before the data reaches the file.
   */
  public PrintWriter openWriter(File t) {
    PrintWriter result = null;

    try {
      result = new PrintWriter(new BufferedOutputStream(new FileOutputStream(t)));
    } catch (IOException ioe) {
      ConsoleLog.getInstance().log(PROVIDER_NAME + ": could not write to " + t.getAbsolutePath());
    }

    return result;

  }

  public void showDialog(String provider, String Message, String stderr) {
    // Passes provider and stderr to a new TextDialog and shows it.
    new TextDialog(provider, stderr).show();
    return;
  }

}
