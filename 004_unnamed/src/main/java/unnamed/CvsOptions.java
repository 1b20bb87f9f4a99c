package unnamed;

import com.cyrenia.openapi.vcs.VcsProviderException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class CvsOptions
 */
public class CvsOptions {

  public static VcsSettingsManager logger;

    /**
     * table of global options, where the number of arguments is fixed
     */
    public static Hashtable globalOptions =
        new Hashtable();

    /**
     * table of command options
     */
    public static Hashtable commandOptions =
        new Hashtable();

    /**
     * table with the option names for each CVS-command
     */
    public static Hashtable commandOptionNames =
        new Hashtable();

    /**
     * the one instance of me
     */
    public static final CvsOptions instance = new CvsOptions();


  /**
   * Constructor of <code>CvsOptions</code> object
   */
  public CvsOptions() {

    /* fill the global booleans */
    globalOptions.put("authenticate", new Object[] {"-a",null});
    globalOptions.put("dontLogCommand", new Object[] {"-l",null});
    globalOptions.put("dontChangeFiles", new Object[] {"-n", null});
    globalOptions.put("writable", new Object[] {"-w", null});
                                    //can be swapped with "readOnly"
    globalOptions.put("readOnly", new Object[] {"-r", ""});
                                    //can be swapped with "writable"
    globalOptions.put("trace", new Object[] {"-t",null});
    globalOptions.put("encrypt", new Object[] {"-x", null});
    globalOptions.put("beQuiet", new Object[] {"-q", null});

    /* fill the global values (array length of 2) */
                    //String value
    globalOptions.put("editor", new Object[] {"-e", null});
                    //String-Value
    globalOptions.put("tempDir", new Object[] {"-T", null});
                    //String ("1"-"9")
    globalOptions.put("zipLevel", new Object[] {"-z", null});
                    //String value $<name>=<value>
    globalOptions.put("variable", new Object[] {"-s", null});

    globalOptions.put("helpCommand", new Object[] {"-H", null});
    globalOptions.put("cvsVersion", new Object[] {"-v", null});
    globalOptions.put("ignorehome", new Object[] {"-f", null});

    /* fill the date of a command value */
    commandOptions.put("date", new Object[] {"-D", null});

    /* fill the commandOptions booleans */
    commandOptions.put("forceDownload", new Object[] {"-f", null});


    /* fill the commandOptions values (array length of 2) */
    commandOptions.put("keywordMode", new Object[] {"-k", null});

    commandOptions.put("dontRecursive", new Object[] {"-l", ""});
    commandOptions.put("comment", new Object[] {"-m", " "});
    commandOptions.put("dontRun", new Object[] {"-n", ""});
    commandOptions.put("pruneEmpty", new Object[] {"-P", ""});
                        //String versionnumber
    commandOptions.put("label", new Object[] {"-r", null});
    commandOptions.put("skipFiles", new Object[] {"-W", new String[0]});
    commandOptions.put("resetSticky", new Object[] {"-A", ""});
                        //-d <DIR>
    commandOptions.put("checkoutDir", new Object[] {"-d", null});
    commandOptions.put("keepTree", new Object[] {"-N", null});
                        //version-number, date, branch
    commandOptions.put("merge", new Object[] {"-j", null});
    commandOptions.put("commentFromFile", new Object[] {"-F", null});
    commandOptions.put("forceRevision", new Object[] {"-f", null});

    commandOptions.put("ignoreCase", new Object[] {"-i", null});
    commandOptions.put("ignoreSpace", new Object[] {"-w", null});
    commandOptions.put("ignoreSpaceTail", new Object[] {"-b", null});
    commandOptions.put("ignoreSpaceLine", new Object[] {"-B", null});


    /* the 'import' command */
    commandOptions.put("branch", new Object[] {"-b", null});
    commandOptions.put("ignoreFiles", new Object[] {"-I", new String[0]});

    /* the 'log' command */
                        //String value <yyyy-mm-dd>
    commandOptions.put("logDates", new Object[] {"-d", null});
    commandOptions.put("logHeads", new Object[] {"-h", null});
    commandOptions.put("logNoTags", new Object[] {"-N", null});
    commandOptions.put("logName", new Object[] {"-R", null});
    commandOptions.put("logRevisions", new Object[] {"-r", null});
    commandOptions.put("logStates", new Object[] {"-s", null});
    commandOptions.put("logDescription", new Object[] {"-t", null});
    commandOptions.put("logUsers", new Object[] {"-w", null});

    /* the 'remove' command */
    commandOptions.put("removeLocal", new Object[] {"-f", ""});

    /* the 'status' command */
    commandOptions.put("includeTag", new Object[] {"-v", null});

    /* the 'update' command */
    commandOptions.put("updateMissing", new Object[] {"-d", ""});

    /* the 'history' command */
    commandOptions.put("pipeToOutput", new Object[] {"-p", null});

    /* the 'tag' command */
    commandOptions.put("tagOverwrite", new Object[] {"-F", ""});
    commandOptions.put("tagCheck", new Object[] {"-c", null});
    commandOptions.put("tagDelete", new Object[] {"-d", null});

    /* the 'watch add/remove' command */
    commandOptions.put("watchActions", new Object[] {"-a", null});


    /* Adds the list of options for each command */
    commandOptionNames.put("add", new Object[]
                           {"keywordMode",
                            "comment"
                            });

    commandOptionNames.put("checkout", new Object[]
                           {"dontRecursive",
                            "date",
                            "forceDownload",
                            "keywordMode",
                            "dontRun",
                            "pruneEmpty",
                            "label",
                            "checkoutDir",
                            "keepTree",
                            "merge"
                            });
    commandOptionNames.put("commit", new Object[]
                           {"dontRecursive",
                            "comment",
                            "dontRun",
                            "label",
                            "commentFromFile",
                            "forceRevision"
                            });
    commandOptionNames.put("remove", new Object[]
                           {"dontRecursive",
                            "removeLocal"
                            });
    commandOptionNames.put("edit", new Object[]
                           {"dontRecursive"});
    commandOptionNames.put("init", new Object[]
                           {});
    commandOptionNames.put("unedit", new Object[]
                           {"dontRecursive"});
    commandOptionNames.put("diff", new Object[]
                           {"dontRecursive",
                            "ignoreCase",
                            "ignoreSpace",
                            "ignoreSpaceTail",
                            "ignoreSpaceLine"
                            });
    commandOptionNames.put("history", new Object[]
                           {"dontRecursive"});
    commandOptionNames.put("import", new Object[]
                           {"keywordMode",
                            "comment",
                            "skipFiles",
                            "branch",
                            "ignoreFiles"
                            });
    commandOptionNames.put("log", new Object[]
                           {"dontRecursive",
                            "branch",
                            "logDates",
                            "logHeads",
                            "logNoTags",
                            "logName",
                            "logRevisions",
                            "logStates",
                            "logDescription",
                            "logUsers"
                            });
    commandOptionNames.put("status", new Object[]
                           {"dontRecursive",
                            "includeTag"
                            });
    commandOptionNames.put("tag", new Object[]
                           {"dontRecursive",
                            "tagOverwrite",
                            "branch",
                            "tagCheck",
                            "tagDelete"
                            });
    commandOptionNames.put("update", new Object[]
                           {"dontRecursive",
                            "date",
                            "forceDownload",
                            "keywordMode",
                            "pruneEmpty",
                            "updateMissing",
                            "label",
                            "ignoreFiles",
                            "skipFiles",
                            "merge"
                            });

    commandOptionNames.put("watch add", new Object[]
                           {"dontRecursive",
                            "watchActions"
                            });

    commandOptionNames.put("watch remove", new Object[]
                           {"dontRecursive",
                            "watchActions"
                            });

    logger = VcsSettingsManager.getInstance();

    try {
		loadOptions("vcs.option.");
        loadOptions("vcs.option.cvs.");
    } catch (VcsProviderException e) {
      logger.logInfo(e.toString());
    }
  }

