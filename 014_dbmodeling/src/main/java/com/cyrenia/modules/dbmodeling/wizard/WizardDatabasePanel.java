package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * This class represents a wizard panel where the user can select database and connect to it.
 */
public abstract class WizardDatabasePanel extends WizardPanel {
    /**
     * The combo box for selecting server types.
     */
    private ServerComboBox myServerTypeComboBox = new ServerComboBox();
    /**
     * The text field for showing the driver name.
     */
    private JTextField myDriverNameTextField = new JTextField();
    /**
     * The text field for showing and editing the driver class path.
     */
    private JTextField myClassPathTextField = new JTextField();
    /**
     * The text field for showing the database URL.
     */
    private JTextField myURLTextField = new JTextField();
    /**
     * The text field for showing and editing the database prefix.
     */
    private JTextField myPrefixTextField = new JTextField();
    /**
     * The text field for showing and editing the database name.
     */
    private JTextField myDatabaseNameTextField = new JTextField();
    /**
     * The text field for showing and editing the host name.
     */
    private JTextField myHostNameTextField = new JTextField();
    /**
     * The text field for showing and editing the database port.
     */
    private JTextField myPortTextField = new JTextField();
    /**
     * The text field for showing and editing the database user name.
     */
    private JTextField myUserNameTextField = new JTextField();
    /**
     * The text field for showing and editing the database user password.
     */
    private JPasswordField myPasswordField = new JPasswordField();
    /**
     * This value is <em>true</em> if and only if we are currently initializing (initialization is in init method).
     */
    private boolean myInitTime = false;
    
    /**
     * Creates and initializes the panel.
     */
    WizardDatabasePanel(AbstractWizard wizard) {
        super(wizard);
        // Every input is sized to the combo box's preferred size so that all value columns start
        // out the same width.
        Dimension dimension = myServerTypeComboBox.getPreferredSize();
        myDriverNameTextField.setPreferredSize(dimension);
        myClassPathTextField.setPreferredSize(dimension);
        myURLTextField.setPreferredSize(dimension);
        myPrefixTextField.setPreferredSize(dimension);
        myHostNameTextField.setPreferredSize(dimension);
        myDatabaseNameTextField.setPreferredSize(dimension);
        myPortTextField.setPreferredSize(dimension);
        myUserNameTextField.setPreferredSize(dimension);
        myPasswordField.setPreferredSize(dimension);
        // The driver name and URL come from the selected server and are never typed in. The URL is
        // rebuilt from the other fields as they change.
        myDriverNameTextField.setEditable(false);
        myURLTextField.setEditable(false);
    }
    
