package com.cyrenia.modules.ejbframework.wizard;

import com.cyrenia.modules.ejbframework.ASPlugin;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.ui.ToggleButtonPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Implements the first property page in the EJBFramework wizard.
 * Extends JPanel and contains the plugin combo box and the tasks list.
 *
 */
public class TaskPage extends JPanel implements WizardPage, ActionListener
{

//-----------------------------------------------------------------------------
// Private and protected members
//-----------------------------------------------------------------------------

	/** Wizard key for the plugin page */
	private final String PLUGIN_ITEM = "EJB.pluginItem";

	/** Wizard key for the last used plugin */
	private final String LAST_USED_PLUGIN = "EJB.AppServer.LastUsed";

	/** Wizard key for the selected plugin */
	private final String APPSERVER = "EJB.AppServer";

	/** Reference to the wizard dialog */
	private WizardDialog    m_wizardDialog;

	/** A vector containing all the available plugins */
	private Vector          m_pluginList;

	/** The plugin combo box */
	private JComboBox       m_pluginCombo;

	/** The toggle button panel containing the tasks for the selected plugin */
	private ToggleButtonPanel m_taskPanel;

	private static IdeConfig myProject = null;

	/** The selected plugin */
	private PluginItem      m_selectedPlugin = null;

	/** A vector containing all the task items for the selected plugin */
	private Vector          m_tasks = null;


//-----------------------------------------------------------------------------
// Static strings used in messages
//-----------------------------------------------------------------------------
	private static final String ROUND_ICON_GIF = "/com/cyrenia/modules/ejbframework/wizard/ejb-round-icon.gif";
	private static final String SELECT_SERVER_HELP =
		"Select the application server platform for deploying your EJB from the list of supported servers";
	private static final String OPTIONS_HELP =
		"You can optionally compile EJB classes and generate a deployment descriptor during this process.\n" +
		"On some servers, you can optionally \"hot\" deploy.\n" +
		"You can also opt to delete temporary files after deployment." +
		"Check the options you want below";
	private static final String OPTIONS_TITLE = "Process options";

//-----------------------------------------------------------------------------
// Constructor.  Called from the parent dialog
//-----------------------------------------------------------------------------
	/**
	 * Create the UI
	 *
	 * @param wizardDialog  the wizard dialog this page belongs to
	 */
	public TaskPage(WizardDialog wizardDialog)
	{
		m_wizardDialog = wizardDialog;

		//load plugins
		m_pluginList = PluginItem.loadPluginList();
		// Plugin items must be mutually comparable; the combo shows them in this sorted order, and
		// selectDefaultPlugin searches the same list.
		Collections.sort(m_pluginList);		//sort by plugin name

		//Create the combo
		m_pluginCombo = new JComboBox(m_pluginList);
		// Start with no selection so nothing is chosen until selectDefaultPlugin or the user picks
		// a plugin.
		m_pluginCombo.setSelectedIndex(-1);
		// The listener is added after setSelectedIndex(-1), so clearing the selection here does
		// not call back into the dialog while it is still being built.
		m_pluginCombo.addActionListener(this);

		GridBagLayout gb = new GridBagLayout();
		setLayout(gb);

		GridBagConstraints cs = new GridBagConstraints();
		cs.fill = GridBagConstraints.HORIZONTAL;

		// The icon is looked up relative to the command manager's class, so the path must be
		// absolute from that class's classpath root.
		URL roundIconURL = com.cyrenia.openapi.ide.IdeAccess.getCommandManager().getClass().
			getResource(ROUND_ICON_GIF);
		ImageIcon roundIcon = new ImageIcon( roundIconURL );

		JLabel lbl = new JLabel( roundIcon );
		cs.gridwidth = 1;
		cs.insets = new Insets( 12, 0, 24, 5 );
		cs.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints( lbl, cs );
		add( lbl );

		JTextArea text = new JTextArea( SELECT_SERVER_HELP );
		text.setEditable( false );
		text.setRequestFocusEnabled( false );
		text.setOpaque( false );
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.insets = new Insets( 12, 0, 24, 0 );
		gb.setConstraints( text, cs );
		add( text );

		lbl = new JLabel( "" );
		cs.gridwidth = 1;
		cs.insets = new Insets( 0, 0, 12, 5 );
		gb.setConstraints( lbl, cs );
		add( lbl );

		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.insets = new Insets( 0, 0, 12, 0 );
		gb.setConstraints( m_pluginCombo, cs );
		// The combo height follows the font: a 12-point font gives 12 + 11 = 23 pixels, and
		// smaller fonts are held at the same 23.
		int comboHeight = m_pluginCombo.getFont().getSize() + 11;
		if (m_pluginCombo.getFont().getSize() < 12)
		{
			comboHeight = 23;
		}
		m_pluginCombo.setMaximumSize( new Dimension( m_pluginCombo.getMaximumSize().width,
					comboHeight ) );
		// Preferred and maximum sizes are both pinned so the combo keeps a single-line height at
		// any width.
		m_pluginCombo.setPreferredSize( new Dimension( m_pluginCombo.getMaximumSize().width,
					comboHeight ) );
		add( m_pluginCombo );

		lbl = new JLabel( roundIcon );
		cs.gridwidth = 1;
		cs.insets = new Insets( 0, 0, 14, 5 );
		gb.setConstraints( lbl, cs );
		add( lbl );

		text = new JTextArea( OPTIONS_HELP );
		text.setEditable( false );
		text.setRequestFocusEnabled( false );
		text.setOpaque( false );
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.insets = new Insets( 0, 0, 14, 0 );
		gb.setConstraints( text, cs );
		add( text );

		lbl = new JLabel( "" );
		cs.gridwidth = 1;
		cs.insets = new Insets( 0, 0, 0, 5 );
		gb.setConstraints( lbl, cs );
		add( lbl );

		//create panel for the processes options
		m_taskPanel = new ToggleButtonPanel( OPTIONS_TITLE );
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.insets = new Insets( 0, 0, 0, 0 );
		gb.setConstraints( m_taskPanel, cs );
		add( m_taskPanel );

		// The empty filler panel takes all spare space (weights of 1, fill BOTH), which pushes the
		// rows above it to the top-left.
		JPanel space = new JPanel( gb );
		cs.weighty = 1;
		cs.weightx = 1;
		cs.fill = GridBagConstraints.BOTH;
		gb.setConstraints( space, cs );
		add( space );


	}

