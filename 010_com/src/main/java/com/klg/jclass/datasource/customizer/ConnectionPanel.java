/*
 * Builds a Swing page that edits the JDBC connection settings of a NodeProperties node: URL, host,
 * port, driver, login, password, database and three check boxes. setNodeProperties loads a node
 * into the controls. After that, Enter in a text field, a check box toggle or the Connect button
 * writes every field back through setJDBCInfo and fires a JCDataEvent on the node. The URL and
 * driver choices come from the datasource entries of the JClass properties. populate reads them,
 * and updatePropertyFile extends them after each successful connect, so both lists grow as new
 * servers and drivers are used.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.jdbc.DataTableConnection;
import com.klg.jclass.util.internal.JClassInfo;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * JDBC Connection editor page for a NodeProperties object
 */

public class ConnectionPanel extends DataModelPage implements ActionListener, ItemListener {
    /// Properties
    //
    JCheckBox useParentConnection;
    JCheckBox promptUserForLogin;
    JCheckBox autoCommit;

    JTextField hostField;
    JTextField portField;
    JTextField loginField;
    JTextField passwordField;
    JTextField dbField;
    
    JButton btnConnect;
    JLabel connectMsg;
    JPanel controlPanel;
    //
    JComboBox urlList;
    JComboBox driverList;

    // private members
    //
    JPanel serverPanel;
    JPanel loginPanel;
    DataTableConnection dsConnection = new DataTableConnection();
    JDBCPage jdbcPage = null;  // associated JDBC page
  
    /**
     * constants
     */
    private static String defaultDelimiter = "#!#*#";
    /**
     * Keys looked up under the "datasource" group of the JClass properties.
     */
    private static String jdbcUrls = "jdbc.urls";
    private static String jdbcUrlsDelimiter = "jdbc.urls.delimiter";
    private static String jdbcDrivers = "jdbc.drivers";
    
    /**
     * Driver class names tried at construction and used as the default driver list when none is
     * stored.
     */
    private static String sunJdbcOdbcDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
    private static String msJdbcOdbcDriver = "com.ms.jdbc.odbc.JdbcOdbcDriver";
    
    private static final boolean TRACE = false; 
    
