package com.klg.jclass.datasource.customizer;

import com.klg.jclass.beans.PanelEditor;

import java.awt.Insets;

/** A base class for a customizer component that can be used in 
*   DataSourceEditor.
*
*   A CustomizePage has a page label and a reference
*   to the object being customized.
*/
public abstract class CustomizePage extends PanelEditor
    {
    /** the text string  for this page
    */
    protected String page_name;
    /** the bean that is being customized 
    */
    protected Object bean;
    
    /** constructor
    */
    public CustomizePage()
    	{
    	// The page name defaults to empty.
    	this("");
    	}
    	
    public CustomizePage(String page_name)
    	{
    	this.page_name = page_name;
    	}
    	
    public Insets getInsets()
        {
        // A fixed 5-pixel margin on every side.
        return new Insets(5,5,5,5);
        } 
    
    /** return the custom page name
    */
    public String getPageName()
        {
        return page_name;
        } 
    
    /** set the bean 
     */
    public void setBean(Object source)
    	{
    	bean = source;
    	}
    	
    }