  /**
   * returns the table of option names for each command.
   * @return options.
   */
  public static Hashtable getCommandOptions() {
      return commandOptionNames;
  }



  /**
   * returns the command-line flags for the given command.
   * @param command String-argument which represents the command
   * @return the flags, each preceded by a blank
   */
  public static String buildCommandFlags(String command) {
    // Get ENABLED command options
    String retString = "";
    Object[]  command_options = (Object[])commandOptionNames.get(command);

    if(command_options == null)
        return retString;

    for(int i = 0; i < command_options.length; i++) {
      retString = retString + buildOptionFlag(commandOptions,(String)command_options[i]);
    }
    return retString;
  }


  /**
   * returns the command options table.
   * @return command options table.
   */
  public static Hashtable getCommandOptionTable() {
      return commandOptions;
  }

  /**
   * returns the flags of all enabled global options
   * @return the flags, each preceded by a blank
   */
  public static String buildGlobalFlags() {
    // Get ENABLED global options
    String retString = "";
    Enumeration e = globalOptions.keys();

    while(e.hasMoreElements()) {
      String opt_name = (String)e.nextElement();
      retString += buildOptionFlag(globalOptions, opt_name);
    }

    return retString;
  }

    /**
   * returns the global options.
   * @return hash of global options.
   */
  public static Hashtable getGlobalOptionTable() {
    return globalOptions;
  }

