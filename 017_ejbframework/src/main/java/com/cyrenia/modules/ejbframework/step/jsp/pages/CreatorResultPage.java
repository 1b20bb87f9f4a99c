package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.BeanOperation;
import com.cyrenia.modules.ejbframework.step.jsp.EnterpriseBean;
import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;
import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * CreatorResultPage is a HTML page. 
 * content of this page realize displaying results of creator of 
 * bean's home object.
 */
public class CreatorResultPage extends OperationResultPage {
public CreatorResultPage() {
}
public CreatorResultPage(BeanOperation creatorMethod, EnterpriseBean beanForPage) throws Exception {
  super(creatorMethod, beanForPage);
}
/**
 * create string of some code which call creator bean's home method
 * @return call line
 * @param parameters parameters of the method
 */
protected String createMetodCall(LinkedList parameters) {
  // The call is generated only when the creator's return type resolves to a model node whose
  // "$ejbRole" is "javax.ejb.EJBObject". A missing element, a non-node or any other role produces
  // a throw statement instead.
  String returnTypeRefr = ((RwiPropertyMap)m_Operation.getRwiMember()).
                                    getProperty("$returnTypeReferencedElement");
  RwiModel model = RwiModelAccess.getModel();
  RwiElement foundElement = model.findElement(returnTypeRefr);
  String ejbRole = (foundElement != null) ? ((RwiPropertyMap)foundElement).getProperty("$ejbRole") : null;
  if ((foundElement != null) && 
      (foundElement instanceof RwiNode) && 
      (ejbRole != null) &&
      (ejbRole.equals("javax.ejb.EJBObject"))) {
        // This assumes a variable "home" already exists in the generated code.
        // createEjbConnectLines declares it, so it has to be emitted before this call.
        return    resultVarName + " = " + 
                  "home" + 
                  '.' + m_Operation.getName() + 
                  '(' + createParamsText(parameters) + ')';
  } else {
    String excText = "Create method " + m_ejb.getHomeName() + '.' + m_Operation.getName() + 
                     " \\nhave the unknown return type \\\"" + m_Operation.getReturnName() + "\\\"";
    // The double escaping in excText puts a backslash-quote into the generated Java string
    // literal, so the return type name prints in quotes at run time.
    // The caller ends the statement, so no semicolon is emitted here.
    return "throw new Exception(\n" + '"' + excText + '"' + ")";
  }
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext
 */
public String getAdapterName(IJspGenerationContext context) {
  return "AdapterCR";
}
/**
 * @return java.lang.String
 */
public static String getForwardToBeanText(GenDocContext context) throws Exception {
  // The text starts inside an open scriptlet. It closes the scriptlet around the redirect and then
  // reopens it, so the template must surround it with scriptlet code.
  StringBuffer result = new StringBuffer();
  IJspGenerationContext jspContext = getJspContext(context);
  CreatorResultPage currPage = (CreatorResultPage)jspContext.getCurrentPage();
  
  // flag in session that the returned value is not an enumeration
  result.append("session." + getSAS(jspContext) + "(\"" + "ReturnEnumeration" + "\", \"false\");" + "\n");
  
  // print returned value in session
  result.append("session." + getSAS(jspContext) + 
                              "(\"" + "remote" + "\", " + 
                              resultVarName + ");" + "\n");
  
  // redirecting
  AbstractPage entityBeanPage = new BeanPage(currPage.m_ejb);
  entityBeanPage = jspContext.getPageCreationServer().putInQueue(entityBeanPage);
  String pageUrl = entityBeanPage.getRelativeURLReference(jspContext);
  result.append("%>\n" + 
                makeRedirectTo(pageUrl) + 
                "<" + "%" + "\n");
  
  return result.toString();
}
/**
 * @return java.lang.String
 * @param context com.cyrenia.modules.gendoc.api.GenDocContext
 */
public static String getHandlerText(GenDocContext context) throws Exception {
  // This flag is set but never read afterwards.
  boolean ejbConnected = false;
  StringBuffer result = new StringBuffer();
  IJspGenerationContext jspContext = getJspContext(context);
  CreatorResultPage currPage = (CreatorResultPage)jspContext.getCurrentPage();
  LinkedList parameters = currPage.m_Operation.getParameters();

  // print page direktive
  result.append("\n" + createJspPageDirective(jspContext, currPage.requaredPackages) +"\n");
  result.append("<" + "%" + "\n");
  
  // connect to the bean's home
  result.append(currPage.createEjbConnectLines(jspContext));
  ejbConnected = true;

  // pick up parameters
  Iterator itr = parameters.iterator();
  HttpParameter nextParam;
  while (itr.hasNext()) {
    nextParam = (HttpParameter)(itr.next());
    result.append(nextParam.createVarDeclaration());
  }
  itr = parameters.iterator();
  while (itr.hasNext()) {
    nextParam = (HttpParameter)(itr.next());
    result.append(nextParam.createReceiveLine());
  }

  // method's returning value
  result.append(currPage.m_Operation.getReturnName() + " " + resultVarName + ";" + "\n");

  // method's call
  result.append("try {" + "\n" +
                "  " + currPage.createMetodCall(parameters) + ";" + "\n" +
                "}" + "\n" +
                "catch(Exception ex) {" + "\n" +
                "  " + resultVarName + " = null;" + 
                "\n" + "  System.out.println(ex.toString());" + "\n" +
                "}" + "\n");

  // close parameters section
  result.append(        "%>\n");
  return result.toString();
}
/**
 * @return java.lang.String
 */
public String getPageTitle() {
  return "Result" + '_' + ((RwiPropertyMap)(m_Operation.getRwiMember())).getProperty("$fullName");
}
/**
 * @return java.lang.String
 */
public String getTemplateName(IJspGenerationContext context) {
  return "CreateResultPage.tpl";
}
}
