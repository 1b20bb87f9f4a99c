package com.cyrenia.modules.ejbframework.step.jsp;

import com.cyrenia.modules.ejbframework.step.jsp.pages.ErrorPage;
import com.cyrenia.modules.ejbframework.step.jsp.pages.NavigationPage;
import com.cyrenia.modules.gendoc.docgenerator.TXT.TXTReportGenerator;

public interface IJspGenerationContext {
	
	
	/**
	 * The report generator receives the context name under this option, so templates can find the
	 * context again through findContext.
	 */
	public static final String CONTEXT_NAME_PROPERTY = "CNP"; // report option holding the context name
	public static final String CONTEXT_NAME_SUFFIX   = "_Context";
	
	/**
	 * Version codes are the major and minor digits run together, so 2.1 becomes 21.
	 */
	public static final int JSDK_2_0 = 20;
	public static final int JSDK_2_1 = 21;
	public static final int JSDK_2_2 = 22;

	/**
	 * References the page currently being processed.
	 **/
	public AbstractPage getCurrentPage();
	
	/**
	 * Returns ejb cache that contains information about processed beans.
	 **/
	public EjbCache getEjbCache();
	
	/**
	 * Returns the unique instance of the page with error description.
	 **/
	public ErrorPage getErrorPage();
	
	/**
	 * Returns link to class factory for JNDI.
	 **/
	public String getJndiInitialContextFactory();
	
	/**
	 * Returns the JNDI provider URL.
	 **/
	public String getJndiProviderUrl();
	
	/**
	 * Returns version of JSDK. See JSDK_2_0, JSDK_2_1, JSDK_2_2.
	 **/
	public int getJsdkVersion();
	
	/**
	 * Returns reference to JSP generator.
	 **/
	public TXTReportGenerator getJspGenerator();
	
	
	/**
	 * Returns the directory of the GenDoc metamodel.
	 **/
	public String getMetamodelDir();
	
	
	/** 
	 * Returns instance of page with navigation links and bean selection. If this page is not created
	 * it will created. Only one instance of this page per generating context is provided.
	 **/
	public NavigationPage getNavigationPage();
	
	/**
	 * Returns server for page creation.
	 **/
	public PageCreationServer getPageCreationServer();
	
	/**
	 * Returns the instance of IPageNameGenerator.
	 **/
	public IPageNameGenerator getPageNameGenerator();
	
	/**
	 * Returns the dir where generated JSPs will be saved.
	 **/
	public String getPageOutputDir();
	
	/**
	 * Address of container where jsp pages is be located.
	 **/
	public String getPageRootUrl();

	/**
	 * Returns the directory with JSP templates.
	 **/
	public String getTemplateDir(); 
	
	/**
	 * Checks if current values of parameters are suficient for correct working.
	 * If not then throws exception with message describing the error.
	 * Once validated, further calls do nothing.
	 **/
	public void validate() throws Exception;
	
}
