package com.cyrenia.modules.vcs.scc;

import com.pelririo.Coroutine;
import com.pelririo.JCallback;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.openapi.vcs.VcsProviderHelper;
import com.cyrenia.openapi.vcs.VcsProviderType;

import java.io.File;
import java.util.HashSet;

import unnamed.CommandException;
import unnamed.ConsoleLog;
import unnamed.ScmCommand;

/**
 * VCS provider type backed by an SccInterface; it counts as initialized only while mySccInterface
 * is non-null and myInitialized is true.
 */
public class ProviderType
  implements VcsProviderType
{
  /////////////////////////////
  //   Constants and fields  //
  /////////////////////////////
  public static final String [] SCC_COMMANDS = new String
  []
  {
    "getFiles",
    "checkOutFiles",
    "checkInFiles",
    "unCheckOutFiles",
    "addFiles",
    "removeFiles",
    "showDifference",
    "showHistory",
    "renameFiles",
    "showProperties",
  };

  public static final String [] COMMANDS_SUPPORTED = new String []
  {
    "getFiles",
    "checkInFiles",
    "checkOutFiles",
    "unCheckOutFiles",
    "addFiles",
    "renameFiles",
    "removeFiles",
    "getFilesStatuses",
    "showDifference",
    "showHistory",
    "showProperties",
    "selectProject",
  };

  /**
   * Same as COMMANDS_SUPPORTED without showProperties; supportedCommands returns it for StarTeam.
   */
  public static final String [] COMMANDS_SUPPORTED_NO_DETAILS = new String []
  {
    "getFiles",
    "checkInFiles",
    "checkOutFiles",
    "unCheckOutFiles",
    "addFiles",
    "renameFiles",
    "removeFiles",
    "getFilesStatuses",
    "showDifference",
    "showHistory",
    "selectProject",
  };

  /**
   * Config keys below are on only when their value is "true", ignoring case; absent or any other
   * value means off.
   */
  public static final String OVERRIDE_FORBID_PVCS = "vcs.scc.usepvcs";
  public static final String USE_TEXTOUT_CALLBACK = "vcs.scc.usecallback";
  public static final String USE_WORKAROUND_FOR_GET = "vcs.scc.queryinfobeforeget";

  public boolean myInitialized = false;
  public SccInterface mySccInterface = null;
  /**
   * isCommandSupportsAdvancedOptions reads this set; it stays empty until
   * collectAdvancedOptionsCommands fills it.
   */
  public HashSet myAdvancedOptionsCommands = new HashSet();
  public JCallback myTextOutCallback = null;

  //////////////////////////
  //   Internal methods   //
  //////////////////////////
  public void collectAdvancedOptionsCommands()
  {
    // Cleared first so a repeated call reflects only the current provider.
    myAdvancedOptionsCommands.clear();

    ScmCommand cmd = new ScmCommand()
    {
      public void doIt() throws CommandException
      {
        boolean bAdvancedSupport = mySccInterface.isAdvancedSupport((Integer)getArgs()[0]);
        setResult(new Boolean(bAdvancedSupport));
      }
    };

    // Capped by both 10 and the array length: with 10 entries it asks about codes 0 to 9.
    for (int i = 0; i <= 10 && i < SCC_COMMANDS.length; i++)
    {
      try
      {
        // A failing query leaves that command out instead of aborting the scan.
        if (((Boolean)cmd.execute(new Object [] {new Integer(i)})).booleanValue())
          myAdvancedOptionsCommands.add(SCC_COMMANDS[i]);
      }
      catch (CommandException ignore)
      {
      }
    }
  }


  //////////////////////////////
  //      Inherited methods   //
  //////////////////////////////
  /// BEGIN interface implementation of VcsProviderType
  /**
   * Gets ID of this provider class.
   *
   * @return Provider class ID.
   */
  public String getID()
  {
    return "SCC";
  }

  /**
   * Gets the name of the provider
   *
   * @return name of provider
   */
  public String getProviderName()
  {
    // Null before initialize and after unInitialize.
    return mySccInterface != null ? mySccInterface.getProviderName() : null;
  }

  /**
   * Gets base SccInterface object for this provider type.
   *
   * @return SccInterface for direct access to SCC.
   */
  public SccInterface getSccInterface()
  {
    return mySccInterface;
  }

  /**
   * Returns 0 unless vcs.scc.usecallback is "true"; otherwise each call builds a new callback and
   * returns its Win32 handle.
   */
  public int getTextOutCallback()
  {
    String s = ((IPropertiesRO)IdeAccess.getConfigManager()).getProperty(USE_TEXTOUT_CALLBACK, null);

    boolean bOverrideTextOutCallbback = "true".equalsIgnoreCase(s);

    if (!bOverrideTextOutCallbback)
      return 0;

    // The old callback is released before it is replaced, so the null check below always passes.
    if (myTextOutCallback != null)
    {
      myTextOutCallback.release();
      myTextOutCallback = null;
    }

    if (myTextOutCallback == null)
    {
      myTextOutCallback = new JCallback()
      {
        public int displayText(int text_ptr, int severityLevel)
        {
          try
          {
            String text = Coroutine.StringFromPtr(text_ptr);
            // Severity 1 logs as info, 2 and 3 print at levels 2 and 1, 4 goes to the status line
            // then falls through to the default print; other values only print.
            switch (severityLevel)
            {
              case 1:
                ConsoleLog.getInstance().log(ProviderType.this.getProviderName() + ": " + text);
                return 0;
              case 2:
                ConsoleLog.getInstance().log(2, ProviderType.this.getProviderName() +
                    ": " + text);
                return 0;
              case 3:
                ConsoleLog.getInstance().log(1, ProviderType.this.getProviderName() +
                    ": " + text);
                return 0;
              case 4:
                IdeManagerAccess.getManager().printStatus(text);
                // display text to status line too
            }

            // default - just print
            ConsoleLog.getInstance().log(1, ProviderType.this.getProviderName() +
                ": " + text);
          }
          catch (NullPointerException e)
          {
            // Swallowed so the native caller always gets 0 back.
            e.printStackTrace();
          }
          return 0;
        }
      };
      // Name and argument count must match displayText above, which takes two ints with cdecl
      // convention.
      myTextOutCallback.setCallback("displayText", 2, JCallback.CC_cdecl);
    }

    int TextOutCallback = 0;
    try
    {
      // Without asWin32Callback in the Coroutine library, 0 is returned, the same as disabled.
      TextOutCallback = myTextOutCallback.asWin32Callback();
    }
    catch (NoSuchMethodError e)
    {
      System.out.println("Coroutine error: " + e.getMessage());
    }
    return TextOutCallback;
  }
    /**
     * Returns valid Together project name
     *
     * @param projectName Project name.
     * @param rootDir Root directory of the project.
     * @param directory Path to the directory in IDE project.
     * @return valid Together project name.
     */
  public String getValidProjectName(String projectName, File rootDir, File directory) throws
    VcsProviderException
  {
    if (!isInitialized())
      throw new VcsProviderException("Not initialized");

    String dirPath = directory.getAbsolutePath();
    String rootDirName = rootDir.getAbsolutePath();
    // A non-negative index means the directory is the root or lies under it; the remainder
    // becomes the sub-path.
    int dirPathIdx = (dirPath.equals(rootDirName) || dirPath.startsWith(rootDirName.endsWith(File.separator) ? rootDirName : rootDirName + File.separator)) ? 0 : -1;
    String projectPathName = null;

    if (mySccInterface.isSourceSafe())
    {
      if (dirPathIdx >= 0)
      {
        // we are deeper then root dir
        String projectPath = dirPathIdx + rootDirName.length() < dirPath.length()
          ? dirPath.substring(dirPathIdx + rootDirName.length(), dirPath.length())
          : "";

        // Example: project "\Proj", root C:\w, directory C:\w\src\a gives "\Proj\src\a".
        projectPathName = projectName + projectPath;
      }
      else if (rootDir.equals(directory))
      {
        // we are at root dir
        String projectPath = "\\";
        int idx = projectName.lastIndexOf('\\');
        if (idx > 0)
          projectPath = projectName.substring(0, idx);
        projectPathName = projectPath;
      }

      // SourceSafe names must start with \ or $\; "Proj\src" becomes "\Proj\src".
      if (projectPathName != null && !projectPathName.startsWith("\\") && !projectPathName.startsWith("$\\"))
        projectPathName = "\\" + projectPathName;
    }
    else if (mySccInterface.isPerforce())
    {
      if (dirPathIdx >= 0)
      {
        // we are deeper then root dir
        String projectPath = dirPathIdx + rootDirName.length() < dirPath.length()
          ? dirPath.substring(dirPathIdx + rootDirName.length(), dirPath.length())
          : "";

        String sMain;
        // Example: "Proj" becomes "/Proj", then "//depot/Proj"; a name already starting with "//"
        // is kept.
        if (!projectName.startsWith("/"))
            sMain = "/"+ projectName;
        else
            sMain = projectName;

        if (!sMain.startsWith("//"))
            sMain = "//depot"+sMain;
            
        // Trailing backslashes are dropped so joining with "/" gives no stray separator.
        while( sMain.endsWith("\\") && (sMain.length()>0) )
        {
            sMain = sMain.substring(0	, sMain.lastIndexOf("\\"));
        }

        while( projectPath.startsWith("\\") )
        {
            projectPath = projectPath.substring(1);
        }
        while( projectPath.endsWith("\\") )
        {
            projectPath = projectPath.substring(0, projectPath.length() - 1);
        }

        // Perforce uses "/" separators: project "Proj", root C:\w, directory C:\w\src\a gives
        // "//depot/Proj/src/a".
        projectPath = projectPath.replace('\\', '/');

        projectPathName = sMain + ((projectPath == null || projectPath.equals("")) ? "" : ("/"+ projectPath));
      }
      else if (rootDir.equals(directory))
      {
        // we are at root dir
        String projectPath = "//";
        // At root the parent of the name is used, or "//" when no '/' follows the first character.
        int idx = projectName.lastIndexOf('/');	//perforce uses '/' as name delimiter
        if (idx > 0)
          projectPath = projectName.substring(0, idx);
        projectPathName = projectPath;
      }
    }
    else if (mySccInterface.isContinuus())
		return projectName;
    else if (mySccInterface.isPVCSDimensions())
	{
		// Continuus and PVCS Dimensions take the project name as given, ignoring the directories.
		return projectName;
	}
    else
    {
      // Other providers join the name and sub-path like SourceSafe, with no leading backslash
      // enforced.
      if (dirPathIdx >= 0)
      {
        // we are deeper then root dir
        String projectPath = dirPathIdx + rootDirName.length() < dirPath.length()
          ? dirPath.substring(dirPathIdx + rootDirName.length(), dirPath.length())
          : "";

        projectPathName = projectName + projectPath;

      }
      else if (rootDir.equals(directory))
      {
        // we are at root dir
        String projectPath = "\\";
        int idx = projectName.lastIndexOf('\\');
        if (idx > 0)
          projectPath = projectName.substring(0, idx);

        projectPathName = projectPath;
      }
    }
    return projectPathName;
  }

  /**
   * Initialize connection to VCS.
   */
  public void initialize() throws VcsProviderException
  {
    // Calling twice without unInitialize throws.
    if (isInitialized())
      throw new VcsProviderException("Already initialized");

    try
    {
      // An existing interface is reused and not initialized again.
      if (mySccInterface == null)
      {
        mySccInterface = new SccInterface(null, "");

        new ScmCommand()
        {
          public void doIt() throws CommandException
          {
            mySccInterface.initialize();
          }
        }.execute(null);
      }
      myInitialized = true;
    }
    catch (CommandException e)
    {
      // Dropping the interface keeps isInitialized false, so a later call can retry.
      mySccInterface = null;
      throw new VcsProviderException("Cannot initialize SccInterface: " + e.getMessage());
    }
    catch (Throwable e)
    {
      mySccInterface = null;
      throw new VcsProviderException("Cannot initialize SccInterface, unexpected error: " + e.toString());
    }

    // Runs after myInitialized is set, so a failure here throws with the type still initialized.
    setDefaultOptions(mySccInterface);

    String s = ((IPropertiesRO)IdeAccess.getConfigManager()).getProperty(OVERRIDE_FORBID_PVCS, null);

    boolean bOverridePvcsForbiddance = "true".equalsIgnoreCase(s);

    // PVCS is rejected unless vcs.scc.usepvcs is "true"; unInitialize runs first so isInitialized
    // returns false.
    if (mySccInterface.isPVCS() && !bOverridePvcsForbiddance)
    {
      ConsoleLog.getInstance().log("PVCS VM SCC provider is not supported by Together");
      ConsoleLog.getInstance().log(1,
        "For integration with PVCS VM please use command-line tools integration \"PVCS Tools\"");
      unInitialize();
        throw new VcsProviderException("Cannot initialize SccInterface, SCC provider not supported");
    }

    // Unlisted providers still initialize; they only get a warning.
    if (!(mySccInterface.isSourceSafe() || mySccInterface.isStarTeam() || mySccInterface.isClearCase()
        || mySccInterface.isPerforce() || mySccInterface.isPVCS() || mySccInterface.isMKS()
        || mySccInterface.isContinuus() || mySccInterface.isPVCSDimensions()   ))
    {
      ConsoleLog.getInstance().log(2, "SCC integration was not tested with current provider: " +
        mySccInterface.getProviderName());
    }
  }

  /**
   * Invalidate all providers from current type.
   * After call to this method is done, no VcsProvider which registered by this type
   * will be valid. Use method VcsProvider.isValid to check before using of concrete provider.
   */
  public void invalidateAllProviders()
  {
    VcsProviderHelper.getInstance().unRegisterAllProviders(getID());
  }

  /**
   * Invalidate VcsProvider.
   */
  public void invalidateProvider(VcsProvider vcsProvider)
  {
    VcsProviderHelper.getInstance().unRegisterProvider(vcsProvider);
  }

  /**
   * Check if command is supported for project.
   *
   * @param commandId SCC command ID.
   * @return <code>true</code> if command is supported for project name.
   */
  public boolean isCommandSupportedForProject(String commandId)
  {
    // Only get, check-in and check-out can run on a whole project.
    if ("getFiles".equals(commandId))
      return true;
    if ("checkInFiles".equals(commandId))
      return true;
    if ("checkOutFiles".equals(commandId))
      return true;
    return false;
  }

  /**
   * Check if command supports advanced options.
   *
   * @param commandId SCC command ID.
   * @return <code>true</code> if command supports advanced options.
   */
  public boolean isCommandSupportsAdvancedOptions(String commandId)
  {
    return myAdvancedOptionsCommands.contains(commandId);
  }

  /**
   * Check if ProviderType was initialized successfully.
   *
   * @return <code>true</code> if ProviderType was initialized successfully.
   */
  public boolean isInitialized()
  {
    return (mySccInterface != null) && myInitialized;
  }

  /**
   * Check if project name format valid for provider.
   *
   * @param projectName Project name in format of Together project
   * @return <code>true</code> if project name is valid.
   */
  public boolean isProjectNameValid(String projectName)
  {
    if (projectName == null)
      return false;

    if (projectName.length() < 1)
      return false;

    // Before initialize, any non-empty name passes, since the SourceSafe check needs the
    // interface.
    if (isInitialized() && mySccInterface.isSourceSafe() && !projectName.startsWith("\\"))
      // project name must start with \ for SourceSafe
      return false;

    return true;
  }

  /**
   * Check if Provider is valid and can be used.
   *
   * @param vcsProvider VcsProvider or null
   * @return <code>true</code> if provider exists and valid.
   */
  public boolean isProviderValid(VcsProvider vcsProvider)
  {
    return VcsProviderHelper.getInstance().isProviderRegistered(vcsProvider);
  }

  public boolean isQueryInfoBeforeGet()
  {
    String s = ((IPropertiesRO)IdeAccess.getConfigManager()).getProperty(USE_WORKAROUND_FOR_GET, null);

    return "true".equalsIgnoreCase(s);
  }

  /**
   * Create and register new (empty) VcsProvider on this VcsProviderType base.
   *
   * @return New provider.
   */
  public VcsProvider newVcsProvider() throws VcsProviderException
  {
    // Registered at once, so isProviderValid is true for it until invalidated.
    Provider provider = new Provider();

    VcsProviderHelper.getInstance().registerProvider(provider);

    return provider;
  }

  /**
   * Each option is set through its own ScmCommand; any failure throws, and the user name is set
   * only if both options succeed.
   */
  public void setDefaultOptions(final SccInterface sccInterface)
    throws VcsProviderException
  {
    try
    {
      ScmCommand cmd = new ScmCommand()
      {
        public void doIt() throws CommandException
        {
          sccInterface.setOption((Integer)getArgs()[0], (Integer)getArgs()[1]);
        }
      };

      cmd.execute(new Integer[]{new Integer(1),
        new Integer(1)});

      cmd.execute(new Integer[]{new Integer(3),
        new Integer(0),});
    }
    catch (CommandException e)
    {
      throw new VcsProviderException("Cannot set options: " + e.getMessage());
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      throw new VcsProviderException("Cannot set options, unexpected error: " + e.toString());
    }

    sccInterface.setUserName(System.getProperty("user.name"));
  }

  /**
   * Get array of commands, supported by VcsProviderType.
   *
   * @return Array of String with names of commands, implemented in this provider.
   */
  public String [] supportedCommands()
  {
    // Empty until initialize has created the interface.
    if (mySccInterface == null)
      return new String[0];

    if (!mySccInterface.isStarTeam())
      return COMMANDS_SUPPORTED;
    else
      return COMMANDS_SUPPORTED_NO_DETAILS;

  }

  /**
   * Close connection to VCS.
   */
  public void unInitialize()
  {
    // Callable at any time: native errors are ignored and the state is always cleared.
    if (mySccInterface != null)
    {
      ScmCommand cmd = new ScmCommand()
      {
        public void doIt() throws CommandException
        {
          mySccInterface.unInitialize();
        }
      };

      try
      {
        cmd.execute(null);
      }
      catch (CommandException ignore)
      {
      }

      mySccInterface = null;
    }
    if (myTextOutCallback != null)
    {
      myTextOutCallback.release();
      myTextOutCallback = null;
    }
    myInitialized = false;
  }

}