    /**
     * Construct the Connection page
     */
    public ConnectionPanel(JDBCPage jdbcPage) 
    {
    	super("Connection");    // required page name
		
		this.jdbcPage = jdbcPage; // keep track of the JDBC page
        setLayout(new BorderLayout());
    	useParentConnection = new JCheckBox(LocaleBundle.string("Use Parent Connection"));
    	autoCommit = new JCheckBox(LocaleBundle.string("Auto Commit"), true);
    	// Stays disabled until setUseInHierarchy(true) allows the node to inherit a connection.
    	useParentConnection.setEnabled(false);
    	useParentConnection.addItemListener(this);

    	autoCommit.setEnabled(true);
    	autoCommit.addItemListener(this);
    
        JLabel lbl_server_name = new JLabel(LocaleBundle.string("Server Name"));
    	JLabel lbl_host = new JLabel(LocaleBundle.string("Host or IP Address"));

        hostField = new JTextField("", 30);
        JLabel lbl_port = new JLabel(LocaleBundle.string("TCP/IP Port"));
        portField = new JTextField("", 30);

        JLabel lbl_driver = new JLabel(LocaleBundle.string("Driver"));
        urlList = new JComboBox();
        driverList = new JComboBox();

        // Editable so a URL or driver that is not in the stored lists can be typed in.
        urlList.setEditable(true);
        driverList.setEditable(true);

        serverPanel = new JPanel();
        serverPanel.setBorder(new TitledBorder(LocaleBundle.string("Server")));
        JCAlignLayout layout = new JCAlignLayout();
        serverPanel.setLayout(layout);

        serverPanel.add(lbl_server_name);
        serverPanel.add(urlList);
        layout.setResizeWidth(urlList, true);
        	// Combo box actions are registered, but actionPerformed returns at once for any
        	// JComboBox source.
        	urlList.addActionListener(this);

        serverPanel.add(lbl_host);
        serverPanel.add(hostField);
        layout.setResizeWidth(hostField, true);
        	hostField.addActionListener(this);
        
        serverPanel.add(lbl_port);
        serverPanel.add(portField);
        layout.setResizeWidth(portField, true);
        	portField.addActionListener(this);

        serverPanel.add(lbl_driver);
        serverPanel.add(driverList);
        layout.setResizeWidth(driverList, true);
            driverList.addActionListener(this);
    
        // Class.forName registers a JDBC driver with DriverManager if it is on the classpath; a
        // missing class is ignored so the page still builds.
        try { // Sun JDBC-ODBC bridge
                Class.forName(sunJdbcOdbcDriver);
        } catch (Exception ex) {}

        try { // MS driver
                Class.forName(msJdbcOdbcDriver);
        } catch (Exception ex) {}
        
        JClassInfo.getProperty("datasource", jdbcDrivers);

        // Must run after urlList and driverList exist, since it adds items to both.
        populate(); // populate URL, combobox

        JLabel lbl_login_name = new JLabel(LocaleBundle.string("Login Name"));
        
        
        loginField = new JTextField("",30);
        JLabel lbl_password = new JLabel(LocaleBundle.string("Password"));
        passwordField = new JPasswordField("",30);
        JLabel lbl_database = new JLabel(LocaleBundle.string("Database"));
        dbField = new JTextField("", 30);
        // Empty label keeps the label-then-control pairing, so the check box sits in the control
        // column.
        JLabel lbl = new JLabel("");
        promptUserForLogin = new JCheckBox(LocaleBundle.string("Prompt User For Login"));

        loginPanel = new JPanel();
        loginPanel.setBorder(new TitledBorder(LocaleBundle.string("Login")));
        layout = new JCAlignLayout();
        loginPanel.setLayout(layout);

        loginPanel.add(lbl_login_name);
        loginPanel.add(loginField);
        layout.setResizeWidth(loginField, true);
        	loginField.addActionListener(this);
        
        loginPanel.add(lbl_password);
        loginPanel.add(passwordField);
        layout.setResizeWidth(passwordField, true);
        	passwordField.addActionListener(this);

        loginPanel.add(lbl_database);
        loginPanel.add(dbField);
        layout.setResizeWidth(dbField, true);
        	dbField.addActionListener(this);

        loginPanel.add(lbl);
        promptUserForLogin.addItemListener(this);
        loginPanel.add(promptUserForLogin);

        controlPanel = new JPanel();
        JPanel panel = new JPanel();
        btnConnect = new JButton(LocaleBundle.string("Connect"));
        connectMsg = new JLabel();
        // A single space rather than empty text keeps the label's height, so the layout keeps its
        // size before any message appears.
        connectMsg.setText(" ");
                
        controlPanel.setLayout(new BorderLayout());
        panel.add(btnConnect);
        controlPanel.add(panel, BorderLayout.CENTER);
        controlPanel.add(connectMsg, BorderLayout.SOUTH);
            
        btnConnect.addActionListener(this);
   
        JPanel p = new JPanel();
      	JPanel checkbox_panel = new JPanel();
      	// Two equal-height rows: server settings above login settings.
      	p.setLayout(new GridLayout(2, 1));
      	p.add(serverPanel);
      	p.add(loginPanel);
    
    	checkbox_panel.setLayout(new GridBagLayout());
	    GridBagConstraints c = new GridBagConstraints();
	    c.fill = GridBagConstraints.NONE;
	    c.anchor = GridBagConstraints.WEST;
	    c.weightx = 5.0;    
	    c.gridy = 0;
	    checkbox_panel.add(useParentConnection, c);
	    c.gridy++;
	    checkbox_panel.add(autoCommit, c);
      
      	add(checkbox_panel, BorderLayout.NORTH);
      	add(p, BorderLayout.CENTER);
      	add(controlPanel, BorderLayout.SOUTH);
      	// Applies a 9-point Dialog font to this panel and every nested component, including titled
      	// borders.
      	CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
	}
    
    /**
     * listener to text fields to update the node
     */
    public void actionPerformed(ActionEvent e) 
    {
		// Nothing is written back while the page reports it is initializing, so loading a node
		// into the controls does not echo into the node.
		if (isInitializing()) return;
		// Combo selections are not pushed on their own; the chosen URL and driver are picked up by
		// the next Enter in a text field or by Connect.
		if (e.getSource() instanceof JComboBox) return;
		connectMsg.setText("");
  		// No node has been set yet, so there is nothing to update.
  		if (getNodeProperties() == null) return;
		if (e.getSource() == btnConnect) 
			connectMsg.setText(LocaleBundle.string("Connecting..."));
		
		// All fields are written before any connect attempt, so Connect tests exactly what is
		// shown.
		connectionInfoChanged();
		String msg = "";
		
		// Only the Connect button opens a connection; Enter in a field stores the info and fires
		// the event with an empty message.
		if (e.getSource() instanceof JButton && e.getSource().equals(btnConnect)) {
			Connection c = null;
			
			try
			{
				// this will attempt to connect.
				DataTableConnection dtc = this.getNodeProperties().getConnection();
				c = (dtc == null) ? null : dtc.getConnection();
			}
			catch (Exception ex) 
			{
				// The error is shown and c stays null, so the attempt counts as a failure.
				ErrorDialog.showError(this, ex.toString());
			}
			
			msg = (c == null) ? LocaleBundle.string("Connect Failed") 
							  : LocaleBundle.string("Connect Succeeded");
		
			// On success the current driver and URL are added to the stored lists; on failure the
			// node's connection is reset.
			if (c != null)
				updatePropertyFile();
			else // failed to connect
				getNodeProperties().resetConnection();
		}
		// Fired on every path past the null-node check, whether the connect succeeded, failed or
		// was not tried.
		getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
		
		connectMsg.setText(msg);
	}
	
