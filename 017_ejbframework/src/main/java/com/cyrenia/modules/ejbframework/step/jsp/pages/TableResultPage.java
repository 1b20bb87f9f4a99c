/*
 * Generates the JSP source for a page that shows an operation's collection result as an HTML
 * table. The static getHandlerText reads the current OperationResultPage from the generation
 * context and writes a page directive and a line count. It then writes a form aimed at a
 * BeanCoordinatorPage that it queues for generation, and a header row with one column per bean
 * field. Last comes a scriptlet loop that casts each element of the session's "resultList" to the
 * bean's remote interface, copies its field values into variables and writes one table row per
 * element.
 */
package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.BeanField;
import com.cyrenia.modules.ejbframework.step.jsp.BeanOperation;
import com.cyrenia.modules.ejbframework.step.jsp.EnterpriseBean;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;
import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Iterator;

public class TableResultPage extends OperationResultPage {

	protected boolean isReturnEnumeration;

	public TableResultPage() {
	}

	public TableResultPage(BeanOperation operation, EnterpriseBean ejb) throws Exception {
		super(operation, ejb);
	}

	public String getAdapterName(IJspGenerationContext context) {
		return "AdapterTR";
	}

	public static String getHandlerText(GenDocContext context) throws Exception {
		boolean ejbConnected = false;

		StringBuffer result = new StringBuffer();

		IJspGenerationContext jspContext = AbstractPage.getJspContext(context);

		// The current page must be an OperationResultPage, or this cast throws ClassCastException;
		// its operation and bean drive everything below.
		OperationResultPage currPage = (OperationResultPage) jspContext.getCurrentPage();

		currPage.m_Operation.getParameters();

		result.append(
			new StringBuffer("\n").append(
				AbstractPage.createJspPageDirective(
					jspContext,
					currPage.requaredPackages)).append(
				"\n").toString());

		result.append("<%\n");
		// Emits a scriptlet that reads "resultList" from the session through the accessor name
		// from getSAG and casts it to LinkedList, so whatever stores the result must use that key
		// and a LinkedList.
		result.append(new StringBuffer("LinkedList resultList = (LinkedList)(session.").append(AbstractPage.getSAG(jspContext)).append("(\"").append("resultList").append("\"));").append("\n").toString());

		result.append("%>\n");

		result.append("<div align=\"left\">Total <%= String.valueOf(resultList.size()) %> lines.</div>\n<p>\n");

		if (true) {
			AbstractPage entityBeanPage = new BeanCoordinatorPage(currPage.m_ejb);
			// The form action URL is taken from the page returned by the queue, not from the
			// instance built on the line above.
			entityBeanPage = jspContext.getPageCreationServer().putInQueue(entityBeanPage);
			String url = entityBeanPage.getRelativeURLReference(jspContext);
			result.append(new StringBuffer("  <form name=\"form1\" method=\"get\" action=\"").append(url).append("\">").append("\n").toString());
			// Each row's submit button is also named JumpTo and carries the row number, so with
			// method get, clicking the third row's button sends Action=JumpTo&JumpTo=3 to the
			// coordinator page.
			result.append("    <input type=\"hidden\" name=\"Action\" value=\"JumpTo\">\n");
		}

		result.append("    <table width=\"75%\" border=\"1\">\n");

		// Table Heads

		result.append("      <tr>\n");

		if (true) {

			result.append(
				"        <th>\n");
			result.append("          <div align=\"center\">GoTo</div>\n");
			result.append("        </th>\n");

		}

		// Each loop over getFields walks the same list, so header cells, variable declarations,
		// assignments and data cells line up column by column as long as the field order stays the
		// same between iterations.
		Iterator itr = currPage.m_ejb.getFields().iterator();

		BeanField field;

		while (itr.hasNext()) {
			field = (BeanField) itr.next();

			result.append(
				"        <th>\n");
			result.append(
				new StringBuffer("          <div align=\"center\">").append(
					field.getHttpParameter().getName()).append(
					"</div>").append(
					"\n").toString());
			result.append(
				"        </th>\n");
		}

		result.append("      </tr>\n");

		//Table rows loop

		result.append("<%\n");

		itr = currPage.m_ejb.getFields().iterator();

		while (itr.hasNext()) {
			field = (BeanField) itr.next();

			// Declarations are emitted once, before the generated loop, so the per-row code only
			// reassigns these variables.
			result.append(field.getHttpParameter().createVarDeclaration());
		}

		result.append(
			new StringBuffer(String.valueOf(currPage.m_ejb.getRemoteName())).append(" ").append("remote").append(
				";").append(
				"\n").toString());
		result.append("int counter = 0;\n");

		// The generated while opens a brace that is closed only by the "}" emitted near the end,
		// so every row fragment written in between repeats once per list element; counter is
		// incremented before the row is written, so the first row shows 1.
		result.append(new StringBuffer("Iterator itr = resultList.iterator();\nwhile(itr.hasNext()) { \n  remote = (" + currPage.m_ejb.getRemoteName() + ")(itr.next());").append("\n").append("  ").append("counter").append("++;").append("\n").toString());

		itr = currPage.m_ejb.getFields().iterator();

		while (itr.hasNext()) {
			field = (BeanField) itr.next();

			// For each field, the generated line assigns the variable from the matching getter on
			// the current remote object.
			result.append(
				new StringBuffer("  ").append(field.getHttpParameter().getVariableName()).append(" = ").append("remote").append(".").append(field.getGetterName()).append("();").append("\n").toString());
		}

		result.append("%>\n");

		result.append("      <tr>\n");

		if (true) {

			result.append(
				"        <td>\n");
			result.append("          <input type=\"submit\" name=\"JumpTo\" value=\"<%= String.valueOf(counter) %>\">\n");
			result.append("        </td>\n");

		}

		itr = currPage.m_ejb.getFields().iterator();

		while (itr.hasNext()) {
			field = (BeanField) itr.next();

			result.append(
				"        <td>\n");
			// The cell content comes from the field's HTTP parameter via createFormShowTeg, which
			// refers to the variable assigned above.
			result.append(
				new StringBuffer("          ").append(field.getHttpParameter().createFormShowTeg()).append("\n").toString());
			result.append(
				"        </td>\n");
		}

		result.append(
			"      </tr>\n");

		result.append("<%\n} \n%>\n");
		result.append(
			"    </table>\n");

		if (true) {
			result.append(
				"  </form>\n");
		}

		return result.toString();
	}

	/**
	 * The title is "Collection_" followed by the operation's $fullName property.
	 */
	public String getPageTitle() {
		return
			new StringBuffer("Collection_").append(((RwiPropertyMap) m_Operation.getRwiMember()).getProperty("$fullName")).toString();
	}

	public String getTemplateName(IJspGenerationContext context) {
		return "TableResultPage.tpl";
	}
}
