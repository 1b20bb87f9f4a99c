/*
 * Reports an expression of kind 15 whose converted value already has the target type. The first
 * operand's own first operand supplies the target text, and the target class when it resolves to
 * one; the second operand must resolve to a variable. A report is added to AuditViolations under
 * currMbr when the variable's type text equals the target text, when TgUtils allows converting one
 * to the other, or when the variable's class inherits from the target class. run sets procGoal to
 * 2 and hands obj to the inherited process walk, which calls examineExpression.
 */
package com.cyrenia.modules.qa.audit.UC;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;

public class UC extends AuditPluginImpl 
{
  protected void examineExpression(SciExpression expr)
  {
    if (expr.getKind() != 15)
      return;
    SciElement elem;
    SciClass cls = null;
    SciVariable var = null;
    SciReferenceExpression re;
    SciExpressionEnumeration exprs = expr.operands();
    
    if (!exprs.hasMoreElements())
      return;
    // The first top-level operand is only a holder; its own first operand is read next as the
    // target type, and an empty level at either depth ends the check.
    SciExpression expr2 = exprs.nextSciExpression();
    SciExpressionEnumeration exprs2 = expr2.operands();
    if (!exprs2.hasMoreElements())
      return;
    
    expr2 = exprs2.nextSciExpression();
    if (expr2.getKind() == 16)
    {
      re = (SciReferenceExpression) expr2;
     elem = re.getReferencedElement();
      if (elem == null)
        return;
      if (elem instanceof SciClass)
        cls = (SciClass) elem;                      // cast to class
    }
    
    // stype is taken even when the operand is not of kind 16, so only the text comparisons below
    // can match in that case.
    String stype = ((SciObject)expr2).getText();    // cast to class name or type
        
    // exprs is the outer enumeration again, so this reads the second top-level operand, the value
    // being converted.
    if (!exprs.hasMoreElements())
      return;
    expr2 = exprs.nextSciExpression();
    if (expr2.getKind() == 16)
    {
      re = (SciReferenceExpression) expr2;
      elem = re.getReferencedElement();
      if (elem == null)
        return;
      if (elem instanceof SciVariable)
        var = (SciVariable) elem;
    }
    // An operand that is not a reference resolving to a SciVariable leaves var null, and nothing
    // is reported.
    if (var == null)
      return;
    SciType type = var.getType();
    String vtype = ((SciReference)type).getReferenceText();
    if (vtype.equals(stype))                        // variable type and casted type are the same 
      AuditViolations.add(this, currMbr, expr);
    else if (TgUtils.canTypeBeConverted(vtype,stype)) // two items can be converted to the same type
      AuditViolations.add(this, currMbr, expr);
    else 
    {
      // Reached only when neither text check matched; cls is null unless the target resolved to a
      // SciClass, and then no inheritance report is possible.
      elem = ((SciReference)type).getReferencedElement();
      if (elem == null)
        return;
      if (elem instanceof SciClass && cls!=null)
      {
        SciClass cls2 = (SciClass) elem;
        if (SciUtil.isInheritor(cls2, cls, true))   // var class is inherited from the casted class
          AuditViolations.add(this, currMbr, expr);
      }
    }
  }
  
  public String getGroupName()
  {
    return "Superfluous Content";
  }
    
  public String getTitle()
  {
    return "Unnecessary Casts";
  }
  
  public boolean run(SciObject obj)
  {
    procGoal = 2;
    process(obj);
    return true;
  }
}
