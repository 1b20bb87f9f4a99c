package com.cyrenia.modules.ejbframework;

import com.cyrenia.modules.ejbframework.check.Checker;
import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.ejbframework.utils.EmptyConfiguration;
import com.cyrenia.modules.ejbframework.utils.InformatorImpl;
import com.cyrenia.modules.ejbframework.utils.PluginConfigurationManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.message.Informator;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Default plug-in driven entirely by its configuration: checkers for accept(), and read/write step
 * lists for doImport()/doExport(). initialize() must run first, because it creates the config and
 * the progress indicator.
 */
public class DefaultASPluginImpl implements ASPlugin {

  /**
   * Always returns true; checkers report problems themselves. For each deployment key K, checkers
   * are read from subkeys of "K.check", each with a ".type" and an optional value and ".message".
   */
  public boolean accept(java.util.Properties theDeployment)
    throws IllegalArgumentException
  {
    //enumerate deployment properties
    Enumeration propKeys = theDeployment.keys();
    while (propKeys.hasMoreElements()) {
      //get key and corresponding value
      String theKey = (String)propKeys.nextElement();
      String value = theDeployment.getProperty(theKey);
      //retrieve checkers
      String baseKey = theKey + ".check";
      Enumeration checks;
      try {
        // A missing "K.check" subtree shows up as IllegalArgumentException, so that key simply has
        // no checks.
        checks = myConfig.subkeys(baseKey);
      }
      catch (IllegalArgumentException iae) {
        continue; //not matches this key
      }
      while (checks.hasMoreElements()) {
        String num = (String)checks.nextElement();
        String type;
        try {
          type = myConfig.getValue(baseKey + "." + num + ".type");
        }
        catch (IllegalArgumentException iae2) {
          getInformator().printError("The property '" + theKey + "' uses undefined checking procedure: " + baseKey + "." + num + ".type");
          continue;
        }
        //check if any value, if configured
        String checkingValue = myConfig.getProperty(baseKey + "." + num);
        if (checkingValue != null ) {
          // The checker value is expanded against the deployment first and then the plug-in
          // config, so deployment values win where both define a macro.
          checkingValue = TextUtil.expandString(checkingValue, theDeployment);
          checkingValue = TextUtil.expandString(checkingValue, myConfig);
        }
        // A StepOver entry names a config property: if that property is "false", the remaining
        // checks for this key are dropped; otherwise only this entry is skipped. A null value or a
        // missing property also skips only this entry.
        if (type.equals("StepOver")) { //this is special case, we need to figure out whether to process a key or not
          //inverse a logic not to ignore a step if certain condition satisfied.
          String tempValue = checkingValue == null ? null : myConfig.getProperty(checkingValue);
          if (tempValue != null && tempValue.toLowerCase().equals("false"))
            break; //stop any further processing because value indicates to check this property
          continue; //otherwise - continue processing
        }
        //create checker's instance
        String className = "com.cyrenia.modules.ejbframework.check." + type;
        Checker chk = null;
        try {
          // The package prefix is tried first, then the bare modules package, so type "Foo"
          // resolves to check.Foo before modules.Foo.
          chk = (Checker)Class.forName(className).newInstance();
        }
        catch (Exception e) {
          String anotherClassName = "com.cyrenia.modules." + type;
          try {
            chk = (Checker)Class.forName(anotherClassName).newInstance();
          }
          catch (Exception e2) {
            getInformator().printError("Unsupported Checker type, no implementation found for " + type + ": " + className + " or " + anotherClassName + ". Property: " + theKey + ". Ignored");
            continue;
          }
        }
        //check if message defined
        String msg = null;
        msg = myConfig.getProperty(baseKey + "." + num + ".message");
        if (msg != null) {
          msg = TextUtil.expandString(msg, theDeployment);
          msg = TextUtil.expandString(msg, myConfig);
        }
        //invoke checker
        chk.check(value, checkingValue, msg);
      }
    }

    //provide a list of configurable settings (to be able to display it in configurator)
    myConfig.putCustomizableProperties(theDeployment);

    // The customizable properties are recorded before returning so the configurator can show them.
    return true;
  } //end of accept()


  /**
   * Both settings are optional; a missing key keeps the defaults (no page, "EJBFramework: "
   * prefix).
   */
  protected Informator createInformator()
  {
    String page = null;
    String messagePrefix = "EJBFramework: ";
    try {
      page = myConfig.getValue("plugin.message_tab");
    }
    catch (Exception e) {
    }
    try {
      messagePrefix = myConfig.getValue("plugin.message_prefix");
    }
    catch (Exception e) {
    }
    return new InformatorImpl(messagePrefix, page);
  }

  public void doExport()
  {
    StepEnumeration writes = writeTools();
    //we perform only *write* step for the doExport() operation
    doSteps(writes);
  }

  public void doImport()
  {
    //we perform only *read* steps for the doImport() operation
    StepEnumeration reads = readTools();
    doSteps(reads);
  }

