/*
 * Reports every finalize() operation without parameters whose body has no super.finalize() call.
 * processOper resets the shared isCallFinalize flag and walks the body with processCodeBlock. The
 * overridden processExpression sets the flag when it meets a matching call, and processOper reads
 * the flag once the walk returns.
 */
package com.cyrenia.modules.qa.audit.MFDTCSF;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

public class MFDTCSF extends AuditPluginImpl {

	/**
	 * Only processExpression sets it, and processOper resets it for each finalize operation, so
	 * its value holds only right after processCodeBlock returns.
	 */
	private boolean isCallFinalize = false;

	public MFDTCSF() {
		super();
	}

	public String getAbbreviation() {
		return "MFDCSF";
	}

	public String getGroupName() {
		return "Possible Errors";
	}

	public String getTitle() {
		return "Method finalize() Doesn't Call super.finalize()";
	}

	protected void processExpression(SciExpression expr) {
		if (expr == null)
			return;

		// 13: method call
		if (expr.getKind() != 13) {
			// Only non-call kinds go on to the base walk. A call expression ends here whether or
			// not it matches.
			super.processExpression(expr);
			return;
		}

		SciExpressionEnumeration ee = expr.operands();
		if (!ee.hasMoreElements())
			return;

		// 54: method access
		SciExpression ex_meth_access = ee.nextSciExpression();
		if (ex_meth_access == null || ex_meth_access.getKind() !=
				54)
			return;
		// The call must have the method access as its only operand.
		if (ee.hasMoreElements())
			return;

		// 16: reference
		ee = ex_meth_access.operands();
		if (!ee.hasMoreElements())
			return;
		SciExpression ex_ref_super = ee.nextSciExpression();
		if (ex_ref_super == null || ex_ref_super.getKind() !=
				16)
			return;
		// The access's first operand must be a reference with text "super" and its second a
		// reference with text "finalize".
		if (!(((SciObject) ex_ref_super).getText()).equals("super"))
			return;
		if (!ee.hasMoreElements())
			return;

		SciExpression ex_ref_finalize = ee.nextSciExpression();
		if (ex_ref_finalize == null || ex_ref_finalize.getKind() !=
				16)
			return;
		if (!(((SciObject) ex_ref_finalize).getText()).equals("finalize"))
			return;

		isCallFinalize = true;
	}

	protected void processOper(SciOperation opr) {
		if (!opr.getName().equals("finalize"))
			return;

		SciParameterList pl = ((SciFunction) opr).getParameterList();
		SciParameterEnumeration params = pl.parameters();
		// A finalize overload that takes parameters is skipped.
		if (params.hasMoreElements())
			return;

		isCallFinalize = false;
		processCodeBlock(((SciFunction) opr).getBody());
		if (!isCallFinalize)
			AuditViolations.add(this, opr, opr);
	}

	public boolean run(SciObject obj) {
		procGoal = 2;
		process(obj);
		return true;
	}

}
