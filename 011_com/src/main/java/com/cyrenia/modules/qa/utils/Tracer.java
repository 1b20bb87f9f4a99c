/*
 * Writes one indented line of text per model element (expression, statement, operation, attribute
 * or variable) through the private print sink, putting bracketed placeholders such as
 * "<null-type>" in place of any part that is null or cannot be resolved. The public level field
 * sets the indentation of every line, so callers raise or lower it between calls to show nesting,
 * and traceAttr reuses traceVar with the label "Attr".
 */
package com.cyrenia.modules.qa.utils;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;

/**
 *  Class, providing information about model element
 */
public class Tracer {
    
    /**
     * Number of leading spaces given to each trace line; read on every call but never changed
     * inside this class.
     */
    public int level = 0;
    public boolean trace = false;

    /** Indent creation */
    public String indent (int level) {
        // Builds the prefix by repeated concatenation, so level 3 gives three spaces, while zero
        // or a negative level gives the empty string because the loop body never runs.
        String str = "";
        for (int i = 0; i < level; i++) {
            str = str + ' ';
        }
        return str;
    } // end of indent

    private void print (String txt) {
	Utils.winout(txt);
    }

    /** Print text representation of attribute */
    public void traceAttr (SciAttribute attr) {
	traceVar("Attr",attr);
    }
    
    /** Print text representation of expression */
    public void traceExpr (SciExpression expr) {
	// Each placeholder stays in the output when expr is null or a lookup returns null, so a line
	// is still printed.
	String s_kind = "<null-kind>";
	String s_text = "<null-text>";
	String s_type = "<null-type>";
	String s_ref = "<null-ref>";
	if (expr != null)
	    {
		    s_kind = TgUtils.getExprKindName(expr);
		    s_text = ((SciObject)expr).getText();
		    SciType type = expr.getType();
		    if (type != null) {
			    s_type = type.getCanonicalText();
		    }
		    // kind 16: reference expression
		    if (expr.getKind() == 16) {
			    SciReferenceExpression re = (SciReferenceExpression)expr;
			    // A NullPointerException thrown while resolving the referenced element is caught
			    // and ignored, leaving Ref as "<null-ref>".
			    try {
				    SciElement elem = ((SciReference)re).getReferencedElement();
				    if (elem != null) {
					    s_ref = elem.getDeclarationText();
				    }
			    } catch (NullPointerException e) {
			    }
		    }
	    }
	print(indent(level) +
	      "Expr: ["+ s_kind + "]" +
	      " Txt: [" + s_text + "]" +
	      " Type: [" + s_type + "]" +
	      " Ref: [" + s_ref + "]" );
    } // end of traceExpr

    /** Print text representation of operation */
    public void traceOper (SciOperation oper) {
	String s_text = "<null>";
	if (oper != null) {
	    // Operations are shown by name only, read through a cast to SciElement.
	    s_text = ((SciElement)oper).getName();
        }
	print(indent(level) + "Oper: [" + s_text + "]");
    } // end of traceOper

    /** Print text representation of statement */
    public void traceStmt (SciStatement stmt) {
	String s_text = "<null>";
	String s_kind = "<null>";
	if (stmt != null) {
	    s_text = ((SciObject)stmt).getText();
	    s_kind = TgUtils.getStmtKindName(stmt);
        }
	print(indent(level)+ "Stmt: [" + s_kind + "]" + " Txt: [" + s_text + "]");
    } // end of traceStmt

    /** Print text representation of variable */
    public void traceVar (String kind, SciVariable var) {
	String s_text = "<null-text>";
	String s_type = "<null-type>";
	if (var != null) {
	    // Text is read through a cast to SciObject, and the type placeholder is kept when getType
	    // returns null.
	    s_text = ((SciObject)var).getText();
	    SciType type = var.getType();
	    if (type != null) {
                s_type = type.getCanonicalText();
            }
        }
	print(indent(level) + kind + ": [" + s_text + "]" +
	      " Type: ["  + s_type + "]" );
    } // end of traceVar
    
}
