/*
 * Reports changes to for-loop iteration variables made outside the loop's iteration part.
 * processLoopStmt collects every element that the iteration statement changes and keeps those
 * elements in allIterVars while the loop body runs. examineExpression reports each change to a
 * watched element. Nested loops share allIterVars, so an outer variable stays watched inside inner
 * loops. run clears the list before each object.
 */
package com.cyrenia.modules.qa.audit.ATFLV;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReferenceExpression;

import java.util.Vector;


public class ATFLV extends AuditPluginImpl {
	/**
	 * allIterVars holds the elements watched for the current nesting of for-loops; tmpIterVars
	 * holds those found in the latest iteration pass.
	 */
	private Vector allIterVars = new Vector();
	private Vector tmpIterVars = new Vector();
	/**
	 * Switches examineExpression from reporting changes to collecting them.
	 */
	private boolean withinIterExpr;

	protected void examineExpression(SciExpression expr) {
		if (expr.getKind() != 16) return;
		SciReferenceExpression re = (SciReferenceExpression) expr;
		SciElement elem = ((SciReference) re).getReferencedElement();
		if (elem == null) return;
		if (withinIterExpr) {
			if (TgUtils.isElemChanged(re)) {
				tmpIterVars.addElement(elem);
			}
		} else {
			if (TgUtils.isElemChanged(re)) {
				int size = allIterVars.size();
				for (int i = 0; i < size; i++) {
					SciElement elem2 = (SciElement) allIterVars.elementAt(i);
					if (elem.equals(elem2)) {
						// The parent of the reference is reported, not the reference itself.
						AuditViolations.add(this, currMbr, expr.getParent());
					}
				}
			}
		}

	}

	public String getGroupName() {
		return "Possible Errors";
	}

	public String getTitle() {
		return "Assignment To For-Loop Variables";
	}

	protected void processLoopStmt(SciLoopStatement ls) {
		// only for-loops
		if (ls.getKind() != 2) {
			super.processLoopStmt(ls);
			return;
		}
		processStatement(ls.getInitialization());
		processExpression(ls.getRepeatCondition());
		// This first pass runs with collection off, so an iteration part that changes an enclosing
		// loop's variable is reported.
		processStatement(ls.getIteration());
		withinIterExpr = true;
		tmpIterVars.removeAllElements();
		processStatement(ls.getIteration());
		withinIterExpr = false;
		// locIterVars keeps only the elements this loop added. With an outer loop on i and an
		// inner iteration i++, j++, tmpIterVars is {i, j} and locIterVars ends as {j}, so i stays
		// watched after the inner loop ends.
		Vector locIterVars = (Vector) tmpIterVars.clone();
		int size = tmpIterVars.size();
		for (int i = 0; i < size; i++) {
			Object o = tmpIterVars.elementAt(i);
			if (allIterVars.contains(o)) {
				locIterVars.removeElement(o);
			} else {
				allIterVars.addElement(o);
			}
		}
		// The body is walked while this loop's variables are watched; afterwards only the elements
		// added here are removed.
		processCodeBlock(ls.getCodeBlock());
		size = locIterVars.size();
		for (int i = 0; i < size; i++) {
			Object o = locIterVars.elementAt(i);
			allIterVars.removeElement(o);
		}
	}

	public boolean run(SciObject obj) {
		allIterVars.removeAllElements();
		procGoal = 2;
		process(obj);
		return true;
	}
}
