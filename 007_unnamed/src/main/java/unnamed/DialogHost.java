/*
 * Gives access to a host's dialog and container, and sets its title and message.
 */
package unnamed;

import java.awt.Container;

import javax.swing.JDialog;

public interface DialogHost {
    public JDialog getDialog();

    public Container getContainer();

    public void setTitle(String title);

    public void setMessage(String message);
}
