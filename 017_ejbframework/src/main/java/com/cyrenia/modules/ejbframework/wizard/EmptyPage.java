/*
 * Placeholder wizard page that shows a plain blue panel and adds no properties. Its panel exists
 * only after initialize, so getPagePanel returns null before that call.
 */
package com.cyrenia.modules.ejbframework.wizard;

import com.cyrenia.modules.ejbframework.ASPlugin;

import java.awt.Color;
import java.util.Properties;

import javax.swing.JPanel;

/* The Boring Page */

public class EmptyPage implements WizardPage
{
    /* ================================== WizardPage Interface  ================================ */
  
  	protected JPanel	myPanel;
  	

    public EmptyPage()
    {
    }


    public JPanel getPagePanel()
    {
        return myPanel; 
    }


    public Properties getProperties()
    { // empty page changes nothing 
        // A new empty set on each call, so this page adds no keys to any merged result.
        return new Properties();
    }


    public void initialize(String pageName, ASPlugin plugin) throws IllegalArgumentException
    { 
    	// The page name and plugin are ignored, and each call replaces the panel.
    	myPanel = new JPanel();
    	myPanel.setBackground(Color.blue); 
    }


    public void startEditing() 		{ /* nothing to do */ }
    public void stopEditing() 		{ /* nothing to do */ }
    
    
    /* ====================================================================================== */
    
}
