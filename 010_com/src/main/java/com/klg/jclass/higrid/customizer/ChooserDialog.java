/*
 * Modal dialog that lists the choices a ChooserDialogParent supplies and reports the picked row
 * back to it. The constructor stores the parent before init, because init calls refresh, which
 * reads the parent's choice list into the list model. OK passes the selected index to the parent
 * and then closes; Cancel and the window close button only close.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ChooserDialog extends JDialog
 implements ActionListener
{
	Vector choiceNames = new Vector();
	ChooserDialogParent parent;

	DefaultListModel listModel;
	JList list;
	JButton buttonOk, buttonCancel;

	/**
	 * The parent must be non-null, since its title is read before anything else is set up.
	 */
	public ChooserDialog(ChooserDialogParent parent){
		super((Frame)null,parent.getTitle());
		setModal(true);
		this.parent = parent;
		init();
	}

	/**
	 * Only the two buttons are wired to this listener, so any other source is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (!(e.getSource() instanceof JButton))
			return;

		JButton button = (JButton)e.getSource();
		if (button.equals(buttonOk)){
	    	getChoiceSelected();
	    	closeDialog();
		}else if (button.equals(buttonCancel)){
			closeDialog();
		}
	}

	void closeDialog(){
		setVisible(false);
		dispose();
	}

	/**
	 * JList returns -1 when no row is selected, and that -1 is passed on to the parent unchanged.
	 */
	public void getChoiceSelected(){
		parent.choiceSelected(list.getSelectedIndex());
	}

	public Dimension getMinimumSize(){
		return getPreferredSize();
	}

	/**
	 * The size is fixed at 200 by 200 whatever the list holds, and getMinimumSize returns the same
	 * value.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(200,200);
	}

	public void init(){
		this.getContentPane().setLayout(new BorderLayout());
		listModel= new DefaultListModel();
		list = new JList(listModel);

		JPanel panel =  new JPanel();
		buttonOk = new JButton(LocaleBundle.string("OK"));
		buttonCancel = new JButton(LocaleBundle.string("Cancel"));
		buttonOk.addActionListener(this);
		buttonCancel.addActionListener(this);
		panel.add(buttonOk);
		panel.add(buttonCancel);
		getContentPane().add(new JScrollPane(list),BorderLayout.CENTER);
		getContentPane().add(panel,BorderLayout.SOUTH);
		pack();
		refresh();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {closeDialog();}  //system close button 
		});
	}

	/**
	 * The old entries are cleared first, so a null choice list leaves an empty list rather than
	 * stale rows.
	 */
	public void refresh(){
		listModel.removeAllElements();
		choiceNames = parent.getChoiceList();
		if (choiceNames == null)
			return;

		Enumeration e=choiceNames.elements();
		while (e.hasMoreElements())
		{
			// Each element is cast to String, so the parent's vector must hold only strings.
			listModel.addElement((String)e.nextElement());
		}
	}

	public void setVisible(boolean v) {
		if (v)
		{
	    	// Centres the dialog over its parent, e.g. parent x 100 and width 800 with dialog
	    	// width 200 gives 100 + (800 - 200) / 2 = 400.
	    	int locX = getParent().getBounds().x+(getParent().getBounds().width-getBounds().width)/2;
	    	int locY = getParent().getBounds().y+(getParent().getBounds().height-getBounds().height)/2;
	    	// A negative result, from a parent smaller than the dialog or placed off screen,
	    	// leaves the current location unchanged.
	    	if ( locX >=0 && locY >=0 )
				setLocation(locX,locY);
		}
		super.setVisible(v);
	}
}
