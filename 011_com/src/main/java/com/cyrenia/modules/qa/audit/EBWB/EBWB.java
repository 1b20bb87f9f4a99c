/*
 * Reports if, else and loop bodies that are not written inside braces. Each then, else and loop
 * body goes through workCodeBlock before the statement is passed on to the base class. A body is
 * skipped when it is absent, holds only kind-16 statements, or, with "Allow 'else if'" on, is an
 * else body whose first statement not of kind 16 has kind 1. Bracing is judged from the source
 * text by looking backwards from the body's start offset.
 */
package com.cyrenia.modules.qa.audit.EBWB;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.BooleanHolder;
import com.cyrenia.modules.qa.utils.PCheckBox;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class EBWB extends AuditPluginImpl {

  private BooleanHolder allowElseIf = new BooleanHolder(true);
  PCheckBox cbAllowElseIf;
  private JPanel panOptions;

  public JComponent createOptionsPane() {
    panOptions = new JPanel();

    cbAllowElseIf = new PCheckBox("Allow 'else if'", allowElseIf, this,
                                  "AllowElseIf");
    panOptions.add(cbAllowElseIf);
    return panOptions;
  }

  public String getGroupName() {
    return "Possible Errors";
  }

  public JComponent getOptionsPane() {
    return panOptions;
  }

  public String getTitle() {
    return "Enclosing Body Within a Block";
  }

  protected void processIfStmt(SciIfStatement ifStmt) {
    // A then body can never use the else-if exemption, so false is passed.
    workCodeBlock(ifStmt.getThenCodeBlock(), false);
    workCodeBlock(ifStmt.getElseCodeBlock(), true);
    super.processIfStmt(ifStmt);
  }

  protected void processLoopStmt(SciLoopStatement loopStmt) {
    workCodeBlock(loopStmt.getCodeBlock(), false);
    super.processLoopStmt(loopStmt);
  }

  public void restoreOptions() {
    cbAllowElseIf.restoreOptions();
    super.restoreOptions();
  }

  public boolean run(SciObject obj) {
    procGoal = 2;
    process(obj);
    return true;
  }

  /**
   * Base class options are stored only if the check box setting was stored; otherwise false is
   * returned.
   */
  public boolean storeOptions() {
    if (cbAllowElseIf.storeOptions())
      return super.storeOptions();
    else
      return false;
  }

  // If the else part is actually "else if", then do not report the case
  private void workCodeBlock(SciCodeBlock codeBlock, boolean elseBranch) {
    if (codeBlock == null) return;

    boolean allEmpty = true;
    SciStatementEnumeration e = codeBlock.statements();

    while (e.hasMoreElements()) {
      SciStatement stmt = e.nextSciStatement();
      int kind = stmt.getKind();

      // The kind-1 test comes before the kind-16 test, so only the first statement not of kind 16
      // decides the exemption; a kind-1 statement after it is never reached.
      if (elseBranch && allowElseIf.value && kind == 1) return;
      if (kind != 16) {
        allEmpty = false;
        break;
      }
    }

    if (allEmpty) return; // An empty block is just a semicolon,
                          // so do not report.

    SciFile f = ((SciObject) codeBlock).getContainingFile();
    SciTextPositions pos = ((SciObject) codeBlock).getPositions();
    // The block is braced if the first non-whitespace character
    // before its start offset is '{'.
    String t = f.getText();
    // Skips whitespace backwards; for "while (c) f();" the nearest non-whitespace before the body
    // is ')', so it is reported, while finding '{' ends the scan without a report. If only
    // whitespace lies before the start, the loop ends and nothing is reported.
    for (int i = pos.getStartOffset() - 1; i >= 0; --i) {
      char ch = t.charAt(i);
      if (Character.isWhitespace(ch)) continue;

      if (ch != '{')
        AuditViolations.add(this, currMbr, codeBlock);
      break;
    }
  }
}
