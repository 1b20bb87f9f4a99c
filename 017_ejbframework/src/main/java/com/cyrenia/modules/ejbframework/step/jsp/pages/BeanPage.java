/*
 * Generates the JSP page that shows one enterprise bean's fields and its action buttons, through
 * static handlers that a template calls while this page is current in the generation context.
 * getHandlerText emits a scriptlet that casts the session's "remote" object and declares one local
 * per field, filled from its getter. getPropertyTable renders the fields as table rows with form
 * inputs. createButtons emits submit buttons named "Action", whose values choose branches in
 * BeanCoordinatorPage's generated dispatcher. getOperationReferenceFile queues an OperationPage
 * for a bean operation and returns its URL.
 */
package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.BeanField;
import com.cyrenia.modules.ejbframework.step.jsp.EnterpriseBean;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;
import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * generate page for showing propotyes of corresponding entity bean and generate page to
 * perform corresponding operation by corresponding session bean
 */
public class BeanPage extends EjbRelatedPage{
public BeanPage() {
}

public BeanPage(EnterpriseBean ejb) throws Exception {
	super(ejb);
}

   /**
	* Create text for the action buttons of the bean form
	*/
 public static String createButtons(GenDocContext context) throws Exception {
    // Refresh and Update appear only when the bean has fields; New, Delete and list navigation
    // appear only for entity beans.
    StringBuffer result = new StringBuffer();
    IJspGenerationContext jspContext = getJspContext(context);
    BeanPage currPage = (BeanPage)jspContext.getCurrentPage();
    if (!currPage.m_ejb.getFields().isEmpty()) {
        result.append("<input type=\"submit\" name=\"Action\" value=\"Refresh\">\n");
        result.append("<input type=\"submit\" name=\"Action\" value=\"Update\">\n");
    }
    if (currPage.m_ejb.isEntity()) {
        result.append("<input type=\"submit\" name=\"Action\" value=\"New\">\n");
        result.append("<input type=\"submit\" name=\"Action\" value=\"Delete\">\n");

        //Get value of corresponding session variable to determine,is resultList one object for current result or it's enumeration
        result.append("<%\n");
        // new Boolean(String) is true only for "true", ignoring case. A missing or other
        // "ReturnEnumeration" attribute therefore means single-result mode, with no navigation and
        // no currIndex field.
        result.append(new StringBuffer("boolean isResultMultiple =  new Boolean((String)(session.").append(getSAG(jspContext)).append("(\"").append("ReturnEnumeration").append("\"))).booleanValue();").append("\n").toString());
        result.append("if (isResultMultiple) { \n");
        result.append(new StringBuffer("  String currIndex = (String)(session.").append(getSAG(jspContext)).append("(\"").append("currIndex").append("\"));").append("\n").toString());
        result.append(new StringBuffer("  LinkedList resultList = (LinkedList)(session.").append(getSAG(jspContext)).append("(\"").append("resultList").append("\"));").append("\n").toString());
        result.append("  int int_currIndex = Integer.parseInt(currIndex);\n");
        // For example, with three results, index 1 hides Previous and index 3 hides Next; index 2
        // shows both.
        result.append("  boolean isFirst = (int_currIndex == 1);\n" + "  boolean isLast  = (int_currIndex == resultList.size());\n");
        result.append("  if (!isFirst) {\n" + "%>\n" + "    <input type=\"submit\" name=\"Action\" value=\"Previous\">\n" + "<%\n" + "  }\n");
        result.append("  if (!isLast) {\n" + "%>\n" + "    <input type=\"submit\" name=\"Action\" value=\"Next\">\n" + "<%\n" + "  }\n");
        result.append("%>\n");
        // Posts the current index back so the coordinator's Next and Previous branches can step
        // from it.
        result.append("  <input type=\"hidden\" name=\"currIndex\" value=\"<%= currIndex %>\">\n");
        result.append("<%\n" + "} \n" + "%>\n");
   }
   return result.toString();
}

/**
	 * create text for filling java beans fields with remote object properties
	 */
	public String createLoadingText(IJspGenerationContext jspContext,
									LinkedList properties,
									BeanPage currPage) throws Exception
	{
		// The emitted locals take each field's HTTP parameter type and variable name, with values
		// read from "remote" rather than from the request.
		StringBuffer result = new StringBuffer();
//Find reference to entity EJB
    result.append(new StringBuffer(String.valueOf(currPage.m_ejb.getRemoteName())).append(" ").append("remote").append(" = ").
                  append("(").append(currPage.m_ejb.getRemoteName()).append(")").
                  append("(session.").append(getSAG(jspContext)).append("(\"").append("remote").append("\"));").append("\n").toString());


    BeanField property;
    Iterator itr=properties.iterator();
    while (itr.hasNext()) {
        property=(BeanField)itr.next();
        // For a field with type T, variable v and getter g, this emits "T v = remote.g();".
        result.append(new StringBuffer(String.valueOf(property.getHttpParameter().getTypeName())).append(" ").append(property.getHttpParameter().getVariableName()).append(" = ").append("remote").append(".").append(property.getGetterName()).append("();").append("\n").toString());
    }
		return result.toString();
	}

protected static String createPropertyTable(LinkedList properrties,
                                            boolean withValue) throws Exception {
    StringBuffer result = new StringBuffer();
    // Emits a Name/Type/Value header row, then one row per field; an empty list gets the "No
    // properties" text instead.
    if (!properrties.isEmpty()) {
    result.append("    <table width=\"75%\" border=\"1\">\n"+
                  "      <tr>\n"+
                  "        <th>\n"+
                  "          <div align=\"center\">Name</div>\n"+
                  "        </th>\n"+
                  "        <th>\n"+
                  "          <div align=\"center\">Type</div>\n"+
                  "        </th>\n"+
                  "        <th>\n"+
                  "          <div align=\"center\">Value</div>\n"+
                  "        </th>\n"+
                  "      </tr>\n");
    BeanField property;
    Iterator itr=properrties.iterator();
    while (itr.hasNext()) {
        property=(BeanField)itr.next();
        result.append("      <tr>\n"+
                      "        <td>\n");
        result.append(new StringBuffer("          ").append(property.getHttpParameter().getName()).append("\n").toString());
                      result.append("        </td>\n"+
                      "        <td>\n");
        result.append(new StringBuffer("          ").append(property.getHttpParameter().getTypeName()).append("\n").toString());
        result.append("        </td>\n"+
                      "        <td>\n");
        // withValue is passed straight to the input builder; getPropertyTable always passes true.
        result.append(new StringBuffer("          ").append(property.getHttpParameter().createFormInputTeg(withValue)).append("\n").toString());
        result.append("        </td>\n"+
                      "      </tr>\n");
    }
  }
  else
    result.append("<font size=\"+2\"><b>No properties</b></font>");
  result.append("    </table>");
  return result.toString();
}

/**
 * get name of adapter to generate jsp page
 */
public String getAdapterName(IJspGenerationContext context) {
	return "AdapterBN";
}

