/*
 * Shows a tip message as stacked labels above a "Show Tips At Start" check box and an OK button.
 * The OK button and the window's close box both just hide the dialog, and showing it centres it on
 * the screen first. Callers set the text with setMessage and read or change the check box through
 * getShowTipsAtStart and setShowTipsAtStart.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TipsDialog extends JDialog implements ActionListener {

    JButton btnOk;
    JCheckBox showTipsAtStart;
    JPanel messagePanel;
   
    /**
     * Creates a tips dialog with the given title.
     */
    public TipsDialog(Frame frame, String title) {
	super(frame);
	setTitle(title);
	init();
    }

    public void actionPerformed(ActionEvent e) {
	setVisible(false);
    }

    /**
     * Uses the dialog's current size, so it centres correctly only once the dialog has been sized.
     * With a 1280x1024 screen and a 300x200 dialog, x = (1280-300)/2 = 490 and y = (1024-200)/2 =
     * 412. A dialog larger than the screen gets a negative position.
     */
    void centerDialog() {
	int x = 0;
	int y = 0;
	
	Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
	
	x = (screenDim.width - getSize().width) / 2;
	y = (screenDim.height - getSize().height) / 2;
	setLocation(x, y);
    }

    /**
     * Returns true if show tips at start is checked.
     */
    public boolean getShowTipsAtStart() {
	return showTipsAtStart.isSelected();
    }
    
    public void init() {
	getContentPane().setLayout(new GridLayout(1, 1));
	JPanel main_panel = new JPanel();
	
	messagePanel = new JPanel();
	showTipsAtStart = new JCheckBox(LocaleBundle.string("Show Tips At Start"));
	btnOk = new JButton(LocaleBundle.string("OK"));
	
	main_panel.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	c.insets = new Insets(5, 5, 5, 5);
	// A gridx and gridy of 1 place the message first; the RELATIVE gridy below then puts each
	// later component in the next row of the same column.
	c.gridx = 1;
	c.gridy = 1;
	c.anchor = GridBagConstraints.WEST;
	main_panel.add(messagePanel, c);
	c.gridy = GridBagConstraints.RELATIVE;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	main_panel.add(showTipsAtStart, c);
	// The OK button keeps fill NONE but switches to CENTER, so it sits in the middle of its cell
	// while the check box stays left-aligned.
	c.anchor = GridBagConstraints.CENTER;
	main_panel.add(btnOk, c);
	
	getContentPane().add(main_panel);

	btnOk.addActionListener(this);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    setVisible(false);
		}
	    });
    }

    /**
     * Sets the message. Interprets newline characters.
     */
    public void setMessage(String s) {
	messagePanel.removeAll();
	// StringTokenizer treats each character of the separator as its own delimiter and skips runs
	// of them, so with "\r\n" either character splits lines and blank lines yield no label.
	StringTokenizer token = new StringTokenizer(s, System.getProperty("line.separator"));
	StringBuffer b = new StringBuffer();
	int counter = 0;
	while (token.hasMoreTokens()) {
	    counter++;
	    messagePanel.add(new JLabel(token.nextToken()));
	}
	// One grid row per label; with no tokens this is GridLayout(0, 1), which GridLayout accepts
	// because the column count is nonzero.
	messagePanel.setLayout(new GridLayout(counter, 1));
    }
    
    /**
     * Show tips at start.
     */
    public void setShowTipsAtStart(boolean v) {
	showTipsAtStart.setSelected(v);
    }

    /**
     * Centring happens only when showing, so hiding leaves the position unchanged.
     */
    public void setVisible(boolean visible) {
	if (visible) centerDialog();
	super.setVisible(visible);
    }
}