    /**
     * Adds the components to this panel.
     */
    protected void addComponents() {
        
        // myConstraints is shared and mutated row by row, so gridwidth, insets and weightx carry
        // over to the next add unless they are set again. Labels get 25 on the left and 15 on the
        // right, with no extra width. Values get 25 on the right and all extra width.
        myConstraints.gridx = 0; myConstraints.gridwidth = 1; myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25; myConstraints.insets.right = 15;
        add(new JLabel("Server type:"), myConstraints);
        // Single-value rows span columns 1 to 3, which lines them up with the two-pair rows below.
        myConstraints.gridx = 1; myConstraints.gridwidth = 3; myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0; myConstraints.insets.right = 25;
        add(myServerTypeComboBox, myConstraints);
        
        // Moves to the next row and clears the top inset, so only the first row keeps whatever top
        // gap was set before addComponents.
        myConstraints.gridy++; myConstraints.insets.top = 0;
        myConstraints.gridx = 0; myConstraints.gridwidth = 1; myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25; myConstraints.insets.right = 15;
        add(new JLabel("JDBC Driver:"), myConstraints);
        myConstraints.gridx = 1; myConstraints.gridwidth = 3; myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0; myConstraints.insets.right = 25;
        add(myDriverNameTextField, myConstraints);
        
        myConstraints.gridy++;
        myConstraints.gridx = 0; myConstraints.gridwidth = 1; myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25; myConstraints.insets.right = 15;
        add(new JLabel("Class path:"), myConstraints);
        myConstraints.gridx = 1; myConstraints.gridwidth = 3; myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0; myConstraints.insets.right = 25;
        add(myClassPathTextField, myConstraints);
        
        // The 15 top gap separates the connection group (URL, prefix, host, database, port) from
        // the driver rows above.
        myConstraints.gridy++; myConstraints.insets.top = 15;
        myConstraints.gridx = 0; myConstraints.gridwidth = 1; myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25; myConstraints.insets.right = 15;
        add(new JLabel("URL:"), myConstraints);
        myConstraints.gridx = 1; myConstraints.gridwidth = 3; myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0; myConstraints.insets.right = 25;
        add(myURLTextField, myConstraints);
        
        // The top gap goes back to 0 after the URL row. From here on gridwidth is 1 (set below),
        // so each row holds two label/value pairs in columns 0 to 3.
        myConstraints.gridy++; myConstraints.insets.top = 0;
        myConstraints.gridx = 0; myConstraints.gridwidth = 1; myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25; myConstraints.insets.right = 15;
        add(new JLabel("Prefix:"), myConstraints);
        myConstraints.gridx++; myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0; myConstraints.insets.right = 25;
        add(myPrefixTextField, myConstraints);
        myConstraints.gridx++; myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25; myConstraints.insets.right = 15;
        add(new JLabel("Host name:"), myConstraints);
        myConstraints.gridx++; myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0; myConstraints.insets.right = 25;
        add(myHostNameTextField, myConstraints);
        
        myConstraints.gridy++;
        // gridwidth is not reset because it is still 1 from the previous row.
        myConstraints.gridx = 0; myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25; myConstraints.insets.right = 15;
        add(new JLabel("Database:"), myConstraints);
        myConstraints.gridx++; myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0; myConstraints.insets.right = 25;
        add(myDatabaseNameTextField, myConstraints);
        myConstraints.gridx++; myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25; myConstraints.insets.right = 15;
        add(new JLabel("Port:"), myConstraints);
        myConstraints.gridx++; myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0; myConstraints.insets.right = 25;
        add(myPortTextField, myConstraints);
        
        myConstraints.gridy++;
        // A second 15 top gap sets the credentials row apart.
        myConstraints.gridx = 0; myConstraints.insets.top = 15; myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25; myConstraints.insets.right = 15;
        add(new JLabel("User name:"), myConstraints);
        myConstraints.gridx++; myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0; myConstraints.insets.right = 25;
        add(myUserNameTextField, myConstraints);
        myConstraints.gridx++; myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25; myConstraints.insets.right = 15;
        add(new JLabel("Password:"), myConstraints);
        myConstraints.gridx++; myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0; myConstraints.insets.right = 25;
        add(myPasswordField, myConstraints);
    }
    
