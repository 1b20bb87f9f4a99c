/*
 * Reports changes to formal parameters inside the body of the method that declares them. It walks
 * the tree with its own methods instead of the inherited process. run handles only SciClass
 * objects that PluginImpl.isByteCode does not flag. workClass visits each operation, loads its
 * parameters into curParams and walks its body. workStatement descends only into compound,
 * expression, loop, if and return statements; statements of any other type are neither checked nor
 * descended into. workExpression tests each reference against curParams and recurses into
 * operands. curOper and curParams are set per operation and read during the walk.
 */
package com.cyrenia.modules.qa.audit.ATFP;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciCompoundStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciExpressionStatement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciReturnStatement;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;

import java.util.Vector;


public class ATFP extends AuditPluginImpl {
	/**
	 * Operation being walked; each violation is attached to it.
	 */
	private SciOperation curOper;
	/**
	 * Cleared for each operation, so a parameter of one method never matches inside another.
	 */
	private Vector curParams = new Vector();

	public String getGroupName() {
		return "Coding Style";
	}

	public String getTitle() {
		return "Assignment To Formal Parameters";
	}

	public boolean run(SciObject obj) {
		if (!(obj instanceof SciClass)) {
			return true;
		}

		if (PluginImpl.isByteCode(obj)) return true;

		curParams.removeAllElements();
		workClass((SciClass) obj);
		return true;
	}

	private void workClass(SciClass cls) {
		SciOperationEnumeration oprs = cls.operations();
		while (oprs.hasMoreElements()) {
			curParams.removeAllElements();
			curOper = oprs.nextSciOperation();
			// skip operations without a body
			if (curOper.hasProperty(13)) continue;

			// Operations that reach this point are cast to SciFunction to get their parameters and
			// body; a null body is ignored by workCodeBlock.
			SciParameterList pl = ((SciFunction) curOper).getParameterList();
			SciParameterEnumeration params = pl.parameters();
			while (params.hasMoreElements()) {
				SciParameter param = params.nextSciParameter();
				curParams.addElement(param);
			}
			workCodeBlock(((SciFunction) curOper).getBody());
		}
	}

	private void workCodeBlock(SciCodeBlock cb) {
		if (cb == null) return;
		SciStatementEnumeration stmts = cb.statements();
		while (stmts.hasMoreElements()) {
			workStatement(stmts.nextSciStatement());
		}

	}

	private void workExpression(SciExpression expr) {
		if (expr == null) return;
		int kind = expr.getKind();
		if (kind == 16) {
			// A reference whose text is "super" is skipped before the cast. Any other kind-16
			// expression is cast to SciReferenceExpression.
			if (!(((SciObject) expr).getText().equals("super"))) {
				SciReferenceExpression re = (SciReferenceExpression) expr;
				SciElement elem = ((SciReference) re).getReferencedElement();
				if (elem != null) {
					// Membership uses equals against the collected SciParameter objects, so only
					// references that resolve to one of this operation's parameters count.
					int n = curParams.indexOf(elem);
					if (n >= 0 && TgUtils.isElemChanged(re)) {
						// The parent of the reference is reported, attributed to the current
						// operation.
						AuditViolations.add(this, curOper, expr.getParent());
					}
				}
			}
		}
		// Operands are walked whether or not this node matched, so references nested deeper are
		// still checked.
		SciExpressionEnumeration exprs = expr.operands();
		while (exprs.hasMoreElements()) {
			workExpression(exprs.nextSciExpression());
		}
	}

	private void workStatement(SciStatement stmt) {
		if (stmt == null) return;
		SciCodeBlock cb1 = null;
		SciCodeBlock cb2 = null;

		if (stmt instanceof SciCompoundStatement) {
			SciCompoundStatement cs = (SciCompoundStatement) stmt;
			cb1 = cs.getCodeBlock();
		} else if (stmt instanceof SciExpressionStatement) {
			SciExpressionStatement es = (SciExpressionStatement) stmt;
			workExpression(es.getExpression());
		} else if (stmt instanceof SciLoopStatement) {
			// Loop parts are checked in the order initialization, condition, iteration, then body,
			// which fixes the order of reports for one loop.
			SciLoopStatement ls = (SciLoopStatement) stmt;
			workStatement(ls.getInitialization());
			workExpression(ls.getRepeatCondition());
			workStatement(ls.getIteration());
			cb1 = ls.getCodeBlock();
		} else if (stmt instanceof SciIfStatement) {
			SciIfStatement is = (SciIfStatement) stmt;
			workExpression(is.getCondition());
			cb1 = is.getThenCodeBlock();
			cb2 = is.getElseCodeBlock();
		} else if (stmt instanceof SciReturnStatement) {
			SciReturnStatement rs = (SciReturnStatement) stmt;
			workExpression(rs.getReturnExpression());
		}

		// The block or blocks gathered above are walked last; null blocks return at once.
		workCodeBlock(cb1);
		workCodeBlock(cb2);
	}

}
