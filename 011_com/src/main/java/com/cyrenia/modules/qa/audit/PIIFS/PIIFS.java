/*
 * Reports loops whose iteration statement has the empty kind. run sets procGoal and hands the
 * object to the inherited process traversal, and processLoopStmt handles each loop statement. For
 * each loop, processLoopStmt uses the shared ExprCounter to confirm that the empty statement
 * really holds no expressions. It then asks getPositions for the header span to mark and passes
 * the loop body on. getPositions trims that span so it ends at the header's closing parenthesis.
 */
package com.cyrenia.modules.qa.audit.PIIFS;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitorAdapter;

public class PIIFS extends AuditPluginImpl {
    /**
     * One counter instance serves every loop, so processLoopStmt resets cnt before each visit.
     */
    private ExprCounter exprCounter = new ExprCounter(this);

    /**
     * Gets plugin group name.
     *
     * @return The plugin group name.
     */
    public String getGroupName() {
        return "Coding Style";
    }

    /**
     * Gets the position and text of the loop header, from the loop start
     * up to its closing parenthesis.
     *
     * @param ls SciLoopStatement to retrieve positions
     */
    private Positions getPositions(SciLoopStatement ls) {
        // Any Throwable, such as an offset outside the file text, is swallowed and yields null,
        // which makes the caller report on the whole loop instead.
        try {
            // Compiled code has no source text to slice, so no span is produced.
            if (PluginImpl.isByteCode(ls)) return null;

            SciCodeBlock cb = ls.getCodeBlock();

            SciTextPositions ls_pos = ((SciObject) ls).getPositions();
            SciTextPositions cb_pos = ((SciObject) cb).getPositions();

            Positions pos = new Positions();

            pos.start = ls_pos.getStartOffset();
            // The span starts as the loop start up to the start of its body block, end exclusive.
            pos.end = cb_pos.getStartOffset();

            SciFile file = ((SciObject) ls).getContainingFile();
            if (file != null) {
                String text = ((SciObject) file).getText();
                int diff = 0;
                // Scans backward from just before the body for a ')' and counts the characters
                // skipped. For "for(;;) {" with start 0 and the body at 8, index 7 is a space
                // (diff 1) and index 6 is ')', so end becomes 7 and the text is "for(;;)".
                for (int i = pos.end - 1; i > pos.start; i--) {
                    if (text.charAt(i) == ')') {
                        break;
                    }
                    diff++;
                }

                // If no ')' is found, diff equals end - start - 1, so end shrinks to start + 1.
                if (diff < (pos.end - pos.start)) {
                    pos.end -= diff;
                }

                // With no containing file, start and end are still set but text stays null.
                pos.text = text.substring(pos.start, pos.end);
            }

            return pos;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Gets plugin title.
     *
     * @return The plugin title
     */
    public String getTitle() {
        return "Provide Incremental In For-Statement or use while-statement";
    }

    protected void processLoopStmt(SciLoopStatement ls) {
        SciStatement st = ls.getIteration();
        // A loop without an iteration statement returns here, so its body is not passed to
        // processCodeBlock.
        if (st == null) return;

        // kind 0: statement has no content (N_A)
        if (st.getKind() == 0) {
            boolean addVio = true;

            try {
                // visit expressions
                exprCounter.cnt = 0;
                // The visitor increments cnt once for each expression that has no parent.
                st.visitExpressions(exprCounter);
                if (exprCounter.cnt > 0) {
                    Utils.winout(new StringBuffer("?! kind==N_A but expr-count==").append(exprCounter.cnt)
                            .append(" text=").append(((SciObject) st).getText()).toString());
                    // An empty kind that still holds expressions is logged rather than reported.
                    addVio = false;
                }
            } catch (Throwable thr) {
                // A visitor failure is only logged; addVio stays true, so the violation is still
                // added.
                Utils.winoutStackTrace(thr, "Visitor crushed");
            }

            if (addVio) {
                // add violation
                Positions pos = getPositions(ls);
                if (pos == null) {
                    // Without a span, the violation is attached to the whole loop statement.
                    AuditViolations.add(this, currMbr, ls);
                } else {
                    AuditViolations.add(this, currMbr, ls, pos.start, pos.end, pos.text);
                }
            }
        }

        processCodeBlock(ls.getCodeBlock());
    }

    /**
     * Run(starts) plugin on current element.
     *
     * @param obj Current element.
     * @return true, if run successful, false overwise.
     */
    public boolean run(SciObject obj) {
        // procGoal is set before process runs; 2 is the same bit that PJDC adds when its operation
        // checks are on.
        procGoal = 2;
        process(obj);
        return true;
    }

    /**
     * Header span as file text offsets, with end exclusive as substring uses it.
     */
    private class Positions {
        int start, end;
        String text;
    }

    // counts the top-level expressions of a visited statement
    private static class ExprCounter extends SciExpressionVisitorAdapter {
        public int cnt;
        private final PIIFS owner;

        ExprCounter(PIIFS owner) {
            this.owner = owner;
            this.cnt = 0;
        }

        public Object visitExpression(SciExpression expr) {
            // count only top-level expressions
            if (expr.getParent() == null) {
                cnt++;
            }
            return null;
        }
    }
}
