package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal editor for a LineBreakpoint, made like BreakpointPropertiesDialog: its class (shown), its
 * line, whether a hit stops execution and/or logs a message, the pass count and the condition. OK
 * writes the values back; Cancel leaves the breakpoint as it was.
 */
public class BreakpointLabel extends BaseDialog implements ActionListener {

    public LineBreakpoint breakpoint;

    public JTextField lineField = new JTextField("", 6);
    public JCheckBox stopExecutionBox = new JCheckBox("Stop execution");
    public JCheckBox logMessageBox = new JCheckBox("Log message");
    public JTextField passCountField = new JTextField("", 4);
    public JTextField conditionField = new JTextField("", 20);
    public JButton okButton = new JButton("OK");
    public JButton cancelButton = new JButton("Cancel");

    /**
     * Builds, fills and shows the dialog; a breakpoint that cannot be edited shows its values with
     * the fields disabled.
     */
    public BreakpointLabel(Component component, String title, LineBreakpoint breakpoint) {
        super(component, title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.breakpoint = breakpoint;

        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.setBorder(BorderFactory.createRaisedBevelBorder());
        fields.add(new JLabel("Class:", 2));
        fields.add(new JLabel(breakpoint.getTypeName(), 2));
        fields.add(new JLabel("Line:", 2));
        fields.add(lineField);
        fields.add(stopExecutionBox);
        fields.add(logMessageBox);
        fields.add(new JLabel("Pass count:", 2));
        fields.add(passCountField);
        fields.add(new JLabel("Condition:", 2));
        fields.add(conditionField);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        loadValues();
        if (!breakpoint.isEditable()) {
            lineField.setEnabled(false);
            stopExecutionBox.setEnabled(false);
            logMessageBox.setEnabled(false);
            passCountField.setEnabled(false);
            conditionField.setEnabled(false);
        }

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setOkButton(okButton);
        setCancelButton(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        pack();
        show();
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == okButton) {
            if (applyChanges()) {
                breakpoint.getOwner().getView().update();
                closeDialog();
            }
        } else if (source == cancelButton) {
            closeDialog();
        }
    }

    private void loadValues() {
        lineField.setText(String.valueOf(breakpoint.getLine()));
        // bit 1: stop execution, bit 2: log message
        int flags = breakpoint.getFlags();
        stopExecutionBox.setSelected((flags & 1) > 0);
        logMessageBox.setSelected((flags & 2) > 0);
        passCountField.setText(String.valueOf(breakpoint.getHitCount()));
        conditionField.setText(breakpoint.getCondition());
    }

    /** Shows the problem and answers false; the dialog stays open with the user's input. */
    private boolean reject(String message) {
        DebuggerEnvironment.getDialogs().showMessage(this, message, "Breakpoint Properties", 1);
        return false;
    }

    /**
     * Every value is checked before anything is written: the line and the pass count must be
     * numbers (the count at least 1), and a hit must stop execution or log a message.
     */
    private boolean applyChanges() {
        int line;
        int passCount;
        try {
            line = Integer.parseInt(lineField.getText().trim());
        } catch (NumberFormatException ex) {
            return reject("Line must be a number.");
        }
        if (!stopExecutionBox.isSelected() && !logMessageBox.isSelected())
            return reject("Neither 'Stop execution' nor 'Log message' is selected.");
        try {
            passCount = Integer.parseInt(passCountField.getText().trim());
        } catch (NumberFormatException ex) {
            return reject(ex.toString());
        }
        if (passCount < 1)
            return reject("Count cannot be less than 1.");

        breakpoint.setLine(line);
        if (stopExecutionBox.isSelected())
            breakpoint.addFlags(1);
        else
            breakpoint.clearFlags(1);
        if (logMessageBox.isSelected())
            breakpoint.addFlags(2);
        else
            breakpoint.clearFlags(2);
        breakpoint.setHitCount(passCount);
        breakpoint.setCondition(conditionField.getText());
        return true;
    }
}
