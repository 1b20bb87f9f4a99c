/*
 * Shows a modal "Send to DOORS" dialog where the user picks the scope to send, what to include,
 * and whether to connect locally or to a remote URL. The choices live in public static fields and
 * DoorsLink.lastDoorsURL, so each new dialog starts from the previous selection. The constructor
 * reads them to preset its controls, and scanControls writes them back whenever the dialog closes,
 * whichever button closed it. While the dialog is open, actionPerformed keeps dependent controls
 * consistent: the scope radio buttons decide whether "Include subpackages" is editable, and the
 * connection buttons enable or disable the URL field. Callers read isOk to tell OK from Cancel or
 * the close button.
 */
package com.cyrenia.modules.doorslink;

import com.cyrenia.modules.gendoc.utils.MiscUtils;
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * Dialog used for sending elements to DOORS.
 */
class SendDialog implements ActionListener, WindowListener {

	// public data
	public boolean isOk = false;
	/**
	 * Holds "curDiagram", "curPackage" or "model" once scanControls has run; the constructor
	 * selects the matching radio button from it.
	 */
	public static String scopeType = "model";
	public static boolean includeDocumentation = true;
	public static boolean includeSubpackages = false;
	public static boolean includeOperations = true;
	public static boolean includeAttributes = true;
	/**
	 * True when the Remote button was selected at the last close; it decides which connection
	 * button starts selected and whether the URL field is editable.
	 */
	public static boolean remoteConnection = false;

	// private data
	private JDialog myDialog = IdeAccess.getWindowManager().createDialog(null);
	private JRadioButton scopeCurDiagramRbtn, scopeCurPackageRbtn, scopeModelRbtn;
	private JCheckBox includeDocumentationChk, includeSubpackagesChk;
	private JCheckBox includeOperationsChk, includeAttributesChk;
	private JRadioButton localhostConnectionRbtn, remoteConnectionRbtn;
	private JTextField doorsURLTf;
	private JButton okButton, cancelButton, helpButton;


