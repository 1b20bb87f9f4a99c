package com.cyrenia.component.update;

/**
 * Manages variables, their dependencies and their updating.
 */
public interface UpdateManager{
	/**
	 * Performs update operation.
	 */
	public void performUpdate();

	/**
	 * Notifies that the variable has changed.
	 */
	public void variableChanged(Variable var);

	/**
	 * Performs update on a specified variable
	 */
	public void performUpdate(Variable var);

	/**
	 * Registers a dependency between two variables.
	 * @param affected the variable, which is an affected by the dependency
	 * @param dependency the variable, which is an dependency for the affected one
	 */
	public void registerDependency(Variable affected,Variable dependency);

	/**
	 * Adds a variable to the set this manager keeps track of.
	 */
	public void registerVariable(Variable var);
	
	/**
	 * Removes a variable from the set this manager keeps track of.
	 */
	public void unregisterVariable(Variable var);
}
