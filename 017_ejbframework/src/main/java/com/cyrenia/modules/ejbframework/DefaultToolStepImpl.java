package com.cyrenia.modules.ejbframework;

import java.util.Properties;

/**
 * Abstract implementation
 */
public abstract class DefaultToolStepImpl implements ToolStep {

  /**
   * Base check only: throws SKIP_STEP when the step's task is set to "no" or "false" in the
   * deployment, ignoring case. An absent task property means the step runs. Subclasses call this
   * before doing their own work.
   */
  public void execute(Properties deploymentProperties) throws StepException
  {
    //here we check whether we need to ignore the whole step.
    
    //get corresponding task
    String correspondingTask = getTaskName();
    //If there is a task associated with the step - we process it.
    //Otherwise - automatically assume that we need to perform the step.
    if (correspondingTask != null && correspondingTask.length() > 0) {
      //we need to check deploymentProperties for corresponding task property.
      String taskEnabled = deploymentProperties.getProperty(correspondingTask);
      if ("no".equalsIgnoreCase(taskEnabled) || "false".equalsIgnoreCase(taskEnabled))
        throw new StepException("Task for the step was switched off. Skip the step", StepException.SKIP_STEP);
      //otherwise - we proceed further (see the rest of this method)
    }
  }

  public String getCommandLine()
  {
    return myCmdLine;
  }

  public String getID()
  {
    return myID;
  }

  public String getLabel()
  {
    return myLabel;
  }

  public String getTaskName()
  {
    return myTask;
  }

  public void setup(ASPlugin plugin, String commandLine, String label, String ID, String task)
  {
    setup(plugin, commandLine, label, ID, task, new Properties());
  }

  /**
   * A null params argument becomes an empty Properties, so myParameters is never null after setup.
   */
  public void setup(ASPlugin plugin, String commandLine, String label, String ID, String task, Properties params)
  {
    myPlugin = plugin;
    myCmdLine = commandLine;
    myLabel = label;
    myID = ID;
    myTask = task;
    if (params != null)
      myParameters = params;
    else
      myParameters = new Properties();
  }

  protected ASPlugin myPlugin;
  protected String myCmdLine;
  protected String myLabel;
  protected String myID;
  protected String myTask;
  protected Properties myParameters;
}
