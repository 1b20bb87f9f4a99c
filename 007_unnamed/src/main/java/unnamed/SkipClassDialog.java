package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The "skip classes" dialog used when no debugger session is running (ConfigBinder): the skip
 * class table of the project's class filters with Remove and Close buttons. The table's open()
 * shows it (the table's window is this dialog); the filters are saved from the model afterwards.
 */
public class SkipClassDialog extends JDialog {
    public final SkipClassTable table;

    public SkipClassDialog(Component parent, SkipClassTable table) {
        super(ownerFrame(parent), "Skip Classes", true);
        this.table = table;
        table.initialize();

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(table.getRemoveAction()));
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(close);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(table.getComponent(), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
    }

    private static Frame ownerFrame(Component parent) {
        if (parent == null)
            return null;
        Window w = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        return w instanceof Frame ? (Frame) w : null;
    }
}
