/*
 * Builds a modal dialog where the user picks one of three XMI type strings and then confirms,
 * cancels or asks for help. The caller constructs it, calls show(), which blocks while the dialog
 * is modal, and afterwards reads the public isOK and xmiType fields. OK, Cancel and closing the
 * window all go through disposeAndFinalize, which calls scanControls to fill xmiType before the
 * dialog is disposed. Only OK sets isOK to true, and Help opens help without closing the dialog.
 */
package com.cyrenia.modules.interchange.xmi.xmiexport;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.openapi.util.ui.ToggleButtonPanel;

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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

public class SelectXMItypeDialog implements ActionListener, WindowListener
{
	public JDialog myDialog;
	public JRadioButton unisysRbtn;
	public JRadioButton ibmRbtn;
	public JRadioButton omgRbtn;
	public JButton okButton;
	public JButton cancelButton;
	public JButton helpButton;
	/**
	 * Stays false after Cancel or closing the window; becomes true only through the OK button.
	 */
	public boolean isOK = false;
	public String xmiType;					//one of "Unisys", "IBM" or "OMG"
			
	public SelectXMItypeDialog()
	{
		myDialog = IdeAccess.getWindowManager().createDialog(null);		
		myDialog.setTitle("Select XMI Type Dialog");
		myDialog.setModal(true);
		// Closing the window does nothing by itself, so it reaches windowClosing and then
		// disposeAndFinalize, and xmiType is still filled in.
		myDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		myDialog.addWindowListener(this);
		
		//Radio-buttons selecting XMI type		
		unisysRbtn = new JRadioButton("Unisys XMI Interchange (for Rose)", true);		
		ibmRbtn = new JRadioButton("IBM XMI Toolkit");
		omgRbtn = new JRadioButton("OMG XMI");	
    		// The group makes the three buttons mutually exclusive, and the first starts selected,
    		// so one of them is normally selected when scanControls runs.
    		ButtonGroup radioGroup = new ButtonGroup();
	    	radioGroup.add(unisysRbtn);
	    	radioGroup.add(ibmRbtn);
	    	radioGroup.add(omgRbtn);
	    	// Radio button events match none of the branches in actionPerformed, so they do
	    	// nothing; the selection is read only when the dialog closes.
	    	unisysRbtn.addActionListener(this);
	    	ibmRbtn.addActionListener( this );
	    	omgRbtn.addActionListener( this );    	
  	
	    			
		//OK, Cancel, Help buttons
		IdeDialogButtonGroup group =  IdeAccess.getWindowManager().createButtonGroup();
		okButton = (JButton)IdeAccess.getWindowManager().setupStandardButton( new JButton(), "ok" );
		okButton.addActionListener( this );
		DialogHelper.setDefaultButton(myDialog,okButton);
		group.add(okButton);
		
		cancelButton = (JButton)IdeAccess.getWindowManager().setupStandardButton( new JButton(), "cancel");
		cancelButton.addActionListener(this);
		group.add(cancelButton);
		
		helpButton = (JButton)IdeAccess.getWindowManager().setupStandardButton( new JButton(), "help");
		helpButton.addActionListener(this);
		group.add(helpButton);		
		
		
		//create panel
		Container pnlContainer = new ToggleButtonPanel("Select XMI Type");
		GridBagLayout gridbag = new GridBagLayout();
		pnlContainer.setLayout( gridbag );
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(0,2,0,2);
		c.weightx = 1;
		c.weighty = 1;
		
		// The constraints use gridwidth REMAINDER, so each radio button ends its row and the three
		// stack vertically at full width.
		gridbag.setConstraints( unisysRbtn, c );
		pnlContainer.add( unisysRbtn, c );
		
		gridbag.setConstraints( ibmRbtn, c );
		pnlContainer.add( ibmRbtn, c );
		
		gridbag.setConstraints( omgRbtn, c );
		pnlContainer.add( omgRbtn, c );		
		
			
		JPanel pnlButtons = new JPanel();
		gridbag = new GridBagLayout();
		pnlButtons.setLayout( gridbag );
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2,2,2,2);
		
		// pnlButtons.add is called without constraints, so GridBagLayout uses the ones registered
		// here with setConstraints; dropping these calls would lose the layout.
		gridbag.setConstraints( okButton, c );
		pnlButtons.add( okButton );
		
		// OK takes the default width, Cancel is RELATIVE (next to last) and Help is REMAINDER, so
		// all three share one row.
		c.gridwidth = GridBagConstraints.RELATIVE;
		gridbag.setConstraints( cancelButton, c );
		pnlButtons.add( cancelButton );
	
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints( helpButton, c );
		pnlButtons.add( helpButton );		
			
		Container cont = myDialog.getContentPane();
		gridbag = new GridBagLayout();
		cont.setLayout( gridbag );
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;
		c.weighty = 1;
		c.insets = new Insets(2,2,2,2);
		
		gridbag.setConstraints( pnlContainer, c );
		cont.add( pnlContainer, c );
			
		// The larger top inset separates the button row from the titled radio panel above it.
		c.insets = new Insets(8,1,2,1);
		gridbag.setConstraints( pnlButtons, c );
		cont.add( pnlButtons, c );		
	
		myDialog.pack();
		Dimension d = myDialog.getSize();
		// Enforces a minimum width, e.g. a packed width of 240 becomes 300 and the height is kept.
		if(d.width < 300) { d.width = 300; myDialog.setSize(d); }
		centerMe();
	}
	
	public void actionPerformed( ActionEvent e )
	{
		Object src = e.getSource();
		if ( src == okButton )
		{
			isOK = true;
			disposeAndFinalize();
			return;
		}

		if ( src == cancelButton )
		{
			isOK = false;
			disposeAndFinalize();
			return;
		}
		
		if ( src == helpButton )
		{
			// Help leaves the dialog open and isOK unchanged.
			IdeManagerAccess.getManager().showHelp("XMIImportExport", true, myDialog);
			return;
		}
		
	}

	public void centerMe()
	{
		Dimension screenSize = myDialog.getToolkit().getScreenSize();
		Dimension dlgSize = myDialog.getSize();
		// Halves both sizes and subtracts, e.g. a 1280x1024 screen and a 300x150 dialog give x =
		// 640 - 150 = 490 and y = 512 - 75 = 437.
		screenSize.height /= 2; screenSize.width /= 2;
		dlgSize.height /= 2; dlgSize.width /= 2;
		int y = screenSize.height - dlgSize.height; int x = screenSize.width - dlgSize.width;
		myDialog.setLocation( x, y );
	}

	
	
	public void disposeAndFinalize()
	{
		// scanControls must run before dispose so the caller finds xmiType set after show()
		// returns. Any Throwable from finalize() is ignored.
		scanControls();
		myDialog.dispose();
		try
		{
			finalize();
		}	catch (Throwable t) {}
	}
	
	public void scanControls()
	{
		if (unisysRbtn.isSelected())
			xmiType = "Unisys";
		else
		if (ibmRbtn.isSelected())	
			xmiType = "IBM";
		else			
			xmiType = "OMG";
	}
	
	public void show()
	{
		// Blocks while the dialog is modal and returns once disposeAndFinalize has disposed it.
		myDialog.show();
	}
	
	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowClosing(WindowEvent e)
	{
		disposeAndFinalize();
	}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
}
