/*
 * Lets the user view and edit one method breakpoint. The constructor builds the widgets and
 * disables the inputs when the breakpoint is not editable. It then copies the breakpoint's class,
 * method, argument types, flag bits, condition and hit count into them, wires every button to
 * actionPerformed and shows the dialog. OK runs validateAndSave, which checks the class name, the
 * method name, the two action check boxes and the pass count in that order and stops at the first
 * failure after showing its message. Otherwise it writes every field back to the same breakpoint
 * object, which is then told to update before the dialog closes. The two browse buttons fill the
 * class, method and argument fields from choosers supplied by DebuggerEnvironment.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Acts as the listener for all five of its own buttons. The breakpoint is held by reference, so
 * every save changes the caller's object directly rather than a copy.
 */
public class BreakpointDialog extends BaseDialog
   implements ActionListener
{
   /**
    * Set once by the constructor; loadFields reads it, and validateAndSave and saveFields write to
    * it.
    */
   public MethodBreakpoint breakpoint = null;
   /**
    * Created in initComponents to hold the field panel above the OK, Cancel and Help strip; the
    * constructor places it in the center of the content pane.
    */
   public JPanel contentPanel;
   public JLabel classLabel;
   public JTextField classField;
   public JButton classButton;
   public JLabel methodLabel;
   public JTextField methodField;
   public JButton methodButton;
   public JLabel argumentsLabel;
   public JTextField argumentsField;
   public JCheckBox stopCheckBox;
   public JCheckBox logCheckBox;
   public JLabel passCountLabel;
   public JTextField passCountField;
   public JLabel conditionLabel;
   public JTextField conditionField;
   public JButton okButton;
   public JButton cancelButton;
   public JButton helpButton;

   /**
    * The breakpoint must not be null, because isEditable is called on it right after the widgets
    * exist. initComponents has to run before disableFields, loadFields and the listener calls,
    * since all of them use the components it creates.
    */
   public BreakpointDialog(Component parentComponent, String parentName,
                           MethodBreakpoint breakpoint)
   {
      super(parentComponent, parentName);

      // Closing through the window frame disposes the dialog without any action event, so nothing
      // is validated or written, just as with Cancel.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      this.breakpoint = breakpoint;

      // Initialize components
      initComponents();

      // Disable UI if breakpoint is not editable
      if (!breakpoint.isEditable())
         disableFields();

      // Load UI
      loadFields();

      // Set layout and add components
      getContentPane().setLayout( new BorderLayout() );
      getContentPane().add( contentPanel, BorderLayout.CENTER );
      addOkButton( okButton );
      addCancelButton( cancelButton );
      addHelpButton( helpButton );

      // Applied only to the two browse buttons, which initComponents gave an icon and a fixed 22
      // by 22 size.
      styleIconButton( classButton );
      styleIconButton( methodButton );

      // Set listeners
      okButton.addActionListener(this);
      // All five buttons share this one listener, and actionPerformed tells them apart by
      // comparing the event source with each button field.
      cancelButton.addActionListener(this);
      helpButton.addActionListener(this);
      classButton.addActionListener(this);
      methodButton.addActionListener(this);

      // Redraw dialog
      pack();
      // pack sizes the dialog from the preferred sizes, including the 456 by 194 set on
      // contentPanel, before show makes it visible.
      show();
   }

   /**
    * Each branch compares the source by identity and returns, so one click performs exactly one
    * action; an event from any other source does nothing.
    */
   public void actionPerformed(ActionEvent evt)
   {
      Object source = evt.getSource();
      if (source == okButton)
      {
         // A false result means one check has already shown its message, so the dialog stays open
         // with the user's input intact for correction.
         if (validateAndSave())
         {
            // The edited breakpoint brings its requests and markers up to date
            breakpoint.onUpdate();
            // Close dialog
            closeDialog();
         };
         return;
      }

      if (source == cancelButton)
      {
         // Nothing has been written to the breakpoint at this point, so closing discards whatever
         // was typed into the fields.
         closeDialog();
         return;
      }

      if (source == classButton)
      {
         browseClass();
         return;
      }

      if (source == methodButton)
      {
         // browseMethod refuses to open its chooser until the class field is non-empty.
         browseMethod();
         return;
      }

      if (source == helpButton)
      {
         // The dialog stays open while its help shows.
         DebuggerEnvironment.getInstance().showHelp("add_method_bp");
      }

   }

   // Validation helper methods

   private boolean isActionSelected()
   {
      // At least one of the two actions must be on. Having both selected is accepted; only having
      // both cleared is refused.
      if (!stopCheckBox.isSelected() && !logCheckBox.isSelected())
      {
         DebuggerEnvironment.getDialogs().showMessage(this,
              "Neither 'Stop execution' not 'Log message' is selected.",
              "Breakpoint Properties", JOptionPane.INFORMATION_MESSAGE);
         return false;
      }

      return true;
   }

   private boolean isClassNameValid()
   {
      // Only the exact empty string is refused; a name made only of spaces, such as " ", passes
      // this check.
      if (classField.getText().equals(""))
      {
         DebuggerEnvironment.getDialogs().showMessage(this,
              "Class name cannot be empty.",
              "Breakpoint Properties", JOptionPane.INFORMATION_MESSAGE);
         return false;
      }

      return true;
   }

   private boolean isMethodNameValid()
   {
      // Same rule as the class check: only "" is refused, so a name of spaces passes.
      if (methodField.getText().equals(""))
      {
         DebuggerEnvironment.getDialogs().showMessage(this,
              "Method name cannot be empty.",
              "Breakpoint Properties", JOptionPane.INFORMATION_MESSAGE);
         return false;
      }
      
      return true;
   }

   /**
    * Accepts only text that Integer.valueOf parses to 1 or more. "3" passes, while "0" and "-2"
    * get the count message. "", "abc", " 5" or a number beyond the int range throw and land in the
    * catch below.
    */
   private boolean isPassCountValid()
   {
      try
      {
         int count = Integer.valueOf(passCountField.getText()).intValue();
         if (count < 1)
         {
            DebuggerEnvironment.getDialogs().showMessage(this,
                 "Count cannot be less than 1.",
                 "Breakpoint Properties", JOptionPane.INFORMATION_MESSAGE);
            return false;
         }
         
         return true;
      }
      catch (Exception ex)
      {
         // The exception's own text becomes the message shown, for example the
         // NumberFormatException's description of the rejected input string.
         DebuggerEnvironment.getDialogs().showMessage(this,
              ex.toString(), "Breakpoint Properties",
              JOptionPane.INFORMATION_MESSAGE);
         return false;
      }
   }
   
   /**
    * Creates every widget and lays them out in three GridBagLayout panels. jPanel1 holds the
    * labelled fields on grid rows 0, 1, 2, 4 and 5, jPanel2 holds OK, Cancel and Help, and
    * contentPanel stacks the two. The constructor calls it before any field is read or disabled,
    * and each call creates fresh components.
    */
   public void initComponents() 
   {
      Object layout0 = null;
      GridBagLayout gridBagLayout1 = null;
      contentPanel = new JPanel();
      contentPanel.setPreferredSize(new Dimension(456,194));
      JPanel jPanel1 = new JPanel();
      jPanel1.setBorder(BorderFactory.createRaisedBevelBorder());
      classLabel = new JLabel("Class:",SwingConstants.LEFT);
      // Four columns only sets a small preferred width; the horizontal fill given to each field
      // below is what stretches it across its cells.
      classField = new JTextField("",4);
      classButton = new JButton(DbgIcons.browseIcon);
      classButton.setPreferredSize(new Dimension(22,22));
      methodLabel = new JLabel("Method:",SwingConstants.LEFT);
      methodField = new JTextField("",4);
      methodButton = new JButton(DbgIcons.browseIcon);
      methodButton.setPreferredSize(new Dimension(22,22));
      argumentsLabel = new JLabel("Arguments:",SwingConstants.LEFT);
      argumentsField = new JTextField("",4);
      stopCheckBox = new JCheckBox( "Stop execution" );
      logCheckBox = new JCheckBox( "Log message" );
      passCountLabel = new JLabel("Pass count:",SwingConstants.LEFT);
      passCountField = new JTextField("",4);
      conditionLabel = new JLabel("Condition:",SwingConstants.LEFT);
      conditionField = new JTextField("",4);
      GridBagLayout gridBagLayout2 = new GridBagLayout();
      jPanel1.setLayout(gridBagLayout2);
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(8, 8, 0, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(classLabel, gridBagConstraints1);
      jPanel1.add(classLabel);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 3;
      // This is the only nonzero weightx in jPanel1. Any width beyond the preferred size therefore
      // goes to the columns this field spans, not to the label or button columns.
      gridBagConstraints1.weightx = 1.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.insets = new Insets(8, 0, 0, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(classField, gridBagConstraints1);
      jPanel1.add(classField);
      gridBagConstraints1 = new GridBagConstraints();
      // With both coordinates RELATIVE, the button is placed right after the component added just
      // before it. That is classField, which ends at column 3, so the button lands in column 4 of
      // row 0.
      gridBagConstraints1.gridx = GridBagConstraints.RELATIVE;
      gridBagConstraints1.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(8, 0, 0, 8);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(classButton, gridBagConstraints1);
      jPanel1.add(classButton);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(4, 8, 0, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(methodLabel, gridBagConstraints1);
      jPanel1.add(methodLabel);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 3;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(methodField, gridBagConstraints1);
      jPanel1.add(methodField);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = GridBagConstraints.RELATIVE;
      // A RELATIVE x with a fixed row places the button after the last cell occupied in row 1.
      // methodField spans columns 1 to 3, so this button also lands in column 4.
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(4, 0, 0, 8);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(methodButton, gridBagConstraints1);
      jPanel1.add(methodButton);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 2;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(4, 8, 0, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(argumentsLabel, gridBagConstraints1);
      jPanel1.add(argumentsLabel);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 2;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 3;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(argumentsField, gridBagConstraints1);
      jPanel1.add(argumentsField);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      // Row 3 holds no component, and an empty GridBagLayout row gets zero height, so the gap
      // above the check boxes is only the 4 pixel top inset.
      gridBagConstraints1.gridy = 4;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.insets = new Insets(4, 8, 0, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(stopCheckBox, gridBagConstraints1);
      jPanel1.add(stopCheckBox);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 4;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 2;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(logCheckBox, gridBagConstraints1);
      jPanel1.add(logCheckBox);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 5;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(4, 8, 0, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(passCountLabel, gridBagConstraints1);
      jPanel1.add(passCountLabel);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 5;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      // The bottom inset of 8 on this row's cells leaves the margin under the last row of the
      // bordered panel.
      gridBagConstraints1.insets = new Insets(4, 0, 8, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(passCountField, gridBagConstraints1);
      jPanel1.add(passCountField);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 2;
      gridBagConstraints1.gridy = 5;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(4, 8, 8, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(conditionLabel, gridBagConstraints1);
      jPanel1.add(conditionLabel);
      gridBagConstraints1 = new GridBagConstraints();
      // Row 5 puts the pass count field in column 1 and the condition label in column 2. The
      // condition field therefore starts at column 3, and its width of 3 reaches column 5, one
      // column past the browse buttons.
      gridBagConstraints1.gridx = 3;
      gridBagConstraints1.gridy = 5;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 3;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.insets = new Insets(4, 8, 8, 8);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout2.setConstraints(conditionField, gridBagConstraints1);
      jPanel1.add(conditionField);
      JPanel jPanel2 = new JPanel();
      okButton = new JButton("OK");
      cancelButton = new JButton("Cancel");
      helpButton = new JButton("Help");
      GridBagLayout gridBagLayout3 = new GridBagLayout();
      jPanel2.setLayout(gridBagLayout3);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = GridBagConstraints.RELATIVE;
      gridBagConstraints1.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      // OK alone carries weightx 1.0 and is anchored EAST. Its cell takes all the spare width and
      // the button sits at that cell's right edge, which pushes all three buttons to the right of
      // the strip.
      gridBagConstraints1.weightx = 1.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.EAST;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(8, 0, 8, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout3.setConstraints(okButton, gridBagConstraints1);
      jPanel2.add(okButton);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = GridBagConstraints.RELATIVE;
      gridBagConstraints1.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.CENTER;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout3.setConstraints(cancelButton, gridBagConstraints1);
      jPanel2.add(cancelButton);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = GridBagConstraints.RELATIVE;
      gridBagConstraints1.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.CENTER;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout3.setConstraints(helpButton, gridBagConstraints1);
      jPanel2.add(helpButton);
      GridBagLayout gridBagLayout4 = new GridBagLayout();
      contentPanel.setLayout(gridBagLayout4);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.gridheight = 1;
      // A gridwidth of 0 is GridBagConstraints.REMAINDER, which makes the field panel the last
      // cell of its row.
      gridBagConstraints1.gridwidth = 0;
      gridBagConstraints1.weightx = 1.0D;
      gridBagConstraints1.weighty = 0.0D;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout4.setConstraints(jPanel1, gridBagConstraints1);
      contentPanel.add(jPanel1);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 4;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.gridwidth = 0;
      gridBagConstraints1.weightx = 0.0D;
      // This is the only nonzero weighty in contentPanel, so extra height from the 456 by 194
      // preferred size goes to the button strip's row. The SOUTHEAST anchor keeps the strip at the
      // bottom.
      gridBagConstraints1.weighty = 1.0D;
      gridBagConstraints1.anchor = GridBagConstraints.SOUTHEAST;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
      gridBagConstraints1.ipadx = 0;
      gridBagConstraints1.ipady = 0;
      gridBagLayout4.setConstraints(jPanel2, gridBagConstraints1);
      contentPanel.add(jPanel2);
      Dimension dimension1 = new Dimension(456, 194);
      JButton jButton1 = classButton;
      // Tooltips are set only on the two browse buttons, which show an icon and no text.
      classButton.setToolTipText("Select class");
      JButton jButton2 = methodButton;
      methodButton.setToolTipText("Select method");
      JButton jButton3 = okButton;
   }

   /**
    * Turns off the class, method, argument, condition and pass-count inputs and both check boxes.
    * The buttons stay enabled, so OK still validates and writes back whatever the fields hold.
    */
   private void disableFields()
   {
      classLabel.setEnabled(false);
      classField.setEnabled(false);
      
      stopCheckBox.setEnabled(false);
      logCheckBox.setEnabled(false);
      methodField.setEnabled(false);
      argumentsField.setEnabled(false);
      
      conditionLabel.setEnabled(false);
      conditionField.setEnabled(false);
      
      passCountLabel.setEnabled(false);
      passCountField.setEnabled(false);
   }
   
   /**
    * Copies the breakpoint into the widgets. Flag bit 1 drives the stop box and bit 2 the log box:
    * flags 3 checks both, flags 2 checks only log, and other bits are not shown. Argument types
    * are joined with ',', the separator saveFields passes back.
    */
   private void loadFields()
   {
      classField.setText(breakpoint.getClassName());
      methodField.setText(breakpoint.getMethodName());
      argumentsField.setText(breakpoint.formatArgumentTypes(','));

      int flags = breakpoint.getFlags();
      stopCheckBox.setSelected((flags & 1)>0);
      logCheckBox.setSelected((flags & 2)>0);
      conditionField.setText(breakpoint.getCondition());
      // The hit count appears as decimal text, which isPassCountValid must later parse back to a
      // value of 1 or more.
      passCountField.setText(String.valueOf(breakpoint.getHitCount()));
   }

   /**
    * Runs the four checks in a fixed order, so at most one message appears per OK press; the first
    * failing check decides which message it is.
    */
   private boolean validateAndSave()
   {
      if (!isClassNameValid())
         return false;
      if (!isMethodNameValid())
         return false;
      if (!isActionSelected())
         return false;
      // The pass count must parse before anything is saved, because the hit count is parsed again
      // below without any catch.
      if (!isPassCountValid())
         return false;
      // The class, method and argument types are written only once every check has passed, so
      // a refused OK followed by Cancel leaves the breakpoint as it was.
      if (!saveFields())
         return false;

      // Save modified data

      // Save flags
      if (stopCheckBox.isSelected())
         breakpoint.addFlags(1);
      else
         breakpoint.clearFlags(1);
      
      // The two bits are handled independently. For example, stop on and log off gives addFlags(1)
      // followed by clearFlags(2).
      if (logCheckBox.isSelected())
         breakpoint.addFlags(2);
      else
         breakpoint.clearFlags(2);

      // Save hit count
      breakpoint.setHitCount(
         Integer.valueOf(passCountField.getText()).intValue());
      
      // Save condition
      breakpoint.setCondition(conditionField.getText());
      
      // Reached only after every field, both flag bits, the hit count and the condition have been
      // written.
      return true;
   }

   /**
    * Always returns true, so in validateAndSave the writing of flags, count and condition follows
    * it every time. The argument text is handed over with ',' as its separator, matching how
    * loadFields formatted it.
    */
   private boolean saveFields()
   {
      breakpoint.setClassName(classField.getText());
      breakpoint.setMethodName(methodField.getText());
      breakpoint.setArgumentTypes(argumentsField.getText(), ',');

      return true;
   }
   
   /**
    * Starts the chooser from the current class text. A null or empty result leaves the field
    * unchanged.
    */
   public void browseClass()
   {
      String className = classField.getText();
      className = DebuggerEnvironment.getInstance().chooseClass(this,
         classButton, "Select class", className, true);
      if ((className != null) && !className.equals(""))
      {
         classField.setText(className);
      }
   }

   /**
    * Needs a non-empty class name first; otherwise it shows the empty-name message and opens
    * nothing. The chosen text is split at its first '(', so "run(int,String)" gives the method
    * "run" and the arguments "int,String".
    */
   public void browseMethod()
   {
      if (!isClassNameValid())
         return;
      
      String className = classField.getText();
      String method = DebuggerEnvironment.getInstance().chooseMethod(this,
         methodButton, "Select method", className);
      if ((method != null) && !method.equals(""))
      {
         int pos = method.indexOf('(');
         if (pos != - 1)
         {
            methodField.setText(method.substring(0, pos));
            // The slice stops one character before the end, which drops the closing ')' in the
            // example above. A result without '(' sets only the method name and leaves the
            // arguments field untouched.
            argumentsField.setText(method.substring(pos + 1,
               method.length() - 1));
         }
         else
         {
            methodField.setText(method);
         }
      }      
   }
}
