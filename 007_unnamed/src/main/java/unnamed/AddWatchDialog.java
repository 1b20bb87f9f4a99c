/*
 * Builds and shows a form for a new watch expression and its description, then hands the entry to
 * a debugger manager. The static addWatch entry point clears the shared watchAdded flag and
 * constructs the dialog. The constructor lays out the fields, fills in the expression, wires the
 * buttons and calls show, and addWatch then returns the flag. On OK, actionPerformed checks that
 * the expression is non-empty, passes an EvalTarget built from both fields to the manager's
 * addWatch, sets the flag and closes. Cancel closes without touching the flag.
 */
package unnamed;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * AddWatchDialog is a simple dialog containing text fields
 * that allow the user to enter a new expression to watch and its description.
 */
public class AddWatchDialog extends BaseDialog implements ActionListener
{
    /**
     * Manager that receives the new watch; set once in the constructor.
     */
    public DebuggerManager watchTarget;
    /**
     * Static, so every instance shares it: addWatch clears it before building a dialog and reads
     * it afterwards, and only an accepted OK sets it to true.
     */
    public static boolean watchAdded = false;

    // Components
    public JPanel contentPanel;
    public JLabel expressionLabel;
    public JTextField expressionField;
    public JLabel descriptionLabel;
    public JTextField descriptionField;
    public JButton okButton;
    public JButton cancelButton;

    /**
     * Creates a new dialog for add a watch expression for the specified
     * debugger manager.  The dialog starts out with "expression" in
     * the watch expression text field.
     */
    private AddWatchDialog(Component parent, String expression, DebuggerManager dm)
    {
        super(parent, "Add Watch");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        watchTarget = dm;
        // Must run before the lines below, because it creates the text fields and buttons they
        // use; calling setText or addActionListener earlier would hit null fields.
        layoutComponents();
        // Prefills the expression; the description field starts empty.
        expressionField.setText(expression);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, BorderLayout.CENTER);
	setOkButton(okButton);
	setCancelButton(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        pack();
        // addWatch reads watchAdded as soon as this constructor returns, so its result reflects
        // the OK button only if this call returns after the dialog has been dismissed.
        show();
    }

