package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeErrorInfoDefault;
import com.cyrenia.openapi.ide.config.IdeModuleConfig;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectAdapter;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.together.component.ide.project.IdeProjectEx;
import com.cyrenia.together.component.ide.project.IdeProjectNodeEx;

import java.io.File;

/**
 * The HP E-Speak integration management class. It loads and unloads the
 * integration's module configuration files and adds the HP E-Speak libraries
 * to the active project and to every project opened afterwards.
 */
public class ESpeakIntegration extends IdeProjectAdapter implements ESpeakConstants, ESpeakCore {
   /**
    * Shared success marker; checks compare lastError against it with equals, so any other error
    * object counts as failure.
    */
   public static final IdeErrorInfo noError = ESpeakManager.OK_INFO;
   public IdeErrorInfo lastError = null;
   public String homeDir = null;
   public IdeModuleConfig moduleConfig = null;
   public boolean initialized = false;
   public boolean projectActive = false;
   public String activeHome = "";

   /**
    * Creates a new handler for the HP E-Speak integration.
    * 
    * @param eSpeakHomeDir the folder holding the integration config files
    */
   public ESpeakIntegration(String eSpeakHomeDir) {
      this.homeDir = eSpeakHomeDir;
      setLastError(new IdeErrorInfoDefault("HP E-Speak Integration has not been initialized"));
   }

   /**
    * Adds the specified library file to the project as an import root.
    * 
    * @param project the active project
    * @param rootPath the jar file path
    */
   public void addLibraryRoot(IdeProject project, String rootPath) {
      // Any cast failure is ruled out by the IdeProjectEx check in addLibraryRoots, the only
      // caller shown.
      IdeProjectNodeEx node = ((IdeProjectEx) project).addRoot(rootPath);
      if (node == null) {
         // The error is recorded and the remaining jars are still added by the caller, so one
         // missing jar does not stop the others.
         setLastError(new IdeErrorInfoDefault("HP E-Speak library not found : " + rootPath));
         return;
      }

      // initialize node properties
      node.setAccess("import");
   }

   /**
    * Adds the HP E-Speak jar libraries to the project as import roots.
    * 
    * @param project the active project
    * @param libHomeDir HP E-Speak library root directory
    */
   public void addLibraryRoots(IdeProject project, String libHomeDir) {
      if (!(project instanceof IdeProjectEx)) {
         setLastError(new IdeErrorInfoDefault("current project does not support adding roots."));
         return;
      }

      // All three jars are attempted in turn; lastError keeps only the last failure.
      addLibraryRoot(project, libHomeDir + File.separator + ESpeakConstants.ESCORE_JAR_PATH);
      addLibraryRoot(project, libHomeDir + File.separator + ESpeakConstants.ESI_JAR_PATH);
      addLibraryRoot(project, libHomeDir + File.separator + ESpeakConstants.ESSERVICES_JAR_PATH);
   }

   /**
    * Returns <code>true</code> if the integration config file exists.
    * 
    * @return <code>true</code> if the integration config file exists
    */
   public boolean isStarted() {
      // initialize error context
      setLastError(noError);

      // initialize platform config
      if (!fileExists(homeDir + File.separator + "eSpeak.config")) {
         setLastError(new IdeErrorInfoDefault("HP E-Speak Integration config file not found : " + homeDir + File.separator
               + "eSpeak.config"));
         return false;
      }

      return true;
   }

