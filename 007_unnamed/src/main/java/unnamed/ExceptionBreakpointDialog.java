/*
 * Edits an exception breakpoint in a dialog that its constructor builds and shows. The constructor
 * lays out the form, copies the breakpoint's values into the controls, and routes all four buttons
 * to actionPerformed. On OK, applySettings runs four checks, each of which shows a message and
 * stops on failure. It then writes the class name, the caught/uncaught choice, the flag bits, the
 * pass count and the condition back to the shared settings object, and the owner's view is
 * redrawn. Cancel closes without writing anything. A breakpoint that is not editable gets every
 * input disabled.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.BorderLayout;
import java.awt.Component;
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

public class ExceptionBreakpointDialog
  extends BaseDialog
  implements ActionListener
{
  /**
   * The breakpoint being edited: loadSettings reads it, applySettings writes it, and OK uses its
   * owner to refresh the view. It is assigned in the constructor before any control exists.
   */
  public ExceptionBreakpoint settings = null;
  /**
   * This and every control below are created in initComponents and stay null until it runs.
   */
  public JPanel mainPanel;
  public JLabel classLabel;
  public JTextField classField;
  public JButton classBrowseButton;
  public JCheckBox caughtBox;
  public JCheckBox uncaughtBox;
  public JCheckBox stopExecutionBox;
  public JCheckBox logMessageBox;
  public JLabel passCountLabel;
  public JTextField passCountField;
  public JLabel conditionLabel;
  public JTextField conditionField;
  public JButton okButton;
  public JButton cancelButton;
  public JButton helpButton;
  
  public ExceptionBreakpointDialog(Component paramComponent, String paramString, ExceptionBreakpoint paramExceptionBreakpoint)
  {
    super(paramComponent, paramString);
    // Closing from the title bar disposes the window without applying anything.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.settings = paramExceptionBreakpoint;
    // initComponents must run before disableFields and loadSettings, because both touch the
    // controls it creates. Disabling comes before loading, which still works because disabled
    // fields keep displaying the text set into them.
    initComponents();
    if (!paramExceptionBreakpoint.isEditable()) {
      disableFields();
    }
    loadSettings();
    // mainPanel is placed in the center of a BorderLayout, so resizing the dialog resizes the
    // whole form.
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(this.mainPanel, "Center");
    setOkButton(this.okButton);
    setCancelButton(this.cancelButton);
    setHelpButton(this.helpButton);
    addExtraButton(this.classBrowseButton);
    this.okButton.addActionListener(this);
    this.cancelButton.addActionListener(this);
    this.helpButton.addActionListener(this);
    this.classBrowseButton.addActionListener(this);
    
    // pack sizes the window from the preferred size given to mainPanel in initComponents, before
    // show makes it visible.
    pack();
    show();
  }
  
  /**
   * Every button is dispatched here by comparing the event source. Only OK can leave the dialog
   * open: when a check fails, its message has already been shown, the window stays up, and the
   * user can correct the field and press OK again.
   */
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    Object source = paramActionEvent.getSource();
    if (source == this.okButton)
    {
      if (applySettings())
      {
        // The view is redrawn only after applySettings has written every value, and only then does
        // the dialog close.
        this.settings.getOwner().getView().update();
        
        closeDialog();
      }
    }
    else if (source == this.cancelButton) {
      closeDialog();
    } else if (source == this.classBrowseButton) {
      browseClass();
    } else if (source == this.helpButton) {
      // "add_ex_bp" is the help topic key passed to the environment's help display.
      DebuggerEnvironment.getInstance().showHelp("add_ex_bp");
    }
  }
  
  /**
   * The two boxes become flag bits 1 and 2 in applySettings, so this check guarantees that at
   * least one of those bits ends up set.
   */
  private boolean validateActions()
  {
    if ((!this.stopExecutionBox.isSelected()) && (!this.logMessageBox.isSelected()))
    {
      DebuggerEnvironment.getDialogs().showMessage(this, "Neither 'Stop execution' not 'Log message' is selected.", "Breakpoint Properties", 1);
      
      return false;
    }
    return true;
  }
  
  /**
   * Requires at least one box, so setCaught and setUncaught are never both given false.
   */
  private boolean validateCaughtChoice()
  {
    if ((!this.caughtBox.isSelected()) && (!this.uncaughtBox.isSelected()))
    {
      DebuggerEnvironment.getDialogs().showMessage(this, "One of the \"caught\" or \"uncaught\" checkboxes must be selected.", "Breakpoint Properties", 1);
      
      return false;
    }
    return true;
  }
  
  /**
   * Only the exact empty string is refused. A name made of spaces passes and is stored as typed.
   */
  private boolean validateClassName()
  {
    if (this.classField.getText().equals(""))
    {
      DebuggerEnvironment.getDialogs().showMessage(this, "Class name cannot be empty.", "Breakpoint Properties", 1);
      
      return false;
    }
    return true;
  }
  
  /**
   * Integer.valueOf throws NumberFormatException for empty text, letters, surrounding spaces or
   * values beyond the int range, and the catch shows that exception's text. Examples: "3" passes,
   * "0" and "-2" get the count message, and "" and " 3" get the exception text.
   */
  private boolean validatePassCount()
  {
    try
    {
      if (Integer.valueOf(this.passCountField.getText()).intValue() < 1)
      {
        DebuggerEnvironment.getDialogs().showMessage(this, "Count cannot be less than 1.", "Breakpoint Properties", 1);
        
        return false;
      }
    }
    catch (Exception localException)
    {
      DebuggerEnvironment.getDialogs().showMessage(this, localException.toString(), "Breakpoint Properties", 1);
      
      return false;
    }
    return true;
  }
  
  /**
   * Lays out the form: class row, caught/uncaught row, stop/log row, then pass count and condition
   * on one row, with OK/Cancel/Help below.
   */
  public void initComponents()
  {
    GridBagConstraints localGridBagConstraints1 = null;GridBagConstraints localGridBagConstraints2 = null;this.mainPanel = new JPanel();
    // This preferred size is what pack uses in the constructor, so it sets the dialog's initial
    // size.
    this.mainPanel.setPreferredSize(new Dimension(444, 167));
    
    JPanel localJPanel1 = new JPanel();
    localJPanel1.setBorder(BorderFactory.createRaisedBevelBorder());
    this.classLabel = new JLabel("Class:", SwingConstants.LEFT);
    this.classField = new JTextField("", 4);
    this.classBrowseButton = new JButton(DbgIcons.BROWSE);
    // A fixed 22 by 22 size keeps the icon-only browse button small next to the class field.
    this.classBrowseButton.setPreferredSize(new Dimension(22, 22));
    this.caughtBox = new JCheckBox("Caught");
    this.uncaughtBox = new JCheckBox("Uncaught");
    this.stopExecutionBox = new JCheckBox("Stop execution");
    this.logMessageBox = new JCheckBox("Log message");
    this.passCountLabel = new JLabel("Pass count:", SwingConstants.LEFT);
    this.passCountField = new JTextField("", 4);
    this.conditionLabel = new JLabel("Condition:", SwingConstants.LEFT);
    this.conditionField = new JTextField("", 4);
    
    GridBagLayout localGridBagLayout = new GridBagLayout();
    localJPanel1.setLayout(localGridBagLayout);
    
    GridBagConstraints localGridBagConstraints3 = new GridBagConstraints();
    localGridBagConstraints3.gridx = 0;
    localGridBagConstraints3.gridy = 0;
    localGridBagConstraints3.gridheight = 1;
    localGridBagConstraints3.gridwidth = 1;
    localGridBagConstraints3.weightx = 0.0D;
    localGridBagConstraints3.weighty = 0.0D;
    localGridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
    localGridBagConstraints3.fill = GridBagConstraints.NONE;
    localGridBagConstraints3.insets = new Insets(8, 8, 0, 0);
    localGridBagConstraints3.ipadx = 0;
    localGridBagConstraints3.ipady = 0;
    localGridBagLayout.setConstraints(this.classLabel, localGridBagConstraints3);
    localJPanel1.add(this.classLabel);
    
    localGridBagConstraints2 = new GridBagConstraints();
    localGridBagConstraints2.gridx = 1;
    localGridBagConstraints2.gridy = 0;
    localGridBagConstraints2.gridheight = 1;
    localGridBagConstraints2.gridwidth = 3;
    // The class field is the only control in the field panel with horizontal weight. Spare width
    // therefore goes to its columns, and the label and browse button keep their natural widths at
    // the two ends of the row.
    localGridBagConstraints2.weightx = 1.0D;
    localGridBagConstraints2.weighty = 0.0D;
    localGridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
    localGridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    localGridBagConstraints2.insets = new Insets(8, 0, 0, 0);
    localGridBagConstraints2.ipadx = 0;
    localGridBagConstraints2.ipady = 0;
    localGridBagLayout.setConstraints(this.classField, localGridBagConstraints2);
    localJPanel1.add(this.classField);
    
    localGridBagConstraints1 = new GridBagConstraints();
    localGridBagConstraints1.gridx = 4;
    localGridBagConstraints1.gridy = 0;
    localGridBagConstraints1.gridheight = 1;
    localGridBagConstraints1.gridwidth = 1;
    localGridBagConstraints1.weightx = 0.0D;
    localGridBagConstraints1.weighty = 0.0D;
    localGridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
    localGridBagConstraints1.fill = GridBagConstraints.NONE;
    localGridBagConstraints1.insets = new Insets(8, 0, 0, 8);
    localGridBagConstraints1.ipadx = 0;
    localGridBagConstraints1.ipady = 0;
    localGridBagLayout.setConstraints(this.classBrowseButton, localGridBagConstraints1);
    localJPanel1.add(this.classBrowseButton);
    
    localGridBagConstraints3 = new GridBagConstraints();
    localGridBagConstraints3.gridx = 0;
    localGridBagConstraints3.gridy = 1;
    localGridBagConstraints3.gridheight = 1;
    localGridBagConstraints3.gridwidth = 1;
    localGridBagConstraints3.weightx = 0.0D;
    localGridBagConstraints3.weighty = 0.0D;
    localGridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
    localGridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    localGridBagConstraints3.insets = new Insets(4, 8, 0, 0);
    localGridBagConstraints3.ipadx = 0;
    localGridBagConstraints3.ipady = 0;
    localGridBagLayout.setConstraints(this.caughtBox, localGridBagConstraints3);
    localJPanel1.add(this.caughtBox);
    
    localGridBagConstraints2 = new GridBagConstraints();
    localGridBagConstraints2.gridx = 1;
    localGridBagConstraints2.gridy = 1;
    localGridBagConstraints2.gridheight = 1;
    // Uncaught sits in column 1 beside Caught, as Log message does beside Stop execution on the
    // next row, so the check boxes line up in two columns.
    localGridBagConstraints2.gridwidth = 2;
    localGridBagConstraints2.weightx = 0.0D;
    localGridBagConstraints2.weighty = 0.0D;
    localGridBagConstraints2.anchor = GridBagConstraints.WEST;
    localGridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    localGridBagConstraints2.insets = new Insets(4, 0, 0, 0);
    localGridBagConstraints2.ipadx = 0;
    localGridBagConstraints2.ipady = 0;
    localGridBagLayout.setConstraints(this.uncaughtBox, localGridBagConstraints2);
    localJPanel1.add(this.uncaughtBox);
    
    localGridBagConstraints3 = new GridBagConstraints();
    localGridBagConstraints3.gridx = 0;
    localGridBagConstraints3.gridy = 2;
    localGridBagConstraints3.gridheight = 1;
    localGridBagConstraints3.gridwidth = 1;
    localGridBagConstraints3.weightx = 0.0D;
    localGridBagConstraints3.weighty = 0.0D;
    localGridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
    localGridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    localGridBagConstraints3.insets = new Insets(4, 8, 0, 0);
    localGridBagConstraints3.ipadx = 0;
    localGridBagConstraints3.ipady = 0;
    localGridBagLayout.setConstraints(this.stopExecutionBox, localGridBagConstraints3);
    localJPanel1.add(this.stopExecutionBox);
    
    localGridBagConstraints2 = new GridBagConstraints();
    localGridBagConstraints2.gridx = 1;
    localGridBagConstraints2.gridy = 2;
    localGridBagConstraints2.gridheight = 1;
    localGridBagConstraints2.gridwidth = 2;
    localGridBagConstraints2.weightx = 0.0D;
    localGridBagConstraints2.weighty = 0.0D;
    localGridBagConstraints2.anchor = GridBagConstraints.WEST;
    localGridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    localGridBagConstraints2.insets = new Insets(4, 0, 0, 0);
    localGridBagConstraints2.ipadx = 0;
    localGridBagConstraints2.ipady = 0;
    localGridBagLayout.setConstraints(this.logMessageBox, localGridBagConstraints2);
    localJPanel1.add(this.logMessageBox);
    
    localGridBagConstraints3 = new GridBagConstraints();
    localGridBagConstraints3.gridx = 0;
    localGridBagConstraints3.gridy = 3;
    localGridBagConstraints3.gridheight = 1;
    localGridBagConstraints3.gridwidth = 1;
    localGridBagConstraints3.weightx = 0.0D;
    localGridBagConstraints3.weighty = 0.0D;
    localGridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
    // fill NONE on the pass count row keeps its label and its 4-column field at their preferred
    // widths, unlike the stretching condition field.
    localGridBagConstraints3.fill = GridBagConstraints.NONE;
    localGridBagConstraints3.insets = new Insets(4, 8, 0, 0);
    localGridBagConstraints3.ipadx = 0;
    localGridBagConstraints3.ipady = 0;
    localGridBagLayout.setConstraints(this.passCountLabel, localGridBagConstraints3);
    localJPanel1.add(this.passCountLabel);
    
    localGridBagConstraints3 = new GridBagConstraints();
    localGridBagConstraints3.gridx = 1;
    localGridBagConstraints3.gridy = 3;
    localGridBagConstraints3.gridheight = 1;
    localGridBagConstraints3.gridwidth = 1;
    localGridBagConstraints3.weightx = 0.0D;
    localGridBagConstraints3.weighty = 0.0D;
    localGridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
    localGridBagConstraints3.fill = GridBagConstraints.NONE;
    localGridBagConstraints3.insets = new Insets(4, 0, 8, 0);
    localGridBagConstraints3.ipadx = 0;
    localGridBagConstraints3.ipady = 0;
    localGridBagLayout.setConstraints(this.passCountField, localGridBagConstraints3);
    localJPanel1.add(this.passCountField);
    
    localGridBagConstraints3 = new GridBagConstraints();
    localGridBagConstraints3.gridx = 2;
    localGridBagConstraints3.gridy = 3;
    localGridBagConstraints3.gridheight = 1;
    localGridBagConstraints3.gridwidth = 1;
    localGridBagConstraints3.weightx = 0.0D;
    localGridBagConstraints3.weighty = 0.0D;
    localGridBagConstraints3.anchor = GridBagConstraints.NORTHEAST;
    localGridBagConstraints3.fill = GridBagConstraints.NONE;
    localGridBagConstraints3.insets = new Insets(4, 8, 8, 0);
    localGridBagConstraints3.ipadx = 0;
    localGridBagConstraints3.ipady = 0;
    localGridBagLayout.setConstraints(this.conditionLabel, localGridBagConstraints3);
    localJPanel1.add(this.conditionLabel);
    
    localGridBagConstraints3 = new GridBagConstraints();
    localGridBagConstraints3.gridx = 3;
    localGridBagConstraints3.gridy = 3;
    localGridBagConstraints3.gridheight = 1;
    // The condition field starts in column 3 and spans past the browse button's column 4. With
    // fill HORIZONTAL it reaches the right side of the panel, and its right inset of 8 matches the
    // browse button's margin.
    localGridBagConstraints3.gridwidth = 3;
    localGridBagConstraints3.weightx = 0.0D;
    localGridBagConstraints3.weighty = 0.0D;
    localGridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
    localGridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
    localGridBagConstraints3.insets = new Insets(4, 8, 8, 8);
    localGridBagConstraints3.ipadx = 0;
    localGridBagConstraints3.ipady = 0;
    localGridBagLayout.setConstraints(this.conditionField, localGridBagConstraints3);
    localJPanel1.add(this.conditionField);
    
    JPanel localJPanel2 = new JPanel();
    this.okButton = new JButton("OK");
    this.cancelButton = new JButton("Cancel");
    this.helpButton = new JButton("Help");
    
    GridBagLayout localGridBagLayout2 = new GridBagLayout();
    localJPanel2.setLayout(localGridBagLayout2);
    
    GridBagConstraints localGridBagConstraints4 = new GridBagConstraints();
    // Each button is placed after the previous one in the same row.
    localGridBagConstraints4.gridx = GridBagConstraints.RELATIVE;
    localGridBagConstraints4.gridy = GridBagConstraints.RELATIVE;
    localGridBagConstraints4.gridheight = 1;
    localGridBagConstraints4.gridwidth = 1;
    // The OK cell absorbs all spare width and anchors the button to its east side. This pushes OK,
    // Cancel and Help together at the right end of the row.
    localGridBagConstraints4.weightx = 1.0D;
    localGridBagConstraints4.weighty = 0.0D;
    localGridBagConstraints4.anchor = GridBagConstraints.EAST;
    localGridBagConstraints4.fill = GridBagConstraints.NONE;
    localGridBagConstraints4.insets = new Insets(4, 0, 4, 0);
    localGridBagConstraints4.ipadx = 0;
    localGridBagConstraints4.ipady = 0;
    localGridBagLayout2.setConstraints(this.okButton, localGridBagConstraints4);
    localJPanel2.add(this.okButton);
    
    GridBagConstraints localGridBagConstraints5 = new GridBagConstraints();
    localGridBagConstraints5.gridx = GridBagConstraints.RELATIVE;
    localGridBagConstraints5.gridy = GridBagConstraints.RELATIVE;
    localGridBagConstraints5.gridheight = 1;
    localGridBagConstraints5.gridwidth = 1;
    localGridBagConstraints5.weightx = 0.0D;
    localGridBagConstraints5.weighty = 0.0D;
    localGridBagConstraints5.anchor = GridBagConstraints.CENTER;
    localGridBagConstraints5.fill = GridBagConstraints.NONE;
    localGridBagConstraints5.insets = new Insets(0, 0, 0, 0);
    localGridBagConstraints5.ipadx = 0;
    localGridBagConstraints5.ipady = 0;
    localGridBagLayout2.setConstraints(this.cancelButton, localGridBagConstraints5);
    localJPanel2.add(this.cancelButton);
    
    localGridBagConstraints5 = new GridBagConstraints();
    localGridBagConstraints5.gridx = GridBagConstraints.RELATIVE;
    localGridBagConstraints5.gridy = GridBagConstraints.RELATIVE;
    localGridBagConstraints5.gridheight = 1;
    localGridBagConstraints5.gridwidth = 1;
    localGridBagConstraints5.weightx = 0.0D;
    localGridBagConstraints5.weighty = 0.0D;
    localGridBagConstraints5.anchor = GridBagConstraints.CENTER;
    localGridBagConstraints5.fill = GridBagConstraints.NONE;
    // The right inset of 4 keeps Help off the edge of the button panel.
    localGridBagConstraints5.insets = new Insets(0, 0, 0, 4);
    localGridBagConstraints5.ipadx = 0;
    localGridBagConstraints5.ipady = 0;
    localGridBagLayout2.setConstraints(this.helpButton, localGridBagConstraints5);
    localJPanel2.add(this.helpButton);
    
    GridBagLayout localGridBagLayout1 = new GridBagLayout();
    this.mainPanel.setLayout(localGridBagLayout1);
    
    GridBagConstraints localGridBagConstraints6 = new GridBagConstraints();
    localGridBagConstraints6.gridx = 0;
    localGridBagConstraints6.gridy = 0;
    localGridBagConstraints6.gridheight = 1;
    // The field panel spans the full width of the main panel.
    localGridBagConstraints6.gridwidth = GridBagConstraints.REMAINDER;
    localGridBagConstraints6.weightx = 1.0D;
    localGridBagConstraints6.weighty = 0.0D;
    localGridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
    localGridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
    localGridBagConstraints6.insets = new Insets(4, 4, 4, 4);
    localGridBagConstraints6.ipadx = 0;
    localGridBagConstraints6.ipady = 0;
    localGridBagLayout1.setConstraints(localJPanel1, localGridBagConstraints6);
    this.mainPanel.add(localJPanel1);
    
    GridBagConstraints localGridBagConstraints7 = new GridBagConstraints();
    localGridBagConstraints7.gridx = 0;
    // gridy 4 only places the button panel below the field panel. Rows 1 to 3 of mainPanel hold
    // nothing and take no height.
    localGridBagConstraints7.gridy = 4;
    localGridBagConstraints7.gridheight = 1;
    localGridBagConstraints7.gridwidth = GridBagConstraints.REMAINDER;
    localGridBagConstraints7.weightx = 0.0D;
    // weighty 1 gives all spare height to the button row, and SOUTHEAST anchoring keeps it at the
    // bottom.
    localGridBagConstraints7.weighty = 1.0D;
    localGridBagConstraints7.anchor = GridBagConstraints.SOUTHEAST;
    // fill HORIZONTAL stretches the button panel to the main panel's width, so its right-aligned
    // buttons end at the dialog's right edge.
    localGridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    localGridBagConstraints7.insets = new Insets(0, 0, 0, 0);
    localGridBagConstraints7.ipadx = 0;
    localGridBagConstraints7.ipady = 0;
    localGridBagLayout1.setConstraints(localJPanel2, localGridBagConstraints7);
    this.mainPanel.add(localJPanel2);
    
    new Dimension(444, 167);
    // The browse button shows only an icon, so the tooltip is its only text label.
    this.classBrowseButton.setToolTipText("Select exception class");
  }
  
  /**
   * The OK, Cancel and Help buttons are not touched, so a read-only breakpoint can still be viewed
   * and the dialog closed.
   */
  private void disableFields()
  {
    this.classLabel.setEnabled(false);
    this.classField.setEnabled(false);
    this.classBrowseButton.setEnabled(false);
    this.caughtBox.setEnabled(false);
    this.uncaughtBox.setEnabled(false);
    this.stopExecutionBox.setEnabled(false);
    this.logMessageBox.setEnabled(false);
    this.conditionLabel.setEnabled(false);
    this.conditionField.setEnabled(false);
    this.passCountLabel.setEnabled(false);
    this.passCountField.setEnabled(false);
  }
  
  /**
   * Flag bit 0x1 drives Stop execution and 0x2 drives Log message. For example, flags 3 check both
   * boxes, 2 checks only Log message, and 0 checks neither, which validateActions would refuse on
   * OK. The hit count is shown as decimal text so that validatePassCount can parse it back.
   */
  private void loadSettings()
  {
    this.classField.setText(this.settings.getTypeName());
    this.caughtBox.setSelected(this.settings.isCaught());
    this.uncaughtBox.setSelected(this.settings.isUncaught());
    
    int i = this.settings.getFlags();
    this.stopExecutionBox.setSelected((i & 0x1) > 0);
    this.logMessageBox.setSelected((i & 0x2) > 0);
    
    this.conditionField.setText(this.settings.getCondition());
    this.passCountField.setText(String.valueOf(this.settings.getHitCount()));
  }
  
  /**
   * The order matters: all four checks run before anything is written, so a refused OK followed
   * by Cancel leaves the breakpoint as it was. Class name and caught/uncaught are stored first,
   * then flags, hit count and condition.
   */
  private boolean applySettings()
  {
    if (!validateClassName()) {
      return false;
    }
    if (!validateCaughtChoice()) {
      return false;
    }
    if (!validateActions()) {
      return false;
    }
    if (!validatePassCount()) {
      return false;
    }
    if (!applyClassFilters()) {
      return false;
    }
    // Bits 1 and 2 are each added or cleared on their own through addFlags and clearFlags rather
    // than written with setFlags. They are the same bit values that loadSettings tests.
    if (this.stopExecutionBox.isSelected()) {
      this.settings.addFlags(1);
    } else {
      this.settings.clearFlags(1);
    }
    if (this.logMessageBox.isSelected()) {
      this.settings.addFlags(2);
    } else {
      this.settings.clearFlags(2);
    }
    // This parses the same text that validatePassCount just accepted, so it does not throw here
    // and the value is at least 1.
    this.settings.setHitCount(Integer.valueOf(this.passCountField.getText()).intValue());
    
    this.settings.setCondition(this.conditionField.getText());
    
    return true;
  }
  
  /**
   * Returns true in every case, so its check in applySettings never stops the sequence. The class
   * name is stored exactly as typed, without trimming.
   */
  private boolean applyClassFilters()
  {
    this.settings.setClassName(this.classField.getText());
    this.settings.setCaught(this.caughtBox.isSelected());
    this.settings.setUncaught(this.uncaughtBox.isSelected());
    
    return true;
  }
  
  /**
   * Offers the current text as the starting choice. A null or empty result leaves the field
   * unchanged, so a typed name is not wiped. Nothing reaches the breakpoint until OK succeeds.
   */
  public void browseClass()
  {
    String currentText = this.classField.getText();
    String chosenClass = DebuggerEnvironment.getInstance().chooseClass(this, this.classBrowseButton, "Select class", currentText, true);
    if ((chosenClass != null) && (!chosenClass.equals(""))) {
      this.classField.setText(chosenClass);
    }
  }
}
