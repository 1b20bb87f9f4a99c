/*
 * Builds a modal dialog with one RevisionComboBox for a revision, tied to the revisions history
 * prefix, plus OK and Cancel buttons. The constructor lays everything out with BorderLayout and
 * packs it. show() centres the dialog and blocks until it is disposed, after which getRevision()
 * holds the result. OK stores the combo text and saves the history, Escape stores null, and Cancel
 * leaves the value passed to the constructor.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.ui.DialogHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class RevisionDialog
{
	public JDialog dialog;
	public JButton okButton;
	public RevisionComboBox revisionField;
	public String revision;
    public static final int dialogWidth = 300;
    public static final int dialogHeight = 100;
	/**
	 * Handles Escape only for components it is added to: the revision pane and the two buttons.
	 */
	public KeyListener escKeyListener = new KeyAdapter() {
		public void keyPressed(KeyEvent e)
		{
			if ( e.getKeyCode()==KeyEvent.VK_ESCAPE ) {
				setRevision(RevisionDialog.this, null);
				dialog.dispose();
			}
		}
	};

	public RevisionDialog(String fileName, String revision)
	{
		IdeWindowManager windowManager = IdeWindowManagerAccess.getWindowManager();

		dialog = windowManager.createDialog(null);
		dialog.setTitle(fileName);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.getContentPane().setLayout(new BorderLayout());

		this.revision = revision;

		revisionField = new RevisionComboBox(this.revision, 20, RevisionComboBox.revisionsOptionPrefix);

        //put the revision JLabel, TextField on the pane
        JPanel revisionPane = new JPanel(new BorderLayout(10, 10));
        revisionPane.add(new JLabel("Leave field blank for latest revision"), BorderLayout.NORTH);
        JLabel label       = new JLabel("Revision :");
        label.setLabelFor(revisionField);
        revisionPane.add(label, BorderLayout.WEST);
        revisionPane.add(revisionField, BorderLayout.CENTER);
        revisionPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		revisionPane.addKeyListener(escKeyListener);
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work while focus is anywhere inside the
		// revision pane, such as the combo box's editor, which the key listener does not cover.
		revisionPane.registerKeyboardAction(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setRevision(RevisionDialog.this, null);
				dialog.dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		//put the buttons on the pane
		final JButton okButton = (JButton)windowManager.setupStandardButton(null, "ok");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
					okButton.requestFocus();
					// The text is read before saveHistory, which removes the selected item from
					// the model and so moves the selection.
					setRevision(RevisionDialog.this, getRevisionField(RevisionDialog.this).getSelectedItemText());
					// Saves the chosen text as entry 0 and the rest of the list after it, up to
					// ten entries.
					getRevisionField(RevisionDialog.this).saveHistory();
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
				// No state changes here, so getRevision() still returns the constructor's
				// revision.
				dialog.dispose();
			}
		});
		cancelButton.addKeyListener(escKeyListener);		

		Container buttons = new JPanel();
		IdeDialogButtonGroup bg = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
		bg.add(okButton);
		buttons.add(okButton);
		bg.add(cancelButton);
		buttons.add(cancelButton);

		dialog.getContentPane().add(revisionPane,BorderLayout.CENTER);
		dialog.getContentPane().add(buttons,BorderLayout.SOUTH);

		// The fixed size is replaced by pack(), and show() centers using the packed size.
		dialog.setSize(new Dimension(dialogWidth,dialogHeight));
		dialog.pack();
	}

	private static String getRevision(RevisionDialog rd)
	{
		return rd.revision;
	}

	private static void setRevision(RevisionDialog rd, String revision)
	{
		rd.revision = revision;
	}

	private static JDialog getDialog(RevisionDialog rd)
	{
		return rd.dialog;
	}

	private static RevisionComboBox getRevisionField(RevisionDialog rd) {
		return rd.revisionField;
	}

	public String getRevision()
	{
		return revision;
	}

	/**
	 * Uses the whole packed window size; e.g. a 320x120 dialog on a 1920x1080 screen is placed at
	 * (800, 480). The modal setVisible(true) call returns only after OK, Cancel or Escape disposes
	 * the dialog.
	 */
	public void show()
	{
		Dimension dialogSize = dialog.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
		dialog.setVisible(true);
	}
}
