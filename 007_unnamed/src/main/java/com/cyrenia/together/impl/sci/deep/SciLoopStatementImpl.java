/*
 * Maps a loop statement node onto the loop accessors by switching on getKind, reading positional
 * statements and expressions that are inherited from the superclass. Kind 2 reads the
 * initialization, condition, iteration and body from statements 0, 1, 2 and 3. Kinds 3, 4 and 6
 * take their body from statement 0 and their single condition from expression 0. Any kind outside
 * 2, 3, 4 and 6 triggers Diagnostic.assertCondition(false) in every accessor, which then returns
 * null.
 */
package com.cyrenia.together.impl.sci.deep;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciExpressionStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitor;
import com.cyrenia.together.impl.sci.Diagnostic;

import unnamed.ExpressionNode;

public class SciLoopStatementImpl extends SciStatementImpl implements SciLoopStatement {
    public SciLoopStatementImpl(ExpressionNode expressionNode) {
        super(expressionNode);
    }

    public Object accept(SciStatementVisitor visitor) {
        return visitor.visitLoopStatement(this);
    }


    // SciLoopStatement
    // Loop kinds: 2 has init/condition/iteration/body statements, 3 and 4 have a repeat condition,
    // 6 has an exit condition.

    public SciCodeBlock getCodeBlock() {
        SciStatement stmt;

        // For kind 2 the body is the fourth statement, at index 3; for the other accepted kinds it
        // is at index 0.
        switch (getKind()) {
            case 2:
                stmt = getStatementAt(3);
                break;

            case 3:
            case 4:
            case 6:
                stmt = getStatementAt(0);
                break;

            default:
                Diagnostic.assertCondition(false);
                return null;
        }

        // A missing body statement gives null rather than an empty block; the cast assumes each
        // statement from getStatementAt extends SciStatementBase.
        return (stmt == null)
                ? null
                : SciCodeBlockBase.create((SciStatementBase) stmt);
    }

    public SciExpression getExitCondition() {
        switch (getKind()) {
            case 3:
            case 4:
            case 2:
                return null;

            case 6:
                // Only kind 6 has an exit condition, and it shares expression 0 with the repeat
                // condition that kinds 3 and 4 use.
                return getExpressionAt(0);

            default:
                Diagnostic.assertCondition(false);
                return null;
        }
    }

    public SciStatement getInitialization() {
        switch (getKind()) {
            case 2:
                // Statement 1 sits between the initialization and the iteration (statement 2); it
                // holds the condition that getRepeatCondition reads.
                return getStatementAt(0);

            case 3:
            case 4:
            case 6:
                return null;

            default:
                Diagnostic.assertCondition(false);
                return null;
        }
    }

    public SciStatement getIteration() {
        switch (getKind()) {
            case 2:
                return getStatementAt(2);

            case 3:
            case 4:
            case 6:
                return null;

            default:
                Diagnostic.assertCondition(false);
                return null;
        }
    }

    public SciExpression getRepeatCondition() {
        switch (getKind()) {
            case 3:
            case 4:
                return getExpressionAt(0);

            case 2:
                // The kind 2 condition is stored as a statement, so it is unwrapped only when it
                // is a SciExpressionStatement; a null statement or any other statement type gives
                // null.
                SciStatement stmt = getStatementAt(1);
                return (stmt instanceof SciExpressionStatement)
                        ? ((SciExpressionStatement) stmt).getExpression()
                        : null;

            case 6:
                return null;

            default:
                Diagnostic.assertCondition(false);
                return null;
        }
    }

}
