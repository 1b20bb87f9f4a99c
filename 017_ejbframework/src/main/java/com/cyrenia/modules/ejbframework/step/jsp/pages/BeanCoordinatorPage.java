/*
 * Generates the JSP scriptlet that dispatches a submitted "Action" request value for one
 * enterprise bean. getHandlerText takes the current page from the generation context, emits a page
 * directive, then builds an if/else-if chain in which each branch body comes from one of the
 * per-action text builders. The Refresh, Update, New and Delete branches queue a follow-up page
 * (BeanPage, CreatorSelectorPage, ConfirmationPage) with the page creation server and redirect to
 * its relative URL. JumpTo, Next and Previous compute a one-based index into the session's
 * "resultList", store the selected remote object and the index in the session, and then redirect
 * the same way Refresh does. The generated code shares state through the session attributes
 * "remote", "resultList", "currIndex", "confirmedAction" and "confirmDescription", and BeanPage
 * reads "remote" and "currIndex" back.
 */
package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.BeanField;
import com.cyrenia.modules.ejbframework.step.jsp.EnterpriseBean;
import com.cyrenia.modules.ejbframework.step.jsp.HttpParamFactory;
import com.cyrenia.modules.ejbframework.step.jsp.HttpParameter;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;
import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Generate page that dispatches the form actions (refresh, update, new, delete,
 * navigation) for the corresponding enterprise bean
 */