   /**
    * Returns <code>true</code> if the integration is initialized and the tool
    * config file and the HP E-Speak libraries exist.
    * 
    * @param libHomeDir HP E-Speak library root directory
    * @return <code>true</code> if all required files are found
    */
   public boolean canActivate(String libHomeDir) {
      // initialize error context
      setLastError(noError);

      // check for tool status
      if (!isInitialized()) {
         setLastError(new IdeErrorInfoDefault("HP E-Speak Integration has not been initialized."));
         return false;
      }

      // check for invalid parameters
      if (libHomeDir == null || libHomeDir.trim().length() == 0) {
         setLastError(new IdeErrorInfoDefault("HP E-Speak home can not be NULL or empty."));
         return false;
      }

      // initialize platform config from the plug-in location
      if (!fileExists(homeDir + File.separator + "eSpeak.tool.config")) {
         setLastError(new IdeErrorInfoDefault("HP E-Speak Integration config file not found : " + homeDir + File.separator
               + "eSpeak.tool.config"));
         return false;
      }

      // check for libraries
      if (!fileExists(libHomeDir + File.separator + ESpeakConstants.ESI_JAR_PATH)) {
         setLastError(new IdeErrorInfoDefault("HP E-Speak library not found : " + libHomeDir + File.separator
               + ESpeakConstants.ESI_JAR_PATH));
         return false;
      }

      if (!fileExists(libHomeDir + File.separator + ESpeakConstants.ESCORE_JAR_PATH)) {
         setLastError(new IdeErrorInfoDefault("HP E-Speak library not found : " + libHomeDir + File.separator
               + ESpeakConstants.ESCORE_JAR_PATH));
         return false;
      }

      if (!fileExists(libHomeDir + File.separator + ESpeakConstants.ESSERVICES_JAR_PATH)) {
         setLastError(new IdeErrorInfoDefault("HP E-Speak library not found : " + libHomeDir + File.separator
               + ESpeakConstants.ESSERVICES_JAR_PATH));
         return false;
      }
      return true;
   }

   /**
    * Stops HP E-Speak integration by resetting the project configuration and
    * unloading the integration's module configuration files.
    */
   public void close() {
      if (isActivated()) {
         deactivate();
      }

      if (isInitialized()) {
         // Only the config and view config are unloaded here; the tool config is unloaded by
         // reset, which runs first while the project is still configured.
         unloadConfig("eSpeak.config");
         unloadConfig("eSpeak.view.config");
      }
      // Cleared last so reset and unloadConfig above still see the installed state they were
      // called under.
      initialized = false;
   }

   /**
    * Returns the error description for the last invocation of the HP E-Speak
    * integration tools.
    * 
    * @return the error description for the last invocation
    */
   public IdeErrorInfo getErrorInfo() {
      return lastError;
   }

   /**
    * Returns the HP E-Speak integration module configuration for the
    * integration's config folder, creating it on first use.
    * 
    * @return the HP E-Speak integration configuration
    */
   public IdeModuleConfig getModuleConfig() {
      // check for config folder
      if (homeDir == null) {
         setLastError(new IdeErrorInfoDefault("could not create script config for NULL folder."));
         return null;
      }

      if (moduleConfig == null) {
         // The config is created once per instance and cached; later calls reuse it even after its
         // files are unloaded.
         moduleConfig = IdeAccess.getConfigManager().createModuleConfig(ESpeakIntegration.this.getClass(), homeDir);
      }

      // A NULL config is cached and returned as well, so each later call sets this error again.
      if (moduleConfig == null || IdeModuleConfig.NULL.equals(moduleConfig)) {
         setLastError(new IdeErrorInfoDefault("could not create script config for " + homeDir + "."));
      }

      return moduleConfig;
   }

   /**
    * Initializes the HP E-Speak integration by loading its module
    * configuration files.
    */
   public void load() {
      // Returns at once when already initialized, so calling this twice never loads the config
      // files twice.
      if (isInitialized()) {
         return;
      }

      // check for status
      if (!isStarted()) {
         return;
      }

      // initialize error context
      setLastError(noError);

      // get eSpeak management module
      getModuleConfig();
      // getModuleConfig reports failure through lastError rather than its result, so the error
      // info is checked after the call.
      if (!noError.equals(getErrorInfo())) {
         return;
      }

      // attempt to load es config
      if (!loadConfig("eSpeak.config")) {
         return;
      }

      // update installation status
      initialized = true;

      // attempt to load esv config
      loadConfig("eSpeak.view.config");
   }

   /**
    * Returns <code>true</code> if the specified file exists.
    * 
    * @param fileName the input file name
    * @return <code>true</code> if the specified file exists
    */
   public static boolean fileExists(String fileName) {
      if (fileName == null)
         return false;
      return new File(fileName).exists();
   }