	/**
	 * Pushes all five values at once; errors are shown in a dialog and not rethrown, so callers go
	 * on to fire their event.
	 */
	private void connectionInfoChanged() {
		try {
            getNodeProperties().setJDBCInfo(getDriver(), getURL(), getUser(), getPassword(), getDatabase());
        } catch(Exception ex) {
       		ErrorDialog.showError(this, ex.toString());
        }
	}
	
	/**
	 * interface that allows you to use this as an editor/browser
	 */
	public String getDatabase(){ return dbField.getText(); }
	/**
	 * Returns the selected or typed item, or null when nothing is selected.
	 */
	public String getDriver() { return (String)driverList.getSelectedItem(); }
	public String getPassword(){ return passwordField.getText(); }
	public String getURL()
	{
		String url = (String)urlList.getSelectedItem();
		if (hostField.getText().length() > 0) 
		{
			if (url == null) url = "";
			url += hostField.getText();
			url += ":";
			url += portField.getText();
		}
		return url;
	}
	public String getUser(){ return loginField.getText(); }

	/**
	 * Each of the three boxes stores its flag on the node, resends the JDBC info, then fires a
	 * JCDataEvent. Selecting useParentConnection also disables this node's own connection fields.
	 */
	public void itemStateChanged(ItemEvent e)	
	{ 
		if (isInitializing()) return;
		if (e.getSource() instanceof JCheckBox) 
		{
			JCheckBox cb = (JCheckBox)e.getSource();
			boolean selected = cb.isSelected();
			if (cb.equals(useParentConnection)) {
				setUseConnectionPage(!selected);
				getNodeProperties().setUseParentConnection(selected);
				connectionInfoChanged();
				getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
			} else if (cb.equals(promptUserForLogin)) {
				getNodeProperties().setPromptUserForLogin(selected);
				connectionInfoChanged();
				getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
			} else if (cb.equals(autoCommit)) {
				getNodeProperties().setAutoCommit(selected);
				connectionInfoChanged();
				getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
			} 
		}
	}

	// find the entries in the properties page
	//
	void populate()
	{
		// A missing driver list defaults to the two bridge classes, and a missing delimiter
		// defaults to defaultDelimiter; both defaults are written back to the properties.
		String drivers = JClassInfo.getProperty("datasource", jdbcDrivers);
		String urls = JClassInfo.getProperty("datasource", jdbcUrls);
		String delimiter = JClassInfo.getProperty("datasource", jdbcUrlsDelimiter);
		   
        if (drivers == null || drivers.length() == 0){ 
        	drivers = sunJdbcOdbcDriver + ":" + msJdbcOdbcDriver;
        	JClassInfo.setProperty("datasource", jdbcDrivers, drivers);
        }
        // Adds drivers from the jdbc.drivers system property, colon-separated as DriverManager
        // expects; stored "a:b" with system "c" gives "a:b:c". This addition is not saved.
        drivers += (System.getProperty(jdbcDrivers) == null) ? "" : (":" + System.getProperty(jdbcDrivers));

        if (delimiter == null || delimiter.length() == 0)
        {
        	delimiter = defaultDelimiter;
        	JClassInfo.setProperty("datasource", jdbcUrlsDelimiter, delimiter);
        }

		StringTokenizer st = null;
		if (urls != null && urls.length() > 0)
		{
			// URLs are split on the configured delimiter, and blank tokens are skipped.
			st = new StringTokenizer(urls, delimiter);
			while (st.hasMoreTokens())
			{
				String s, url = st.nextToken().trim();	
				if (url.length() > 0)
				{
					boolean exists = false;
					// A linear duplicate check means repeated calls add only new entries; existing
					// items are never removed.
					for (int i = 0; i < urlList.getModel().getSize(); i++)
					{
						s = (String)urlList.getModel().getElementAt(i);
						if (s.equals(url)) 
						{
							exists = true;
							break;
						}
					}
					if (!exists)
						urlList.addItem(url);
				}
			}					
		}
		if (drivers != null && drivers.length() > 0)
		{
			// Driver names are split on ':' and deduplicated the same way as the URLs.
			st = new StringTokenizer(drivers, ":");
			while (st.hasMoreTokens())
			{
				String s, driver = st.nextToken().trim();
				
				if (driver.length() > 0)
				{
					boolean exists = false;
					for (int i = 0; i < driverList.getModel().getSize(); i++)
					{
						s = (String)driverList.getModel().getElementAt(i);
						if (s.equals(driver)) 
						{
							exists = true;
							break;
						}
					}
					if (!exists)
						driverList.addItem(driver);
				}
			}					
		}
	}