	/** Constructs preferences dialog - without showing. */
	public SendDialog() {
		myDialog.setTitle("Send to DOORS");
		myDialog.setModal(true);
		myDialog.setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
		myDialog.addWindowListener(this);

		// scopes selection
		scopeCurPackageRbtn = new JRadioButton("Current package", (scopeType == "curPackage"));
		scopeCurDiagramRbtn = new JRadioButton("Current diagram", (scopeType == "curDiagram"));
		scopeModelRbtn = new JRadioButton("Model", (scopeType == "model"));
		// Grouping makes the three scope buttons mutually exclusive; a scopeType value matching
		// none of them leaves all three unselected, and scanControls would then record "model".
		ButtonGroup sendButtonGroup = new ButtonGroup();
		sendButtonGroup.add(scopeCurDiagramRbtn);
		sendButtonGroup.add(scopeCurPackageRbtn);
		sendButtonGroup.add(scopeModelRbtn);

		// local/remote connection selection
		localhostConnectionRbtn = new JRadioButton("Localhost", !remoteConnection);
		remoteConnectionRbtn = new JRadioButton("Remote", remoteConnection);
		ButtonGroup URLButtonGroup = new ButtonGroup();
		URLButtonGroup.add(localhostConnectionRbtn);
		URLButtonGroup.add(remoteConnectionRbtn);
		doorsURLTf = new JTextField();
		// For a localhost connection the field keeps the last URL but stays disabled until the
		// Remote button is clicked.
		doorsURLTf.setText(DoorsLink.lastDoorsURL);
		if (remoteConnection) {
			doorsURLTf.setEnabled(true);
		} else {
			doorsURLTf.setEnabled(false);
		}

		// Only these five radio buttons and the OK and Cancel buttons report to actionPerformed;
		// the checkboxes and the text field change nothing until scanControls reads them.
		scopeCurDiagramRbtn.addActionListener(this);
		scopeCurPackageRbtn.addActionListener(this);
		scopeModelRbtn.addActionListener(this);
		localhostConnectionRbtn.addActionListener(this);
		remoteConnectionRbtn.addActionListener(this);

		// other checkboxes
		includeSubpackagesChk = new JCheckBox("Include subpackages", includeSubpackages);
		// Applies the same enable rules that actionPerformed uses on scope clicks, so the checkbox
		// starts in the state a click on the preset scope would give it.
		if (scopeType == "curPackage")
			includeSubpackagesChk.setEnabled(true);
		else if (scopeType == "curDiagram")
			includeSubpackagesChk.setEnabled(false);
		else if (scopeType == "model") {
			// Model scope forces the box on regardless of the saved includeSubpackages, so
			// scanControls reports true for model sends.
			includeSubpackagesChk.setSelected(true);
			includeSubpackagesChk.setEnabled(false);
		}
		includeDocumentationChk = new JCheckBox("Include documentation", includeDocumentation);
		includeOperationsChk = new JCheckBox("Operations (methods)", includeOperations);
		includeAttributesChk = new JCheckBox("Attributes (member variables)", includeAttributes);

		// dialog buttons
		IdeDialogButtonGroup dialogButtonGroup = IdeAccess.getWindowManager().createButtonGroup();
		okButton = (JButton)IdeAccess.getWindowManager().setupStandardButton( new JButton(), "ok" );
		okButton.addActionListener( this );
		dialogButtonGroup.add( okButton );
		cancelButton = (JButton)IdeAccess.getWindowManager().setupStandardButton( new JButton(), "cancel" );
		cancelButton.addActionListener( this );
		dialogButtonGroup.add( cancelButton );

		// source panel
		JPanel pane1 = new JPanel();
		pane1.setBorder(new TitledBorder(MiscUtils.createOutlineBorder(pane1), "Send from"));
		GridBagLayout gridLayout = new GridBagLayout();
		pane1.setLayout(gridLayout);
		GridBagConstraints constr = new GridBagConstraints();
		constr.fill = GridBagConstraints.HORIZONTAL;
		constr.gridwidth = GridBagConstraints.REMAINDER;
		constr.insets = new Insets(0,2,0,2);
		constr.weightx =1.0;
		constr.weighty = 1.0;
		gridLayout.setConstraints(scopeCurDiagramRbtn, constr);
		pane1.add(scopeCurDiagramRbtn, constr);
		gridLayout.setConstraints(scopeCurPackageRbtn, constr);
		pane1.add(scopeCurPackageRbtn, constr);
		gridLayout.setConstraints(scopeModelRbtn, constr);
		pane1.add(scopeModelRbtn, constr);

		// scope-related options panel
		JPanel pane2 = new JPanel();
		gridLayout = new GridBagLayout();
		pane2.setLayout(gridLayout);
		// The constraint object from the source panel is reused, so every control in the options,
		// include and connection panels also fills its row, ends the row and uses the same insets
		// and weights.
		gridLayout.setConstraints(includeSubpackagesChk, constr);
		pane2.add(includeSubpackagesChk, constr);
		gridLayout.setConstraints(includeDocumentationChk, constr);
		pane2.add(includeDocumentationChk, constr);

		// include panel
		JPanel pane3 = new JPanel();
		pane3.setBorder(new TitledBorder(MiscUtils.createOutlineBorder(pane3), "Include class properties"));
		gridLayout = new GridBagLayout();
		pane3.setLayout(gridLayout);
		gridLayout.setConstraints(includeOperationsChk, constr);
		pane3.add(includeOperationsChk, constr);
		gridLayout.setConstraints(includeAttributesChk, constr);
		pane3.add(includeAttributesChk, constr);

		// connection panel
		JPanel pane4 = new JPanel();
		pane4.setBorder(new TitledBorder(MiscUtils.createOutlineBorder(pane4), "Connection type selection"));
		gridLayout = new GridBagLayout();
		pane4.setLayout(gridLayout);
		gridLayout.setConstraints(localhostConnectionRbtn, constr);
		pane4.add(localhostConnectionRbtn, constr);
		gridLayout.setConstraints(remoteConnectionRbtn, constr);
		pane4.add(remoteConnectionRbtn, constr);
		gridLayout.setConstraints(doorsURLTf, constr);
		pane4.add(doorsURLTf, constr);

		// buttons panel
		JPanel pane5 = new JPanel();
		gridLayout = new GridBagLayout();
		pane5.setLayout(gridLayout);
		// Fresh constraints here drop the weights and REMAINDER, so OK stays on the same row as
		// Cancel, which alone ends it.
		constr = new GridBagConstraints();
		constr.fill = GridBagConstraints.HORIZONTAL;
		constr.insets = new Insets(2,2,2,2);
		gridLayout.setConstraints(okButton, constr);
		pane5.add(okButton);
		constr.gridwidth = GridBagConstraints.REMAINDER;
		gridLayout.setConstraints(cancelButton, constr);
		pane5.add(cancelButton);

		// dialog layout
		Container contentPane = myDialog.getContentPane();
		gridLayout = new GridBagLayout();
		contentPane.setLayout(gridLayout);
		constr = new GridBagConstraints();
		constr.fill = GridBagConstraints.HORIZONTAL;
		constr.gridwidth = GridBagConstraints.REMAINDER;
		constr.weightx = 1.0;
		constr.weighty = 1.0;
		constr.insets = new Insets(2,2,2,2);
		gridLayout.setConstraints(pane1, constr);
		contentPane.add(pane1, constr);
		gridLayout.setConstraints(pane2, constr);
		contentPane.add(pane2, constr);
		gridLayout.setConstraints(pane3, constr);
		contentPane.add(pane3, constr);
		gridLayout.setConstraints(pane4, constr);
		contentPane.add(pane4, constr);
		// Changed after the four option panels were added, so only the button panel gets the
		// larger 8-pixel top gap.
		constr.insets = new Insets(8,1,2,1);
		gridLayout.setConstraints(pane5, constr);
		contentPane.add(pane5, constr);
		myDialog.pack();

		// correct dialog's size, if necessary
		Dimension d = myDialog.getSize();
		// A packed width of 260 becomes 300, and the height grows only if the content pane reports
		// a greater height; a dialog packed 320 wide keeps its packed size.
		if (d.width < 300) {
			d.width = 300;
			if (d.height < contentPane.getSize().height)
				d.height = contentPane.getSize().height;
			myDialog.setSize(d);
		}

		centerMe();
	}


