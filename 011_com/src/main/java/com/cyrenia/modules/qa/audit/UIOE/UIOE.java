/*
 * Reports an expression of kind 37 whose tested variable already has the tested type. The first
 * operand must resolve to a variable, and the second supplies the type text and, when it resolves
 * to one, the class. A report is added to AuditViolations under currMbr when the variable's type
 * text equals that text or when the variable's class inherits from that class; unlike the cast
 * check there is no conversion test. run sets procGoal to 2 and hands obj to the inherited process
 * walk.
 */
package com.cyrenia.modules.qa.audit.UIOE;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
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

public class UIOE extends AuditPluginImpl 
{
  protected void examineExpression(SciExpression expr)
  {
    if (expr.getKind() != 37)
      return;
    SciElement elem;
    SciClass cls = null;
    SciVariable var = null;
    SciReferenceExpression re;
    SciExpressionEnumeration exprs = expr.operands();
    if (!exprs.hasMoreElements())
      return;
    SciExpression expr2 = exprs.nextSciExpression();
    int kind2 = expr2.getKind();
    // The operand order is the reverse of the cast check: the variable comes first here and the
    // type second.
    if (kind2 == 16)
    {
      re = (SciReferenceExpression) expr2;
      elem = re.getReferencedElement();
      if (elem == null)
        return;
      if (elem instanceof SciVariable)
        var = (SciVariable) elem;
    }        
    if (!exprs.hasMoreElements())
      return;
    expr2 = exprs.nextSciExpression();
    if (expr2.getKind() == 16)
    {
      re = (SciReferenceExpression) expr2;
      elem = re.getReferencedElement();
      if (elem == null)
        return;
      if (elem instanceof SciClass)
        cls = (SciClass) elem;
    }
    // stype is the text of the second operand, whatever its kind; var is tested only after it, so
    // both operands are read before deciding.
    String stype = ((SciObject)expr2).getText();
    if (var==null)
      return;
    SciType type = var.getType();
    String vtype = ((SciReference)type).getReferenceText();
    // Equal texts, for example a variable declared Foo tested against Foo, are reported at once.
    if (vtype.equals(stype))
      AuditViolations.add(this,currMbr,expr);
    else
    {
      // Reached only on differing texts; the inheritance test needs the variable's type resolved
      // and cls non-null, otherwise the method returns without a report.
      elem = ((SciReference)type).getReferencedElement();
      if (elem == null)
        return;
      if (elem instanceof SciClass && cls != null)
      {
        SciClass cls2 = (SciClass) elem;
        if (SciUtil.isInheritor(cls2,cls,true))
           AuditViolations.add(this,currMbr,expr);
      }
    }
  }
  
  public String getGroupName()
  {
    return "Superfluous Content";
  }
    
  public String getTitle()
  {
    return "Unnecessary 'instanceof' Evaluations";
  }
  
  public boolean run(SciObject obj)
  {
    procGoal = 2;
    process(obj);
    return true;
  }
}
