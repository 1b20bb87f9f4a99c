/*
 * Reuses the line counting of LOC to give a comment ratio: its hooks add comment lines to each
 * class holder's result, and code lines, plus blank lines unless they are ignored, to its
 * denominator.
 */
package com.cyrenia.modules.qa.metrics.CR;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.metrics.LOC.LOC;
import com.cyrenia.modules.qa.utils.LineCounter;
import com.cyrenia.openapi.sci.SciObject;

/**
 * Comment Ratio<br>
 * Comment ratio proportion of comment lines and other text to the total number of lines.
 * This module is based on LoC module.<br> 
 */
public class CR extends LOC {
  protected void addJDCount(ClassHolder ch, int cnt) {
    if (cntJavaDoc)
      ch.result += cnt;
  }

  protected void addResult(ClassHolder ch, LineCounter lineCntr) {
    if (cntComments)
      ch.result += lineCntr.cCmnt + lineCntr.cppCmnt;

    if (!ignoreBlankLines)
      ch.denominator += lineCntr.blank;

    ch.denominator += lineCntr.code;
  }

  public int getDefaultLowerLimit() {
    return 5;
  }

  public String getGroupName() {
    return "Ratio";
  }

  protected Object getResult(ClassHolder holder) {
    int numerator = holder.result;
    // The total is comments plus the other counted lines, so 10 comment and 30 code lines give 10
    // over 40; a zero total becomes 1, so the pair never has a zero denominator.
    int denominator = holder.result + holder.denominator;
    if (denominator == 0)
      denominator = 1;

    Integer[] ai = new Integer[2];
    ai[0] = new Integer(numerator);
    ai[1] = new Integer(denominator);
    return ai;
  }

  public String getTitle() {
    return "Comment Ratio";
  }

  public boolean run(SciObject obj, MetricsResult result) {
    return super.run(obj, result);
  }
}