   /**
    * Returns <code>true</code> if the HP E-Speak integration is initialized.
    * 
    * @return <code>true</code> if the HP E-Speak integration is initialized
    */
   public boolean isInitialized() {
      return initialized;
   }

   /**
    * Returns <code>true</code> if the HP E-Speak integration is
    * configured in project.
    * 
    * @return <code>true</code> if the HP E-Speak integration is
    *         configured in project
    */
   public boolean isActivated() {
      return projectActive;
   }

   /**
    * Adds the HP E-Speak libraries in the given directory to the active
    * project and to every project opened afterwards. On first use, the tool
    * config file is loaded.
    * 
    * @param libHomeDir HP E-Speak library root directory
    * @see #addLibraryRoots(IdeProject, String)
    */
   public void activate(String libHomeDir) {

      if (isActivated()) {
         addLibraryRoots(IdeAccess.getProjectManager().getActiveProject(), libHomeDir);
         // The listener is removed and added again so it is registered once, even when this runs
         // more than once.
         IdeAccess.getProjectManager().removeProjectListener(this);
         // The new library home applies to projects opened later; roots added earlier for another
         // home stay in place.
         activeHome = libHomeDir;
         IdeAccess.getProjectManager().addProjectListener(this);
         return;
      }

      // check for valid library location
      if (!canActivate(libHomeDir)) {
         return;
      }

      // initialize error context
      setLastError(noError);

      // check for error status
      if (!noError.equals(getErrorInfo())) {
         return;
      }

      // attempt to load tool module
      if (!loadConfig("eSpeak.tool.config")) {
         return;
      }
      activeHome = libHomeDir;

      // add related eSpeak libraries to the active project
      addLibraryRoots(IdeAccess.getProjectManager().getActiveProject(), libHomeDir);
      IdeAccess.getProjectManager().addProjectListener(this);
      // Set last, so isConfigured is true only after the tool config loaded and the listener was
      // added.
      projectActive = true;
   }

   /**
    * Loads the specified HP E-Speak integration config file into the module
    * configuration.
    * 
    * @param fileName the HP E-Speak integration config file
    * @return <code>true</code> if the specified config file is loaded
    */
   public boolean loadConfig(String fileName) {
      // initialize error context
      setLastError(noError);

      IdeModuleConfig whScriptConfig = getModuleConfig();
      // When the module config is null or NULL, getModuleConfig has set an error, so loadFile is
      // never called on it.
      if (!noError.equals(getErrorInfo())) {
         return false;
      }

      // load the config file
      whScriptConfig.loadFile(fileName);
      // Success is judged by isFileLoaded after the call, not by anything loadFile returns.
      if (!whScriptConfig.isFileLoaded(fileName)) {
         setLastError(new IdeErrorInfoDefault("HP E-Speak config file not found : " + fileName));
         return false;
      }
      return true;
   }

   /**
    * Adds the HP E-Speak libraries to a newly opened project.
    * 
    * @param event the project event
    */
   public void projectOpened(IdeProjectEvent event) {
      String libHomeDir = activeHome;
      // activeHome starts as an empty string, not null, so this also runs before any library home
      // is set and builds paths from File.separator alone.
      if (libHomeDir != null) {
         addLibraryRoots(event.getProject(), libHomeDir);
      }
   }

   public void setLastError(IdeErrorInfo lastError) {
      this.lastError = lastError;
   }

   public void deactivate() {
      // Cleared before the tool config is unloaded, so isConfigured is already false even if
      // unloading does nothing.
      projectActive = false;
      setLastError(noError);
      unloadConfig("eSpeak.tool.config");
      IdeAccess.getProjectManager().removeProjectListener(this);
   }

   public void unloadConfig(String config) {

      IdeModuleConfig moduleConfig = getModuleConfig();
      // When getModuleConfig returns null, lastError already holds the folder error and nothing is
      // unloaded.
      if (moduleConfig == null || config == null)
         return;

      moduleConfig.unloadFile(config);
   }
}