  /**
   * The progress indicator must already know the step count, which tools() sets, before activate()
   * reads it. The config is stored and IDE files are saved before any step runs.
   */
  protected void doSteps(StepEnumeration en)
  {
    indicator.activate();

    try {
      myConfig.storeCustomizableProperties();
    }
    catch (IOException ioe) {
      getInformator().printError("Unable to store settings: " + ioe.getMessage());
    }

    //just save all files we got
    IdeManagerAccess.getManager().saveAll();

    //get properties.
    java.util.Properties props = prepareProperties();
    while (en.hasMoreElements()) {
      //before processing each step check if canceled.
      if (indicator.isCancelRequested()) {
        // The indicator is deactivated here and again after the loop, so stop() runs twice on
        // cancel.
        getInformator().printError("Process canceled by user");
        indicator.deactivate();
        break;
      }

      ToolStep theStep = en.nextStep();
      String label = theStep.getLabel();
      if (label != null && label.length() > 0) {
        label = TextUtil.expandString(label, props);
        getInformator().printInformation("Performing '" + label + "'");
      }

      try {
        theStep.execute(props);
      }
      catch (StepException se) {
        // SKIP_STEP prints its message only for labelled steps, and no progress tick is made for
        // it.
        if (se.getImportance() == StepException.SKIP_STEP) {
          if (label != null && label.length() > 0)
            getInformator().printInformation(se.getMessage());
          continue;   //do nothing in this case
        }
        if (se.getImportance() == StepException.FATAL) {
          //stop all execution
          getInformator().printError("The fatal error occurred on step " + theStep.getID() + ": '" + se.getMessage() + "'. Execution stopped");
          break; //break the whole loop.
        }
        //Here, normally we have just a non-critical error.
        //print the message and continue.
        getInformator().printError("Non fatal error occured on step " + theStep.getID() + ": '" + se.getMessage() + "'");
      }
      catch (Exception e) {
        // Unexpected exceptions deactivate the indicator and stop the remaining steps.
        e.printStackTrace();
        getInformator().printError("Unexpected error on step " + theStep.getID() + ": '" + e + "'. Execution stopped");
        indicator.deactivate();
        break;
      }

      // One tick per step that was executed, whether it succeeded or failed non-fatally.
      indicator.makeStep();
    }

    indicator.deactivate();
  } //end of doSteps()

  public Informator getInformator()
  {
    if (myInformator == null)
      myInformator = createInformator();
    return myInformator;
  }

  public ConfigProperties getProperties()
  {
    return myConfig;
  }

  public void initialize()
  {
    String errorMessage = null;
    try {
      loadConfiguration(); //compose a name for configuration file
    }
    catch (IOException ioe) {
      // This fallback is replaced on the next line by prepareProperties(), which returns the same
      // config object with the macros added.
      myConfig = new EmptyConfiguration();
      errorMessage = ioe.getMessage();
    }
    // The cast holds only because prepareProperties() returns getProperties(), i.e. myConfig
    // itself.
    myConfig = (PluginConfigurationManager)prepareProperties();

    if (errorMessage != null)
      getInformator().printError("Unable to load configuration file " + errorMessage);
    else
      getInformator().printInformation("Configuration files for plug-in " + getClass().getName() + " are loaded");

    //print plug-in info, if have it
    try {
      String pluginName = myConfig.getValue("plugin.name");
      getInformator().printInformation("Initialized plugin: " + pluginName);
      String pluginVersion = myConfig.getValue("plugin.version");
      getInformator().printInformation("Plugin version: " + pluginVersion);
    }
    catch (Exception e) {
    }

    // The indicator exists only after initialize(); tools() and doSteps() fail before that.
    indicator = new ProgressIndicator();
  }

  protected void loadConfiguration()
    throws IOException
  {
    try {
      myConfig = new PluginConfigurationManager(getClass());
    }
    catch (IllegalArgumentException iae) {
      getInformator().printError("Load configuration problem: " + iae.getMessage());
      myConfig = new EmptyConfiguration();
    }
  }

