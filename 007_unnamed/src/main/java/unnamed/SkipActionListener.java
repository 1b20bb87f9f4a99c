/*
 * Skip handler, also bound to Escape: it disposes the dialog without touching the result, so
 * confirmSend returns false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public final class SkipActionListener implements ActionListener
{
        public final JDialog dialog;

	public SkipActionListener( JDialog dialog )
	{
		this.dialog = dialog;
        }

	public void actionPerformed( ActionEvent e )
	{
		dialog.dispose();
        }
}