    // ---------------------------------------------------------------
    /**
     * set the node for this page
     *
     * @param m NodeProperties to set
     */
    public void setNodeProperties(NodeProperties m) 
    {
    	// m must not be null, since its getters are called directly.
    	connectMsg.setText("");
		urlList.setSelectedItem(m.getURL());
		// The stored URL is complete, so the host and port fields start empty.
		hostField.setText("");
		portField.setText("");
		driverList.setSelectedItem(m.getDriver());
		loginField.setText(m.getUser());
		passwordField.setText(m.getPassword());
		dbField.setText(m.getDatabase());
		// The connection fields are enabled only when the node does not use its parent's
		// connection.
		setUseConnectionPage(!m.getUseParentConnection());
		useParentConnection.setSelected(m.getUseParentConnection());
		autoCommit.setSelected(m.getAutoCommit());
		promptUserForLogin.setSelected(m.getPromptUserForLogin());
    }

    /**
     * autoCommit and useParentConnection are not affected, so they stay usable in both states.
     */
    void setUseConnectionPage(boolean v) {
    	hostField.setEnabled(v);
		portField.setEnabled(v);
		urlList.setEnabled(v);
		driverList.setEnabled(v);
		loginField.setEnabled(v);
		passwordField.setEnabled(v);
		dbField.setEnabled(v);
		promptUserForLogin.setEnabled(v);
	}
	
    /**
     * allow the use parent connection test to be enabled based on the
     * the node's viability in the tree.
     */
    public void setUseInHierarchy(boolean v) 
    {
    	// When v is false, only the check box is disabled; the connection fields keep their
    	// current enabled state.
    	useParentConnection.setEnabled(v);
    	if (v) 
    		setUseConnectionPage(!useParentConnection.isSelected());
    }

	/**
	 * maintains the urls and drivers jclass.properties entries
	 */
	void updatePropertyFile()
	{
		// Missing values become empty lists; a missing delimiter falls back to the default but is
		// not saved here.
		String drivers = JClassInfo.getProperty("datasource", jdbcDrivers);
		String urls = JClassInfo.getProperty("datasource", jdbcUrls);
		String delimiter = JClassInfo.getProperty("datasource", jdbcUrlsDelimiter);
		   
        if (drivers == null) drivers = "";
        if (urls == null) urls = "";
        if (delimiter == null) delimiter = defaultDelimiter;

        if (getDriver() != null && getDriver().trim().length() > 0)
        {
			boolean exists = false;        
			// Matches on exact trimmed names, so names differing only in case count as new.
			StringTokenizer st = new StringTokenizer(drivers, ":");
			while (st.hasMoreTokens())
			{
				String driver = st.nextToken().trim();	
				if (driver.equals(getDriver().trim()))
				{
					exists = true;
					break;
				}
			}
			if (!exists)
			{
				// Joins with ':'; for example, an empty list becomes "x" and "a" becomes "a:x".
				if (drivers.length() > 0) drivers += ":";
				drivers += getDriver().trim();
			}
        }
        if (getURL() != null && getURL().trim().length() > 0)
        {
			boolean exists = false;        
			StringTokenizer st = new StringTokenizer(urls, delimiter);
			while (st.hasMoreTokens())
			{
				String url = st.nextToken().trim();	
				if (url.equals(getURL().trim()))
				{
					exists = true;
					break;
				}
			}
			if (!exists)
			{
				// URLs are joined with the delimiter in use rather than ':', because URLs contain
				// colons.
				if (urls.length() > 0) urls += delimiter;
				urls += getURL().trim();
			}
        }
        // Only non-empty lists are saved, so an empty list never overwrites a stored entry.
        if (drivers != null && drivers.trim().length() > 0)
        	JClassInfo.setProperty("datasource", jdbcDrivers, drivers);
        if (urls != null && urls.trim().length() > 0)
        	JClassInfo.setProperty("datasource", jdbcUrls, urls);

		// Re-reads the saved lists so any newly added driver or URL appears in the combo boxes.
		populate();
	}
}
