/*
 * Reports a constant expression of kind 14 whose source text ends in a lowercase l directly after
 * a digit, adding it to AuditViolations under currMbr. run sets procGoal to 3 and passes obj to
 * the inherited process walk.
 */
package com.cyrenia.modules.qa.audit.ULIOL;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciObject;

public class ULIOL extends AuditPluginImpl 
{
  protected void examineExpression(SciExpression expr)
  {
    if (expr.getKind() != 14)
      return;
    String cnst = ((SciObject) expr).getText();
    if (cnst == null)
      return;
    int len = cnst.length();
    // Texts shorter than two characters cannot hold a digit before the suffix, and charAt(len-2)
    // would fail on them.
    if (len<2)
      return;
    if (cnst.charAt(len-1) != 'l')
      return; 
    // For 10l the character before the l is 0, a digit, so it is reported; for 0xFl it is F and
    // nothing is reported.
    char chr = cnst.charAt(len-2);
    if (!Character.isDigit(chr))
      return; 
    AuditViolations.add(this,currMbr,expr);
  }
  
  public String getGroupName()
  {
    return "Possible Errors";
  }

  public String getTitle()
  {
    return "Use 'L' Instead Of 'l' at the end of integer constant";
  }
      
  public boolean run(SciObject obj)
  {
    procGoal = 3;
    process(obj);
    return true;
  }
}
