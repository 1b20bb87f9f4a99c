/*
 * Reports statements of kind 16, and if-branches or loop bodies whose code block holds no
 * statements. Each override does its own check and then calls the superclass version so the walk
 * continues into nested statements. run sets procGoal to 2 before starting the inherited process.
 */
package com.cyrenia.modules.qa.audit.ASWEB;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;


public class ASWEB extends AuditPluginImpl {
	public String getTitle() {
		return "Avoid Statements With Empty Body";
	}

	public String getGroupName() {
		return "Possible Errors";
	}

	protected void processIfStmt(SciIfStatement is) {
		workCodeBlock(is.getThenCodeBlock());
		// An if without an else yields a null block here, which workCodeBlock ignores.
		workCodeBlock(is.getElseCodeBlock());
		super.processIfStmt(is);
	}

	protected void processLoopStmt(SciLoopStatement ls) {
		workCodeBlock(ls.getCodeBlock());
		super.processLoopStmt(ls);
	}

	protected void processStatement(SciStatement stmt) {
		if (stmt == null) return;
		// empty statement
		if (stmt.getKind() == 16) {
			AuditViolations.add(this, currMbr, stmt);
		}
		super.processStatement(stmt);

	}

	public boolean run(SciObject obj) {
		procGoal = 2;
		process(obj);
		return true;
	}

	private void workCodeBlock(SciCodeBlock cb) {
		if (cb == null) return;
		SciStatementEnumeration stmts = cb.statements();
		// Any statement at all makes the block non-empty and nothing is reported.
		if (stmts.hasMoreElements()) return;

		// widen the range by one character on each side
		SciTextPositions tp = ((SciObject) cb).getPositions();
		// A block at offsets 10 to 12 gives the range 9 to 13; substring throws if the widened
		// range falls outside the file text.
		int start = tp.getStartOffset() - 1;
		int end = tp.getEndOffset() + 1;

		SciFile file = ((SciObject) cb).getContainingFile();
		String itemName = ((SciObject) file).getText().substring(start, end);
		AuditViolations.add(this, currMbr, cb, start, end, itemName);
	}

}
