/*
 * Serves as the base for generated JSP pages tied to one enterprise bean, holding that bean and
 * the list of packages the page directive must import. Instance methods give the import list, an
 * ordering of pages by bean, and scriptlet text that looks up the bean's home through JNDI. Each
 * static method takes the current page from the JSP context, casts it to this type and returns a
 * string: the URL of a related page queued with the page creation server, or "true"/"false".
 */
package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.EnterpriseBean;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenConstants;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;
import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * EjbRelatedPage is abstract class which content 
 * attribute refer to the enterprise bean which attributes 
 * is needed for generate template text.
 */
public abstract class EjbRelatedPage extends AbstractPage implements IJspGenConstants {
  /**
   * The bean whose home, remote and implementation elements the page's texts and comparisons are
   * drawn from.
   */
  protected EnterpriseBean m_ejb;
  /**
   * Distinct, non-empty package names in insertion order, passed by subclasses to
   * createJspPageDirective; the no-argument constructor leaves it null, as it does m_ejb.
   */
  protected LinkedList requaredPackages;
public EjbRelatedPage() {
  super();
}
/**
 * Seeds the import list with the packages that contain the home and the remote interface; when
 * both share a package, addPackage keeps one entry.
 */
public EjbRelatedPage(EnterpriseBean beanForPage) {
  m_ejb = beanForPage;
  requaredPackages = new LinkedList();
  addPackage(((RwiPropertyMap)((RwiContainer)(m_ejb.getHome())).getContainingPackage()).getProperty("$fullName"));
  addPackage(((RwiPropertyMap)((RwiContainer)(m_ejb.getRemote())).getContainingPackage()).getProperty("$fullName"));
}
/**
 * Adds a non-empty package name to the required packages, skipping duplicates.
 * @param pckg java.lang.String
 */
protected void addPackage(String pckg) {
  // pckg must not be null because length() is read first; an empty name adds nothing.
  if (pckg.length() > 0) {
    Iterator itr = requaredPackages.iterator();
    while (itr.hasNext()) {
      // A linear search with equals, so a name already present ends the call: adding "a.b" twice
      // leaves one entry.
      if (itr.next().equals(pckg)) return;
    }
    requaredPackages.add(pckg);
  }
}
/**
 * compare this html page with incoming 
 * @return int - 0 for the same bean, otherwise the difference of the beans' hash codes
 * @param page com.cyrenia.modules.ejbframework.step.jsp.AbstractPage
 */
public int compareToPage(AbstractPage page) {
  int result;
  
  // The argument must be an EjbRelatedPage or the cast throws ClassCastException; beans are
  // compared by identity, not equals.
  if (((EjbRelatedPage)page).m_ejb.getBean() == m_ejb.getBean()) {
    result = 0;
  }
  else {
    // Otherwise the sign follows the hash codes, argument minus this: 10 for the argument and 4
    // for this page give 6.
    result = ((EjbRelatedPage)page).m_ejb.getBean().hashCode() - 
             m_ejb.getBean().hashCode();
  }
  
  return result;
}
/**
 * @return java.lang.String
 */
public String createEjbConnectLines(IJspGenerationContext context) {
 // Emits scriptlet Java that fills JNDI properties from the context's factory and provider URL,
 // opens an InitialContext and declares a variable named home cast to the home type;
 // CreatorResultPage's generated call uses that home variable.
 return    "java.util.Properties h = new java.util.Properties();" + "\n" +
           "h.put(Context.INITIAL_CONTEXT_FACTORY, \"" + context.getJndiInitialContextFactory() + "\");" + "\n" +
           "h.put(Context.PROVIDER_URL           , \"" + context.getJndiProviderUrl()            + "\");" + "\n" +
           "InitialContext nameContext = new InitialContext(h);" + "\n" +
           m_ejb.getHomeName() +
           ' ' + "home" + 
           " = " + "(" + m_ejb.getHomeName() + ")" + 
           "(nameContext.lookup(\"" + m_ejb.getJndiName() + "\"));" + "\n";
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String getBeanPageReference(GenDocContext context) throws Exception {
  IJspGenerationContext jspContext = getJspContext(context);
  EjbRelatedPage currPage = (EjbRelatedPage)jspContext.getCurrentPage();

  // Queues a BeanPage for the same bean and takes the URL from the page putInQueue returns, not
  // the one just built.
  AbstractPage beanPage = new BeanPage(currPage.m_ejb);
  beanPage = jspContext.getPageCreationServer().putInQueue(beanPage);

  return beanPage.getRelativeURLReference(jspContext);
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String getEjbDescription(GenDocContext context) throws Exception {
  IJspGenerationContext jspContext = getJspContext(context);
  EjbRelatedPage currPage = (EjbRelatedPage)jspContext.getCurrentPage();
  return currPage.m_ejb.getDescription();
}
/**
 * Returns the reference to the bean coordinator page.
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String getHandlerReference(GenDocContext context) throws Exception {
  IJspGenerationContext jspContext = getJspContext(context);
  EjbRelatedPage currPage = (EjbRelatedPage)jspContext.getCurrentPage();

  AbstractPage coordinatorPage = new BeanCoordinatorPage(currPage.m_ejb);
  coordinatorPage = jspContext.getPageCreationServer().
                                                                  putInQueue(coordinatorPage);
  return  coordinatorPage.getRelativeURLReference(jspContext);
}
/**
 * Returns the reference to the creator selector page.
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String getNewPageReference(GenDocContext context) throws Exception {
  IJspGenerationContext jspContext = getJspContext(context);
  EjbRelatedPage currPage = (EjbRelatedPage)jspContext.getCurrentPage();
  
  // creat page
  AbstractPage creatorSelPage = new CreatorSelectorPage(currPage.m_ejb);
  // The creator selector page is built for the current bean, queued, and referenced through the
  // returned page.
  creatorSelPage = jspContext.getPageCreationServer().
                                                                           putInQueue(creatorSelPage);
                                                                           
  // make reference
  return  creatorSelPage.getRelativeURLReference(jspContext);
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String isClassMatchBean(GenDocContext context) throws Exception {
  // These three checks yield the string "true" or "false".
  return (new Boolean(isCurrentClassEqualTo(context, "ImplementationClass"))).toString();
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String isClassMatchHome(GenDocContext context) throws Exception {
  return (new Boolean(isCurrentClassEqualTo(context, "javax.ejb.EJBHome"))).toString();
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String isClassMatchRemote(GenDocContext context) throws Exception {
  return (new Boolean(isCurrentClassEqualTo(context, "javax.ejb.EJBObject"))).toString();
}
/**
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 * @param compareRole java.lang.String
 */
protected static boolean isCurrentClassEqualTo(GenDocContext context, 
                                               String compareRole) throws Exception {
  RwiElement currElmt = context.getRwiElement();
  IJspGenerationContext jspContext = getJspContext(context);
  EjbRelatedPage currPage = (EjbRelatedPage)jspContext.getCurrentPage();
  
  // Each role name pairs with one bean element matched by identity; any other role string, or an
  // element matching none, gives false.
  if (compareRole.equals("ImplementationClass") && 
      (currElmt == currPage.m_ejb.getBean()))  return true;
  if (compareRole.equals("javax.ejb.EJBHome")   && 
      (currElmt == currPage.m_ejb.getHome()))  return true;
  if (compareRole.equals("javax.ejb.EJBObject")    && 
      (currElmt == currPage.m_ejb.getRemote()))   return true;
  return false;
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String isEntity(GenDocContext context) throws Exception {
  IJspGenerationContext jspContext = getJspContext(context);
  EjbRelatedPage currPage = (EjbRelatedPage)jspContext.getCurrentPage();
  // Gives "true" or "false" from the bean's isEntity flag.
  return (new Boolean(currPage.m_ejb.isEntity())).toString();
}
}