             /**
   * handler for <JAVA> RW directive  for create body of page by all text
   */
 public static String getHandlerText(GenDocContext context) throws Exception {
	boolean ejbConnected = false;
	StringBuffer result = new StringBuffer();
    IJspGenerationContext jspContext = getJspContext(context);
	BeanPage currPage = (BeanPage)jspContext.getCurrentPage();
	result.append(new StringBuffer(String.valueOf(createJspPageDirective(jspContext,currPage.requaredPackages))).append("\n").toString());

	result.append("<%\n");
	// Loads the current page's own fields, inside the scriptlet opened just above.
	result.append(currPage.createLoadingText(jspContext, currPage.m_ejb.getFields(), currPage));

	result.append("%>\n");
	return result.toString();
}

  /**
	* get reference to the page that performs the current operation
	*/
	public static String getOperationReferenceFile(GenDocContext context) throws Exception {
	RwiElement currElmt = context.getRwiElement();
	IJspGenerationContext jspContext = getJspContext(context);
	BeanPage currPage = (BeanPage)jspContext.getCurrentPage();
	// The element being processed must be an RwiMember representing the bean operation, or this
	// cast throws.
	RwiMember ejbOperation = (RwiMember)currElmt;
	ejbOperation.getContainingNode();
	AbstractPage operationPage=new OperationPage(ejbOperation,currPage.m_ejb);
	// Each operation gets its own queued page, and the returned URL comes from the page that
	// putInQueue hands back.
	operationPage=jspContext.getPageCreationServer().putInQueue(operationPage);
	return operationPage.getRelativeURLReference(jspContext);
}

public String getPageTitle() {
    // The title is "Bean_" followed by the bean's "$fullName" property.
    return new StringBuffer("Bean_").append(((RwiPropertyMap)m_ejb.getBean()).getProperty("$fullName")).toString();
}

/**
 * getText to show properties of bean
 */
  public static String getPropertyTable(GenDocContext context) throws Exception {
	 IJspGenerationContext jspContext = getJspContext(context);
	 BeanPage currPage = (BeanPage)jspContext.getCurrentPage();
     return createPropertyTable(currPage.m_ejb.getFields(),true);
 }

/**
 * get name of template to generate BeanPage
 */
public String getTemplateName(IJspGenerationContext context) {
	return "BeanPage.tpl";
}

public static String hasProperty(GenDocContext context) throws Exception {
    IJspGenerationContext jspContext = getJspContext(context);
    BeanPage currPage = (BeanPage)jspContext.getCurrentPage();
    // Returns the text "true" or "false" so a template can test whether the bean has fields.
    return new Boolean(!currPage.m_ejb.getFields().isEmpty()).toString();
  }

  /**
   * Returns "true" at the first field whose setter or getter name equals the current element's
   * "$name", and "false" when none matches or there are no fields.
   */
  public static String isFieldAssistance(GenDocContext context) throws Exception {
    RwiElement currElmt = context.getRwiElement();
    IJspGenerationContext jspContext = getJspContext(context);
    BeanPage currPage = (BeanPage)jspContext.getCurrentPage();
    String operationName = ((RwiPropertyMap)currElmt).getProperty("$name");
    LinkedList properties =currPage.m_ejb.getFields();
    Iterator itr=properties.iterator();
    while (itr.hasNext()) {
        BeanField property=(BeanField)itr.next();
        if (operationName.equals(property.getSetterName())||
            operationName.equals(property.getGetterName()))
          return "true";
    }
  return "false";
}
}
