package com.klg.jclass.datasource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A dialog with a URL label, login, password, database and driver fields
 * and OK and Cancel buttons.
 */

public class LoginDialog extends JDialog implements ActionListener {

	private JButton    btnOk;
	private JButton    btnCancel;
	private JTextField loginField;
	private JTextField dbField;
	private JTextField driverField;
	private JPasswordField passwordField;
	private JLabel url;

	/**
	 * Set only by cancel(); ok() never clears it, so after one cancel it stays true if the dialog
	 * is shown again.
	 */
	private boolean    isCancelled = false;

	static final long serialVersionUID = -1805582303571200505L;
	
    /**
     * Constructs a LoginDialog owned by the specified frame and configures
     * it so it is modal and its title is the localized "Login" title.
     */
    public LoginDialog(Frame parent) {
        super(parent);
        // Must be modal before it is shown: setVisible(true) then blocks the caller until ok() or
        // cancel() hides the dialog.
        setModal(true);
        setTitle(LocaleBundle.string("Login"));
        init();
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JButton) {
            if (e.getSource().equals(btnOk)) {
                ok();
            } else if (e.getSource().equals(btnCancel)) {
                cancel();
            }
        }
    }

    /**
     * The flag is set before hiding, because hiding releases the blocked setVisible(true) caller,
     * which then reads isCancelled().
     */
    final void cancel() {
        isCancelled = true;
        setVisible(false);
    }

    void centerDialog() {
        int x = 0;
        int y = 0;     

        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Uses the current size, so the dialog must be sized before it is shown. On a 1280x1024
        // screen a 400x300 dialog lands at (440, 362). A dialog larger than the screen gets
        // negative coordinates.
        x = (screenDim.width  - getSize().width ) / 2;
		y = (screenDim.height - getSize().height) / 2;
        
        setLocation(x,y);
    }

    /**
     * Returns the database information based upon the text within the
     * corresponding text field component.
     */
    public String getDatabase() {
        return dbField.getText();
    }

    /**
     * Returns the driver information based upon the text within the
     * corresponding text field component.
     */
    public String getDriver() {
        return driverField.getText();
    }
 
    /**
     * Returns the password information based upon the text within the
     * corresponding text field component.
     */
    public String getPassword()		 {
        // JPasswordField returns a char array, which is copied into a new String on each call.
        return new String(passwordField.getPassword());
    }

    /**
     * Returns the user login information based upon the text within the
     * corresponding text field component.
     */
    public String getUser() {
        return loginField.getText();
    }

    /**
     * Initializes the dialog components and layout.
     */
    public void init() {
        getContentPane().setLayout(new BorderLayout());
        
		JPanel loginPanel = new JPanel();
		JPanel button_panel = new JPanel();
        // Stays empty until setURL is called.
        url = new JLabel("");
        loginField = new JTextField("", 30);
        passwordField = new JPasswordField("", 30);	
	    dbField = new JTextField("", 30);
	    driverField = new JTextField("", 30);
	    
		JLabel lbl_url = new JLabel(LocaleBundle.string("URL"));
		JLabel lbl_login_name = new JLabel(LocaleBundle.string("Login Name"));
		JLabel lbl_password = new JLabel(LocaleBundle.string("Password"));
		JLabel lbl_database = new JLabel(LocaleBundle.string("Database"));        
		JLabel lbl_driver = new JLabel(LocaleBundle.string("Driver"));
		btnOk = new JButton(LocaleBundle.string("OK"));
		btnCancel = new JButton(LocaleBundle.string("Cancel"));
		
 		loginPanel.setLayout(new GridBagLayout());
 		GridBagConstraints c= new GridBagConstraints();
 		
		// x alternates 0,1 for the label and field columns and y steps 0 to 4 down the rows. A
		// sixth row would wrap y back to 0 unless rows is raised.
		final int rows = 5;
		final int cols = 2;
		int x = 0, y = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
 		
 		c.gridx = (x++)%cols; c.gridy = (y++)%rows;
 		c.insets = new Insets(5, 5, 0, 5);
		loginPanel.add(lbl_url, c);
 		c.gridx = (x++)%cols;
 		c.insets = new Insets(5, 5, 0, 5);
		loginPanel.add(url, c);
 		
		c.gridx = (x++)%cols; c.gridy = (y++)%rows;
		c.insets = new Insets(5, 5, 0, 5);
		loginPanel.add(lbl_login_name, c);
 		c.gridx = (x++)%cols;
		c.insets = new Insets(5, 5, 0, 5);
		loginPanel.add(loginField, c);

		c.gridx = (x++)%cols; c.gridy = (y++)%rows;
		c.insets = new Insets(5, 5, 0, 5);
		loginPanel.add(lbl_password, c);
 		c.gridx = (x++)%cols;
		c.insets = new Insets(5, 5, 0, 5);
		loginPanel.add(passwordField, c);        				

		c.gridx = (x++)%cols; c.gridy = (y++)%rows;
		c.insets = new Insets(5, 5, 0, 5);
		loginPanel.add(lbl_database, c);
 		c.gridx = (x++)%cols;
		c.insets = new Insets(5, 5, 0, 5);
		loginPanel.add(dbField, c);        				

		c.gridx = (x++)%cols; c.gridy = (y++)%rows;
		// The last row gets a bottom inset of 5 to leave space above the button panel.
		c.insets = new Insets(5, 5, 5, 5);
		loginPanel.add(lbl_driver, c);
 		c.gridx = (x++)%cols;
		c.insets = new Insets(5, 5, 5, 5);
		loginPanel.add(driverField, c);        				

        passwordField.setEchoChar('*');
       	button_panel.add(btnOk);
       	button_panel.add(btnCancel);
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        getContentPane().add(loginPanel, BorderLayout.CENTER);
        getContentPane().add(button_panel, BorderLayout.SOUTH);
        // Closing the window counts as a cancel, so isCancelled() is true afterwards.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        // Key events go to the focused component, so the listener is added to every field and
        // button as well as the dialog. Enter acts as OK and Escape acts as Cancel from anywhere.
        DialogKeyListener l = new DialogKeyListener(this);
        addKeyListener(l);
        loginField.addKeyListener(l);
        passwordField.addKeyListener(l);
        dbField.addKeyListener(l);
        driverField.addKeyListener(l);
        btnOk.addKeyListener(l);
        btnCancel.addKeyListener(l);
    }

    /**
     * Returns a boolean value indicating whether the Cancel button was pressed.
     */
    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Hides without touching isCancelled; callers tell OK apart only by the flag still being
     * false.
     */
    private void ok() {
        setVisible(false);
    }

    /**
     * Sets the information in the database field of this dialog.
     */
    public void setDatabase(String db) {
        dbField.setText(db);
    }

    /**
     * Sets the information in the driver field of this dialog.
     */
    public void setDriver(String driver) {
        driverField.setText(driver);
    }

    /**
     * Sets the information in the URL field of this dialog.
     */
    public void setURL(String url) {
		this.url.setText(url);
    }			
    
    public void setVisible(boolean visible) {
    	// Centers before calling super, because a modal show blocks and the location must already
    	// be set.
    	if (visible) centerDialog();
    	super.setVisible(visible);
    }
    
    static class DialogKeyListener extends KeyAdapter {
        
        private final LoginDialog dialog;
        
        DialogKeyListener(LoginDialog dialog) {
            this.dialog = dialog;
        }
        
        public void keyPressed(KeyEvent event) {
            switch (event.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    dialog.ok();
                    break;
                case KeyEvent.VK_ESCAPE:
                    dialog.cancel();
                    break;
            }
        }

        
    }
    
}
