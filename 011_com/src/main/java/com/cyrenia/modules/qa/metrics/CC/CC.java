package com.cyrenia.modules.qa.metrics.CC;

import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciCaseStatement;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciStatement;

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
 * Cyclomatic complexity<br>
 * A simple measure of the complexity of a class. This is a simple count of the branches in the 
 * code: what is not a branch is not counted.<br>
 * A switch-statement case branch may be considered as a branch or not using the provided option.
 */
public class CC extends MetricsPluginImpl {
  /**
   * Running branch count, shared by the process callbacks and reset to zero at the start of every
   * run.
   */
  protected int total;

  /**
   * Loaded in restoreOptions and refreshed from the check box in storeOptions.
   */
  private boolean caseAsBranch;
  private JPanel panOptions;
  private JCheckBox chkCaseAsBranch;
  private JLabel lblWeightedXY;

  /**
   * Creates options panel.
   * @return JComponent - the options pane.
   */
  public JComponent createOptionsPane() {
    // Fresh widgets are built on each call, and getOptionsPane returns the latest panel.
    // restoreOptions and storeOptions use the check box, so this must run before them.
    panOptions = new JPanel();
    chkCaseAsBranch = new JCheckBox("Case as branch");
    lblWeightedXY = new JLabel("", SwingConstants.LEFT);
    GridBagLayout gridLayout = new GridBagLayout();

    panOptions.setLayout(gridLayout);

    GridBagConstraints chkConstraints = new GridBagConstraints();
    chkConstraints.gridx = GridBagConstraints.RELATIVE;
    chkConstraints.gridy = GridBagConstraints.RELATIVE;
    chkConstraints.gridheight = 1;
    chkConstraints.gridwidth = GridBagConstraints.REMAINDER;
    chkConstraints.weightx = 0.0;
    chkConstraints.weighty = 0.0;
    chkConstraints.anchor = GridBagConstraints.CENTER;
    chkConstraints.fill = GridBagConstraints.HORIZONTAL;
    chkConstraints.insets = new Insets(4, 6, 0, 0);
    chkConstraints.ipadx = 0;
    chkConstraints.ipady = 0;
    gridLayout.setConstraints(chkCaseAsBranch, chkConstraints);
    panOptions.add(chkCaseAsBranch);

    GridBagConstraints lblConstraints = new GridBagConstraints();
    lblConstraints.gridx = GridBagConstraints.RELATIVE;
    lblConstraints.gridy = GridBagConstraints.RELATIVE;
    lblConstraints.gridheight = 1;
    lblConstraints.gridwidth = GridBagConstraints.REMAINDER;
    // The label takes all the extra width and height, which keeps the check box pinned above it.
    lblConstraints.weightx = 1.0;
    lblConstraints.weighty = 1.0;
    lblConstraints.anchor = GridBagConstraints.CENTER;
    lblConstraints.fill = GridBagConstraints.HORIZONTAL;
    lblConstraints.insets = new Insets(0, 0, 0, 0);
    lblConstraints.ipadx = 0;
    lblConstraints.ipady = 0;
    gridLayout.setConstraints(lblWeightedXY, lblConstraints);
    panOptions.add(lblWeightedXY);

    new Dimension(300, 200);

    return panOptions;
  }

  public String getGroupName() {
    return "Complexity";
  }

  public int getMaximalScope() {
    return 1;
  }

  public int getMinimalScope() {
    return 0;
  }

  public JComponent getOptionsPane() {
    return panOptions;
	}

  public String getTitle() {
    return "Cyclomatic Complexity";
  }

  protected void processCaseStmt(SciCaseStatement cs) {
    super.processCaseStmt(cs);

    // Case branches add to the count only when the option is on.
    if (caseAsBranch) {
      total++;
    }
  }

  protected void processIfStmt(SciIfStatement is) {
    super.processIfStmt(is);
    total++;
  }

  protected void processLoopStmt(SciLoopStatement ls) {
    super.processLoopStmt(ls);
    total++;
  }

  protected void processOper(SciOperation opr) {
    // Each operation counts one before its body, so a method with no branches scores 1.
    total++;
    super.processOper(opr);
  }

  protected void processStatement(SciStatement stmt) {
    super.processStatement(stmt);

    // The null test comes after the inherited call, so the base class also receives null
    // statements.
    if (stmt == null)
      return;

    // Statements of kind 24 add to the count only when case-as-branch is on, like processCaseStmt.
    if (caseAsBranch && stmt.getKind() == 24)
      total++;
  }

	/**
	 * Restores the options values.
   */
	public void restoreOptions() {
		// Defaults to false when nothing has been stored yet.
		caseAsBranch = getProperty("CaseAsBranch", false);

		chkCaseAsBranch.setSelected(caseAsBranch);

    super.restoreOptions();
  }

  /**
   * The main part of the plugin.
   * @param obj - a class or operation to be processed
   * @return boolean - true if the run was finished in a normal way.
   */
  public boolean run(SciObject obj, MetricsResult result) {
    // The counter lives in a field, so it must start from zero on each run.
    total = 0;

    // An operation is always scored. A class is scored only at scope 1 or above, or with no
    // aggregation. Anything else leaves the result unset but still reports a normal finish.
    if (obj instanceof SciOperation) {
      processOper((SciOperation) obj);
      result.setValue(total);
    } else if (obj instanceof SciClass && (getCurrentScope() >= 1 || getAggregation() == "None")) {
      procGoal = 2;
      process(obj);
      result.setValue(total);
    }

    return true;
  }

	/**
	 * Stores the options state into the storage area.
   */
  public boolean storeOptions() {
    // The check box state becomes the live option before it is persisted.
    caseAsBranch = chkCaseAsBranch.isSelected();
		putProperty("CaseAsBranch", caseAsBranch);
    return super.storeOptions();
  }
}
