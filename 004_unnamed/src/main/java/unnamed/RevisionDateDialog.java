/*
 * Builds a modal dialog that asks for a revision or tag and a date, each typed into a
 * RevisionComboBox with its own project history prefix. The constructor lays out a hint, two
 * labelled combo boxes and OK/Cancel buttons on a GridBagLayout and packs the dialog. show()
 * clears the cancelled flag and blocks until the dialog is disposed. OK copies both combo texts
 * into revision and date and saves both histories. Cancel only sets cancelled, while Escape sets
 * cancelled and nulls both values. Callers then read isCancelled(), getRevision() and getDate().
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.ui.DialogHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RevisionDateDialog
{
	public JDialog dialog;
	public JButton okButton;
	public RevisionComboBox revisionField;
	public RevisionComboBox dateField;
	public String revision, date;
	/**
	 * Reset to false by show(), so it describes only the latest showing.
	 */
	public boolean cancelled = false;
	/**
	 * Shared by the revision combo box and both buttons. After Escape both getters return null,
	 * whereas after Cancel they still return the values passed to the constructor.
	 */
	public KeyListener escKeyListener = new KeyAdapter() {
		public void keyPressed(KeyEvent e)
		{
			if ( e.getKeyCode()==KeyEvent.VK_ESCAPE ) {
				setCancelled(RevisionDateDialog.this, true);
				setRevision(RevisionDateDialog.this, null);
				setDate(RevisionDateDialog.this, null);
				dialog.dispose();
			}
		}
	};

	public RevisionDateDialog(String fileName, String revision, String date)
	{
		IdeWindowManager windowManager = IdeWindowManagerAccess.getWindowManager();

		dialog = windowManager.createDialog(null);
		dialog.setTitle(fileName);
		dialog.setModal(true);
		dialog.setResizable(false);
		GridBagLayout gridbag = new GridBagLayout();
		dialog.getContentPane().setLayout(gridbag);

		//add a hint about leaving the fields blank
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridwidth = 2;
		// Rows 0 and 1 hold nothing, so GridBagLayout gives them no height and the hint is the top
		// row.
		c.gridy = 2;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5,5,5,5);
		JLabel hint = new JLabel("Leave fields blank for latest revision");
		gridbag.setConstraints(hint, c);
		dialog.getContentPane().add(hint);

		this.revision = revision;

		// The list starts with the given revision, followed by up to ten saved values with
		// duplicates dropped; e.g. given 1.4 and saved 1.3, 1.4, 1.2 it shows 1.4, 1.3, 1.2.
		revisionField = new RevisionComboBox(this.revision,20, RevisionComboBox.revisionsOptionPrefix);
		revisionField.addKeyListener(escKeyListener);		

		//add label in front of revisionTextField
		JLabel label = new JLabel("Revision/Tag :");
		label.setLabelFor(revisionField);
		c.gridx = 0;
		// The constraints object is reused from the hint, so gridwidth must drop back from 2 to 1,
		// and the field on the same row inherits that.
		c.gridwidth = 1;
		c.gridy = 3;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5,5,5,5);
		gridbag.setConstraints(label, c);
		dialog.getContentPane().add(label);

		//add text field
		c.gridx = 1;
		c.gridy = 3;
		c.weightx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5,5,5,5);
		gridbag.setConstraints(revisionField, c);
		dialog.getContentPane().add(revisionField);

		this.date = date;

		dateField = new RevisionComboBox(this.date,20, RevisionComboBox.dateOptionPrefix);

		//add label in front of dateTextField
		JLabel dateLabel = new JLabel("Date :");
		dateLabel.setLabelFor(dateField);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 4;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5,5,5,5);
		gridbag.setConstraints(dateLabel, c);
		dialog.getContentPane().add(dateLabel);

		//add text field
		c.gridx = 1;
		c.gridy = 4;
		c.weightx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5,5,5,5);
		gridbag.setConstraints(dateField, c);
		dialog.getContentPane().add(dateField);

		final JButton okButton = (JButton)windowManager.setupStandardButton(null, "ok");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButton.requestFocus();
				// Each text is read before its saveHistory call, because saveHistory removes the
				// selected item from the model and DefaultComboBoxModel then selects a
				// neighbouring element.
				setRevision(RevisionDateDialog.this, getRevisionField(RevisionDateDialog.this).getSelectedItemText());
				// Stores the chosen text under key 0 and the other list entries under keys 1 to 9;
				// e.g. typing 1.5 over a list of 1.4, 1.3 saves 1.5, 1.4, 1.3.
				getRevisionField(RevisionDateDialog.this).saveHistory();
				setDate(RevisionDateDialog.this, getDateField(RevisionDateDialog.this).getSelectedItemText());
				getDateField(RevisionDateDialog.this).saveHistory();
				dialog.dispose();
			}
		});
		okButton.addKeyListener(escKeyListener);		
		DialogHelper.setDefaultButton(dialog, okButton);

		JButton cancelButton = (JButton)windowManager.setupStandardButton(null, "cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setCancelled(RevisionDateDialog.this, true);
				dialog.dispose();
			}
		});
		cancelButton.addKeyListener(escKeyListener);		

		IdeDialogButtonGroup bg = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
		bg.add(okButton);
		bg.add(cancelButton);

		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);

		c = new GridBagConstraints();
		c.gridwidth = 2;
		c.gridx = 0;
		c.gridy = 5;
		gridbag.setConstraints(buttons, c);

		dialog.getContentPane().add(buttons);
		dialog.pack();
	}

	/**
	 * The anonymous listeners reach this dialog's state through these static helpers, passing
	 * RevisionDateDialog.this.
	 */
	private static boolean isCancelled(RevisionDateDialog rdd)
	{
		return rdd.cancelled;
	}

	private static void setCancelled(RevisionDateDialog rdd, boolean cancelled)
	{
		rdd.cancelled = cancelled;
	}

	private static String getRevision(RevisionDateDialog rdd)
	{
		return rdd.revision;
	}

	private static void setRevision(RevisionDateDialog rdd, String revision)
	{
		rdd.revision = revision;
	}

	private static String getDate(RevisionDateDialog rdd)
	{
		return rdd.date;
	}

	private static void setDate(RevisionDateDialog rdd, String date)
	{
		rdd.date = date;
	}

	private static JDialog getDialog(RevisionDateDialog rdd)
	{
		return rdd.dialog;
	}

	private static RevisionComboBox getRevisionField(RevisionDateDialog rdd) {
		return rdd.revisionField;
	}

	private static RevisionComboBox getDateField(RevisionDateDialog rdd) {
		return rdd.dateField;
	}

	public String getDate()
	{
		return date;
	}

	public String getRevision()
	{
		return revision;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Because the dialog is modal, setVisible(true) returns only after OK, Cancel or Escape
	 * disposes it. Centring uses the content pane size; e.g. a 300x150 pane on a 1280x1024 screen
	 * is placed at (490, 437).
	 */
	public void show()
	{
		Dimension dialogSize = dialog.getContentPane().getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
		cancelled = false;
		dialog.setVisible(true);
	}
}
