/*
 * Reports expressions that TgUtils.isChanger accepts when they appear in if and loop conditions.
 * The withinCondition flag is on only while a condition expression is walked, and
 * examineExpression reports only while it is on.
 */
package com.cyrenia.modules.qa.audit.NAICE;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;

public class NAICE extends AuditPluginImpl {

	private boolean withinCondition;

	public NAICE() {
		super();
	}

	protected void examineExpression(SciExpression expr) {
		if (!withinCondition)
			return;

		if (TgUtils.isChanger(expr.getKind()))
			AuditViolations.add(this, currMbr, expr);
	}

	public String getGroupName() {
		return "Possible Errors";
	}

	public String getTitle() {
		return "No Assignments In Conditional Expressions";
	}

	protected void processIfStmt(SciIfStatement is) {
		withinCondition = true;
		processExpression(is.getCondition());
		withinCondition = false;
		// Then and else blocks are walked with the flag off, so changers inside them are not
		// reported.
		processCodeBlock(is.getThenCodeBlock());
		processCodeBlock(is.getElseCodeBlock());
	}

	protected void processLoopStmt(SciLoopStatement ls) {
		// Initialization and iteration statements run with the flag off, so the i++ of a counting
		// loop, for example, is not reported.
		processStatement(ls.getInitialization());
		withinCondition = true;
		processExpression(ls.getRepeatCondition());
		withinCondition = false;
		processStatement(ls.getIteration());
		// The exit condition is walked with the flag on, so assignments in it are reported.
		// Both the repeat and exit conditions are checked.
		withinCondition = true;
		processExpression(ls.getExitCondition());
		withinCondition = false;
		processCodeBlock(ls.getCodeBlock());
	}

	public boolean run(SciObject obj) {
		procGoal = 2;
		process(obj);
		return true;
	}

}
