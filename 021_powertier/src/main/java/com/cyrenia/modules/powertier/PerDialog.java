/*
 * Builds the export dialog in the constructor, shows it modally in invoke(), and reads the answer
 * back from its widgets. The dialog itself is the single ActionListener for Browse, Export and
 * Cancel, which it tells apart by event source. Only Export with a non-blank output sets myOk and
 * closes the window, so invoke() returns false after Cancel or any other close. Callers construct
 * the dialog, call invoke(), and only then read getOption() and getOutputDirectory(). The static
 * ourLastOutput is shared by all instances, so each new dialog starts with the output of the last
 * accepted export.
 */
package com.cyrenia.modules.powertier;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeFileChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Export dialog of the PowerTier integration: what to export (the whole current package, option
 * 1, or its selected classes, option 4) and the output directory or .per file. invoke() shows it
 * and tells whether Export was chosen with an output given.
 */
class PerDialog implements ActionListener
{
  /** Export the whole package of the current diagram */
  static final int OPTION_PACKAGE = 1;
  /** Export the selected classes only */
  static final int OPTION_SELECTED = 4;

  /** Last output, offered again next time */
  private static String ourLastOutput = System.getProperty("user.dir");

  /**
   * Field initializers run before the constructor body, so the output field is filled from
   * ourLastOutput when the dialog is created, not when it is shown.
   */
  private JDialog myDialog = IdeAccess.getWindowManager().createDialog(null);
  private JRadioButton myPackageButton = new JRadioButton("Export the whole package", true);
  private JRadioButton mySelectedButton = new JRadioButton("Export the selected classes only");
  private JTextField myOutputField = new JTextField(ourLastOutput, 30);
  private JButton myBrowseButton = new JButton("Browse...");
  private JButton myOkButton;
  private JButton myCancelButton;
  /**
   * Only the Export branch of actionPerformed sets this to true, so any other way of closing the
   * dialog leaves it false.
   */
  private boolean myOk = false;

  public PerDialog ()
  {
    myDialog.setTitle("Persistence PowerTier Integration");
    myDialog.setModal(true);

    // The group makes the two choices exclusive, so getOption only needs to check
    // mySelectedButton.
    ButtonGroup group = new ButtonGroup();
    group.add(myPackageButton);
    group.add(mySelectedButton);

    JPanel body = new JPanel();
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cs = new GridBagConstraints();
    body.setLayout(gb);
    cs.insets = new Insets(2, 4, 2, 4);
    cs.fill = GridBagConstraints.HORIZONTAL;
    // REMAINDER puts each body component on its own row, and HORIZONTAL fill with weightx 1.0
    // stretches each row to the dialog's width.
    cs.gridwidth = GridBagConstraints.REMAINDER;
    cs.weightx = 1.0;

    JPanel optionPane = new JPanel(new GridBagLayout());
    optionPane.setBorder(new TitledBorder("Export"));
    GridBagConstraints ocs = new GridBagConstraints();
    ocs.anchor = GridBagConstraints.WEST;
    ocs.gridwidth = GridBagConstraints.REMAINDER;
    ocs.weightx = 1.0;
    optionPane.add(myPackageButton, ocs);
    optionPane.add(mySelectedButton, ocs);
    gb.setConstraints(optionPane, cs);
    body.add(optionPane);

    JLabel label = new JLabel("Output directory or .per file:");
    gb.setConstraints(label, cs);
    body.add(label);
    JPanel outputPane = new JPanel(new BorderLayout(4, 0));
    outputPane.add(myOutputField, BorderLayout.CENTER);
    outputPane.add(myBrowseButton, BorderLayout.EAST);
    gb.setConstraints(outputPane, cs);
    body.add(outputPane);
    myBrowseButton.addActionListener(this);

    IdeDialogButtonGroup buttonGroup = IdeAccess.getWindowManager().createButtonGroup();
    // The label is set after setupStandardButton, so any label the setup gives is replaced by
    // "Export".
    myOkButton = (JButton)IdeAccess.getWindowManager().setupStandardButton(new JButton(), "ok");
    myOkButton.setText("Export");
    myOkButton.addActionListener(this);
    buttonGroup.add(myOkButton);
    myCancelButton = (JButton)IdeAccess.getWindowManager().setupStandardButton(new JButton(), "cancel");
    myCancelButton.addActionListener(this);
    buttonGroup.add(myCancelButton);
    JPanel buttons = new JPanel();
    buttons.add(myOkButton);
    buttons.add(myCancelButton);

    myDialog.getContentPane().setLayout(new BorderLayout());
    myDialog.getContentPane().add(body, BorderLayout.CENTER);
    myDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    // pack() must come before getSize() below, because the centring uses the packed size. For
    // example, a 1280x1024 screen and a 400x200 dialog give a location of (440, 412).
    myDialog.pack();

    Dimension screen = myDialog.getToolkit().getScreenSize();
    Dimension size = myDialog.getSize();
    myDialog.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
  }

  public void actionPerformed (ActionEvent event)
  {
    Object source = event.getSource();
    if (source == myBrowseButton) {
      // The chooser opens at whatever path is currently typed in the field.
      IdeFileChooser chooser = IdeAccess.getWindowManager().createFileChooser(myOutputField.getText());
      // files and directories
      chooser.setFileSelectionMode(2);
      chooser.setDialogTitle("Select Output");
      chooser.setApproveButtonText("Select");
      // Only a result of 0 with a selected file replaces the field. Any other result leaves the
      // typed text unchanged.
      if (chooser.showDialog(myDialog) == 0 && chooser.getSelectedFile() != null) {
        myOutputField.setText(chooser.getSelectedFile().getPath());
      }
    }
    else if (source == myOkButton) {
      // Export needs an output; with an empty field the dialog stays open.
      if (myOutputField.getText().trim().length() > 0) {
        myOk = true;
        // The normalised output is stored, so an existing directory is offered again with its
        // trailing separator.
        ourLastOutput = getOutputDirectory();
        // Disposing the modal dialog lets show() in invoke() return, and invoke() then reads myOk.
        myDialog.dispose();
      }
    }
    else if (source == myCancelButton) {
      myOk = false;
      myDialog.dispose();
    }
  }

  /** Shows the dialog; true when Export was chosen. */
  public boolean invoke ()
  {
    myDialog.show();
    return myOk;
  }

  public int getOption ()
  {
    return mySelectedButton.isSelected() ? OPTION_SELECTED : OPTION_PACKAGE;
  }

  /** The output as entered; an existing directory gets a trailing separator. */
  public String getOutputDirectory ()
  {
    String output = myOutputField.getText().trim();
    // A path that is not an existing directory is returned trimmed but otherwise as typed. The
    // endsWith check keeps an already terminated directory from getting a second separator: on
    // Windows, an existing "C:\out" becomes "C:\out\", and "C:\out\" stays as it is.
    if (new File(output).isDirectory() && !output.endsWith(File.separator)) {
      output += File.separator;
    }
    return output;
  }
}
