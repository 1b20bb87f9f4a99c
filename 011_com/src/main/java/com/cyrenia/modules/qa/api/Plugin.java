package com.cyrenia.modules.qa.api;

import javax.swing.JComponent;

/**
* This interface describes all general methods of the <TT>AuditPlugin</TT>, 
* <TT>MetricsPlugin</TT> and <TT>DesignPatternPlugin</TT> interfaces.
*/
public interface Plugin{
	/**
	* Returns whether this plugin can process byte code.
	*/
	public boolean canProcessByteCode();

	/**
	* Returns whether this plugin can process the given language.
	*/
	public boolean canProcessLanguage(String language);

	/**
	* Create the options panel or return null if none needed.
	*/
	JComponent createOptionsPane();

	/**
	* Returns the unique abbreviation for this PlugIn.
	* The string is used fore storing the explanation and severity of the analyse violations.
	*/
	public String getAbbreviation();

	/**
	* Returns the default choice for this plugin.
	*/
	public boolean getDefaultChoice();

	/**
	* Returns the name of the XML file containing the AuditPlugin description.
	* @return String
	*/
	public String getDescriptionFileName();

	/**
	* Returns the group name of this plugin.
	*/
	public String getGroupName();

	/**
	* Return the options panel.
	* Must return the same object each time it is called.
	*/
	JComponent getOptionsPane();

	/**
	* Returns the name of the properties file for the internationalisation.
	* @return String
	*/
	public String getPropertiesFileName();

	/**
	* Return the title of this plugin.
	*/
	public String getTitle();

	/**
	* return plugin choice
	*/
	public boolean isChosen();

	/**
	* Load and restore properties for this plugin.
	* Called when this plugin is initialised.
	*/
	void load();

	/**
	* Prepare to run (e.g. load the configuration).
	* @return <CODE>true</CODE> if the plugin is fully prepared, <CODE>false</CODE> if not.
	*/
	public boolean prepare();

	/**
	* Restore the options into the panel.
	*/
	void restoreOptions();

	/**
	* set plugin choice
	*/
	public void setChosen(boolean chosen);

	/**
	* Store the options from the panel.
	* Called when the user clicks 'OK' in the options
	* pane or the project is closed.
	* @return True for success, false for failure.
	*/
	boolean storeOptions();

	/**
	* Called to refresh the options pane.
	*/
	void updateOptionsPane();

}
