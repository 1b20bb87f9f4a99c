/*
 * Shows a modal dialog with one text field where the user types an element ID, and reports the
 * result through two fields. The static elementID outlives each instance, so a new dialog opens
 * with the last text entered. The constructor builds and centres the window, show() blocks while
 * the dialog is modal, and the caller then reads isOk and elementID. OK closes only when the
 * trimmed text is non-empty, while Cancel and the window's close button both close with isOk left
 * false.
 */
package com.cyrenia.modules.doorslink;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog used for finding element's ID
 */
class FindIDDialog implements ActionListener, WindowListener {

	// public data
	public boolean isOk = false;
	/**
	 * Shared by every instance: it pre-fills the field in the constructor and scanControls
	 * overwrites it with the trimmed text on every close.
	 */
	public static String elementID = new String();

	// private data
	private JDialog myDialog = IdeAccess.getWindowManager().createDialog(null);
	private JTextField elementIDField;
	private JButton okButton, cancelButton;


	/** Constructs this dialog - without showing. */
	public FindIDDialog() {
		myDialog.setTitle("Find Element in Model");
		myDialog.setModal(true);
		// The close button must not dispose the window directly, so that windowClosing can route
		// it through disposeAndFinalize and capture the text first.
		myDialog.setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
		myDialog.addWindowListener(this);
		// Seeded from the static value so the previous ID reappears; 20 sets the preferred width
		// in columns.
		elementIDField = new JTextField(elementID, 20);
		IdeDialogButtonGroup dialogButtonGroup = IdeAccess.getWindowManager().createButtonGroup();
		okButton = (JButton)IdeAccess.getWindowManager().setupStandardButton( new JButton(), "ok" );
		okButton.addActionListener( this );
		dialogButtonGroup.add( okButton );
		cancelButton = (JButton)IdeAccess.getWindowManager().setupStandardButton( new JButton(), "cancel" );
		cancelButton.addActionListener( this );
		dialogButtonGroup.add( cancelButton );

		// elementIDField panel
		JPanel pane = new JPanel();
		pane.setBorder(new TitledBorder(new EtchedBorder(), "Enter Element ID"));
		GridBagLayout gridLayout = new GridBagLayout();
		pane.setLayout(gridLayout);
		GridBagConstraints constr = new GridBagConstraints();
		constr.fill = GridBagConstraints.HORIZONTAL;
		constr.gridwidth = GridBagConstraints.REMAINDER;
		constr.insets = new Insets(0,2,2,2);
		constr.weightx =1.0;
		constr.weighty = 1.0;
		gridLayout.setConstraints(elementIDField, constr);
		pane.add(elementIDField, constr);

		// buttons panel
		JPanel pane1 = new JPanel();
		gridLayout = new GridBagLayout();
		pane1.setLayout(gridLayout);
		constr = new GridBagConstraints();
		constr.fill = GridBagConstraints.HORIZONTAL;
		constr.insets = new Insets(2,2,2,2);
		gridLayout.setConstraints(okButton, constr);
		pane1.add(okButton);
		// Only the Cancel button ends the row, so OK and Cancel sit side by side in one row.
		constr.gridwidth = GridBagConstraints.REMAINDER;
		gridLayout.setConstraints(cancelButton, constr);
		pane1.add(cancelButton);

		// dialog layout
		Container contentPane = myDialog.getContentPane();
		gridLayout = new GridBagLayout();
		contentPane.setLayout(gridLayout);
		constr = new GridBagConstraints();
		constr.fill = GridBagConstraints.HORIZONTAL;
		constr.gridwidth = GridBagConstraints.REMAINDER;
		constr.weightx = 1.0;
		constr.weighty = 1.0;
		gridLayout.setConstraints(pane, constr);
		contentPane.add(pane, constr);
		// Set after the text panel was added, so only the button panel gets the 6-pixel top gap.
		constr.insets = new Insets(6,1,2,1);
		gridLayout.setConstraints(pane1, constr);
		contentPane.add(pane1, constr);
		myDialog.pack();

		// correct dialog's size, if necessary
		Dimension d = myDialog.getSize();
		// For example, a packed width of 180 becomes 210 while the packed height is kept.
		if (d.width < 210) {
			d.width = 210;
			myDialog.setSize(d);
		}

		centerMe();
	}


	/** Reacts to click on dialog's buttons. */
	public void actionPerformed(ActionEvent event) {
		Object caller = event.getSource();
		if (caller == okButton) {
			// The text is read first so the empty check sees the trimmed field; with "  " the ID
			// becomes "" and the dialog stays open with isOk unchanged.
			scanControls();
			if (elementID.length() > 0) {
				isOk = true;
				disposeAndFinalize();
				return;
			}
		}
		if (caller == cancelButton) {
			isOk = false;
			disposeAndFinalize();
			return;
		}
	}


	/** Centers dialog on the screen. */
	public void centerMe() {
		// With a 1280x1024 screen and a 210x100 dialog, x = 640 - 105 = 535 and y = 512 - 50 =
		// 462.
		Dimension screenSize = myDialog.getToolkit().getScreenSize();
		Dimension size = myDialog.getSize();
		screenSize.height= screenSize.height/2;
		screenSize.width = screenSize.width/2;
		size.height = size.height/2;
		size.width = size.width/2;
		int y = screenSize.height - size.height;
		int x = screenSize.width - size.width;
		myDialog.setLocation(x, y);
	}


	/**
	 * Closes dialog and finalizes this class.
	 */
	public void disposeAndFinalize() {
		// Scanning again here means elementID is also updated when the dialog closes through
		// Cancel or the close button.
		scanControls();
		myDialog.dispose();
		try
		{
			// Any Throwable thrown from finalize is swallowed, so closing never raises an
			// exception to the caller.
			finalize();
		}
		catch (Throwable e)
		{
			return;
		}
	}


	/**
	* Gather values of dialog's controls.
	*/
	public void scanControls() {
		elementID = elementIDField.getText().trim();
	}


	/** Shows dialog. */
	public void show() {
		// Blocks until the dialog is disposed, because the dialog was made modal.
		myDialog.show();
	}


	/** Does nothing */
	public void windowActivated(WindowEvent e) {}
	/** Does nothing */
	public void windowClosed(WindowEvent e) {}
	/** Closes dialog after <code>X</code> window button click */
	public void windowClosing(WindowEvent e) {
		// isOk keeps its value, which is false for a fresh dialog, so closing this way counts as
		// cancelling.
		disposeAndFinalize();
	}
	/** Does nothing */
	public void windowDeactivated(WindowEvent e) {}
	/** Does nothing */
	public void windowDeiconified(WindowEvent e) {}
	/** Does nothing */
	public void windowIconified(WindowEvent e) {}
	/** Does nothing */
	public void windowOpened(WindowEvent e) {}
}