public class BeanCoordinatorPage extends EjbRelatedPage {
public BeanCoordinatorPage() {
}

public BeanCoordinatorPage(EnterpriseBean ejb) throws Exception {
	super(ejb);
}

/**
 * get name of adapter to generate jsp page
 */
public String getAdapterName(IJspGenerationContext context) {
	return "AdapterCD";
}

/**
 * create text for deleting from DB
 */
protected String getDeleteActionText(IJspGenerationContext jspContext,
									 BeanCoordinatorPage currPage) {
	// The emitted code fetches the session attribute "remote", casts it to the bean's remote
	// interface and calls remove() on it. It then leaves the scriptlet to redirect to the
	// context's navigation page, so it must be inserted inside an open scriptlet.
	StringBuffer result = new StringBuffer();

//Find reference to entity EJB
    result.append(new StringBuffer(String.valueOf(currPage.m_ejb.getRemoteName())).append(" ").append("remote").append(" = ").
                  append("(").append(currPage.m_ejb.getRemoteName()).append(")").
                  append("(session.").append(getSAG(jspContext)).append("(\"").append("remote").append("\"));").
                  append("\n").toString());

//Call method "remove();" of the EJB
    result.append("remote.remove();\n");
//return to the calling page
    AbstractPage navigationPage=jspContext.getNavigationPage();
    // The target URL is resolved once, at generation time, and is then fixed in the generated
    // page.
    String pageUrl= navigationPage.getRelativeURLReference(jspContext);
    // The "%>" and "<%" pair wraps the markup from makeRedirectTo so the surrounding scriptlet
    // stays balanced. Every redirect built in this class uses the same bracketing.
    result.append(new StringBuffer("%>\n").append(makeRedirectTo(pageUrl)).
                  append("<%\n").toString());

	return result.toString();
}

/**
 * create text for requesting confirmation of deletion
 */
protected String getDeleteRequestText(IJspGenerationContext jspContext,
									  BeanCoordinatorPage currPage) throws Exception {
	StringBuffer result = new StringBuffer();
//set confirmed action and its description, then redirect to ConfirmationPage
    String description = "Do you really want delete entity bean?";
    // The pending action "Delete" is recorded before redirecting to the confirmation page. The
    // Confirm branch in getHandlerText later compares a received "confirmedAction" value against
    // the same literal "Delete".
    result.append(new StringBuffer("session.").append(getSAS(jspContext)).append("(\"").append("confirmedAction").append("\", \"").append("Delete").append("\");").append("\n").toString());
    result.append(new StringBuffer("session.").append(getSAS(jspContext)).append("(\"").append("confirmDescription").append("\", \"").append(description).append("\");").append("\n").toString());
    AbstractPage confirmationPage=new ConfirmationPage(currPage.m_ejb);
    // The URL is taken from the page that putInQueue returns, not from the instance built on the
    // line above.
    confirmationPage=jspContext.getPageCreationServer().putInQueue(confirmationPage);
    String pageUrl=confirmationPage.getRelativeURLReference(jspContext);
    result.append(new StringBuffer("%>\n").append(makeRedirectTo(pageUrl)).append("<%\n").toString());
	return result.toString();
}

public static String getHandlerText(GenDocContext context) throws Exception {
	boolean ejbConnected = false;
	StringBuffer result = new StringBuffer();
    IJspGenerationContext jspContext = getJspContext(context);
	// The handler is static, so it works on whichever page the context marks as current. The cast
	// throws ClassCastException if that page is not a BeanCoordinatorPage.
	BeanCoordinatorPage currPage = (BeanCoordinatorPage)jspContext.getCurrentPage();
	result.append(new StringBuffer(String.valueOf(createJspPageDirective(jspContext,currPage.requaredPackages))).append("\n").toString());

	HttpParameter actionString;
	result.append("<%\n");

	//get parameter's variables from HTTP-request
    actionString = HttpParamFactory.createParameter("String","Action", null);
    result.append(actionString.createVarDeclaration());
	result.append(actionString.createReceiveLine());

	result.append("//\n//Process \"Refresh\" action\n//\n");
    // A missing Action value, such as a first load, takes the Refresh path. Because "||"
    // short-circuits, the null test here keeps every later equalsIgnoreCase call in the generated
    // code from seeing null.
    result.append(new StringBuffer("if (").append("(").append(actionString.getVariableName()).append(" == null) || ").append("(").append(actionString.getVariableName())
                  .append(".equalsIgnoreCase(\"").append("Load").append("\")) || ").append("(").append(actionString.getVariableName())
                  .append(".equalsIgnoreCase(\"").append("Refresh").append("\"))").append(") {").append("\n").toString());
	result.append(currPage.getRefreshActionText(jspContext,currPage));
    // Each "} else" joins the block to the next "if", producing one else-if chain. The final
    // Previous block closes with a bare "}", so an unrecognised action emits no output.
    result.append("} else\n");


	result.append("//\n//Process \"JumpTo\" action\n//\n");
    result.append(new StringBuffer("if (").append(actionString.getVariableName()).append(".equalsIgnoreCase(\"")
                   .append("JumpTo").append("\")) {").append("\n").toString());
	result.append(currPage.getJumpToActionText(jspContext,currPage));
	result.append("} else\n");

	result.append("//\n//Process \"Update\" action\n//\n");
    result.append(new StringBuffer("if (").append(actionString.getVariableName()).append(".equalsIgnoreCase(\"")
                   .append("Update").append("\")) {").append("\n").toString());
	result.append(currPage.getUpdateActionText(jspContext,currPage));
	result.append("} else\n");

	result.append("//\n//Process \"Save\" action\n//\n");
    result.append(new StringBuffer("if (").append(actionString.getVariableName()).append(".equalsIgnoreCase(\"")
                   .append("Save").append("\")) {").append("\n").toString());
	result.append(currPage.getSaveActionText(jspContext,currPage));
	result.append("} else\n");

	result.append("//\n//Process \"New\" action\n//\n");
    result.append(new StringBuffer("if (").append(actionString.getVariableName()).append(".equalsIgnoreCase(\"")
                   .append("New").append("\")) {").append("\n").toString());
	result.append(currPage.getNewActionText(jspContext,currPage));
	result.append("} else\n");


	result.append("//\n//Process \"Delete\" request action\n//\n");
    result.append(new StringBuffer("if (").append(actionString.getVariableName()).append(".equalsIgnoreCase(\"")
                   .append("Delete").append("\")) {").append("\n").toString());
	result.append(currPage.getDeleteRequestText(jspContext,currPage));
	result.append("} else\n");



	result.append("//\n//Process \"Confirm\" action\n//\n");
    result.append(new StringBuffer("if (").append(actionString.getVariableName()).append(".equalsIgnoreCase(\"")
                   .append("Confirm").append("\")) {").append("\n").toString());
    // This parameter is declared inside the Confirm block, so its variable exists only for that
    // branch.
    HttpParameter confActionString = HttpParamFactory.createParameter("String","confirmedAction", null);
	result.append(confActionString.createVarDeclaration());
	result.append(confActionString.createReceiveLine());
	result.append("  //\n//Process confirmed \"Delete\" action\n//\n");
    result.append(new StringBuffer("  if (").append(confActionString.getVariableName()).append(".equalsIgnoreCase(\"")
                   .append("Delete").append("\")) {").append("\n").toString());
	 // Only a confirmed "Delete" leads to an action; any other confirmedAction value falls through
	 // and does nothing.
	 result.append(currPage.getDeleteActionText(jspContext,currPage));
   result.append("  }\n");

	result.append("} else\n");


	result.append("//\n//Process \"Next\" action\n//\n");
    result.append(new StringBuffer("if (").append(actionString.getVariableName()).append(".equalsIgnoreCase(\"")
                  .append("Next").append("\")) {").append("\n").toString());
	 result.append(currPage.getNextActionText(jspContext,currPage));
	result.append("} else\n");

	result.append("//\n//Process \"Previous\" action\n//\n");
    result.append(new StringBuffer("if (").append(actionString.getVariableName()).append(".equalsIgnoreCase(\"")
                  .append("Previous").append("\")) {").append("\n").toString());
	result.append(currPage.getPreviousActionText(jspContext,currPage));
	result.append("}");

	// Closes the scriptlet opened before the Action variable was declared.
	result.append("%>\n");
	return result.toString();
}

/**
 * create text for jumping to page with corresponding indexList
 */
 protected String getJumpToActionText(IJspGenerationContext jspContext,
	 								 BeanCoordinatorPage currPage) throws Exception {
	StringBuffer result = new StringBuffer();
	HttpParameter jumpToString= HttpParamFactory.createParameter("String","JumpTo", null);
	result.append(jumpToString.createVarDeclaration());
	result.append(jumpToString.createReceiveLine());
	// Integer.parseInt throws NumberFormatException in the generated page when the JumpTo value is
	// missing or not numeric.
	result.append(new StringBuffer("int currIndex = Integer.parseInt(").append(jumpToString.getVariableName()).append(");").append("\n").toString());
	// The generated local "currIndex" is passed by name, so the helper emits code that reads that
	// variable.
	result.append(getJumpToIndexText("currIndex",jspContext,currPage));
	return result.toString();
}

/**
 * create text that fill all entity beans fields,
 * jump to this page and generate BeanPage for corresponding entity bean
 */
 protected String getJumpToIndexText(String intIndexName,
									 IJspGenerationContext jspContext,
								 	 BeanCoordinatorPage currPage) throws Exception {
	// intIndexName names an int variable in the generated code and holds a one-based position. For
	// example, currIndex 3 becomes resultList.get(2), the third element; a value outside 1..size
	// throws IndexOutOfBoundsException when the request is handled.
	StringBuffer result = new StringBuffer();

	result.append(new StringBuffer("LinkedList resultList = (LinkedList)(session.").
                  append(getSAG(jspContext)).append("(\"").append("resultList").append("\"));").
                  append("\n").toString());

	//Declare EJB reference
    result.append(new StringBuffer(String.valueOf(currPage.m_ejb.getRemoteName())).append(" ").append("remote").append(";").append("\n").toString());

    result.append(new StringBuffer("remote").append(" = ").
                  append("(").append(currPage.m_ejb.getRemoteName()).append(")").append("(").append("resultList").append(".get(").append(intIndexName).append(" - 1));").
                  append("\n").toString());

		//set session variable
	result.append(new StringBuffer("session.").append(getSAS(jspContext)).append("(\"").append("currIndex").append("\", ").append("String.valueOf(").append(intIndexName).append("));").append("\n").toString());

	//set session reference for remoteObject that was selected.
    result.append(new StringBuffer("session.").append(getSAS(jspContext)).append("(\"").append("remote").append("\", ").append("remote").append(");").append("\n").toString());
    // Ends with the Refresh redirect, and the BeanPage it leads to loads its fields from the
    // "remote" just stored.
    result.append(getRefreshActionText(jspContext,currPage));

	return result.toString();
}

/**
 * createText for redirection to CreatorSelectorPage,if page was navigated from
 * LisOfPage by "New" action and it's need to create new instance of bean
 */
 protected String getNewActionText(IJspGenerationContext jspContext, BeanCoordinatorPage currPage) throws Exception {
    // New only redirects to the creator selector for the same bean and changes no session state.
    AbstractPage newEntityPage=new CreatorSelectorPage(currPage.m_ejb);
    newEntityPage=jspContext.getPageCreationServer().putInQueue(newEntityPage);
    String pageUrl= newEntityPage.getRelativeURLReference(jspContext);
    return new StringBuffer("%>\n").append(makeRedirectTo(pageUrl)).append("<%\n").toString();
}

public String getPageTitle() {
    // The title is "Coordinator_" followed by the bean's "$fullName" property. The bean object
    // must be an RwiPropertyMap for this cast to succeed.
    return new StringBuffer("Coordinator_").append(((RwiPropertyMap)m_ejb.getBean()).getProperty("$fullName")).toString();
}

/**
 * getText for jump to next page with corresponding indexList
 */
protected String getNextActionText(IJspGenerationContext jspContext,
								   BeanCoordinatorPage currPage) throws Exception {
	StringBuffer result = new StringBuffer();
	// currIndex arrives from the hidden field that BeanPage.createButtons emits. For example, "2"
	// becomes 3 after the increment and selects resultList.get(2). BeanPage hides Next on the last
	// element, which keeps the result within range.
	HttpParameter currIndexString= HttpParamFactory.createParameter("String","currIndex", null);
	result.append(currIndexString.createVarDeclaration());
	result.append(currIndexString.createReceiveLine());
	result.append(new StringBuffer("int currIndex = Integer.parseInt(").append(currIndexString.getVariableName()).append(");").append("\n").toString());
    result.append("currIndex++;\n");
   	result.append(getJumpToIndexText("currIndex",jspContext,currPage));
	return result.toString();
}

/**
 * getText for jump to previous page with corresponding indexList
 */
protected String getPreviousActionText(IJspGenerationContext jspContext,
									   BeanCoordinatorPage currPage) throws Exception {
	StringBuffer result = new StringBuffer();
	HttpParameter currIndexString= HttpParamFactory.createParameter("String","currIndex", null);
	result.append(currIndexString.createVarDeclaration());
	result.append(currIndexString.createReceiveLine());
	result.append(new StringBuffer("int currIndex = Integer.parseInt(").append(currIndexString.getVariableName()).append(");").append("\n").toString());
    // Decrements the index; BeanPage hides Previous at index 1, so the generated get never
    // receives -1.
    result.append("currIndex--;\n");
   	result.append(getJumpToIndexText("currIndex",jspContext,currPage));
	return result.toString();
}

/**
 * Create flow to BeanPage with corresponding entity bean
 */
 protected String getRefreshActionText(
										  IJspGenerationContext jspContext,
										  BeanCoordinatorPage currPage
										  ) throws Exception{

    // This uses this page's m_ejb rather than currPage's; getHandlerText calls it on currPage, so
    // in that path the two are the same.
    AbstractPage entityBeanPage=new BeanPage(m_ejb);
    entityBeanPage=jspContext.getPageCreationServer().putInQueue(entityBeanPage);
    String pageUrl= entityBeanPage.getRelativeURLReference(jspContext);
    return new StringBuffer("%>\n").append(makeRedirectTo(pageUrl)).append("<%\n").toString();
}

/**
 * createText to save entity bean to DB
 */
protected String getSaveActionText(IJspGenerationContext jspContext,
								   BeanCoordinatorPage currPage) {
		/** @todo implement method */
        return "";
}


/**
 * get name of template to generate coordinator page
 */
public String getTemplateName(IJspGenerationContext context) {
	return "BeanCoordinatorPage.tpl";
}

/**
 * createText to update entity bean to DB
 */
protected String getUpdateActionText(IJspGenerationContext jspContext,
									 BeanCoordinatorPage currPage)
									 throws Exception {
    // The fields are walked three times: declarations first, then receive lines, then setter
    // calls. This ensures that every variable is declared and filled before the remote object uses
    // it. With no fields, only the remote lookup and the redirect are emitted.
    StringBuffer result = new StringBuffer();
    BeanField property;
    LinkedList properties =currPage.m_ejb.getFields();
//Fetching all corresponding values from HTTP-request
    Iterator itr=properties.iterator();
    while (itr.hasNext()) {
        property=(BeanField)itr.next();
        result.append(property.getHttpParameter().createVarDeclaration());
    }
    result.append("\n");
    itr=properties.iterator();
    while (itr.hasNext()) {
        property=(BeanField)itr.next();
        result.append(property.getHttpParameter().createReceiveLine());
    }
    result.append("\n");

//Find reference to entity EJB
    result.append(new StringBuffer(String.valueOf(currPage.m_ejb.getRemoteName())).append(" ").append("remote").append(" = ").
                  append("(").append(currPage.m_ejb.getRemoteName()).append(")").
                  append("(session.").append(getSAG(jspContext)).append("(\"").append("remote").append("\"));").append("\n").toString());

    itr=properties.iterator();
    while (itr.hasNext()) {
        property=(BeanField)itr.next();
        // Emits one "remote.<setter>(<variable>);" per field, passing that field's HTTP parameter
        // variable to its setter.
        result.append(new StringBuffer("remote").append(".").append(property.getSetterName()).append("(").append(property.getHttpParameter().getVariableName()).append(");").append("\n").toString());
    }
//Start BeanPage with corresponding currentBean
    result.append("\n");
    // Redirects to BeanPage, which re-reads every field through its getter, so the page shows the
    // stored values.
    AbstractPage entityBeanPage=new BeanPage(m_ejb);
    entityBeanPage=jspContext.getPageCreationServer().putInQueue(entityBeanPage);
    String pageUrl= entityBeanPage.getRelativeURLReference(jspContext);
    result.append(new StringBuffer("%>\n").append(makeRedirectTo(pageUrl)).append("<%\n").toString());
	return result.toString();
}
}
