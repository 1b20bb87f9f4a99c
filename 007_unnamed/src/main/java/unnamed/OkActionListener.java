/*
 * Yes handler for confirmSend's dialog: it stores Boolean.TRUE in the shared dialogResult and
 * disposes the dialog, ending the modal wait so confirmSend returns true.
 */
package unnamed;

import com.cyrenia.util.SingleProperty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public final class OkActionListener implements ActionListener
{
        public final JDialog dialog;
        public final SingleProperty dialogResult;

	public OkActionListener( JDialog dialog, SingleProperty dialogResult )
	{
		this.dialog = dialog;
		this.dialogResult = dialogResult;
        }

	public void actionPerformed( ActionEvent e )
	{
		dialogResult.setValue( Boolean.TRUE );
		dialog.dispose();
        }
}
