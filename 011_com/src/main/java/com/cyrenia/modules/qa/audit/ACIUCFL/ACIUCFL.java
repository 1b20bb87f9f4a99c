/*
 * Flags `for`-style loops whose initialization or update clause holds too many top-level
 * expressions, with a user-set limit that defaults to 3. The base traversal calls processLoopStmt,
 * which checks both clauses of kind-2 loops with workStmt and then processes the body. workStmt
 * reuses the single ExprCounter. It zeroes the count, walks the clause's expressions, and reports
 * the clause against the current member when the count exceeds the limit. The options field exists
 * only after createOptionsPane has run, and both storeOptions and restoreOptions depend on it.
 */
package com.cyrenia.modules.qa.audit.ACIUCFL;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.IntHolder;
import com.cyrenia.modules.qa.utils.PNumericTextField;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitorAdapter;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ACIUCFL extends AuditPluginImpl {
   private SciOperation curOper;
   private JPanel panOptions;
   /**
    * A clause is reported only when its count is strictly greater than this value. So with the
    * default of 3, three expressions pass and four are flagged.
    */
   private IntHolder maxExpr = new IntHolder(3);
   PNumericTextField tfMaxExpr;
   /**
    * A single counter serves every clause, so workStmt must zero cnt before each visit or counts
    * would carry over between clauses.
    */
   private ACIUCFL.ExprCounter exprCounter = new ACIUCFL.ExprCounter(this);
   public boolean canProcessByteCode() {
      return false;
   }
   public JComponent createOptionsPane() {
      this.panOptions = new JPanel();
      this.tfMaxExpr = new PNumericTextField(this.maxExpr, this, "MaxExpr", 2);
      this.panOptions.add(new JLabel("Maximum"));
      this.panOptions.add(this.tfMaxExpr);
      return this.panOptions;
   }
   public String getGroupName() {
      return "Coding Style";
   }
   public JComponent getOptionsPane() {
      return this.panOptions;
   }
   public String getTitle() {
      return "Avoid Complex Initialization or Update Clause in For Loops";
   }
   protected void processLoopStmt(SciLoopStatement ls) {
      // Only kind-2 loops have their clauses checked. The body is processed for every loop kind.
      if (((SciStatement) ls).getKind() == 2) {
         this.workStmt( ls.getInitialization());
         this.workStmt( ls.getIteration());
      }
      this.processCodeBlock( ls.getCodeBlock());
   }
   public void restoreOptions() {
      // tfMaxExpr is created only in createOptionsPane.
      this.tfMaxExpr.restoreOptions();
      super.restoreOptions();
   }
   public boolean run(SciObject obj) {
      procGoal = 2;
      this.process( obj);
      return true;
   }
   public boolean storeOptions() {
      // The superclass options are stored only if the field stored its value; otherwise this
      // returns false without storing them.
      if (this.tfMaxExpr.storeOptions()) return super.storeOptions();
      return false;
   }
   private void workStmt(SciStatement stmt) {
      // A loop with no initialization or update clause hands in null, and nothing is counted or
      // reported.
      if (stmt == null) return;
      this.exprCounter.cnt = 0;
      stmt.visitExpressions( this.exprCounter);
      // Example: with the limit at 3, a clause whose visit finds four parentless expressions gives
      // 4 > 3 and is reported.
      if (this.exprCounter.cnt > this.maxExpr.value) AuditViolations.add(this, this.currMbr, stmt);
   }
   private static class ExprCounter extends SciExpressionVisitorAdapter {
      private final ACIUCFL owner;
      public int cnt;
      ExprCounter(ACIUCFL owner) {
         this.owner = owner;
         this.cnt = 0;
      }
      public java.lang.Object visitExpression(SciExpression expr) {
         // Only expressions without a parent add to the count, so subexpressions nested inside a
         // counted expression add nothing.
         if (expr.getParent() == null) this.cnt++;
         return null;
      }
   }
}
