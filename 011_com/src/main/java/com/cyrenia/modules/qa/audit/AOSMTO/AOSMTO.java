/*
 * Reports expressions of kind 54 whose last two operands are both kind-16 references, where the
 * last one resolves to a member with property 5 and the one before it is either the text "this" or
 * a reference resolving to something other than a SciClass. processExpression walks operands
 * recursively and hands each kind-54 candidate to workExpr. Matches are reported against the base
 * class's currMbr. run sets procGoal to 2 before starting the inherited process.
 */
package com.cyrenia.modules.qa.audit.AOSMTO;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;


public class AOSMTO extends AuditPluginImpl {
	public String getTitle() {
		return "Access Of Static Members Through Objects";
	}

	public String getGroupName() {
		return "Coding Style";
	}

	protected void processExpression(SciExpression expr) {
		if (expr == null) return;
		int kind = expr.getKind();
		// A kind-54 expression is judged as a whole and its operands are not descended into, so
		// nothing nested inside it is visited here.
		if (kind == 54) {
			// find the last operand and the one before it
			SciExpressionEnumeration ee = expr.operands();
			SciExpression lastExpr = null;
			SciExpression prevExpr = null;
			// For operands A, B, C this ends with prevExpr = B and lastExpr = C; with a single
			// operand prevExpr stays null and the check below returns.
			while (ee.hasMoreElements()) {
				prevExpr = lastExpr;
				lastExpr = ee.nextSciExpression();
				if(!ee.hasMoreElements()) break;
			}
			if (lastExpr == null || lastExpr.getKind() != 16) return;
			if (prevExpr == null || prevExpr.getKind() != 16) return;

			if (workExpr(prevExpr, (SciReferenceExpression) lastExpr)) {
				AuditViolations.add(this, currMbr, expr);
			}
		} else {
			SciExpressionEnumeration ee = expr.operands();
			while (ee.hasMoreElements()) {
				processExpression(ee.nextSciExpression());
			}
		}
	}

	public boolean run(SciObject obj) {
		procGoal = 2;
		process(obj);
		return true;
	}

	/**
	 * Returns true only for a property-5 member; an unresolved reference on either side yields
	 * false.
	 */
	private boolean workExpr(SciExpression prevExpr, SciReferenceExpression refExpr) {
		SciElement element = ((SciReference) refExpr).getReferencedElement();
		if (element == null) return false;
		if (element instanceof SciMember) {
			if (!(((SciObject) prevExpr).getText().equals("this"))) {
				// This cast relies on the caller having checked that prevExpr is of kind 16.
				SciReferenceExpression prevRefExpr = (SciReferenceExpression) prevExpr;
				SciElement prevElement = ((SciReference) prevRefExpr).getReferencedElement();
				if (prevElement == null) return false;
				// qualified by a class name, not by an object
				if (prevElement instanceof SciClass) return false;
			}
			SciMember member = (SciMember) element;
			// static member
			if (member.hasProperty(5)) return true;
		}
		return false;
	}

}
