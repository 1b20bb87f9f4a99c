package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.StepException;

import java.util.Properties;

/**
 * Command line step that can be disabled per task through a property named after the task.
 */
public class ExecuteJavaTool extends ExecuteCommandLine {

  public void execute(Properties props) throws StepException {
    // Here we need to check that the execution of the step was not switched off by
    // the property named after the corresponding task
    String correspondingTask = getTaskName();
    if (correspondingTask != null && correspondingTask.length() > 0 ) {
      String taskEnabled = props.getProperty(correspondingTask);
      // Only "no" or "false", in any case, disables the task; a missing or other value leaves it
      // enabled.
      if (taskEnabled != null && ("no".equalsIgnoreCase(taskEnabled) || "false".equalsIgnoreCase(taskEnabled)) ) {
        // Code 3 marks a deliberate skip, and is thrown before the wrapper below, so it keeps that
        // code.
        throw new StepException("Task for the step was switched off. Skip the step", 3);
      }
    }
    try  {
      super.execute(props);
    } catch (StepException e)  {
      // Every failure of the run, including a launch error, is replaced by one generic message and
      // its original code is dropped.
      StepException newExcept =  new StepException("The Tool executed with error code. Deploying stopped");
      throw newExcept;
    }
  }
}
