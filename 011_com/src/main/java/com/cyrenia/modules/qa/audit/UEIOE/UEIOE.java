/*
 * Flags an expression of kind 31 or 32 that has exactly two operands, both of kind 16, whose types
 * both have the canonical text java.lang.String, adding it to AuditViolations under currMbr. run
 * sets procGoal to 2 and passes obj to the inherited process walk, which calls examineExpression.
 */
package com.cyrenia.modules.qa.audit.UEIOE;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;

public class UEIOE extends AuditPluginImpl 
{
  protected void examineExpression(SciExpression ex)
  {
    if ((ex.getKind() != 31) &&
        (ex.getKind() != 32))
      return;
    SciExpression ex1=null,ex2=null;
    SciExpressionEnumeration ee = ex.operands();
    if (!ee.hasMoreElements())
      return;
    ex1 = ee.nextSciExpression();
    if (! ee.hasMoreElements())
      return;
    ex2 = ee.nextSciExpression();
    if (ex1==null || ex2==null)
      return;
    // A third operand rejects the expression, so only two-operand forms are checked.
    if (ee.hasMoreElements())
      return;
    // A String reference compared with a literal or a call is not reported, since that operand's
    // kind is not 16.
    if ((ex1.getKind() == 16) &&
        (ex2.getKind() == 16))
    {
      SciType type1=ex1.getType();
      if (type1==null)
        return;
      if (!type1.getCanonicalText().equals("java.lang.String"))
        return;
      // Both sides must be String; a null type on either ends the check without a report.
      SciType type2=ex2.getType();
      if (type2==null)
        return;
      if (!type2.getCanonicalText().equals("java.lang.String"))
        return;
      AuditViolations.add(this,currMbr,ex);
    }
  }
  
  public String getGroupName()
  {
    return "Possible Errors";
  }

  public String getTitle()
  {
    return "Use 'equals' Instead Of '=='";
  }

   public boolean run(SciObject obj)
  {
    procGoal = 2;
    process(obj);
    return true;
  }
}
