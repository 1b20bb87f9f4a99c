package com.cyrenia.modules.ejbframework.wizard;

import com.cyrenia.modules.ejbframework.ASPlugin;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeDialogButtonPanel;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Create the EJBFramework Wizard dialog
 *
 */
public class WizardDialog implements ActionListener
{
//-----------------------------------------------------------------------------
// Private and protected members
//-----------------------------------------------------------------------------

	/** Wizard key for the last used plugin */
	private final String LAST_USED_PLUGIN = "EJB.AppServer.LastUsed";

	/** Reference to the wizard dialog */
	private JDialog m_dialog;

	private static IdeConfig myProject = null;

	/** The wizard buttons */
	private AbstractButton m_previousButton;
	private AbstractButton m_nextButton;
	private AbstractButton m_finishButton;
	private AbstractButton m_cancelButton;
	private AbstractButton m_helpButton;

	private IdeDialogButtonPanel m_buttonPanel;

	/** Messages are put here when some error occurs or when the user has to enter some info */
	private JLabel m_messageLabel;

	/** The panel that holds all the wizard pages */
	private JPanel m_holderPanel;

	/** The wizard layout */
	private CardLayout m_holderLayout;

	/** The panel that contains the plugin choice and the tasks */
	private TaskPage m_taskPage;

	/** The selected plugin */
	private PluginItem m_selectedPlugin = null;

	/** The selected ASPlugin */
	private ASPlugin m_selectedASPlugin = null;

	/** The number of wizard pages */
	private int          m_numWizardPages = 0;

	/** The current page index */
	private int	          m_curPageIndex = 0;

	private int dialogWidth = 0;

	/** A vector containing all the PageItems */
	private Vector        m_wizardPages = new Vector();

	private IdeWindowManager m_windowManager;

//-----------------------------------------------------------------------------
// Constructor
//-----------------------------------------------------------------------------
	/**
	 * Create the UI
	 *
	 */
	public WizardDialog()
	{
		// The project config is read when the dialog is built; the Next button writes the last
		// used plugin back to it.
		myProject = IdeAccess.getIdeManager().getConfigManager().getConfig("$project");

		m_windowManager = IdeWindowManagerAccess.getWindowManager();

		//create the dialog
		m_dialog = m_windowManager.createDialog(null);
		// modal: show returns when the user has finished, and the run reads the choice then
		m_dialog.setModal(true);

		Container contentPane = m_dialog.getContentPane();

		JPanel messagePanel = createMessagePanel();
		JPanel buttonPanel = createButtonPanel();

		//the messagePanel+buttonPanel goes to the SOUTH of this dialog
	    JPanel bottomPanel = new JPanel( new BorderLayout() );
	    bottomPanel.add( messagePanel, BorderLayout.CENTER );
	    bottomPanel.add( buttonPanel, BorderLayout.SOUTH );
		bottomPanel.setBorder( BorderFactory.createEmptyBorder( 15, 0, 0, 0 ) );

		//Add the holderPanel and bottomPanel
		contentPane.add( createHolderPanel(), BorderLayout.CENTER );
		contentPane.add(bottomPanel, BorderLayout.SOUTH);

		// Record the widest of the holder panel's minimum width and the button area's preferred
		// width; notifyTaskPageEvent sizes the dialog from this value.
		dialogWidth = m_holderPanel.getMinimumSize().width;
		if( dialogWidth < bottomPanel.getPreferredSize().width )
			dialogWidth = bottomPanel.getPreferredSize().width;

		m_dialog.pack();

		// This must run after m_taskPage exists and after pack, because the selection it sets
		// triggers notifyTaskPageEvent, which can resize the dialog.
		m_taskPage.selectDefaultPlugin();

		IdeMessageManagerAccess.getMessageManager().setPaneVisible(true);
	}

	/**
	 * Handle button events
	 *
	 * @param event  Object identifying the event
	 */
	public void actionPerformed( ActionEvent event )
	{
		Object caller = event.getSource();

		if ( caller == m_cancelButton )
		{
			closeWizard();
		   	return;
		}

		if ( caller == m_previousButton )
		{
			// Editing on the current page is stopped before leaving it, but its values are not
			// checked when going back.
			PageItem curPageItem = (PageItem)m_wizardPages.elementAt(m_curPageIndex);
			curPageItem.stopEditing();
			setPrevPage();
			return;
		}

		if ( caller == m_nextButton )
		{
			if ( !checkPageProperties() )
				return;

			((IProperties)myProject).putProperty(LAST_USED_PLUGIN, m_selectedPlugin.getPluginKey());
			setNextPage();
			return;
		}

		if ( caller == m_finishButton )
		{
			if ( !checkPageProperties() )
				return;

			// getSelectedPlugin returns non-null only after Finish passes validation; Cancel
			// leaves it null.
			m_selectedASPlugin = m_selectedPlugin.getASPlugin();
			closeWizard();
			return;
		}

		if (caller == m_helpButton )
		{
			IdeManagerAccess.getManager().showHelp( "EjbDeployment", true, m_dialog );
			return;
		}

	}