    // Implementation of ActionListener

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == okButton) {
            // On failure the dialog stays open with the input intact, so the user can correct it.
            if (validateInput()) {
                // The description may be empty; only the expression is checked.
                watchTarget.addWatch(new EvalTarget(expressionField.getText(),
                                                    descriptionField.getText()));
                watchAdded = true;
                closeDialog();
            }
        }
        else if (source == cancelButton) {
            closeDialog();
        }
    }

    /**
     * Validates current input, complaining if there is a problem.
     */
    private boolean validateInput()
    {
        // Only the exact empty string is rejected; an expression made of spaces passes through to
        // the manager.
        if (expressionField.getText().equals("")) {
            DebuggerEnvironment.getDialogs().showMessage(this,
                                                   "Watch expression cannot be empty.",
                                                   "Add Watch",
                                                   1);
            return false;
        }
        return true;
    }

    /**
     * Creates every component and builds a two-row label/field grid above a row holding OK and
     * Cancel at the right; the constructor relies on this having set the fields before it uses
     * them.
     */
    public void layoutComponents()
    {
        GridBagLayout layout = null;
        GridBagConstraints c = null;

        contentPanel = new JPanel();
        // 429+12 by 103+19 gives a preferred size of 441 by 122 pixels.
        contentPanel.setPreferredSize(new Dimension(429+12, 103+19));

        // This panel contains the edit fields
        JPanel panel1 = new JPanel();
        panel1.setBorder(BorderFactory.createRaisedBevelBorder());

        // Create components
        expressionLabel = new JLabel("Expression:", SwingConstants.LEFT);
        expressionField = new JTextField("", 4);
        descriptionLabel = new JLabel("Description:", SwingConstants.LEFT);
        descriptionField = new JTextField("", 4);

        // panel1 contains the edit fields

        layout = new GridBagLayout();
        panel1.setLayout(layout);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        // Labels get no extra width (weightx 0, no fill), while the fields in column 1 have
        // weightx 1 and horizontal fill, so only the text fields grow when the dialog widens.
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(8, 8, 0, 8);
        c.ipadx = 0;
        c.ipady = 0;
        layout.setConstraints(expressionLabel, c);
        panel1.add(expressionLabel);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(8, 0, 0, 8);
        c.ipadx = 0;
        c.ipady = 0;
        layout.setConstraints(expressionField, c);
        panel1.add(expressionField);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(8, 8, 0, 8);
        c.ipadx = 0;
        c.ipady = 0;
        layout.setConstraints(descriptionLabel, c);
        panel1.add(descriptionLabel);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Unlike the expression field, this last row gets an 8-pixel bottom inset, which leaves a
        // margin before the bevelled border.
        c.insets = new Insets(8, 0, 8, 8);
        c.ipadx = 0;
        c.ipady = 0;
        layout.setConstraints(descriptionField, c);
        panel1.add(descriptionField);


        // This panel contains the OK and Cancel buttons
        JPanel panel2 = new JPanel();

	this.okButton = new JButton("OK");
	this.cancelButton = new JButton("Cancel");
        layout = new GridBagLayout();
        panel2.setLayout(layout);

	c = new GridBagConstraints();
	// RELATIVE in both axes places each button right after the one added before it, in the same
	// row, so OK precedes Cancel.
	c.gridx = GridBagConstraints.RELATIVE;
	c.gridy = GridBagConstraints.RELATIVE;
	c.gridheight = 1;
	c.gridwidth = 1;
	// OK takes all the row's spare width and is anchored east, which pushes both buttons against
	// the right side with Cancel last.
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.EAST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(0, 0, 0+8, 0);
	c.ipadx = 0;
	c.ipady = 0;
	layout.setConstraints(okButton, c);
	panel2.add(okButton);

	c = new GridBagConstraints();
	c.gridx = GridBagConstraints.RELATIVE;
	c.gridy = GridBagConstraints.RELATIVE;
	c.gridheight = 1;
	c.gridwidth = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.NONE;
	// The 4-pixel right inset keeps Cancel off the panel edge; both buttons keep an 8-pixel bottom
	// margin.
	c.insets = new Insets(0, 0, 0+8, 0+4);
	c.ipadx = 0;
	c.ipady = 0;
	layout.setConstraints(cancelButton, c);
	panel2.add(cancelButton);

        layout = new GridBagLayout();
        contentPanel.setLayout(layout);

        // layout for contentPanel is along the lines of:
        // panel1
        // panel2

	c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 0;
	c.gridheight = 1;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(0+4, 0+4, 0+4, 0+4);
	c.ipadx = 0;
	c.ipady = 0;
	layout.setConstraints(panel1, c);
	contentPanel.add(panel1);

	c = new GridBagConstraints();
	c.gridx = 0;
	// GridBagLayout gives empty rows no height, so gridy 4 still places the button panel directly
	// below the edit panel in row 0.
	c.gridy = 4;
	c.gridheight = 1;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 0.0;
	// weighty 1 gives all extra vertical space to the button row, and the SOUTHEAST anchor keeps
	// it at the bottom right while the edit panel keeps its natural height.
	c.weighty = 1.0;
	c.anchor = GridBagConstraints.SOUTHEAST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(0+0, 0+0, 0+0, 0+0);
	c.ipadx = 0;
	c.ipady = 0;
	layout.setConstraints(panel2, c);
	contentPanel.add(panel2);

        Dimension dim = new Dimension(429+12, 103+19);

	JButton button = okButton;
    }

    /**
     * Display the AddWatchDialog and return true if the user OK'd the
     * add operation.
     */
    public static boolean addWatch(Component parent, String expression, DebuggerManager dm)
    {
        // Reset so that a result left from an earlier dialog is not returned.
        watchAdded = false;
        new AddWatchDialog(parent, expression, dm);
        return watchAdded;
    }
}
