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
 * This result page is created to present the
 * enterprise bean's finder method result. It works in following way:
 * <p>1).If finder method's return type is the
 * enterprise bean's RemoteInterface then this result is simply represented
 * as the entity bean, so we redirect on BeanPage.
 * <p>2).If finder method's return type is the Enumeration and the enumeration is
 * 	not empty, we set the "ReturnEnumeration"-SAS's value to "true" and store the
 * 	enumeration's values in the LinkedList-SAS's variable "resultList". If the entity
 * 	bean has fields the result is represented as the Table Page ("ViewResultAsTable"-SAS
 * 	set to "true"); otherwise "ViewResultAsTable"-SAS is set to "false" and the first
 * 	bean from the "resultList" list is stored in the "remote"-SAS-variable for the
 * 	entity bean page.
 */
public class FinderResultPage extends OperationResultPage {
	/**Is finder method return type the Enumeration or not */
	protected boolean isReturnEnumeration;

	/**Default ctor*/
	public FinderResultPage(){}

	/**
	* Creates an instance of this class.
	* @param method finder operation
	* @param ejb EJB instance
	*/
	public FinderResultPage(BeanOperation method, EnterpriseBean ejb ) throws Exception {
		super(method, ejb);
	}

	/**
	* This method creates the statement to call a home's method.
	* @param parameters the LinkedList with
	* HttpParameter objects referencing to the method parameters.
	* @return returns the string-representation of the method's calling statement.
	*/
	protected String createMetodCall(LinkedList parameters) {
		String excText;
		// Both the simple name and the fully qualified name count as an enumeration; any other
		// spelling, such as a generic form, falls through to the remote-interface check below.
		boolean isReturnType = m_Operation.getReturnName().equals("Enumeration");
		boolean isJavaUtilReturnType = m_Operation.getReturnName().equals("java.util.Enumeration");

		/* If return type is Enumeration object */
		if (isReturnType || isJavaUtilReturnType) {
			// This flag is read later by getForwardToBeanText, so createMetodCall must run before
			// that method on the same page instance.
			isReturnEnumeration = true;
			return resultVarName + " = " + "home" + "." + m_Operation.getName()
				+ "(" + createParamsText(parameters) + ")";
		}
		/* if return type is not Enumeration object we think that it is single EJB */
		else {
			// The declared return type is resolved through the model; when it cannot be found,
			// foundElement is null and the finder is reported as having an unknown return type.
			String returnTypeRefr = ((RwiPropertyMap)m_Operation.getRwiMember()).getProperty("$returnTypeReferencedElement");
			RwiModel model = RwiModelAccess.getModel();
			RwiElement foundElement = model.findElement(returnTypeRefr);
			String ejbRole = foundElement != null ? ((RwiPropertyMap)foundElement).getProperty("$ejbRole") : null;
			/* If the return type is EJBObject then it is RemoteInterface otherwise it is unknown return type */
			if ( foundElement != null && foundElement instanceof RwiNode && ejbRole!=null && ejbRole.equals("javax.ejb.EJBObject")){
				isReturnEnumeration = false;
				((RwiPropertyMap)foundElement).getProperty("$name");
				return resultVarName + " = " + "home" + "." + m_Operation.getName()
					+ "(" + createParamsText(parameters) + ")";
			}
			else {
				// The backslash-quote sequences are meant to survive twice, once as Java source
				// inside the generated string literal and once more when the JSP is compiled.
				excText = "Finder method " + m_ejb.getHomeName() + "." + m_Operation.getName() + " \\n" +
				          "have the unknown return type \\\"" + m_Operation.getReturnName() + "\\\"";
				// Instead of a call expression, this emits a throw statement, so the generated JSP
				// fails at run time instead of this generator failing now.
				// The caller ends the statement, so no semicolon is emitted here.
				return "throw new Exception(\n" + "\"" + excText + "\")";
			}
		}
	}

	/**
	* This method returns the name of the "JspSessionAdapter" linked to this page.
	* @param context current code generation context
	* @return returns the string, references to the "JspSessionAdapter" class name
	*/
	public String getAdapterName(IJspGenerationContext context) {
		return "AdapterFR";
	}

