package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.BeanOperation;
import com.cyrenia.modules.ejbframework.step.jsp.EnterpriseBean;
import com.cyrenia.modules.ejbframework.step.jsp.HttpParamFactory;
import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;
import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class is a superclass for all classes which represents
 * the pages showing a result's value returned by all named methods of EJB.
 * There are three possible types of result:<BR>
 * - void metod<BR>
 * - primitive return type<BR>
 * - object return type.<BR>
 * Depending on type all EJB related infrastructure elements
 * are generated in especial individual way for each of these types of results.
 */
public class OperationResultPage extends EjbRelatedPage {
	/** a method representing by this page */
	protected BeanOperation m_Operation;
	/** a RGL-accessible return-variable */
	protected HttpParameter returnVar;
	/** variable-name to store a method result */
	public static String resultVarName = "result";

	/**Default ctor*/
	public OperationResultPage(){}

	/**
	* This method is to create an object of this type.
	* @param operation the operation than returns this result
	* @param ejb EJB instance where this method belongs to
	*/
	public OperationResultPage(BeanOperation operation, EnterpriseBean ejb) throws Exception {
		super(ejb);
		m_Operation = operation;
		// Void operations have no return variable, so every later use of returnVar must first be
		// guarded by a check on isReturnVoid.
		if (!m_Operation.isReturnVoid())
			returnVar = HttpParamFactory.createParameter(m_Operation.getReturnName(), resultVarName, null);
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
		if (((OperationResultPage)page).m_Operation == m_Operation)
			return 0;
		else
			return ((OperationResultPage)page).m_Operation.hashCode() - m_Operation.hashCode();
	}

	/**
	* This method creates the statement to call the method.
	* @param parameters the LinkedList with
	* HttpParameter objects referencing to the method parameters.
	* @return returns the string-representation of the method's calling statement.
	*/
	protected String createMetodCall(LinkedList parameters) {
		// With a void return, the statement is only the call. Otherwise it assigns into the return
		// variable, for example "result = remote.getX(a, b)".
		return (m_Operation.isReturnVoid() ? "" : returnVar.getVariableName() + " = ")
			+ "remote" + "." + m_Operation.getName() + "(" + createParamsText(parameters) + ")";
	}
	/**
	* This method creates the string-representation of parameters specification.
	* @param parameters the LinkedList with
	* HttpParameter objects referencing to the method parameters.
	* @return returns the string-representation of the parameters list.
	*/
	protected String createParamsText(LinkedList parameters) {
		// This joins the variable names with a comma and a space: for three parameters a, b and c
		// the result is "a, b, c", and an empty list gives an empty string.
		StringBuffer paramsText = new StringBuffer();
		Iterator itr = parameters.iterator();
		boolean isFirst = true;
		while (itr.hasNext()) {
			HttpParameter nextParam = (HttpParameter)itr.next();
			if (isFirst)
				isFirst = false;
			else
				paramsText.append(", ");
			paramsText.append(nextParam.getVariableName());
		}
		return paramsText.toString();
	}

	/**
	* This method returns the name of the "JspSessionAdapter" linked to this page.
	* @param context current code generation context
	* @return returns the string, references to the "JspSessionAdapter" class name
	*/
	public String getAdapterName(IJspGenerationContext context) {
		return "AdapterOR";
	}

	/**
	* This RGL-method returns current entity bean name.
	*/
	public static String getCurrentBeanName(GenDocContext context) throws Exception {
		IJspGenerationContext jspContext = getJspContext(context);
		OperationResultPage currPage = (OperationResultPage)jspContext.getCurrentPage();
		return ((RwiPropertyMap)currPage.m_ejb.getBean()).getProperty("$fullName");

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
		OperationResultPage currPage = (OperationResultPage)jspContext.getCurrentPage();
		LinkedList parameters = currPage.m_Operation.getParameters();

		result.append("\n" + createJspPageDirective(jspContext, currPage.requaredPackages) + "\n");
		result.append("<%\n");

		// The remote reference is read from the session under the key "remote", which the finder
		// and bean pages set before they redirect here.
		result.append(currPage.m_ejb.getRemoteName() + " " + "remote" + " = "
			+ "(" + currPage.m_ejb.getRemoteName() + ")" + "(" + "session." + getSAG(jspContext) + "(\"" + "remote" + "\"));" + "\n");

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
		// declaration of return variable
		if (!currPage.m_Operation.isReturnVoid())
			result.append(currPage.returnVar.createVarDeclaration());
		if (!currPage.m_Operation.isReturnVoid() && currPage.returnVar.isPrimitive())
			result.append("boolean " + resultVarName + "Ok = true;" + "\n");

		result.append("try {\n  " + currPage.createMetodCall(parameters) + ";" + "\n"
			+ "}" + "\n"
			+ "catch(Exception ex) {" + "\n");
		// Only object results are reset to null on failure; a primitive variable keeps its
		// declared initial value and its success flag is cleared.
		if (!currPage.m_Operation.isReturnVoid() && !currPage.returnVar.isPrimitive())
			result.append("  " + currPage.returnVar.getVariableName() + " = null;" + "\n");
		else if (!currPage.m_Operation.isReturnVoid())
			result.append("  " + resultVarName + "Ok = false;" + "\n");

		result.append("  System.out.println(ex.toString());\n}\n");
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
	* This RGL-method gets the text showing the operation's result value
	*/
	public static String getResultText(GenDocContext context) throws Exception {
		IJspGenerationContext jspContext = getJspContext(context);
		OperationResultPage currPage = (OperationResultPage)jspContext.getCurrentPage();

		if (currPage.m_Operation.isReturnVoid() ) {
			return "void";
		}
		else {
			return currPage.returnVar.getVariableValue() + "\n";
		}
	}

	/**
	* This RGL-method gets internal name of variable which will keep result of executed operation
	*/
	public static String getResultVarName(GenDocContext context) throws Exception {
		return resultVarName;
	}

	/**
	* This method returns the template's name
	*/
	public String getTemplateName(IJspGenerationContext context){
		return "OperationResultPage.tpl";
	}

	/**
	* This RGL-method tests whether the operation result is null or not depending on result type
	*/
	public static String isResultOk(GenDocContext context) throws Exception {
		String result;
		IJspGenerationContext jspContext = getJspContext(context);
		OperationResultPage currPage = (OperationResultPage)jspContext.getCurrentPage();

		if (currPage.m_Operation.isReturnVoid()) {
			result = "true";
		}
		else if (currPage.returnVar.isPrimitive()) {
			result = resultVarName + "Ok";
		}
		else {
			// For an object result, the generated null test is what tells the template whether the
			// call succeeded.
			result = currPage.returnVar.getVariableName() + " != null";
		}
		return result;

	}

	/**
	* This RGL-method tests whether the operation returns result or not
	*/
	public static String isResultVoid(GenDocContext context) throws Exception {
		IJspGenerationContext jspContext = getJspContext(context);
		OperationResultPage currPage = (OperationResultPage)jspContext.getCurrentPage();

		if (currPage.m_Operation.isReturnVoid()) {
			return "true";
		}
		else {
			return "false";
		}
	}

}
