package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public final class DialogCloser implements PropertyChangeListener
{
	public final JDialog dialog;
	public final BordersDebugger optionPane;

	public DialogCloser(JDialog dialog, BordersDebugger optionPane)
	{
		this.dialog = dialog;
		this.optionPane = optionPane;
	}

	public void propertyChange(PropertyChangeEvent e) {
		// Close the dialog once the option pane reports a value.
		if (dialog.isVisible()
		&& (e.getSource() == optionPane) && (e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) || e.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
			// The visibility check makes later value events a no-op once the dialog is hidden; the
			// listener then removes itself from the pane.
			dialog.setVisible(false);
			dialog.dispose();
			optionPane.removePropertyChangeListener(this);
		}
	}
}
