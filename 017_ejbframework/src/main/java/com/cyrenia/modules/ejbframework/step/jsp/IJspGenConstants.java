/*
 * Gathers string constants shared between the page generators and the pages they emit: names of
 * variables written into generated code, and the values of the action request parameter.
 */
package com.cyrenia.modules.ejbframework.step.jsp;

/**
  * This interface contains names that is used in generated pages.
  */
public interface IJspGenConstants {
	
	/**
	 * Any change here must stay consistent with every template or generated fragment that refers
	 * to these names.
	 */
	public static final String homeInstanceName = "home";
	public static final String enumerationName  = "remoteEnum";
	public static final String resultListName   = "resultList";
	public static final String currIndexName    = "currIndex";
	public static final String remoteInstanceName = "remote";
	public static final String enumReturnFlag     = "ReturnEnumeration";
	public static final String viewAsTableFlag    = "ViewResultAsTable";
	public static final String counterVarName     = "counter";
	public static final String confirmVarName     = "confirmDescription";
	public static final String confActionVarName  = "confirmedAction";
	
	/**
	 * The parameter name; the constants from here on are the values it may take.
	 */
	public static final String ACTION = "Action";
	
	public static final String actionUpdate  = "Update";
	public static final String actionNew     = "New";
	public static final String actionDelete  = "Delete";
	public static final String actionLoad    = "Load";
	public static final String actionNext    = "Next";
	public static final String actionPrev = "Previous";
	public static final String actionSave    = "Save";
	public static final String actionCancel  = "Cancel";
	public static final String actionRefresh = "Refresh";
	public static final String actionJumpTo  = "JumpTo";
	public static final String actionConfirm = "Confirm";

	
}