	/**
	* This RGL-method defines tests whether the finder method result is to be
	* represented as Table bean page or simple entity bean page.
	*/
	public static String getForwardToBeanText(GenDocContext context) throws Exception {
		StringBuffer result = new StringBuffer();
		IJspGenerationContext jspContext = getJspContext(context);
		FinderResultPage currPage = (FinderResultPage)jspContext.getCurrentPage();

		// If the result is an enumeration, all of the following code is wrapped in a
		// hasMoreElements test, so an empty result sets no session values and causes no redirect.
		if (currPage.isReturnEnumeration) {
			result.append("// Test whether Enumeration empty\n");
			result.append("if (" + resultVarName + " != null && " + resultVarName + ".hasMoreElements()) { " + "// If result not empty" + "\n");
				result.append("  " + "session." + getSAS(jspContext) + "(\""
					+ "ReturnEnumeration" + "\", \"true\");" + "\n");
				result.append("  LinkedList resultList = new LinkedList();\n");
				// The enumeration can be read only once, so it is copied completely into a list
				// that is stored in the session for later pages.
				result.append("  " + "while (" + resultVarName + ".hasMoreElements()) { " + "\n"
					+ "    " + "resultList" + ".add(" + resultVarName + ".nextElement());" + "\n"
					+ "  " + "}" + "\n");
				result.append("  " + "session." + getSAS(jspContext) + "(\""
					+ "resultList" + "\", " + "resultList" + ");" + "\n");

				if (currPage.m_ejb.hasFields()) {
					/* Result can be represented as table - redirect to tablePage. */
					result.append("  // Result can be represented as table\n");
					result.append("  " + "session." + getSAS(jspContext) + "(\""
						+ "ViewResultAsTable" + "\", \"true\");" + "\n");
					// The table page is built from the same operation and bean; putInQueue may
					// return an equal page that is already queued, and its URL is the one used.
					AbstractPage tableBeanPage = new TableResultPage(currPage.m_Operation, currPage.m_ejb);
					tableBeanPage = jspContext.getPageCreationServer().putInQueue(tableBeanPage);
					String pageUrl = tableBeanPage.getRelativeURLReference(jspContext);
					// This closes the scriptlet to emit the redirect markup and then reopens it,
					// so the closing brace emitted below stays inside Java code.
					result.append("%>\n" + makeRedirectTo(pageUrl) + "<%\n");
				}
				else {
					/* Result can't be represented as table - redirect to beanPage. */
					result.append("  // Result can't be represented as table\n");
					result.append("  " + "session." + getSAS(jspContext) + "(\""
						+ "ViewResultAsTable" + "\", \"false\");" + "\n");
					// The list is not empty here because of the enclosing hasMoreElements test, so
					// getFirst always has an element to return.
					result.append("  " + currPage.m_ejb.getRemoteName() + " " + "remote" + " = "
						+ "(" + currPage.m_ejb.getRemoteName() + ")" + "(" + "resultList" + ".getFirst());" + "\n");
					result.append("  " + "session." + getSAS(jspContext) + "(\""
						+ "remote" + "\", " + "remote" + ");" + "\n");
					// The index is stored as the string "1", which suggests it counts from one,
					// matching the first element just stored as remote.
					result.append("  " + "session." + getSAS(jspContext) + "(\""
						+ "currIndex" + "\", \"1\");" + "\n");
					AbstractPage entityBeanPage = new BeanPage(currPage.m_ejb);
					entityBeanPage = jspContext.getPageCreationServer().putInQueue(entityBeanPage);
					String pageUrl = entityBeanPage.getRelativeURLReference(jspContext);
					result.append("%>\n" + makeRedirectTo(pageUrl) + "<%\n");
				}
			result.append("}\n");
		}
		else {
			/* Result is not Enumeration - single object */
			result.append("// Result is not Enumeration\n");
			result.append("session." + getSAS(jspContext) + "(\""
					+ "ReturnEnumeration" + "\", \"false\");" + "\n");
			// For a single result the returned remote object is stored directly; it may be null if
			// the generated call threw and the catch block reset it.
			result.append("session." + getSAS(jspContext) + "(\""
				+ "remote" + "\", " + resultVarName + ");" + "\n");
			AbstractPage entityBeanPage = new BeanPage(currPage.m_ejb);
			entityBeanPage = jspContext.getPageCreationServer().putInQueue(entityBeanPage);
			String pageUrl = entityBeanPage.getRelativeURLReference(jspContext);
			result.append("%>\n" + makeRedirectTo(pageUrl) + "<%\n");
		}
		return result.toString();
	}

	/**
	* This method gets the lines of code to handle this page. Depending on the
	* method's return type the line of code to call the method contains
	* assignment of the method's execution result to a return variable.
	* @param context code generation context
	* @return returns the string containing lines of code to handle an call to the method.
	*/
	public static String getHandlerText(GenDocContext context) throws Exception {
		boolean ejbConnected = false;
		StringBuffer result = new StringBuffer();
		IJspGenerationContext jspContext = getJspContext(context);
		FinderResultPage currPage = (FinderResultPage)jspContext.getCurrentPage();
		LinkedList parameters = currPage.m_Operation.getParameters();

		// Emitted order matters: directive, connection, parameter declarations, request reads,
		// then the call, since each generated line uses variables declared by the earlier ones.
		result.append("\n" + createJspPageDirective(jspContext, currPage.requaredPackages) + "\n");
		result.append("<%\n");

		// declaration and connection to EJB
		result.append(currPage.createEjbConnectLines(jspContext));
		ejbConnected = true;

		// declaration of parameters
		for (Iterator itr = parameters.iterator(); itr.hasNext(); ) {
			HttpParameter nextParam = (HttpParameter)itr.next();
			result.append(nextParam.createVarDeclaration());
		}
		// receive input values
		for (Iterator itr = parameters.iterator(); itr.hasNext();) {
			HttpParameter nextParam = (HttpParameter)itr.next();
			result.append(nextParam.createReceiveLine());
		}
		// The result variable is declared with the operation's literal return type name, so it
		// must be a type the page directive's imports can resolve.
		result.append(currPage.m_Operation.getReturnName() + " " + resultVarName + ";" + "\n");
		// A failed finder leaves the result null and only prints the exception; the forward logic
		// that follows receives that null.
		result.append("try {\n  " + currPage.createMetodCall(parameters) + ";" + "\n"
			+ "}" + "\n"
			+ "catch(Exception ex) {" + "\n"
			+ "  " + resultVarName + " = null;" + "\n"
			+ "  System.out.println(ex.toString());" + "\n"
			+ "}" + "\n");
		result.append("%>\n");
		return result.toString();
	}

	/**
	* This method returns the page's generated HTML document's title
	*/
	public String getPageTitle(){
		return "Result_" + ((RwiPropertyMap)m_Operation.getRwiMember()).getProperty("$fullName");
	}

	/**
	* This method returns the template's name
	*/
	public String getTemplateName(IJspGenerationContext context){
		return "FindResultPage.tpl";
	}

}
