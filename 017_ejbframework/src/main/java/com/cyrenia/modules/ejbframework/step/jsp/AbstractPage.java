package com.cyrenia.modules.ejbframework.step.jsp;

import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrReportGenerator;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Base for generated JSP pages. Pages sort first by class and then, within one class, by
 * compareToPage.
 */
public abstract class AbstractPage implements Comparable {
  
  protected String fileName;
  /**
   * Sort method for documents
   */
  public int compareTo(Object obj) {
    if (obj.getClass() == this.getClass()){
      return (compareToPage((AbstractPage)obj));
    }
    // Different classes are ordered by their class hash codes; this difference can overflow, and
    // two classes with equal hashes compare as 0.
    return obj.getClass().hashCode() - this.getClass().hashCode();
  }
  
  /**
   * The answer is not defined here. Will be overwriten
   */
  public int compareToPage(AbstractPage page){
    // Returning 0 makes all pages of one class equal unless a subclass overrides this.
    return 0;
  }
  
  /**
   * Create standard JSP page directive. Add import of JDK's and users Java classes/interfaces.
   * @param context JspContext, needed for generate relatives URLs
   * @param imports LinkedList of package names which should be imported with ".*"
   * @return String of page directive
   */
  protected static String createJspPageDirective(IJspGenerationContext context, LinkedList imports) {
    StringBuffer result = new StringBuffer();
    result.append("<%@ page ");
    // These three packages are always imported; each entry in imports is added after them with
    // ".*".
    result.append("import=\"javax.rmi.*, javax.naming.*, java.util.*");

    Iterator itr = imports.iterator();
    while (itr.hasNext()) {
      result.append(", " + (String)itr.next() + ".*");
    }   
    result.append("\" ");
    // Needs context.getErrorPage() to be non-null, or building the directive throws.
    result.append("errorPage=\"" + context.getErrorPage().getRelativeURLReference(context) + "\" ");
    result.append(" %>\n");
    return result.toString();
  }
  
  /**
   * Create file with sources for page from its template.
   */
  public void createPage(IJspGenerationContext context) throws Exception {
  	
    // Validated before any generator call, so a bad context fails before the output file is
    // created.
    context.validate();
    
    ((GnrReportGenerator)context.getJspGenerator()).loadTemplate(
        context.getMetamodelDir()+"MetaModel.mm",
        context.getTemplateDir()+getTemplateName(context));
        
    ((GnrReportGenerator)context.getJspGenerator()).setOutputStream(
        new FileOutputStream(context.getPageOutputDir()+getOutputFileName(context)));
    
    ((GnrReportGenerator)context.getJspGenerator()).addReportOption(
        getAdapterName(context),getClass().getName());
    
    ((GnrReportGenerator)context.getJspGenerator()).run();
  }
  
  /**
   * Create string for server connection used in JSP file. Empty here.
   */
  protected static String createServerConnection(IJspGenerationContext context){
    return "";
  }
  
  /**
   * Returns name of the report option under which this page class is passed to the generator.
   */
  public abstract String getAdapterName(IJspGenerationContext context);
  
  /**
   * Returns string which will be used in generated JSP pages as Title header. 
   */
  public static String getHtmlTitle(GenDocContext context) throws Exception {
    IJspGenerationContext jspContext = getJspContext(context);
    return jspContext.getCurrentPage().getPageTitle();
  }
  
  /**
   * Returns JspGenerationContext named by the first parameter of GenDocContext. 
   */
  protected static IJspGenerationContext getJspContext(GenDocContext context) throws Exception {
    String contextName = context.getParameter1();
    // An empty or unknown context name gives the same generic template error.
    if (contextName.length() != 0) {
      IJspGenerationContext jspContext = JspGenerationContext.findContext(contextName);
      if (jspContext != null) {
        return jspContext;
      }
    }
    throw new Exception("Error in GenDoc template.");
  }
  
  
  /**
   * Return string which gives a reference to navigation file.
   */
  public static String getNavigationReference(GenDocContext context) throws Exception {
    IJspGenerationContext jspContext = getJspContext(context);
    return jspContext.getNavigationPage().getRelativeURLReference(jspContext);
  }
  
  /**
   * An output file name, generated once by the context's page name generator.
   */
  public String getOutputFileName(IJspGenerationContext context) {
    // The name is generated once and cached; later calls ignore the context, even when it is a
    // different one.
    if (fileName == null){
      fileName = context.getPageNameGenerator().getPageName(this);
    }
    return fileName;
  }
  
  /**
   * Returns URL reference for current page under the page root URL.
   */
  public String getOutputURLReference(IJspGenerationContext context) {
    String dirURL = context.getPageRootUrl();
    // Adds a slash only when it is missing, e.g. "/app" plus "x.jsp" gives "/app/x.jsp".
    if (!dirURL.endsWith("/")) {
      dirURL += "/";
    }
    return dirURL + getOutputFileName(context);
  }
  
  /**
   * Returns string which will be used in Title header.
   */
  public String getPageTitle() {
    return "Untitled Document";
  }
  
  /**
   * Returns relative URL reference for current page.
   */
  public String getRelativeURLReference(IJspGenerationContext context) {
    return getOutputFileName(context);
  }
  
  /**
   * Returns method by which objects are read from session attribute; JSDK 2.0 and older use getValue.
   */
  protected static String getSAG(IJspGenerationContext context) {
    // A JSDK version of 20 or lower counts as 2.0 or older.
    if (context.getJsdkVersion()<=20) {
      return "getValue";
    } else {
      return "getAttribute";
    }
  }
  
  /**
   * The same as getSAG, only set attributes
   * @see #getSAG
   */
  protected static String getSAS(IJspGenerationContext context) {
    if (context.getJsdkVersion()<=20) {
      return "putValue";
    } else {
      return "setAttribute";
    }
  }
  
  /**
   * Name of file which is a template for this page.
   */
  public abstract String getTemplateName(IJspGenerationContext context);
   
  /**
   * Tests if this class instance should be generated or not.
   */
  public boolean isActive() {
    return true;
  }
  
  /**
   * Create line which will be redirected to file pointed by URL. 
   */
  protected static String makeRedirectTo(String URL) {
    // The URL is placed inside quotes as it stands, without escaping.
    return "<jsp:forward page=\"" + URL + "\" />" + "\n";
  }
}
