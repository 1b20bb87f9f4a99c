/*
 * Finds local variables and formal parameters that an operation never references. processOper
 * empties vars, then the inherited walk adds each parameter and local through processParam and
 * processLocalVar. Each kind 16 reference that examineExpression sees removes its variable from
 * the list, and what is left is reported under currMbr by addViolations. An option limits
 * parameter checks to operations that have property 2; createOptionsPane builds the buttons that
 * restoreOptions and storeOptions read, so it must run before them.
 */
package com.cyrenia.modules.qa.audit.ULVAFP;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.util.ui.ToggleButtonPanel;

import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class ULVAFP extends AuditPluginImpl
{
  /**
   * Candidates for the current operation only; cleared at the start of each processOper, so
   * reports never cross operations.
   */
  private Vector vars = new Vector();
  private JPanel panOptions;
  private JToggleButton rbAll;
  private JToggleButton rbPriv;
  private ButtonGroup btnGroup;
  /**
   * When true, parameters are collected only for operations that have property 2; read from and
   * saved to the CheckPrivMethParmOnly property.
   */
  private boolean privMethOnly = true; // default value 
  private static final String chkPrivMethOnlyPropName =
       "CheckPrivMethParmOnly";
  
  private void addViolations()
  {
    int size = vars.size();
    for (int i=0;i<size;i++)
    {
      SciElement elem = (SciElement) vars.elementAt(i);
      // Every element still here had no reference removing it during the walk of this operation.
      AuditViolations.add(this,currMbr,elem);
    }
  }
  
  public JComponent createOptionsPane()
  {
    panOptions = new JPanel();
    ToggleButtonPanel grp =
        new ToggleButtonPanel("Check parameters for");

    rbPriv = grp.addRadioButton("private operations");
    rbAll = grp.addRadioButton("all operations");
        
    panOptions.add(grp);
    return panOptions;
  }
  
  protected void examineExpression(SciExpression expr)
  {
    if (expr.getKind() != 16)
      return;
    // Text super is skipped before it is resolved.
    if (((SciObject) expr).getText().equals("super"))
      return;
    SciElement elem = ((SciReference)expr).getReferencedElement();
    
    if (elem==null)
      return;
    
    if (elem instanceof SciVariable)
    {
      // A variable is removed on its first reference found; this needs it added by processParam or
      // processLocalVar before its uses are examined, or the use is missed and it is wrongly
      // reported.
      int idx= vars.indexOf(elem);
      if (idx >= 0)
        vars.removeElementAt(idx);
    }
  }
  
  public String getGroupName()
  {
    return "Superfluous Content";
  }

  public JComponent getOptionsPane()
  {
    return panOptions;
  }

  public String getTitle()
  {
    return "Unused Local Variables And Formal Parameters";
  }

  protected void processLocalVar(SciVariable var)
  {
    vars.addElement(var);
    super.processLocalVar(var);
  }
  
  protected void processOper(SciOperation opr)
  {
    // Operations with property 7 are skipped entirely, leaving vars and any reports untouched.
    if (opr.hasProperty(7))
      return;
    vars.removeAllElements();
    boolean checkParam = true;
    if (privMethOnly)
      checkParam = opr.hasProperty(2);
    if (checkParam)
      super.processOper(opr);
    else
      processCodeBlock(((SciFunction)opr).getBody());
    addViolations();
  }
  
  protected void processParam(SciParameter param)
  {
    vars.addElement(param);
    super.processParam(param);
  }

  public void restoreOptions()
  {
    // The stored value defaults to true; the two buttons are set to opposite states so exactly one
    // reflects it.
    privMethOnly = getProperty(chkPrivMethOnlyPropName,true);
    rbAll.setSelected(!privMethOnly);
    rbPriv.setSelected(privMethOnly);
    super.restoreOptions();
  }

  public boolean run(SciObject obj)
  {
    procGoal = 2;
    process(obj);
    return true;
  }

  public boolean storeOptions()
  {
    // rbPriv selected means private-only checking; any other state, including rbAll selected,
    // stores false.
    privMethOnly = rbPriv.isSelected();
    putProperty(chkPrivMethOnlyPropName,privMethOnly);
    return super.storeOptions();
  }
}
