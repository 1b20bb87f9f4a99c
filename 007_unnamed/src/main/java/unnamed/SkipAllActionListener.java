/*
 * Skip All handler: it sets the static suppressed flag before disposing, so this report is
 * declined and later reports skip the dialog entirely.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public final class SkipAllActionListener implements ActionListener
{
        public final JDialog dialog;

	public SkipAllActionListener( JDialog dialog )
	{
		this.dialog = dialog;
        }

	public void actionPerformed( ActionEvent e )
	{
                MailReportingDiagnostic.setSuppressed( true );
		dialog.dispose();
        }
}
