/*
 * Reports every declaration statement found inside a loop body, including bodies of nested loops.
 * processLoopStmt raises a depth counter around the processing of each body, and processDeclStmt
 * reports while the counter is above zero.
 */
package com.cyrenia.modules.qa.audit.ADVIL;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciDeclarationStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;

public class ADVIL extends AuditPluginImpl {
   /**
    * Loop nesting depth. It is reset to zero in run.
    */
   private int isWithinLoop = 0;
   public String getGroupName() {
      return "Performance";
   }
   public String getTitle() {
      return "Avoid Declaring Variables Inside Loops";
   }
   protected void processDeclStmt(SciDeclarationStatement ds) {
      if (this.isWithinLoop > 0) AuditViolations.add(this, this.currMbr, ds);
   }
   protected void processLoopStmt(SciLoopStatement ls) {
      // The increment before the body and the decrement after it keep the depth balanced, so
      // declarations after the loop are not reported.
      this.isWithinLoop++;
      this.processCodeBlock(ls.getCodeBlock());
      this.isWithinLoop--;
   }
   public boolean run(SciObject obj) {
      this.procGoal = 2;
      this.isWithinLoop = 0;
      this.process(obj);
      return true;
   }
}