	/**
	 * Let the selected plugin check the properties of the current page
	 *
	 * @return true if OK to continue
	 */
	private boolean checkPageProperties()
	{
		if ( m_selectedPlugin != null )
		{
			m_messageLabel.setText( "" );

			//stop the editing on the current page
			PageItem curPageItem = (PageItem)m_wizardPages.elementAt(m_curPageIndex);
		 	curPageItem.stopEditing();

			Properties props = curPageItem.getProperties();
			try
			{
				// The plugin validates the current page's properties; an IllegalArgumentException
				// message is shown in red, and a false return blocks without any message.
				if ( m_selectedPlugin.getASPlugin().accept( props ) )
					return true;
			}
			catch (IllegalArgumentException e)
			{
				m_messageLabel.setText( e.getMessage() );
			}
		}
		return false;
	}

	/**
	 * Close the wizard: dispose the dialog
	 */
	private void closeWizard()
	{
		m_dialog.dispose();
	}

	/**
	 * Create the button panel that will allow the user to go to the next property pages
	 *
	 * @return the JPanel that contains the wizard buttons
	 */
	private JPanel createButtonPanel()
	{
		m_previousButton = m_windowManager.setupStandardButton(null, "previous");
		m_nextButton = m_windowManager.setupStandardButton(null, "next");
		m_finishButton = m_windowManager.setupStandardButton(null, "finish");
		m_cancelButton = m_windowManager.setupStandardButton(null, "cancel");
		m_helpButton = m_windowManager.setupStandardButton(null, "help");

		m_previousButton.setText("< Previous");
		m_previousButton.addActionListener(this);

		m_nextButton.setText("Next >");
		m_nextButton.addActionListener(this);

		m_finishButton.addActionListener(this);
		m_cancelButton.addActionListener(this);
		m_helpButton.addActionListener(this);

		IdeDialogButtonGroup buttonGroup = m_windowManager.createButtonGroup();
		buttonGroup.add(m_previousButton);
		buttonGroup.add(m_nextButton);
		buttonGroup.add(m_finishButton);
		buttonGroup.add(m_cancelButton);
		buttonGroup.add(m_helpButton);

		m_buttonPanel = new IdeDialogButtonPanel(buttonGroup);

		//setup default button states
		m_finishButton.setEnabled(false);
		m_previousButton.setEnabled(false);
		m_nextButton.setEnabled(true);
		m_helpButton.setEnabled(true);

		return m_buttonPanel;
	}

	/**
	 * Create the panel that will hold all the wizard pages
	 *
	 * @return the JPanel that will hold the wizard pages
	 */
	private JPanel createHolderPanel()
	{
		//Create the wizard layout
		m_holderLayout = new CardLayout();

		//create the main panel
		m_holderPanel = new JPanel(m_holderLayout);

		//Create the first wizard page
		m_taskPage = new TaskPage(this);//the main composite panel
		// CardLayout card names are page indexes as strings; setWizardPage shows cards by
		// String.valueOf(index), so card names must match positions in m_wizardPages.
		m_holderPanel.add(m_taskPage, "0");
		m_wizardPages.addElement( new PageItem(m_taskPage) );	//add first page to vector
		m_numWizardPages = 1;
		setWizardPage(0);

		//Return the wizard holder panel
		return m_holderPanel;
	}

