/*
 * Describes the generated page for one finder method of a bean's home interface: it names its
 * adapter and template, builds its title from the method's full name, and links to a
 * FinderResultPage built from the same operation and bean. That result page is registered with the
 * page creation server before its URL is taken.
 */
package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.EnterpriseBean;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class FinderPage extends OperationPage {
public FinderPage() {
}
public FinderPage(RwiMember rwiMethod,
                  EnterpriseBean beanForPage) {
  super(rwiMethod, beanForPage);
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext
 */
public String getAdapterName(IJspGenerationContext context) {
  return "AdapterFD";
}
public String getCallResultPageURL(IJspGenerationContext jspContext) throws Exception {
  AbstractPage callResultPage = new FinderResultPage(m_Operation, m_ejb);
  // The URL comes from the page that putInQueue returns, not from the object built on the line
  // above.
  callResultPage = jspContext.getPageCreationServer().putInQueue(callResultPage);
  return(callResultPage.getRelativeURLReference(jspContext));
}
/**
 * @return java.lang.String
 */
public String getPageTitle() {
  return "Finder" + '_' + ((RwiPropertyMap)(m_Operation.getRwiMember())).getProperty("$fullName");
}
/**
 * @return java.lang.String
 */
public String getTemplateName(IJspGenerationContext context) {
  return "FinderPage.tpl";
}
}
