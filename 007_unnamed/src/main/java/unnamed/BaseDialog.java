package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base of the debugger's modal dialogs: owned by the window of a component, centred over it,
 * with Enter pressing the OK button, Escape the Cancel button and F1 the Help button.
 */
public abstract class BaseDialog extends JDialog {

    public BaseDialog() {
        setModal(true);
    }

    public BaseDialog(Component parent, String title) {
        super(ownerFrame(parent), title, true);
        setLocationRelativeTo(parent);
    }

    public static Frame ownerFrame(Component parent) {
        Window w = parent == null ? null
            : (parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent));
        while (w != null && !(w instanceof Frame))
            w = w.getOwner();
        return (Frame)w;
    }

    /** Makes the button the default one, pressed by Enter. */
    public void setOkButton(JButton button) {
        getRootPane().setDefaultButton(button);
    }

    public void setCancelButton(JButton button) {
        bindKey(button, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
    }

    public void setHelpButton(JButton button) {
        bindKey(button, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help");
    }

    public void addOkButton(JButton button) {
        setOkButton(button);
    }

    public void addCancelButton(JButton button) {
        setCancelButton(button);
    }

    public void addHelpButton(JButton button) {
        setHelpButton(button);
    }

    /** A further button of the dialog: it takes no focus, so Enter stays with the OK button. */
    public void registerButton(JButton button) {
        button.setDefaultCapable(false);
    }

    public void addExtraButton(JButton button) {
        registerButton(button);
    }

    /** A small browse button next to a text field. */
    public void setupIconButton(JButton button) {
        registerButton(button);
        button.setMargin(new Insets(0, 2, 0, 2));
        button.setFocusPainted(false);
    }

    public void styleIconButton(JButton button) {
        setupIconButton(button);
    }

    /** Presses the button when the key is typed anywhere in the dialog. */
    public void bindKey(final JButton button, KeyStroke key, String name) {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
        getRootPane().getActionMap().put(name, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (button.isEnabled())
                    button.doClick();
            }
        });
    }

    public void closeDialog() {
        setVisible(false);
        dispose();
    }
}