    /**
     * Adds the listeners to the listenable components.
     */
    protected void addListeners() {
        myServerTypeComboBox.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Selection events that arrive while init() runs don't push a server into
                        // the manager or refresh the fields, because init() refreshes the fields
                        // itself afterward. Buttons are rechecked either way.
                        if (!myInitTime) {
                            RdbServer server = myServerTypeComboBox.getSelectedServer();
                            RdbServerManager.getManager().setCurrentServer(server);
                            updateDatabaseFields();
                        }
                        check();
                    }
                }
                );
        myPrefixTextField.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent e) {}
                    // The text is read on key release, when the field already includes the
                    // keystroke. With no current server, the edit is dropped and the buttons are
                    // not rechecked.
                    public void keyReleased(KeyEvent e) {
                        RdbServer server = RdbServerManager.getManager().getCurrentServer();
                        if (server != null) {
                            server.setPrefix(myPrefixTextField.getText());
                            // The prefix is part of the URL, so the read-only URL field is
                            // refreshed after every change.
                            myURLTextField.setText(server.getURL());
                            check();
                        }
                    }
                    public void keyTyped(KeyEvent e) {}
                }
                );
        myDatabaseNameTextField.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent e) {}
                    public void keyReleased(KeyEvent e) {
                        RdbServer server = RdbServerManager.getManager().getCurrentServer();
                        if (server != null) {
                            server.setDatabaseName(myDatabaseNameTextField.getText());
                            myURLTextField.setText(server.getURL());
                            check();
                        }
                    }
                    public void keyTyped(KeyEvent e) {}
                }
                );
        myHostNameTextField.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent e) {}
                    public void keyReleased(KeyEvent e) {
                        RdbServer server = RdbServerManager.getManager().getCurrentServer();
                        if (server != null) {
                            server.setHostName(myHostNameTextField.getText());
                            myURLTextField.setText(server.getURL());
                            check();
                        }
                    }
                    public void keyTyped(KeyEvent e) {}
                }
                );
        myPortTextField.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent e) {}
                    public void keyReleased(KeyEvent e) {
                        RdbServer server = RdbServerManager.getManager().getCurrentServer();
                        if (server != null) {
                            server.setPort(myPortTextField.getText());
                            myURLTextField.setText(server.getURL());
                            check();
                        }
                    }
                    public void keyTyped(KeyEvent e) {}
                }
                );
        myUserNameTextField.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent e) {}
                    public void keyReleased(KeyEvent e) {
                        RdbServer server = RdbServerManager.getManager().getCurrentServer();
                        if (server != null) {
                            // The user name is not part of the URL, so only the button state is
                            // rechecked.
                            server.setUserName(myUserNameTextField.getText());
                            check();
                        }
                    }
                    public void keyTyped(KeyEvent e) {}
                }
                );
        myClassPathTextField.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent e) {}
                    public void keyReleased(KeyEvent e) {
                        RdbServer server = RdbServerManager.getManager().getCurrentServer();
                        if (server != null) {
                            server.setDriverClassPath(myClassPathTextField.getText());
                            check();
                        }
                    }
                    public void keyTyped(KeyEvent e) {}
                }
                );
        myPasswordField.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent e) {}
                    public void keyReleased(KeyEvent e) {
                        RdbServer server = RdbServerManager.getManager().getCurrentServer();
                        if (server != null) {
                            // The password is held as a char array and passed on as a String.
                            server.setPassword(new String(myPasswordField.getPassword()));
                            check();
                        }
                    }
                    public void keyTyped(KeyEvent e) {}
                }
                );
    }
    
    /**
     * Tells whether or not wizard finish is possible for this panel.
     * @return <em>true</em> if and only if wizard finish is possible
     */
    boolean allowFinish() {
        // This panel never enables Finish, so the wizard can only move forward from it.
        return false;
    }
    
    /**
     * Tells whether or not wizard next is possible for this panel.
     * @return <em>true</em> if and only if wizard next is possible
     */
    abstract boolean allowNext();
    
    /**
     * Finishes this wizard.
     * @return <em>true</em> if and only if the wizard finished successfully
     */
    boolean finish() {
        // Nothing is committed here, so finishing always reports success.
        return true;
    }
    
    /**
     * Initializes the instance of this class; it should not be done in constructor.
     */
    void init() {
        // The flag stays set for both steps, so selection events raised while the combo box is
        // filled are ignored by the listener.
        myInitTime = true;
        myServerTypeComboBox.init();
        updateDatabaseFields();
        myInitTime = false;
    }
    
    /**
     * Calls the next wizard step on this panel.
     * @return <em>true</em> if and only if next step was executed successfully
     */
    boolean next() {
        // A current server must be set. The wizard moves on only once a connection is obtained. A
        // null connection or an SQLException keeps it on this panel and shows an error.
        RdbServer server = RdbServerManager.getManager().getCurrentServer();
        try {
            if (server.getConnection() == null) {
                setErrorMessage("Could not connect to database");
                return false;
            }
            return true;
        }
        catch (SQLException exception) {
            // The driver's own message is shown as the error text.
            setErrorMessage(exception.getMessage());
        }
        return false;
    }
    
    /**
     * Calls the previous wizard step on this panel.
     */
    void previous() {}
    
    /**
     * Updates the database type combo box with the current server.
     */
    void update() {
        // Syncs the combo box to the server chosen in the manager, which may have changed on
        // another panel.
        myServerTypeComboBox.select(RdbServerManager.getManager().getCurrentServer());
    }
    
    /**
     * Updates the info about the selected database.
     */
    protected void updateDatabaseFields() {
        RdbServer server = RdbServerManager.getManager().getCurrentServer();
        // With no current server, every field keeps its previous content.
        if (server != null) {
            updateTextField(myClassPathTextField, server.getDriverClassPath());
            updateTextField(myPrefixTextField, server.getPrefix());
            updateTextField(myDatabaseNameTextField, server.getDatabaseName());
            updateTextField(myHostNameTextField, server.getHostName());
            updateTextField(myPortTextField, server.getPort());
            updateTextField(myUserNameTextField, server.getUserName());
            // A JPasswordField is a JTextField, so it follows the same rule: it is cleared and
            // locked when the server has no password value.
            updateTextField(myPasswordField, server.getPassword());
            // Copies the user name field's border and background so the password field looks the
            // same as the other inputs in the same editable state.
            myPasswordField.setBorder(myUserNameTextField.getBorder());
            myPasswordField.setBackground(myUserNameTextField.getBackground());
            myURLTextField.setText(server.getURL());
            myDriverNameTextField.setText(server.getDriverName());
            myClassPathTextField.setText(server.getDriverClassPath());
        }
        
    }
    
    /**
     * Sets the text for the given text field to text.
     * The fields are editable only when the server fills them with values.
     * @param textField the text field to update
     * @param value the new value for the text field
     */
    protected void updateTextField(JTextField textField, String value) {
        // A null value means the server does not use this parameter, so the field is emptied and
        // made read-only. Any non-null value, even an empty one, makes it editable.
        if (value == null) {
            textField.setText("");
            textField.setEditable(false);
        }
        else {
            textField.setText(value);
            textField.setEditable(true);
        }
    }
    
}
