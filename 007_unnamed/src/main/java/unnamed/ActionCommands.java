package unnamed;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The search dialog of the model search (Find): the user types or picks from the earlier texts
 * of the search state; execute answers whether a search was asked for, and the text becomes the
 * state's current value. It also names the action commands posted to action handlers.
 */
public class ActionCommands {
    public static final String COMMAND_F = "F";
    public static final String COMMAND_E = "E";
    public static final String DEFERRED_ACTION = "deferredAction";

    public PreprocessorState model;
    public String title;
    public int mode;

    public ActionCommands(PreprocessorState model, String title, int mode) {
        this.model = model;
        this.title = title;
        this.mode = mode;
    }

    /** Shows the dialog; true when the user confirmed a text that is not empty. */
    public boolean execute() {
        Vector history = new Vector();
        for (Enumeration e = model.getValues(); e.hasMoreElements();)
            history.addElement(e.nextElement());
        JComboBox text = new JComboBox(history);
        text.setEditable(true);
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.add(new JLabel("Text to find:"), BorderLayout.NORTH);
        panel.add(text, BorderLayout.CENTER);
        int answer = JOptionPane.showConfirmDialog(null, panel, title, JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION)
            return false;
        Object value = text.getEditor().getItem();
        if (value == null || value.toString().length() == 0)
            return false;
        model.pushValue(value.toString());
        return true;
    }
}