  /**
   * Extend general properties with necessary plug-in properties
   */
  protected java.util.Properties prepareProperties()
  {
    // Macros are written straight into the plug-in config, not into a copy, so every call
    // overwrites the earlier values.
    java.util.Properties props = getProperties();

    String java_vm = System.getProperty("java.version");

    IdeProject activeProject = IdeProjectManagerAccess.getProjectManager().getActiveProject();

    props.put(PluginProperty.JAVA_VM, java_vm);
    String together_home = IdeManagerAccess.getManager().getHomeDirectory();
    props.put(PluginProperty.TG_HOME, together_home);

    String project_file = "";
    String project_name = "";
    if (activeProject != null) {
      project_file = activeProject.getFileName();
      //project name without extension
      project_name = activeProject.getName();
      // The name is cut at the last dot, so "app.v2.tpr" becomes "app.v2"; a name whose only dot
      // is the first character is kept whole.
      int extIndex = project_name.lastIndexOf('.');
      if (extIndex > 0)
        project_name = project_name.substring(0, extIndex);
    }
    props.put(PluginProperty.PRJ_FILE, project_file);
    props.put(PluginProperty.PRJ_NAME, project_name);

    // Classpath macros that expand to null are left out, while PROJECT_DIR is put as-is;
    // Properties.put rejects null.
    String prjClassPath = IdeAccess.getIdeManager().expandMacros(null, "$CLASSPATH_PROJECT$");
    if (prjClassPath != null)
      props.put(PluginProperty.CLASSPATH_PROJECT, prjClassPath);
    String classPathJVM = IdeAccess.getIdeManager().expandMacros(null, "$CLASSPATH_JVM$");
    if (classPathJVM != null)
      props.put(PluginProperty.CLASSPATH_JVM, classPathJVM);
    String projectDir = IdeAccess.getIdeManager().expandMacros(null, "$PROJECT_DIR$");
    props.put(PluginProperty.PROJECT_DIR, projectDir);

    try {
      // A host-name lookup failure is only printed, and MACHINE_NAME keeps any earlier value.
      String machineName = InetAddress.getLocalHost().getHostName();
      props.put(PluginProperty.MACHINE_NAME, machineName);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }

    return props;
  }

  private static final String READ_PREFIX = "read.step";
  private static final String WRITE_PREFIX = "write.step";
  private static final String MODULES_PACKAGE_PREFIX = "com.cyrenia.modules.";

  /**
   * Collects the steps configured for the import (read) operation in the
   * configured order.
   * @return enumeration of ToolSteps
   */
  protected StepEnumeration readTools()
  {
    return tools(READ_PREFIX);
  }

  private StepEnumeration tools(String filter)
  {
    Enumeration keys;
    try {
      // A step list is "<prefix>.<n>": its value is the command line, and it may have .label,
      // .type (required), .task and .param.* entries.
      keys = myConfig.subkeys(filter);
    }
    catch (IllegalArgumentException iae) {
      getInformator().printWarning("No steps are declared for the process '" + filter + "'");
      //return new bogus enumeration of ToolSteps
      return new StepEnumerationAdapter(new Vector());
    }

    Vector tools = new Vector();
    while (keys.hasMoreElements()) {
      String theKey = (String)keys.nextElement();
      String keyFQN = filter + "." + theKey; //combine to get full-qualified-name
      String cmdLine;
      try {
        cmdLine = myConfig.getProperty(keyFQN);
      }
      catch (IllegalArgumentException iae) {
        cmdLine = null;
      }
      String label;
      try {
        label = myConfig.getValue(keyFQN + ".label");
      }
      catch (IllegalArgumentException iae) {
        label = null;
      }
      //when type is not specified - report and ignore the step
      String implClass;
      try {
        implClass = myConfig.getValue(keyFQN + ".type");
      }
      catch (IllegalArgumentException iae) {
        getInformator().printError("Configuration problem: external tool step does not define a Type of the step: " + keyFQN + ".Ignored");
        // A step with no type is skipped, so the step count covers only steps that were actually
        // created.
        continue;
      }
      //get corresponding task
      String task;
      try {
        task = myConfig.getValue(keyFQN + ".task");
      }
      catch (IllegalArgumentException iae) {
        task = null;
      }

      //lookup for parameters for the step
      Properties paramProps = null;
      try {
        Enumeration params = myConfig.subkeys(keyFQN + ".param");
        while (params.hasMoreElements()) {
          String oneParam = (String)params.nextElement();
          String value = myConfig.getProperty(keyFQN + ".param." + oneParam);
          if (paramProps == null)
            paramProps = new Properties();
          paramProps.put(oneParam, value);
        }
      }
      catch (IllegalArgumentException iae) {
      }

      //create instance of the step based on implementation type information.
      String classLocalName = MODULES_PACKAGE_PREFIX + implClass;
      ToolStep ts = null;
      try {
        // The type is resolved relative to the modules package, e.g. "ejbframework.X" gives
        // com.cyrenia.modules.ejbframework.X.
        ts = (ToolStep)Class.forName(classLocalName).newInstance();
      }
      catch (Exception e) {
        getInformator().printError("Unsupported step type, no implementation found for " + implClass + ". Step: " + keyFQN + ". Ignored");
        continue;
      }
      
      if (paramProps == null)
        ts.setup(this, cmdLine, label, keyFQN, task);
      else //we need to pass parameters as well
        ts.setup(this, cmdLine, label, keyFQN, task, paramProps);
      tools.addElement(ts);
    }
    // activate() reads this count, so tools() must run before doSteps().
    indicator.setStepsQuantity(tools.size());   //for correct progress processing.
    return new StepEnumerationAdapter(tools);
  }

  /**
   * Collects the steps configured for the export (write) operation in the
   * configured order.
   * @return enumeration of ToolSteps
   */
  protected StepEnumeration writeTools()
  {
    return tools(WRITE_PREFIX);
  }

  protected PluginConfigurationManager myConfig;
  private Informator myInformator;
  private ProgressIndicator indicator;
  
}
