package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.BeanOperation;
import com.cyrenia.modules.ejbframework.step.jsp.EnterpriseBean;
import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;
import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class is a superclass for all pages which work with
 * the bean's class methods.
 */
public class OperationPage extends EjbRelatedPage {
	/** a method representing by this page */
	protected BeanOperation m_Operation;

	/**Default ctor*/
	public OperationPage(){}

	/**
	* This method is to create an object of this type.
	* @param operation RWI method of the operation
	* @param ejb EJB instance
	*/
	public OperationPage(RwiMember operation, EnterpriseBean ejb) {
		super(ejb);
		m_Operation = m_ejb.getOperationCache().findByRwiMember(operation, true);
	}

	/**
	* This is a simple overriding
	* of the inherited method. It indicates according to which field this
	* class instances must be compared to simplify control over queue building.
	* @param page page to compare to this one
	* @return returns whether these pages are equal to each other or which one is greater.
	* The returned value follows the following rules:<BR>
	*	- if returns 0 then these objects are equal ;<BR>
	*	- otherwise the difference of the operations' hash codes.
	*/
	public int compareToPage(AbstractPage page) {
		// Pages are equal only when they share the same BeanOperation instance. The hash code
		// difference can overflow, so its sign is not a reliable ordering; only zero is
		// meaningful.
		if (((OperationPage)page).m_Operation == m_Operation)
			return 0;
		else
			return ((OperationPage)page).m_Operation.hashCode() - m_Operation.hashCode();
	}

	/**
	* This RGL-method creates the string-representation of parameters table
	*/
	public static String createParametersTable(GenDocContext context) throws Exception {
		context.getRwiElement();
		IJspGenerationContext jspContext = getJspContext(context);

		// The current page must be an OperationPage or a subclass of it, or this cast throws.
		OperationPage currPage = (OperationPage)jspContext.getCurrentPage();

		LinkedList parameters = currPage.m_Operation.getParameters();
		StringBuffer result = new StringBuffer();
		// The table, its header row and its closing tag are written only when there are
		// parameters.
		if (!parameters.isEmpty()) {
			result.append("    <table width=\"75%\" border=\"1\">\n" +
				"      <tr>\n" +
				"        <th>\n" +
				"          <div align=\"center\">Parameter</div>\n" +
				"        </th>\n" +
				"        <th>\n" +
				"          <div align=\"center\">Type</div>\n" +
				"        </th>\n" +
				"        <th>\n" +
				"          <div align=\"center\">Value</div>\n" +
				"        </th>\n" +
				"      </tr>\n");
			for(Iterator itr = parameters.iterator(); itr.hasNext();) {
				HttpParameter nextParam = (HttpParameter)itr.next();
				result.append("      <tr>\n        <td>\n");
				result.append("          " + nextParam.getName() + "\n");
				result.append("        </td>\n        <td>\n");
				result.append("          " + nextParam.getTypeName() + "\n");
				result.append("        </td>\n        <td>\n");
				result.append("          " + nextParam.createFormInputTeg(false) + "\n");
				result.append("        </td>\n      </tr>\n");
			}
			result.append("    </table>");
		}
		else {
			result.append("    <div align=\"center\">No parameters</div>\n");
			// An operation with no parameters needs no input, so the page redirects straight to
			// its result page.
			result.append(makeRedirectTo(currPage.getCallResultPageURL(jspContext)));
		}
		return result.toString();
	}

	/**
	* This method returns the name of the "JspSessionAdapter" linked to this page.
	* @param context current code generation context
	* @return returns the string, references to the "JspSessionAdapter" class name
	*/
	public String getAdapterName(IJspGenerationContext context) {
		return "AdapterOP";
	}

	/**This method gets the reference on the result-page of this operation-page */
	public String getCallResultPageURL(IJspGenerationContext jspContext) throws Exception {
		// A new result page is queued for each request; because comparisons are made per
		// operation, a duplicate resolves to the page already in the queue.
		AbstractPage callResultPage = new OperationResultPage(m_Operation, m_ejb);
		callResultPage = jspContext.getPageCreationServer().putInQueue(callResultPage);
		return callResultPage.getRelativeURLReference(jspContext);
	}

	/**
	* This RGL-method gets reference on Result-page by current Operation
	*/
	public static String getCallResultReferencePage(GenDocContext context) throws Exception {
		IJspGenerationContext jspContext = getJspContext(context);
		OperationPage currPage = (OperationPage)jspContext.getCurrentPage();
		return currPage.getCallResultPageURL(jspContext);
	}

	/**
	* This method returns the page's generated HTML document's title
	*/
	public String getPageTitle(){
		return ((RwiPropertyMap)m_Operation.getRwiMember()).getProperty("$fullName");
	}

	/**
	* This method returns the template's name
	*/
	public String getTemplateName(IJspGenerationContext context){
		return "OperationPage.tpl";
	}

	/**
	* This RGL-method detect is current rwi-element is the same as current operation or not
	*/
	public static String isOperationMatch(GenDocContext context) throws Exception {
		RwiElement currElmt = context.getRwiElement();
		IJspGenerationContext jspContext = getJspContext(context);

		OperationPage currPage = (OperationPage)jspContext.getCurrentPage();

		// The match uses reference identity against the model member, not the name.
		if (currElmt == currPage.m_Operation.getRwiMember()) {
			return "true";
		}
		else {
			return "false";
		}
	}
}
