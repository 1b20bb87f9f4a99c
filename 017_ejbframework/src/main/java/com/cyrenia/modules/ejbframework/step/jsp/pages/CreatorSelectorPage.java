package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.EnterpriseBean;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;
import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;

/**
 * CreatorSelectorPage is a HTML page. 
 * creator's selector provide choice of creator for choised bean's home object.
 */
public class CreatorSelectorPage extends EjbRelatedPage {
   /**
    * Stays null until the first call to getCreatorQuantity, then holds the cached count.
    */
   protected Integer m_CreatorQuantity;
public CreatorSelectorPage() {
  super();
}
public CreatorSelectorPage(EnterpriseBean beanForPage) {
  super(beanForPage);
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext
 */
public String getAdapterName(IJspGenerationContext context) {
  return "AdapterCS";
}
/**
 * Counts the creator methods of the home interface once and caches the result.
 */
protected int getCreatorQuantity() {
  // The count is computed once per page object. Creator methods added to the home afterwards are
  // not counted.
  if (m_CreatorQuantity == null) {
    int counter = 0;
    RwiElement item;
    RwiElementEnumeration members = m_ejb.getHome().members();
    while (members.hasMoreElements()) {
      item = members.nextRwiElement();
      // Only home members that carry the "$ejbCreatorMethod" property are counted. A home with no
      // such members gives 0.
      if (((RwiPropertyMap)item).hasProperty("$ejbCreatorMethod")) {
        counter++;
      }
    }
    m_CreatorQuantity = new Integer(counter);
  }
  return m_CreatorQuantity.intValue();
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String getCreatorReferenceFile(GenDocContext context) throws Exception {
  // The current model element is cast to RwiMember, so this is meant to run while iterating the
  // creator methods of the home.
  RwiElement currElmt = context.getRwiElement();
  IJspGenerationContext jspContext = getJspContext(context);
  CreatorSelectorPage currPage = (CreatorSelectorPage)jspContext.getCurrentPage();
  
  // creat page
  AbstractPage creatorPage = new CreatorPage((RwiMember)currElmt, currPage.m_ejb);
  creatorPage = jspContext.getPageCreationServer().putInQueue(creatorPage);
  
  return  creatorPage.getRelativeURLReference(jspContext);
}
/**
 * @return java.lang.String
 */
public String getPageTitle() {
  return "CreatorSelector" + '_' + ((RwiPropertyMap)(m_ejb.getHome())).getProperty("$fullName");
}
/**
 * @return java.lang.String
 */
public String getTemplateName(IJspGenerationContext context) {
  return "CreatorSelectorPage.tpl";
}
/**
 * Tells whether the current bean has exactly one creator method.
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String hasSingleCreator(GenDocContext context) throws Exception {
  IJspGenerationContext jspContext = getJspContext(context);
  CreatorSelectorPage currPage = (CreatorSelectorPage)jspContext.getCurrentPage();
  // The result is the string "true" or "false". It is "false" both for no creators and for
  // several.
  return (new Boolean( currPage.getCreatorQuantity() == 1 )).toString();
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String redirectToCreator(GenDocContext context) throws Exception {
  // As in getCreatorReferenceFile, the current element must be a creator method of the home.
  RwiElement currElmt = context.getRwiElement();
  IJspGenerationContext jspContext = getJspContext(context);
  CreatorSelectorPage currPage = (CreatorSelectorPage)jspContext.getCurrentPage();

  // creat page
  AbstractPage creatorPage = new CreatorPage((RwiMember)currElmt, currPage.m_ejb);
  creatorPage = jspContext.getPageCreationServer().putInQueue(creatorPage);
  
  // The redirect goes directly to the creator page, which skips the choice when only one creator
  // exists.
  return makeRedirectTo(creatorPage.getRelativeURLReference(jspContext));
}
}
