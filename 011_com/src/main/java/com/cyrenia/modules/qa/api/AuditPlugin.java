package com.cyrenia.modules.qa.api;

import com.cyrenia.openapi.sci.SciObject;

/**
* Interface of a plugin for analysing projects (e.g. Java based analyser).
*/
public interface AuditPlugin extends Plugin{
	/**
	* Defines a string representing the severity 'low'.
	*/
	String SEVERITY_LOW = "Low";

	/**
	* Defines a string representing the severity 'normal'.
	*/
	String SEVERITY_NORMAL = "Normal";
  
	/**
	* Defines a string representing the severity 'high'.
	*/
	String SEVERITY_HIGH = "High";

	/**
	* Returns the default severity of this audit violation.
	*/
	String getDefaultSeverity();

	/**
	* Returns the severity of this audit that has been set
	* by the user.
	*/
	String getSeverity();

	/**
	* Run the plugin on the given node (e.g. file) in the project tree.
	*/
	boolean run(SciObject node);

	/**
	* Set the severity of this audit violation.
	*/
	void setSeverity(String severity);
}
