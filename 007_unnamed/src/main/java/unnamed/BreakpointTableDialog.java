package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Modeless dialog that shows the breakpoint table when no debug process is running (and so no
 * breakpoints tab is there to switch to).
 */
public class BreakpointTableDialog extends JDialog {
    public BreakpointTable table;

    public BreakpointTableDialog(Component parent, BreakpointTable table) {
        super(JOptionPane.getFrameForComponent(parent), "Breakpoints", false);
        this.table = table;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(table.getComponent(), BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }
}
