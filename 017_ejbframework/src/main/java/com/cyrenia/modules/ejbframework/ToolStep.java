package com.cyrenia.modules.ejbframework;

import java.util.Properties;

/**
 * STEP protocol:
 * - Set up by creating a step with default constructor
 * - call one of the setup() methods
 *
 * Commands line is not shown directly by the user.
 * The only comment line is displayed in the Informator
 *
 * The interface defines a step used during build or reverse process.
 * The implementation of the step should provide the following functionality:
 * - storing some information associated with the step
 * - performing checks that necessery prerequisites present
 * - execute something in particularly configured environment. This is
 *   usually done by running some tool or just providing some of the data.
 */
public interface ToolStep {

	/**
	 * Retrieve command line of the step. The formatting of the command line
	 * is supposed to be performed by implementation.
	 * @return String command line to execute the step
	 */
	public String getCommandLine();

	/**
	 * Retrieve the identifier of the step.
	 * @return an ID of the step
	 */
	public String getID();

	/**
	 * Retrieve label from the step.
	 */
	public String getLabel();

	/**
	 * When application server is constructing final deployment during build or
	 * reverse, it uses a set of steps. Each step could be ignored, if task
	 * associated with the steps is "switched off" - user do not want to execute
	 * the step during particular build or reverse process.
	 * @return a name of the task which is associated with the step
	 */
	public String getTaskName();

	/**
	 * Let new instance of ToolStep perform an execution with a given
	 * set of deployment properties. Implementation is the actual worker here, so
	 * it performs the only required job. Various errors during the execution could
	 * be communicated with the caller using an exception. It could be used for
	 * trivial data transfer or more complex operations like task result comparison
	 * or code generation. Final decision about the complexity of the step belongs
	 * to the step implementator.
	 */
	public void execute(Properties deploymentProperties) throws StepException;

	/**
	 * Sets up the step with the owning plug-in, command line, label, ID and
	 * task, usually taken from the configuration of the step.
	 */
	public void setup(ASPlugin plug, String cmd, String label, String ID, String task);

	/**
	 * A new method passing additional parameters used (if necessary)
	 * for the step
	 */
	public void setup(ASPlugin plug, String cmd, String label, String ID, String task, java.util.Properties params);

}