	/** Reacts to click on dialog's buttons. */
	public void actionPerformed(ActionEvent event) {
		// OK and Cancel both close through disposeAndFinalize and differ only in isOk; the other
		// branches only adjust dependent controls and leave the dialog open.
		Object caller = event.getSource();
		if (caller == okButton) {
			isOk = true;
			disposeAndFinalize();
			return;
		}
		if (caller == cancelButton) {
			isOk = false;
			disposeAndFinalize();
			return;
		}
		if (caller == scopeCurDiagramRbtn) {
			includeSubpackagesChk.setEnabled(false);
			return;
		}
		if (caller == scopeCurPackageRbtn) {
			includeSubpackagesChk.setEnabled(true);
			return;
		}
		// Selecting Model both locks and ticks the box; moving from Model to Current package
		// unlocks it but keeps the tick.
		if (caller == scopeModelRbtn) {
			includeSubpackagesChk.setEnabled(false);
			includeSubpackagesChk.setSelected(true);
			return;
		}
		// The URL text is kept while the field is disabled, so switching back to Remote restores
		// it and scanControls still copies it to lastDoorsURL.
		if (caller == localhostConnectionRbtn) {
			doorsURLTf.setEnabled(false);
			return;
		}
		if (caller == remoteConnectionRbtn) {
			doorsURLTf.setEnabled(true);
			doorsURLTf.requestFocus();
			return;
		}
	}


	/** Centers dialog on the screen. */
	public void centerMe() {
		// With a 1920x1080 screen and a 300x400 dialog, x = 960 - 150 = 810 and y = 540 - 200 =
		// 340.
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
		// Reading the controls before dispose means Cancel and the close button also store the
		// current choices in the static fields.
		scanControls();
		myDialog.dispose();
		try
		{
			// Any Throwable from finalize is swallowed, so closing never raises an exception to
			// the caller.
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
		// The radio buttons are checked in order with Model as the fallback, so scopeType always
		// ends as one of the three values.
		if (scopeCurDiagramRbtn.isSelected())
			scopeType = "curDiagram";
		else if (scopeCurPackageRbtn.isSelected())
			scopeType = "curPackage";
		else
			scopeType = "model";
		includeSubpackages = includeSubpackagesChk.isSelected();
		includeDocumentation = includeDocumentationChk.isSelected();
		includeOperations = includeOperationsChk.isSelected();
		includeAttributes = includeAttributesChk.isSelected();
		remoteConnection = remoteConnectionRbtn.isSelected();
		// The URL is copied even when Localhost is chosen, so the last typed address returns the
		// next time the dialog opens.
		DoorsLink.lastDoorsURL = doorsURLTf.getText();
	}


	/** Shows dialog. */
	public void show() {
		// Called before show because show blocks until the modal dialog is disposed.
		doorsURLTf.requestFocus();
		myDialog.show();
	}


	/** Does nothing */
	public void windowActivated(WindowEvent e) {}
	/** Does nothing */
	public void windowClosed(WindowEvent e) {}
	/** Closes dialog after <code>X</code> window button click */
	public void windowClosing(WindowEvent e) {
		// isOk stays false for a fresh dialog, so closing the window acts like Cancel, though the
		// choices are still saved.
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
