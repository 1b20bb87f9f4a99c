/*
 * Shows a single-selection list of class names that a subclass fills from a background search,
 * which search() starts when the window opens. Picking a name with OK or a double-click stores it
 * in the static result, cancels a running searchTask and closes the dialog. The Cancel button
 * first stops a running search and closes only when none is running, and closing the window also
 * cancels the search. Nothing here assigns searchTask; while it is null every stop does nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A dialog that searches the project for classes (main classes, applets) in the background and
 * lets the user pick one; the choice is left in result. Subclasses start their search in search().
 */
public abstract class ClassChooserDialog extends BaseDialog {
    /** The class chosen by the last dialog, "" when none was. */
    public static String result = "";

    public JList classList = new JList();
    public JLabel statusLabel = new JLabel(" ");
    public JButton okButton = new JButton("OK");
    public JButton stopButton = new JButton("Cancel");
    public BackgroundTask searchTask;

    public ClassChooserDialog(Component parent, String title) {
        super(parent, title);
        classList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(stopButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(statusLabel, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        content.add(new JScrollPane(classList), BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
        getContentPane().add(content);
        setOkButton(okButton);
        setCancelButton(stopButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                choose();
            }
        });
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopOrClose();
            }
        });
        classList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click chooses only while OK is enabled, so it is held back exactly when
                // the button is.
                if (e.getClickCount() == 2 && okButton.isEnabled())
                    choose();
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // Starting the search here, not in the constructor, means a subclass's own fields
                // are already set up when its search() runs.
                search();
            }

            public void windowClosing(WindowEvent e) {
                // Closing from the window frame also cancels the background task, so it does not
                // keep running.
                stopSearch();
            }
        });
        setSize(420, 360);
        setLocationRelativeTo(parent);
    }

    /** Starts the search; its results go to classList. */
    public abstract void search();

    public void choose() {
        Object value = classList.getSelectedValue();
        // With nothing selected, result and the dialog are left as they are.
        if (value == null)
            return;
        // result is static, so every dialog shares it; callers read it after the dialog closes.
        result = value.toString();
        stopSearch();
        closeDialog();
    }

    /** While searching the button stops the search; afterwards it closes the dialog. */
    public void stopOrClose() {
        // A first press only stops the search and keeps the dialog open; a second press closes it.
        if (searchTask != null && searchTask.isRunning()) {
            stopSearch();
            stopButton.setText("Cancel");
            statusLabel.setText("Search stopped");
        } else {
            closeDialog();
        }
    }

    public void stopSearch() {
        if (searchTask != null && searchTask.isRunning())
            searchTask.cancel();
    }
}
