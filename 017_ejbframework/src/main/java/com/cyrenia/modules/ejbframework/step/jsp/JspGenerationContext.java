/*
 * Holds the settings and shared services for one JSP generation run: directories, JNDI settings,
 * JSDK version, the page queue, the page name generator and the bean cache. Each report generator
 * it creates is registered in a static map under a sequential name, and that name is stored on the
 * generator as the CNP report option, so code running inside the generator can get this context
 * back through findContext. Pages are created on demand; the error page is queued on the
 * PageCreationServer the first time it is requested. validate must succeed before the directories
 * can be relied on.
 */
package com.cyrenia.modules.ejbframework.step.jsp;

import com.cyrenia.modules.ejbframework.step.jsp.pages.ErrorPage;
import com.cyrenia.modules.ejbframework.step.jsp.pages.NavigationPage;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrReportGenerator;
import com.cyrenia.modules.gendoc.docgenerator.TXT.TXTReportGenerator;

import java.util.TreeMap;

public class JspGenerationContext implements IJspGenerationContext {

	protected String m_pageOutputDir;
	protected String m_templateDir;
	protected String m_metamodelDir;
	protected String m_pageRootUrl;
	protected PageCreationServer m_pcs;
	protected IPageNameGenerator m_pageNameGenerator;
	protected TXTReportGenerator m_jspGenerator;
	protected EjbCache m_ejbCache;
	protected boolean isValidated;
	protected ErrorPage errPage;
	protected NavigationPage nvgPage;
	protected String m_JndiProviderUrl;
	protected String m_JndiInitialContextFactory;
	protected int       m_jsdkVersion;
	
	/**
	 * Set by PageCreationServer just before each page's createPage runs.
	 */
	protected AbstractPage m_currentPage;
	
	/**
	 * Shared by all contexts; nothing here removes entries, and each call to recreatePageGenerator
	 * adds a further name for the same context.
	 */
	protected static TreeMap contextMap = new TreeMap();
	protected static int m_ÑontextSequenceCounter = 0;
	
	protected String outputIsNull   = "JSP output directory not specified";
	protected String templateIsNull = "JSP template directory not specified";
	protected String metamodelIsNull = "GenDoc metamodel directory not specified";
	
	/**
	 * recreatePageGenerator runs first, so the context is already registered in contextMap before
	 * its other members are built.
	 */
	public JspGenerationContext() {
		super();
		
		recreatePageGenerator();
		m_pcs = new PageCreationServer(this);
		m_pageNameGenerator = new SequenceNameGenerator();
		m_ejbCache = new EjbCache();
		isValidated = false;
	}

	/**
	 * Returns null for an unknown name; a null name makes TreeMap.get throw NullPointerException.
	 */
	public static IJspGenerationContext findContext(String contextName) {
		return (IJspGenerationContext)contextMap.get(contextName);
	}

	public AbstractPage getCurrentPage() {
		return m_currentPage;
	}

	public EjbCache getEjbCache() {
		return m_ejbCache;
	}

	/**
	 * The first call both creates the error page and queues it for creation; later calls return
	 * the same instance.
	 */
	public ErrorPage getErrorPage() {
		if (errPage == null) {
			errPage = new ErrorPage();
			m_pcs.putInQueue(errPage);
		}
		return errPage;
	}

	public String getJndiInitialContextFactory() {
		return m_JndiInitialContextFactory;
	}

	public String getJndiProviderUrl() {
		return m_JndiProviderUrl;
	}

	public int getJsdkVersion() {
		return m_jsdkVersion;
	}


	public TXTReportGenerator getJspGenerator() {
		return m_jspGenerator;
	}

	public String getMetamodelDir() {
		return m_metamodelDir;
	}

	/**
	 * Unlike the error page, the navigation page is not queued here.
	 */
	public NavigationPage getNavigationPage() {
		if (nvgPage == null) {
			nvgPage = new NavigationPage();
		}
		return nvgPage;
	}
	
	/**
	 * The counter is post-incremented, so the first call gives "0_Context", the second
	 * "1_Context".
	 */
	protected static String getNextname() {
		return new StringBuffer().append(m_ÑontextSequenceCounter++).
				                   append(CONTEXT_NAME_SUFFIX).
				                   toString();
	}
	
	public PageCreationServer getPageCreationServer() {
		return m_pcs;
	}

	public IPageNameGenerator getPageNameGenerator() {
		return m_pageNameGenerator;
	}

	public String getPageOutputDir() {
		return m_pageOutputDir;
	}

	public String getPageRootUrl() {
		return m_pageRootUrl;
	}

	public String getTemplateDir() {
		return m_templateDir;
	}
	
	/**
	 * Builds a new generator that recurses into subpackages and registers it under a new name,
	 * because the context name lives on the generator as a report option; PageCreationServer calls
	 * this after a page fails.
	 */
	public void recreatePageGenerator() {
		m_jspGenerator = new TXTReportGenerator();
		((GnrReportGenerator) m_jspGenerator).setRecurseSubpackages(true);
		registerContext();
	}
	
	protected void registerContext() {
		String name = getNextname();
		contextMap.put(name, this);
		
		((GnrReportGenerator) m_jspGenerator).addReportOption(CONTEXT_NAME_PROPERTY, name);
	}

	public void setCurrentPage(AbstractPage page) {
		m_currentPage = page;
	}

	public void setJndiInitialContextFactory(String jndiInitialContextFactory) {
		m_JndiInitialContextFactory = jndiInitialContextFactory;
	}

	public void setJndiProviderUrl(String jndiProviderUrl) {
		m_JndiProviderUrl = jndiProviderUrl;
	}

	public void setJsdkVersion(int jsdkVersion) {
		m_jsdkVersion = jsdkVersion;
	}


	/**
	 * Replaces the generator without registering it, so this class gives the new generator no
	 * context-name option.
	 */
	public void setJspGenerator(TXTReportGenerator jspGenerator) {
		m_jspGenerator = jspGenerator;
	}

	public void setMetamodelDir(String metamodelDir) {
		m_metamodelDir = metamodelDir;
	}

	public void setPageOutputDir(String pageOutputDir) {
		this.m_pageOutputDir = pageOutputDir;
	}

	public void setPageRootUrl(String pageRootUrl) {
		this.m_pageRootUrl = pageRootUrl;
	}


	public void setTemplateDir(String templateDir) {
		this.m_templateDir = templateDir;
	}

	/**
	 * Fails when a directory is null or an empty string, and the directories are checked in
	 * order output, template, metamodel.
	 */
	public void validate() throws Exception {
		// Once a check has passed, directories changed later through the setters are not checked
		// again.
		if (isValidated) 
			return;
		
		if (m_pageOutputDir == null || m_pageOutputDir.length() == 0) {
			throw new Exception(outputIsNull);
		}
		
		if (m_templateDir == null || m_templateDir.length() == 0) {
			throw new Exception(templateIsNull);
		}
		
		if (m_metamodelDir == null || m_metamodelDir.length() == 0) {
			throw new Exception(metamodelIsNull);
		}
		
		isValidated = true;
	}
	

}
