package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.EnterpriseBean;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;
import com.cyrenia.modules.gendoc.api.GenDocContext;

public class ConfirmationPage extends EjbRelatedPage {
public ConfirmationPage() {
  super();
}
public ConfirmationPage(EnterpriseBean beanForPage) throws Exception {
  super(beanForPage);
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext
 */
public String getAdapterName(IJspGenerationContext context) {
  return "AdapterCF";
}
/**
 * Builds the handler text of the confirmation page: the description
 * and a form that sends the confirmed action to the bean coordinator page.
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String getHandlerText(GenDocContext context) throws Exception {
  // The generated scriptlet reads "confirmedAction" and "confirmDescription" from the session, so
  // whichever page leads here must have stored both under exactly these names first.
  StringBuffer result = new StringBuffer();
  IJspGenerationContext jspContext = getJspContext(context);
  ConfirmationPage currPage = (ConfirmationPage)jspContext.getCurrentPage();

  // Insert needed directives
  result.append(createJspPageDirective(jspContext, currPage.requaredPackages) + "\n");
  
  // Get descriprion text and confirmation's parametres
  result.append("<" + "%" + "\n");
  result.append("String confirmedAction = (String)(session." + 
                getSAG(jspContext) + "(\"" + "confirmedAction" + "\"));" + "\n");
  result.append("String confirmDescription = (String)(session." + 
                getSAG(jspContext) + "(\"" + "confirmDescription" + "\"));" + "\n");
  result.append(                "%>\n");

  // print descriprion text
  result.append("<div align=\"center\"><%= confirmDescription%></div>\n<p>\n");
  
  // get bean action
  AbstractPage coordinatorPage = new BeanCoordinatorPage(currPage.m_ejb);
  // The queue may hand back an already queued page for the same bean, so the URL must be taken
  // from the returned page and not from the new one.
  coordinatorPage = jspContext.getPageCreationServer().putInQueue(coordinatorPage);
  
  //  form method
  result.append("<form name=\"form1\" method=\"get\" action=\"" + 
                coordinatorPage.getRelativeURLReference(jspContext) + "\" >" + "\n");

  // output bean action
  result.append("  <input type=\"hidden\" name=\"" + "confirmedAction" + "\" " +
                              "value=\"<%= " + "confirmedAction" + " %>\" >" + "\n");
  result.append("  <div align=\"center\">" + "\n");
  result.append("    <input type=\"submit\" name=\"" + "Action" + "\" " +
                                 "value=\"" + "Confirm" + "\" >" + "\n");
  result.append("  </div>" + "\n");
  result.append("</form>" + "\n");

  return result.toString();
}
/**
 * @return java.lang.String
 */
public String getPageTitle() {
  // The title has the form "Confirmation_" plus the bean name, for example "Confirmation_Account".
  return "Confirmation" + '_' + m_ejb.getBeanName();
}
/**
 * @return java.lang.String
 */
public String getTemplateName(IJspGenerationContext context) {
  return "ConfirmationPage.tpl";
}
}