	/**
	 * Handle either plugin combo or processes options ( checkbox) events.
	 *
	 * @param event  Object identifying the event
	 */
	public void actionPerformed( ActionEvent event )
	{
		Object caller = event.getSource();

		if ( caller == m_pluginCombo )
		{
			// The selection is null when nothing is selected, as after setSelectedIndex(-1).
			m_selectedPlugin = (PluginItem)m_pluginCombo.getSelectedItem();
			m_pluginCombo.hidePopup();

			String errMsg = null;

			try
			{
				if ( m_selectedPlugin != null )
				{
					m_selectedPlugin.createPluginClassInstance();
				}
			}
			catch ( Throwable e )
			{
				errMsg = "Unable to load the selected plugin: " + e;
				m_selectedPlugin = null;
			}

			// Rebuild the task list before notifying the dialog, because the dialog calls hasTasks
			// to set the button states.
			loadTaskPanel( m_selectedPlugin );
			validate();
			repaint();

			//notify parent dialog
			m_wizardDialog.notifyTaskPageEvent();

			// errMsg is set only when the selected plugin's class could not be loaded.
			if (errMsg != null)
			{
				IdeWindowManagerAccess.getWindowManager().showMessageDialog( "Error",
									3, errMsg );
			}
			return;
		}

		// Task check boxes only change which tasks are selected, so the dialog just re-evaluates
		// its Next and Finish buttons.
		if ( caller instanceof JCheckBox )
		{
			//notify parent dialog
			m_wizardDialog.notifyTaskPageEvent();
			return;
		}

	}

	/**
	 * Return the panel that contains this property page
	 *
	 * @return the panel that contains this property page
	 */
	public JPanel getPagePanel()
	{
		return this;
	}

