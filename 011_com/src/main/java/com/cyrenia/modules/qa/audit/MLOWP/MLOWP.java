/*
 * Reports a logical-operator expression whose direct parent is the other logical kind, for example
 * a kind 23 expression directly under a kind 24 one. The same kind nested in itself is not
 * reported, and neither is a logical expression under any other parent.
 */
package com.cyrenia.modules.qa.audit.MLOWP;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciObject;

public class MLOWP extends AuditPluginImpl {

	public MLOWP() {
		super();
	}

	protected void examineExpression(SciExpression expr) {
		// 23 and 24: the two logical operator kinds
		int kind = expr.getKind();
		if (kind != 23 &&
					kind != 24)
			return;

		SciExpression parent = expr.getParent();
		if (parent == null)
			return;
		int p_kind = parent.getKind();
		if (p_kind != 23 &&
				p_kind != 24)
			return;

		if (p_kind != kind)
			AuditViolations.add(this, currMbr, expr);
	}

	public String getGroupName() {
		return "Possible Errors";
	}

	public String getTitle() {
		return "Mixing Logical Operators Without Parentheses";
	}

	public boolean run(SciObject obj) {
		procGoal = 2;
		process(obj);
		return true;
	}

}
