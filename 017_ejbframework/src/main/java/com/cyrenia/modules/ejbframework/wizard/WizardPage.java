package com.cyrenia.modules.ejbframework.wizard;

import com.cyrenia.modules.ejbframework.ASPlugin;

import java.util.Properties;

import javax.swing.JPanel;

/**
 * Interface defining a wizard page in the EJBFramework Wizard.
 *
 */
public interface WizardPage 
{
	/**
	 * Return the panel that contains this property page
	 *
	 * @return the panel that contains this property page
	 */
	public JPanel getPagePanel();

	/**
	 * Return a Properties object that contains information required for generating ejbs
	 *
	 * @return a Properties object that contains information required for generating ejbs
	 */
	public Properties getProperties();

	/**
	 * Load this page
	 *
	 * @param pageName     	The name of the root property page.
	 * @param pluginInstance	The ASPlugin which was found for this page; may be null.
	 */
	public void initialize( String pageName, ASPlugin pluginInstance ) throws IllegalArgumentException;

	/**
	 * Do any initialization
	 */
	public void startEditing();

	/**
	 * Ensure that any editing is stopped
	 */
	public void stopEditing();

}