	/**
	 * Return a Properties object that contains information required for generating ejbs
	 *
	 * @return a Properties object that contains information required for generating ejbs
	 */
	public Properties getProperties()
	{
		Properties props = new Properties();

		if ( m_selectedPlugin != null )
			m_selectedPlugin.saveTaskSelections( props );

		return props;
	}

	/**
	 * Return the selected plugin
	 *
	 * @return the selected plugin, or null if none is selected
	 */
	public PluginItem getSelectedPlugin()
	{
		return m_selectedPlugin;
	}

	/**
	 * Return true if at least one task is selected
	 *
	 * @return true if a task is selected
	 */
	public boolean hasTasks()
	{
		// Returns false when no plugin is selected, when the plugin has no tasks, or when no check
		// box is ticked.
		if ( m_tasks != null && m_tasks.size() > 0 )
		{
			TaskItem taskItem;
			Enumeration taskEnum = m_tasks.elements();

			while ( taskEnum.hasMoreElements() )
			{
				taskItem = (TaskItem)taskEnum.nextElement();
				if ( taskItem.m_chkBox.isSelected() )
					return true;
			}
		}

		return false;
	}

	/**
	 * Load this page. Nothing to do here: it all happens in the constructor.
	 *
	 * @param pageName        The name of the root property page.
	 * @param pluginInstance  The ASPlugin for this page.
	 */
	public void initialize( String pageName, ASPlugin pluginInstance )
	{
	}

	public void startEditing()
	{
	}

	public void stopEditing()
	{
	}

//-----------------------------------------------------------------------------
//  Private Methods
//-----------------------------------------------------------------------------

	/**
	 * Load the ejb tasks for the selected plugin
	 *
	 * @param pluginItem  the selected plugin
	 */
	private void loadTaskPanel( PluginItem pluginItem )
	{
		// Clear the old plugin's check boxes before adding the new ones.
		m_taskPanel.removeAll();

		// A null plugin gets an empty list, so m_tasks is never null after this method runs.
		m_tasks = ( pluginItem != null ) ?  pluginItem.getTaskList() : new Vector();
		if ( m_tasks.size() > 0 )
		{
			//init panel
			m_taskPanel.setLayout( new GridLayout( m_tasks.size(), 1, 0, 6 ) );

			//iterate thru ejbTaskList, add each to panel
			Enumeration taskEnum = m_tasks.elements();
			while ( taskEnum.hasMoreElements() )
			{
				TaskItem taskItem = (TaskItem)taskEnum.nextElement();
				m_taskPanel.addComponent( taskItem.m_chkBox );
				// A listener is added each time the tasks are loaded; if a plugin's task list
				// returns the same TaskItem objects again, one check box can end up with several
				// copies of this listener.
				taskItem.m_chkBox.addActionListener( this );
			}
		}
	}

	public void selectDefaultPlugin()
	{
		// Fallback order for the default plugin: the project's last used plugin, then the
		// project's app server, then the default config's app server, and finally "EJB11".
		myProject = IdeAccess.getIdeManager().getConfigManager().getConfig("$project");

		//sets the combo box selection from the saved values if found
	    String currentPlugin = ((IPropertiesRO)myProject).getProperty( LAST_USED_PLUGIN,  null);

		if (currentPlugin == null)
		{
			currentPlugin = ((IPropertiesRO)myProject).getProperty( APPSERVER, null);

			if (currentPlugin == null)
			{
				//still haven't one yet: use the default config
				currentPlugin = ((IPropertiesRO)IdeAccess.getIdeManager().getConfigManager().
					getConfig("$default")).getProperty( APPSERVER, "EJB11");
			}
		}

		//go thru list of app servers for the project, and see if this one is available
		Enumeration pluginEnum = m_pluginList.elements();
		while ( pluginEnum.hasMoreElements() )
		{
			PluginItem pluginItem = (PluginItem)pluginEnum.nextElement();
			// If no plugin key matches, the combo stays unselected.
			if ( pluginItem.getPluginKey().equals( currentPlugin ) )
			{
				// Selecting an item fires actionPerformed, which loads the tasks and notifies the
				// dialog.
				m_pluginCombo.setSelectedItem(pluginItem);	//set as selected
				break;
			}
		}
	}
}
