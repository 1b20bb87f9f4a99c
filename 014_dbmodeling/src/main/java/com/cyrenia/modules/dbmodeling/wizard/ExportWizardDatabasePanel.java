/*
 * Database settings page of the export wizard: it shows the inherited connection fields plus a
 * choice between generating DDL only (offline) and generating and running it (online). The mode
 * decides how strict validation is and whether the connection fields can be edited. Toggling it
 * refreshes the fields and re-runs the page check. ExportWizard reads the mode through
 * isOnlineMode after the wizard returns, to decide whether to execute the script.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.sql.Driver;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ExportWizardDatabasePanel extends WizardDatabasePanel {
  private JRadioButton
    myOfflineModeRadioButton = new JRadioButton(" Generate DDL only"),
    myOnlineModeRadioButton = new JRadioButton(" Generate and run");

  ExportWizardDatabasePanel(AbstractWizard wizard) {
    super(wizard);

    ButtonGroup bg = new ButtonGroup();
    bg.add(myOfflineModeRadioButton);
    bg.add(myOnlineModeRadioButton);

    addComponents();
    addListeners();
  }

  protected void addComponents() {

// init
    myConstraints.anchor = GridBagConstraints.WEST;
    myConstraints.fill = GridBagConstraints.HORIZONTAL;
    myConstraints.weighty = 0;
    myConstraints.weightx = 0;
    myConstraints.gridx = 0;
    myConstraints.gridy = 0;
    myConstraints.gridheight = 1;

// mode radio buttons
    myConstraints.insets = new java.awt.Insets(25/*inset*/, 25/*inset*/, 4, 25);
    myConstraints.gridwidth = 4;
    myConstraints.weightx = 1;
    add(myOfflineModeRadioButton, myConstraints);

    // A zero top inset keeps the second button directly under the first.
    myConstraints.insets.top = 0;
    myConstraints.gridy++;
    add(myOnlineModeRadioButton, myConstraints);

    // The buttons occupy rows 0 and 1 across four columns; gridy now points to row 2 with a
    // 25-pixel top gap, so the inherited fields lay out below them.
    myConstraints.insets.top = 25/*inset*/;
    myConstraints.gridy++;
    super.addComponents();

    addPadding();
  }


  protected void addListeners() {
    super.addListeners();

    // Only the online button needs a listener, because the ButtonGroup changes its selected state
    // whenever either button is chosen.
    myOnlineModeRadioButton.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        updateDatabaseFields();
        check();
      }
    });
  }

  /**
   * Checks stop at the first problem and report it through setErrorMessage. A null port is not
   * checked; otherwise the trimmed text must parse as a long in 0..65535. For example " 8080 "
   * passes, "70000" gives the range message and "80a" gives the numeric one.
   */
  boolean allowNext() {
    RdbServer server = RdbServerManager.getManager().getCurrentServer();
    if (server == null) {
      setErrorMessage("No selected server");
      return false;
    }

    if (server.getPort() != null) {
      try {
        long value = Long.parseLong(server.getPort().trim());
        if (value < 0 || value > 65535) {
          setErrorMessage("Port value should be between 0 and 65535");
          return false;
        }
      }
      catch(NumberFormatException e) {
        setErrorMessage("Value of field \"Port\" should be numeric");
        return false;
      }
    }

// JDK 1.2 check
    if (myOnlineModeRadioButton.isSelected()) {
      if (server.checkJVM()) {
        try {
          Driver d = server.getDriver();

          if (!d.acceptsURL(server.getURL())) {
            setErrorMessage("URL is not accepted by driver");
            return false;
          }
        }
        catch(Exception e) {
          setErrorMessage("Driver class not found");
          return false;
        }
      }
      else
        setErrorMessage("Incompatible JVM version. Please, use 1.2 instead.");
    }
    return true;
  }

  /**
   * Each init resets the page to DDL-only mode before the inherited initialisation runs.
   */
  void init() {
    myOfflineModeRadioButton.setSelected(true);
    super.init();
  }

  boolean isOnlineMode() {
    return myOnlineModeRadioButton.isSelected();
  }

  /**
   * In offline mode the inherited next step is skipped and the page always advances.
   */
  boolean next() {
    if (myOnlineModeRadioButton.isSelected())
      return super.next();
    return true;
  }

  /**
   * Fields with no value are blanked and locked; fields with a value are editable only in online
   * mode.
   */
  protected void updateTextField(JTextField tf, String value) {
    if (value == null) {
      tf.setText("");
      tf.setEditable(false);
    }
    else {
      tf.setText(value);
      tf.setEditable(myOnlineModeRadioButton.isSelected());
    }
  }
}