    /**
     * returns the instance of CvsOptions. The class is a Singleton.
     * @return the one instance of this class
     */
    public static CvsOptions getInstance() {
        return instance;
    }

    /**
     * load options from client settings
     * @throws VcsProviderException if loading an option failed
     */
    private static void loadOptions(String prefix) throws VcsProviderException {
        // walk through globalOptions
        // For all options ( != booleans) check if client to overwrite default value
        // by settings
              // for ListType: not yet implemented

        Enumeration e = globalOptions.keys();
        Object obj = null;

      try {
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            // get ObjectArray = OptionVector
            Object[] options = (Object[])globalOptions.get(key);

            // store a copy for log
            obj = options[1];

            if (obj != null) {
                if (obj instanceof String) {
                    if (((String)obj).equals("")) {
                        // its a boolean we dont load it
                    } else {
                        // its a stringtype so overwrite its default value with value from file or default value
                        options[1] = logger.getSetting( prefix+key, (String)options[1]);
                    }
                } else {
                    // its a ListType
                    String value = logger.getSetting(prefix+key, "");
                    if (value != null)
                        logger.logError("option " + key + ": ListType not supported yet");  // ListType not yet implemented
                }
            }
            // else do nothing default value stays
        }
      }
      catch (Exception ex) {
        throw new VcsProviderException("loadOptions error: " + ex + " <" + obj + ">");
      }
    }

/**
 * Helper method takes a String key and returns the command-line-argument,
 *  e.g. "removeLocal" was passed and " -f" is returned
 * @param set Hashtable of options
 * @param key String value of the key
 * @return the flag with its value, or an empty String
 */
private static String buildOptionFlag( Hashtable set, String key) {

  String _return = "";
  String string = "";
  Object[] options;

  // get option attributes
  options = (Object[])set.get(key);

  // options may be null, if command is not available
  // on client
  if (options == null) {
    return _return;
  }

  // get flag name, e.g. "-d" of "date"
  String flagName = (String)options[0];
  // get flag value, e.g. "01-01-80" of "date" (can be null, "" or some string value)
  Object flagValue = options[1];

  if (flagValue != null)
  {
      if (!(flagValue instanceof String))
      {
          for(int k = 0; k < ((Object[])flagValue).length; k++)
          {
              string = (String)((Object[])flagValue)[k];
              _return = _return + ' ' + flagName + ' ' + VcsPathUtils.quoteIfSpaces(string);
          }
      }
      else if (((String)flagValue).equals(""))    //flagValue is boolean and set to true
      {
          _return = _return + ' ' + flagName;
      }
      else
      {
          _return = _return + ' ' + flagName + ' ' + VcsPathUtils.quoteIfSpaces((String)flagValue);
      }
  }
  return _return;
}
}
