/*
 * Measures the deepest nesting of if and loop statements, and of switch statements when the option
 * is on, found while traversing an operation or class. Each process*Stmt override raises ccLevel
 * before handing the statement to the base traversal and lowers it afterwards, so maxLevel keeps
 * the peak depth reached. The option caseAsBranch comes from a checkbox and is saved and loaded
 * under the key "CaseAsBranch". restoreOptions and storeOptions both use chkCaseAsBranch, so
 * createOptionsPane must run before either of them.
 */
package com.cyrenia.modules.qa.metrics.MNOL;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciSwitchStatement;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
* Built-in 'Maximum Number Of Levels' metric plugin.<br>
*/
public class MNOL extends MetricsPluginImpl
{
 /**
  *  Local Accumulated values.
  */
    private int ccLevel, maxLevel;

 /**
  *  Local users options
  */
    private boolean caseAsBranch;

  /**
   * These are created only in createOptionsPane, so getOptionsPane returns null until that method
   * has run.
   */
  private JPanel panOptions;
  private JCheckBox chkCaseAsBranch;
  private JLabel lblWeightedXY;

//----------------------------------------------------------------------
    public JComponent createOptionsPane()
	{
        panOptions = new JPanel();
        chkCaseAsBranch = new JCheckBox("Case as branch");
        lblWeightedXY = new JLabel("", SwingConstants.LEFT);

        GridBagLayout layout = new GridBagLayout();
        panOptions.setLayout(layout);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(4, 6, 0, 0);
		gbc.ipadx = 0;
        gbc.ipady = 0;
        layout.setConstraints(chkCaseAsBranch, gbc);
        panOptions.add(chkCaseAsBranch);

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // The second row takes all spare space (weight 1.0), which keeps the checkbox row at the
        // top of the panel.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.ipadx = 0;
		gbc.ipady = 0;
        layout.setConstraints(lblWeightedXY, gbc);
        panOptions.add(lblWeightedXY);

        Dimension d = new Dimension(300, 200);

		return panOptions;
  }
//----------------------------------------------------------------------
    public String getGroupName()
  {
    return "Maximum";
  }
//----------------------------------------------------------------------
    public int getMaximalScope()
  {
      return 1;
  }
//----------------------------------------------------------------------
    public int getMinimalScope()
  {
      return 0;
  }
//----------------------------------------------------------------------
    public JComponent getOptionsPane()
  {
    return panOptions;
  }
//----------------------------------------------------------------------
    public String getTitle()
    {
        return "Maximum Number Of Levels";
    }
//----------------------------------------------------------------------
    protected void processIfStmt(SciIfStatement is)
    {
    // Incrementing before the comparison makes an if at the top of a body count as level 1, and
    // decrementing after super restores the level for sibling statements. An if inside a loop
    // inside an if gives 3.
    ccLevel++;
        if (ccLevel > maxLevel)
            maxLevel = ccLevel;
    super.processIfStmt(is);
    ccLevel--;
    }
//----------------------------------------------------------------------
    protected void processLoopStmt(SciLoopStatement ls)
    {
    ccLevel++;
        if (ccLevel > maxLevel)
            maxLevel = ccLevel;
    super.processLoopStmt(ls);
    ccLevel--;
    }
//----------------------------------------------------------------------
    protected void processSwitchStmt(SciSwitchStatement ss)
    {
    // Without the option, a switch adds no level, so statements inside it stay at the enclosing
    // level.
    if (caseAsBranch)
      ccLevel++;
        if (ccLevel > maxLevel)
            maxLevel = ccLevel;
    super.processSwitchStmt(ss);
    if (caseAsBranch)
      ccLevel--;
    }
//----------------------------------------------------------------------
    public void restoreOptions()
  {
		// When no value has been stored, the option defaults to false.
		caseAsBranch = getProperty("CaseAsBranch", false);
    chkCaseAsBranch.setSelected(caseAsBranch);
		super.restoreOptions();
  }
//----------------------------------------------------------------------
  /**
  *  Main processing method (calculates @b operation-level value).
  */
    public boolean run(SciObject obj, MetricsResult result)
  {
      // Both counters are fields and must start at zero for each object.
      ccLevel = maxLevel = 0;

    if (obj instanceof SciOperation)
    {
      processOper((SciOperation) obj);
            result.setValue(maxLevel);
    }
        else if (obj instanceof SciClass && (getCurrentScope() >= 1 || getAggregation() == "None"))
    {
      procGoal = 2;
      process(obj);
            // maxLevel is not reset between the parts of the class traversal, so the class reports
            // the single deepest nesting found anywhere in it.
            result.setValue(maxLevel);
    }
        return true;
  }
//----------------------------------------------------------------------
    public boolean storeOptions()
  {
		// The checkbox is read first, so the stored value and the field agree.
		caseAsBranch = chkCaseAsBranch.isSelected();
    putProperty("CaseAsBranch", caseAsBranch);
		return super.storeOptions();
  }
//----------------------------------------------------------------------

}
// class MNOL
