/*
 * Shows a form for editing a class breakpoint. The constructor builds the widgets, copies the
 * breakpoint's class name, stop/log flag bits, condition and hit count into them, and shows the
 * dialog. Every button click arrives at actionPerformed. On OK it runs applyChanges, which checks
 * the class name, the stop-or-log choice and the pass count in turn. Each failed check shows a
 * message and returns false, and only when all pass is anything written back to the shared
 * ClassBreakpoint. A non-editable breakpoint gets its input widgets disabled before the values are
 * loaded.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class BreakpointPropertiesDialog extends BaseDialog implements ActionListener {

    /**
     * The breakpoint being edited, shared with its owner. loadValues reads it once at
     * construction, and applyChanges writes to it on a successful OK. It must be non-null, because
     * the constructor calls isEditable on it right away.
     */
    public ClassBreakpoint  attributes = null;
    public JPanel           mainPanel;
    public JLabel           classLabel;
    public JTextField       classNameField;
    public JButton          browseButton;
    public JCheckBox        stopExecutionBox;
    public JCheckBox        logMessageBox;
    public JLabel           passCountLabel;
    public JTextField       passCountField;
    public JLabel           conditionLabel;
    public JTextField       conditionField;
    public JButton          okButton;
    public JButton          cancelButton;
    public JButton          helpButton;

    /**
     * The order is required: initComponents creates every widget that disableFields and loadValues
     * touch, so moving either call earlier would throw NullPointerException. pack sizes the window
     * from the components' preferred sizes before show displays it.
     */
    public BreakpointPropertiesDialog(Component component, String title, ClassBreakpoint attributes) {
        super(component, title);

        // Closing through the window frame disposes the dialog without calling applyChanges, so
        // nothing is written to the breakpoint.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.attributes = attributes;
        initComponents();
        if (!attributes.isEditable()) {
            disableFields();
        }
        loadValues();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(this.mainPanel, BorderLayout.CENTER);
        setOkButton(this.okButton);
        setCancelButton(this.cancelButton);
        setHelpButton(this.helpButton);
        registerButton(this.browseButton);

        // All four buttons report to this dialog's actionPerformed, which tells them apart by
        // comparing the event source with the stored button references.
        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);
        this.helpButton.addActionListener(this);
        this.browseButton.addActionListener(this);

        pack();
        show();
    }

    /**
     * OK closes the dialog only when applyChanges returns true. After a failed check the dialog
     * stays open with the user's input intact so it can be corrected. On success the owner's view
     * gets an update call before the dialog closes.
     */
    public void actionPerformed(ActionEvent actionevent) {
        Object obj = actionevent.getSource();
        if (obj == this.okButton) {
            if (applyChanges()) {
                this.attributes.getOwner().getView().update();
                closeDialog();
            }
        } else if (obj == this.cancelButton) {
             this.closeDialog();
        } else if (obj == this.browseButton) {
            chooseClass();
        } else if (obj == this.helpButton) {
            // The string is a help topic key handed to the environment's help display.
            DebuggerEnvironment.getInstance().showHelp("add_class_bp");
        }
    }

   /**
    * Rejects a breakpoint that would do nothing on a hit. With both boxes clear it shows a message
    * and returns false; with one or both checked it returns true.
    */
   private boolean validateStopOrLog() {
      if(!stopExecutionBox.isSelected() && !logMessageBox.isSelected())
      {
         String s = "Neither 'Stop execution' not 'Log message' is selected.";
         DebuggerEnvironment.getDialogs().showMessage(this, s, "Breakpoint Properties", 1);
         return false;
      } else
      {
         return true;
      }
   }

   private boolean validateClassName()
   {
      // Only the exact empty string is refused. A name of spaces such as "  " passes and is stored
      // as typed.
      if(classNameField.getText().equals(""))
      {
         String s = "Class name cannot be empty.";
         DebuggerEnvironment.getDialogs().showMessage(this, s, "Breakpoint Properties", 1);
         return false;
      } else
      {
         return true;
      }
   }

   /**
    * Example inputs: "5" passes. "0" or "-2" parse but fail the less-than-1 test. "", "abc", " 5"
    * or "3000000000" make Integer.valueOf throw NumberFormatException, and the catch shows that
    * exception's text instead.
    */
   private boolean validatePassCount()
   {
      try
      {
         if(Integer.valueOf(passCountField.getText()).intValue() < 1)
         {
            String s = "Count cannot be less than 1.";
            DebuggerEnvironment.getDialogs().showMessage(this, s, "Breakpoint Properties", 1);
            return false;
         }
      }
      catch(Exception exception)
      {
         DebuggerEnvironment.getDialogs().showMessage(this, exception.toString(), "Breakpoint Properties", 1);
         return false;
      }
      return true;
   }

   /**
    * Lays out the fields on a raised panel and the OK, Cancel and Help buttons on their own panel.
    */
   public void initComponents()
   {
      Object jpanel = null;
      Object jbutton = null;
      mainPanel = new JPanel();
      // This fixed preferred size is what pack in the constructor uses to size the dialog's
      // content.
      mainPanel.setPreferredSize(new Dimension(456, 138));
      JPanel jpanel1 = new JPanel();
      jpanel1.setBorder(BorderFactory.createRaisedBevelBorder());
      classLabel = new JLabel("Class:", SwingConstants.LEFT);
      classNameField = new JTextField("", 4);
      browseButton = new JButton(DbgIcons.browse);
      browseButton.setPreferredSize(new Dimension(22, 22));
      stopExecutionBox = new JCheckBox("Stop execution");
      logMessageBox = new JCheckBox("Log message");
      passCountLabel = new JLabel("Pass count:", SwingConstants.LEFT);
      passCountField = new JTextField("", 4);
      conditionLabel = new JLabel("Condition:", SwingConstants.LEFT);
      conditionField = new JTextField("", 4);
      // Field layout: row 0 holds the class label, the class field spanning columns 1 to 3, and
      // the browse button. Row 2 holds the two check boxes. Row 4 holds the pass count label and
      // field, then the condition label and a field spanning three columns. Rows 1 and 3 hold
      // nothing, and GridBagLayout gives empty rows no height, so the rows stack with spacing set
      // only by the insets.
      GridBagLayout gridbaglayout = new GridBagLayout();
      jpanel1.setLayout(gridbaglayout);
      GridBagConstraints gridbagconstraints = new GridBagConstraints();
      gridbagconstraints.gridx = 0;
      gridbagconstraints.gridy = 0;
      gridbagconstraints.gridheight = 1;
      gridbagconstraints.gridwidth = 1;
      gridbagconstraints.weightx = 0.0D;
      gridbagconstraints.weighty = 0.0D;
      gridbagconstraints.anchor = GridBagConstraints.NORTHWEST;
      gridbagconstraints.fill = GridBagConstraints.NONE;
      gridbagconstraints.insets = new Insets(8, 8, 0, 0);
      gridbagconstraints.ipadx = 0;
      gridbagconstraints.ipady = 0;
      gridbaglayout.setConstraints(classLabel, gridbagconstraints);
      jpanel1.add(classLabel);
      GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
      gridbagconstraints1.gridx = 1;
      gridbagconstraints1.gridy = 0;
      gridbagconstraints1.gridheight = 1;
      gridbagconstraints1.gridwidth = 3;
      // This is the only nonzero weightx in jpanel1. When the panel is wider than its contents,
      // the spare width goes to the columns under the class field, and fill HORIZONTAL stretches
      // the field to match.
      gridbagconstraints1.weightx = 1.0D;
      gridbagconstraints1.weighty = 0.0D;
      gridbagconstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridbagconstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridbagconstraints1.insets = new Insets(8, 0, 0, 0);
      gridbagconstraints1.ipadx = 0;
      gridbagconstraints1.ipady = 0;
      gridbaglayout.setConstraints(classNameField, gridbagconstraints1);
      jpanel1.add(classNameField);
      GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
      // The browse button goes just after the class field on the same row.
      gridbagconstraints2.gridx = GridBagConstraints.RELATIVE;
      gridbagconstraints2.gridy = GridBagConstraints.RELATIVE;
      gridbagconstraints2.gridheight = 1;
      gridbagconstraints2.gridwidth = 1;
      gridbagconstraints2.weightx = 0.0D;
      gridbagconstraints2.weighty = 0.0D;
      gridbagconstraints2.anchor = GridBagConstraints.NORTHEAST;
      gridbagconstraints2.fill = GridBagConstraints.NONE;
      gridbagconstraints2.insets = new Insets(8, 0, 0, 8);
      gridbagconstraints2.ipadx = 0;
      gridbagconstraints2.ipady = 0;
      gridbaglayout.setConstraints(browseButton, gridbagconstraints2);
      jpanel1.add(browseButton);
      GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
      gridbagconstraints3.gridx = 0;
      gridbagconstraints3.gridy = 2;
      gridbagconstraints3.gridheight = 1;
      gridbagconstraints3.gridwidth = 1;
      gridbagconstraints3.weightx = 0.0D;
      gridbagconstraints3.weighty = 0.0D;
      gridbagconstraints3.anchor = GridBagConstraints.NORTHWEST;
      gridbagconstraints3.fill = GridBagConstraints.HORIZONTAL;
      gridbagconstraints3.insets = new Insets(4, 8, 0, 0);
      gridbagconstraints3.ipadx = 0;
      gridbagconstraints3.ipady = 0;
      gridbaglayout.setConstraints(stopExecutionBox, gridbagconstraints3);
      jpanel1.add(stopExecutionBox);
      GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
      gridbagconstraints4.gridx = 1;
      gridbagconstraints4.gridy = 2;
      gridbagconstraints4.gridheight = 1;
      gridbagconstraints4.gridwidth = 2;
      gridbagconstraints4.weightx = 0.0D;
      gridbagconstraints4.weighty = 0.0D;
      gridbagconstraints4.anchor = GridBagConstraints.NORTHWEST;
      gridbagconstraints4.fill = GridBagConstraints.NONE;
      gridbagconstraints4.insets = new Insets(4, 0, 0, 0);
      gridbagconstraints4.ipadx = 0;
      gridbagconstraints4.ipady = 0;
      gridbaglayout.setConstraints(logMessageBox, gridbagconstraints4);
      jpanel1.add(logMessageBox);
      GridBagConstraints gridbagconstraints5 = new GridBagConstraints();
      gridbagconstraints5.gridx = 0;
      gridbagconstraints5.gridy = 4;
      gridbagconstraints5.gridheight = 1;
      gridbagconstraints5.gridwidth = 1;
      gridbagconstraints5.weightx = 0.0D;
      gridbagconstraints5.weighty = 0.0D;
      gridbagconstraints5.anchor = GridBagConstraints.NORTHWEST;
      gridbagconstraints5.fill = GridBagConstraints.NONE;
      gridbagconstraints5.insets = new Insets(4, 8, 0, 0);
      gridbagconstraints5.ipadx = 0;
      gridbagconstraints5.ipady = 0;
      gridbaglayout.setConstraints(passCountLabel, gridbagconstraints5);
      jpanel1.add(passCountLabel);
      GridBagConstraints gridbagconstraints6 = new GridBagConstraints();
      gridbagconstraints6.gridx = 1;
      gridbagconstraints6.gridy = 4;
      gridbagconstraints6.gridheight = 1;
      gridbagconstraints6.gridwidth = 1;
      gridbagconstraints6.weightx = 0.0D;
      gridbagconstraints6.weighty = 0.0D;
      gridbagconstraints6.anchor = GridBagConstraints.NORTHWEST;
      gridbagconstraints6.fill = GridBagConstraints.NONE;
      // The bottom inset of 8 on the last row's cells leaves a gap above the panel's lower bevel
      // edge.
      gridbagconstraints6.insets = new Insets(4, 0, 8, 0);
      gridbagconstraints6.ipadx = 0;
      gridbagconstraints6.ipady = 0;
      gridbaglayout.setConstraints(passCountField, gridbagconstraints6);
      jpanel1.add(passCountField);
      GridBagConstraints gridbagconstraints7 = new GridBagConstraints();
      gridbagconstraints7.gridx = 2;
      gridbagconstraints7.gridy = 4;
      gridbagconstraints7.gridheight = 1;
      gridbagconstraints7.gridwidth = 1;
      gridbagconstraints7.weightx = 0.0D;
      gridbagconstraints7.weighty = 0.0D;
      gridbagconstraints7.anchor = GridBagConstraints.NORTHEAST;
      gridbagconstraints7.fill = GridBagConstraints.NONE;
      gridbagconstraints7.insets = new Insets(4, 8, 8, 0);
      gridbagconstraints7.ipadx = 0;
      gridbagconstraints7.ipady = 0;
      gridbaglayout.setConstraints(conditionLabel, gridbagconstraints7);
      jpanel1.add(conditionLabel);
      GridBagConstraints gridbagconstraints8 = new GridBagConstraints();
      // Starting at column 3 with a span of 3, the condition field reaches past the browse
      // button's column, and fill HORIZONTAL lets it widen into that space.
      gridbagconstraints8.gridx = 3;
      gridbagconstraints8.gridy = 4;
      gridbagconstraints8.gridheight = 1;
      gridbagconstraints8.gridwidth = 3;
      gridbagconstraints8.weightx = 0.0D;
      gridbagconstraints8.weighty = 0.0D;
      gridbagconstraints8.anchor = GridBagConstraints.NORTHWEST;
      gridbagconstraints8.fill = GridBagConstraints.HORIZONTAL;
      gridbagconstraints8.insets = new Insets(4, 8, 8, 8);
      gridbagconstraints8.ipadx = 0;
      gridbagconstraints8.ipady = 0;
      gridbaglayout.setConstraints(conditionField, gridbagconstraints8);
      jpanel1.add(conditionField);
      Container buttonPanel = new JPanel();
      okButton = new JButton("OK");
      cancelButton = new JButton("Cancel");
      helpButton = new JButton("Help");
      GridBagLayout gridbaglayout1 = new GridBagLayout();
      buttonPanel.setLayout(gridbaglayout1);
      GridBagConstraints gridbagconstraints9 = new GridBagConstraints();
      gridbagconstraints9.gridx = GridBagConstraints.RELATIVE;
      gridbagconstraints9.gridy = GridBagConstraints.RELATIVE;
      gridbagconstraints9.gridheight = 1;
      gridbagconstraints9.gridwidth = 1;
      // OK gets all the spare width of the button row and is anchored EAST in its cell. That
      // pushes it, and the Cancel and Help buttons that RELATIVE places one after another, against
      // the right edge.
      gridbagconstraints9.weightx = 1.0D;
      gridbagconstraints9.weighty = 0.0D;
      gridbagconstraints9.anchor = GridBagConstraints.EAST;
      gridbagconstraints9.fill = GridBagConstraints.NONE;
      gridbagconstraints9.insets = new Insets(8, 0, 8, 0);
      gridbagconstraints9.ipadx = 0;
      gridbagconstraints9.ipady = 0;
      gridbaglayout1.setConstraints(okButton, gridbagconstraints9);
      buttonPanel.add(okButton);
      GridBagConstraints gridbagconstraints10 = new GridBagConstraints();
      gridbagconstraints10.gridx = GridBagConstraints.RELATIVE;
      gridbagconstraints10.gridy = GridBagConstraints.RELATIVE;
      gridbagconstraints10.gridheight = 1;
      gridbagconstraints10.gridwidth = 1;
      gridbagconstraints10.weightx = 0.0D;
      gridbagconstraints10.weighty = 0.0D;
      gridbagconstraints10.anchor = GridBagConstraints.CENTER;
      gridbagconstraints10.fill = GridBagConstraints.NONE;
      gridbagconstraints10.insets = new Insets(0, 0, 0, 0);
      gridbagconstraints10.ipadx = 0;
      gridbagconstraints10.ipady = 0;
      gridbaglayout1.setConstraints(cancelButton, gridbagconstraints10);
      buttonPanel.add(cancelButton);
      GridBagConstraints gridbagconstraints11 = new GridBagConstraints();
      gridbagconstraints11.gridx = GridBagConstraints.RELATIVE;
      gridbagconstraints11.gridy = GridBagConstraints.RELATIVE;
      gridbagconstraints11.gridheight = 1;
      gridbagconstraints11.gridwidth = 1;
      gridbagconstraints11.weightx = 0.0D;
      gridbagconstraints11.weighty = 0.0D;
      gridbagconstraints11.anchor = GridBagConstraints.CENTER;
      gridbagconstraints11.fill = GridBagConstraints.NONE;
      gridbagconstraints11.insets = new Insets(0, 0, 0, 4);
      gridbagconstraints11.ipadx = 0;
      gridbagconstraints11.ipady = 0;
      gridbaglayout1.setConstraints(helpButton, gridbagconstraints11);
      buttonPanel.add(helpButton);
      GridBagLayout gridbaglayout2 = new GridBagLayout();
      mainPanel.setLayout(gridbaglayout2);
      GridBagConstraints gridbagconstraints12 = new GridBagConstraints();
      gridbagconstraints12.gridx = 0;
      gridbagconstraints12.gridy = 0;
      gridbagconstraints12.gridheight = 1;
      // Each panel fills the rest of its row in mainPanel.
      gridbagconstraints12.gridwidth = GridBagConstraints.REMAINDER;
      gridbagconstraints12.weightx = 1.0D;
      gridbagconstraints12.weighty = 0.0D;
      gridbagconstraints12.anchor = GridBagConstraints.NORTHWEST;
      gridbagconstraints12.fill = GridBagConstraints.HORIZONTAL;
      gridbagconstraints12.insets = new Insets(4, 4, 4, 4);
      gridbagconstraints12.ipadx = 0;
      gridbagconstraints12.ipady = 0;
      gridbaglayout2.setConstraints(jpanel1, gridbagconstraints12);
      mainPanel.add(jpanel1);
      GridBagConstraints gridbagconstraints13 = new GridBagConstraints();
      gridbagconstraints13.gridx = 0;
      // Row 4, with jpanel1 in row 0, puts the buttons underneath the fields. weighty 1 gives this
      // row all spare height, and SOUTHEAST anchoring keeps the buttons at the bottom when the
      // dialog grows taller.
      gridbagconstraints13.gridy = 4;
      gridbagconstraints13.gridheight = 1;
      gridbagconstraints13.gridwidth = GridBagConstraints.REMAINDER;
      gridbagconstraints13.weightx = 0.0D;
      gridbagconstraints13.weighty = 1.0D;
      gridbagconstraints13.anchor = GridBagConstraints.SOUTHEAST;
      gridbagconstraints13.fill = GridBagConstraints.HORIZONTAL;
      gridbagconstraints13.insets = new Insets(0, 0, 0, 0);
      gridbagconstraints13.ipadx = 0;
      gridbagconstraints13.ipady = 0;
      gridbaglayout2.setConstraints(buttonPanel, gridbagconstraints13);
      mainPanel.add(buttonPanel);
      new Dimension(456, 138);
      JButton jbutton2 = browseButton;
      // The browse button shows only an icon, so this tooltip is its only text.
      jbutton2.setToolTipText("Select class");
      jbutton2 = okButton;
   }

   /**
    * Makes the form read-only for a non-editable breakpoint. OK, Cancel, Help and the browse
    * button keep their enabled state.
    */
   private void disableFields()
   {
      classLabel.setEnabled(false);
      classNameField.setEnabled(false);
      stopExecutionBox.setEnabled(false);
      logMessageBox.setEnabled(false);
      conditionLabel.setEnabled(false);
      conditionField.setEnabled(false);
      passCountLabel.setEnabled(false);
      passCountField.setEnabled(false);
   }

   /**
    * Copies the breakpoint into the widgets. Example: flags 3 checks both boxes, 2 checks only Log
    * message, and 0 leaves both clear, which validateStopOrLog refuses on OK unless the user ticks
    * one. The hit count int becomes its decimal text, so 1 becomes "1".
    */
   private void loadValues()
   {
      classNameField.setText(attributes.getClassName());

      // bit 1: stop execution, bit 2: log message
      int i = attributes.getFlags();

      stopExecutionBox.setSelected((i & 1) > 0);
      logMessageBox.setSelected((i & 2) > 0);
      conditionField.setText((attributes.getCondition()));
      passCountField.setText(String.valueOf(attributes.getHitCount()));
   }

   /**
    * The order matters. Every check runs before anything is written, so a refused OK followed by
    * Cancel leaves the breakpoint as it was. The class name is saved first, then flags, hit count
    * and condition.
    */
   private boolean applyChanges()
   {
      if(!validateClassName())
         return false;
      if(!validateStopOrLog())
         return false;
      if(!validatePassCount())
         return false;
      if(!saveClassName())
         return false;
      // Each box leads to exactly one call, addFlags or clearFlags, with bit 1 for stop and bit 2
      // for log. These are the same bits loadValues tests, so reopening the dialog reads back what
      // was saved.
      if(stopExecutionBox.isSelected())
         attributes.addFlags(1);
      else
         attributes.clearFlags(1);
      if(logMessageBox.isSelected())
         attributes.addFlags(2);
      else
         attributes.clearFlags(2);
      // This parse repeats the one in validatePassCount on the same unchanged text, so it cannot
      // throw here and the value is at least 1.
      attributes.setHitCount(Integer.valueOf(passCountField.getText()).intValue());
      attributes.setCondition(conditionField.getText());
      return true;
   }

   /**
    * Stores the field text as typed and returns true in every case, so applyChanges always goes on
    * to the flags.
    */
   private boolean saveClassName()
   {
      attributes.setClassName(classNameField.getText());
      return true;
   }

   /**
    * Opens the chooser with the current field text as its starting value. A null or empty answer
    * leaves the field as it was; any other answer replaces it. Nothing reaches the breakpoint
    * until OK succeeds.
    */
   public void chooseClass()
   {
      String s = classNameField.getText();
      s = DebuggerEnvironment.getInstance().chooseClass(this, browseButton, "Select class", s, true);
      if(s != null && !s.equals(""))
         classNameField.setText(s);
   }
	
}
