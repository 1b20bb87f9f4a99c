/*
 * Reports the second and later variables declared together in one statement, whether class
 * attributes or elements of a local declaration statement. With "Different types only" on, a later
 * variable is reported only when its count of '[' characters differs from the first one's, so
 * plain "int a, b" passes but mixing array and non-array names does not. Attributes arrive one per
 * call, so hasNext and bracesCnt carry state from one processAttrib call to the next; run resets
 * both before each walk.
 */
package com.cyrenia.modules.qa.audit.DVIOSE;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.BooleanHolder;
import com.cyrenia.modules.qa.utils.PCheckBox;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciDeclarationStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DVIOSE extends AuditPluginImpl {

  private JPanel panOptions;
  private BooleanHolder diffTypesOnly = new BooleanHolder(false);
  PCheckBox cbDiffTypesOnly;
  private boolean hasNext = false;
  private int bracesCnt = 0;

  /**
   * Counts every '[' in the text, so "int[][] a" gives 2 and text without '[' gives 0.
   */
  private int countBraces(String declText) {
    int cnt = 0, i = declText.indexOf("[");

    while (i >= 0) {
      cnt++;
      i = declText.indexOf("[", i + 1);
    }

    return cnt;
  }

  public JComponent createOptionsPane() {
    panOptions = new JPanel();

    cbDiffTypesOnly = new PCheckBox("Different types only", diffTypesOnly,
                                    this, "DifferentTypesOnly");
    panOptions.add(cbDiffTypesOnly);
    return panOptions;
  }

  public String getGroupName() {
    return "Declaration Style";
  }

  public JComponent getOptionsPane() {
    return panOptions;
  }

  public String getTitle() {
    return "Declare Variables In One Statement Each";
  }

  // Attributes are processed by processAttrib()
  // Variables in declaration statements are processed by processDeclStmt()
  protected void processAttrib(SciAttribute attr) {
    final String declText = attr.getDeclarationText();
    int i = declText.indexOf(',');

    if (hasNext) {    // There was a previous declaration element
      // Only the first attribute of a group sets bracesCnt, so each later one is compared with the
      // first, not with its neighbour.
      if (diffTypesOnly.value) {
        if (countBraces(declText) != bracesCnt)
          AuditViolations.add(this, currMbr, attr);
      }
      else
        AuditViolations.add(this, currMbr, attr);
    }
    else
    if (i >= 0)       // Expect another declaration element
      bracesCnt = countBraces(declText);

    // Set last, because the check above must still see the value left by the previous attribute.
    hasNext = i >= 0;
  }

  protected void processDeclStmt(SciDeclarationStatement declStmt) {
    boolean first = true;
    int braces = 0;
    SciElementEnumeration e = declStmt.elements();

    while (e.hasMoreElements()) {
      SciElement elem = e.nextSciElement();
      // The first element only records its '[' count and is never reported itself.
      if (first)
        braces = countBraces(elem.getDeclarationText());
      else
      if (diffTypesOnly.value) {
        if (countBraces(elem.getDeclarationText()) != braces) {
          AuditViolations.add(this, currMbr, elem);
        }
      }
      else
        AuditViolations.add(this, currMbr, elem);

      first = false;
    }
  }

  /**
   * Relies on createOptionsPane having run first, since that is where cbDiffTypesOnly is created.
   */
  public void restoreOptions() {
    cbDiffTypesOnly.restoreOptions();
    super.restoreOptions();
  }

  public boolean run(SciObject obj) {
    // Clears state from a previous object, so a trailing comma there cannot make the first
    // attribute here count as a follower.
    hasNext = false;
    bracesCnt = 0;
    procGoal = 3;
    process(obj);
    return true;
  }

  /**
   * The check box setting is stored first; if that returns false, the base class options are not
   * stored and false is returned.
   */
  public boolean storeOptions() {
    if (cbDiffTypesOnly.storeOptions())
      return super.storeOptions();
    else
      return false;
  }
}