	/**
	 * Create the panel that will display important messages
	 *
	 * @return the JPanel containing important messages
	 */
	private JPanel createMessagePanel()
	{
		JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 1));
		m_messageLabel = new JLabel("");
		m_messageLabel.setForeground(Color.red);
		messagePanel.add(m_messageLabel);
		return messagePanel;
	}

	/**
	 * Return the selected plugin
	 *
	 * @return the selected plugin
	 */
	public ASPlugin getSelectedPlugin()
	{
		return m_selectedASPlugin;
	}

	/**
	 * Checks whether an enabled page follows the current one.
	 *
	 * @return                 true if there is a next enabled page
	 */
	private boolean hasNextPage()
	{
	 	// Pages that are disabled are skipped, so "next" means the next enabled page, not simply
	 	// index + 1.
	 	int index = m_curPageIndex;

	 	while ( ++index < m_numWizardPages )
		{
		 	PageItem pageItem = (PageItem)m_wizardPages.elementAt(index);
		 	if ( pageItem.isEnabled() )
				return true;
		}

		return false;
	}

	/**
	 * Load pages in the wizard for the selected plugin
	 */
	private void loadPropertyPages()
	{
		PageItem pageItem;
		Enumeration pages;

		//remove all the pages
		int pageIdx = m_numWizardPages;
		// Removes every page except index 0 (the task page), working from the end so the remaining
		// indexes do not shift.
		while ( --pageIdx > 0 )
		{
			m_holderPanel.remove( pageIdx );
			m_wizardPages.removeElementAt( pageIdx );
		}
		m_numWizardPages = 1;
		setWizardPage( 0 );

		//load all the property pages specific to this app server plugin if any, we start from page1
		if ( m_selectedPlugin != null )
		{
			pages = m_selectedPlugin.getPageList().elements();
			while ( pages.hasMoreElements() )
			{
				pageItem = (PageItem)pages.nextElement();
				m_wizardPages.addElement(pageItem);

				//Create mainPanel. gridded layout for displaying UI elements.
				JPanel mainPanel = new JPanel(new BorderLayout());
				GridBagLayout gb = new GridBagLayout();
				JPanel docPanel = new JPanel(gb);
			    GridBagConstraints cs = new GridBagConstraints();
			    cs.fill = GridBagConstraints.HORIZONTAL;
			    cs.anchor = GridBagConstraints.NORTHWEST;

				//add page to mainPanel
				mainPanel.add( pageItem.getPagePanel(), BorderLayout.CENTER );
				// Each page is wrapped in a BorderLayout panel; docPanel and cs are built but
				// never added.
				m_holderPanel.add( mainPanel, String.valueOf( m_numWizardPages) );
				m_numWizardPages++;
			}
		}

		m_holderPanel.validate();
	}

	public void notifyTaskPageEvent()
	{
		PluginItem oldPlugin = m_selectedPlugin;

		//get selection from task page
		m_selectedPlugin = m_taskPage.getSelectedPlugin();

		if ( m_selectedPlugin != null )
		{
			//reload property pages
			if ( m_selectedPlugin != oldPlugin )
			{
				m_dialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
				loadPropertyPages();
				m_dialog.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
				// The 31 pixels are added to the recorded width; the height becomes the dialog's
				// minimum height.
				m_dialog.setSize( dialogWidth + 31, m_dialog.getMinimumSize().height );
			}

			//set the buttons status
			if ( !m_taskPage.hasTasks() )
			{
				m_nextButton.setEnabled(false);
				m_finishButton.setEnabled(false);
			}
			else
			{
			    boolean hasNext = hasNextPage();
				m_nextButton.setEnabled(hasNext);
				m_finishButton.setEnabled(!hasNext);
			}
		}
		else
		{
			m_nextButton.setEnabled(false);
			m_finishButton.setEnabled(false);
		}

		m_messageLabel.setText("");
	}

	/**
	 * Method called when they hit the 'next' button.
	 */
	private void setNextPage()
	{
	 	PageItem pageItem;
	 	int index = m_curPageIndex;

	 	while ( ++index < m_numWizardPages )
		{
		 	pageItem = (PageItem)m_wizardPages.elementAt(index);
		 	if ( pageItem.isEnabled() )
		 	{
				// start editing next panel
				setWizardPage( index );
				return;
			}
		}
	}

	/**
	 * Method called when they hit the 'previous' button.
	 */
	private void setPrevPage()
	{
	 	PageItem pageItem;
	 	int index = m_curPageIndex;

	 	while ( --index >= 0 )
		{
		 	pageItem = (PageItem)m_wizardPages.elementAt(index);
		 	if ( pageItem.isEnabled() )
		 	{
				// start editing this panel
				setWizardPage( index );
				return;
			}
		}
	}

	/**
	 * Sets the page attribute of the WizardDialog object
	 *
	 * @param index  The new page value
	 */
	private void setWizardPage( int index )
	{
	 	PageItem pageItem;

	 	//save tab index, get the panel
	 	m_curPageIndex = index;
	 	// index must be within the bounds of m_wizardPages, otherwise elementAt throws.
	 	pageItem = (PageItem)m_wizardPages.elementAt(index);

	 	//show the page
	 	m_holderLayout.show(m_holderPanel, String.valueOf(index));

		//set the dialog title
		if (m_curPageIndex == 0)
			m_dialog.setTitle( pageItem.getPageTitle() );
		else
			m_dialog.setTitle( m_selectedPlugin.toString() + "- " + pageItem.getPageTitle() );

	 	//set the buttons status
	 	m_previousButton.setEnabled( index > 0 );
	    boolean hasNext = hasNextPage();
		m_nextButton.setEnabled(hasNext);
		// Finish is enabled exactly when no enabled page follows; this does not check whether any
		// task is ticked.
		m_finishButton.setEnabled(!hasNext);
	 	m_messageLabel.setText("");

	 	//start editing the page panel
	 	pageItem.startEditing();
	}

 	/**
 	 * Show the EJBFramework Wizard.
 	 */
 	public void show()
 	{
		m_dialog.show();
 	}
}
