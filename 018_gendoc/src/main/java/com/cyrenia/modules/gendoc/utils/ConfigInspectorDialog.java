/*
 * Lets the user edit a chosen set of configuration properties in a dialog and, on OK, writes the
 * edits back to a ConfigManager. The constructor copies each named property's current value into a
 * PropertyValueHolder and wraps every holder in a ConfigInspectorProperty row of an inspector
 * table, with OK, Cancel and Help buttons below it. Edits change only the holders until OK pushes
 * them through ConfigManager.setProperty. Cancel closes the dialog without saving. Callers
 * construct the dialog, may call setTitle, then call show. This class never calls
 * ConfigManager.save.
 */
package com.cyrenia.modules.gendoc.utils;

import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.ui.DialogHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ConfigInspectorDialog implements ActionListener
{
	private JDialog m_dialog;
	private IdeWindowManager m_windowManager;
	private PropertyTableComponentUI m_inspectorComp;

	private ConfigManager m_configManager;
	/**
	 * One PropertyValueHolder per requested name that the ConfigManager knows, in request order.
	 * The inspector table and savePropValues share these holders.
	 */
	private Vector m_propValueHolders;

	private JButton m_okButton;
	private JButton m_cancelButton;
	private JButton m_helpButton;

	public ConfigInspectorDialog(Component parent, ConfigManager configManager,
			String[] propertyNames)
	{
		m_configManager = configManager;
		// Holders must exist before createInspectorComponent runs, since it builds one table row
		// per holder.
		createPropValueHolders(propertyNames);

		m_windowManager = IdeWindowManagerAccess.getWindowManager();
		// The dialog must exist before createButtonPanel runs, since that method registers the OK
		// button as the dialog's default button.
		m_dialog = m_windowManager.createDialog(parent);
		Container contentPane = m_dialog.getContentPane();
		contentPane.setLayout (new BorderLayout (0, 4));
		contentPane.add (createInspectorComponent(), BorderLayout.CENTER);
		contentPane.add (createButtonPanel (), BorderLayout.SOUTH);
		m_dialog.pack ();
	}
	
	public void actionPerformed(ActionEvent event)
	{
		Object caller = event.getSource();
		
		if (caller == m_okButton)
		{
			// Commits any cell still being edited, so its last typed value reaches the holder
			// before savePropValues reads it.
			m_inspectorComp.stopCellEditing();
			savePropValues();
		
			m_dialog.dispose ();
		}
		else if (caller == m_cancelButton)
		{
			m_dialog.dispose ();
		}
		
		return;
	}

	/**
	 * Filled on first use by createInspectorComponent and shared by all dialogs, so the class is
	 * looked up by name only once.
	 */
	static Class uiComponentServiceClass;
	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError, so callers need no throws
	 * clause.
	 */
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	private JPanel createButtonPanel()
	{
		IdeDialogButtonGroup dialogButtonGroup = m_windowManager.createButtonGroup();
		
		m_okButton = (JButton) m_windowManager.setupStandardButton (new JButton(),
																		"ok");
		m_okButton.addActionListener (this);
		DialogHelper.setDefaultButton (m_dialog, m_okButton);
		dialogButtonGroup.add (m_okButton);

		m_cancelButton = (JButton) m_windowManager.setupStandardButton (new JButton(),
																				"cancel");
		m_cancelButton.addActionListener (this);
		dialogButtonGroup.add (m_cancelButton);

		m_helpButton = (JButton) m_windowManager.setupStandardButton (new JButton(),
																			"help");
		m_helpButton.addActionListener (this);
		dialogButtonGroup.add (m_helpButton);

		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add (m_okButton);
		buttonPanel.add (m_cancelButton);
		buttonPanel.add (m_helpButton);

		return buttonPanel;
	}

	private Component createInspectorComponent()
	{
		IdeInspectorPropertySetComponent propertySetComponent = new IdeInspectorPropertySetComponent(null);
		Enumeration e = m_propValueHolders.elements();
		while (e.hasMoreElements())
		{
			PropertyValueHolder propValueHolder = (PropertyValueHolder)e.nextElement();
			propertySetComponent.addProperty(new ConfigInspectorProperty(propValueHolder), null);
		}
		propertySetComponent.update();
		
		m_inspectorComp = new PropertyTableComponentUI(propertySetComponent);
		// Registers the table with the property set as its UIComponentService.
		propertySetComponent.setService((uiComponentServiceClass != null ?
											  uiComponentServiceClass :
											  (uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService"))),
										 m_inspectorComp);
		return m_inspectorComp.getUIComponent();
	}

	private void createPropValueHolders(String[] propertyNames)
	{
		// Names with no ConfigProperty are dropped here, so the table can have fewer rows than the
		// names given.
		Vector propertyDescriptions =
				m_configManager.getPropertyDescriptions(propertyNames);

		m_propValueHolders = new Vector();
	
		Enumeration e = propertyDescriptions.elements();
		while (e.hasMoreElements())
		{
			ConfigProperty propDesc = (ConfigProperty)e.nextElement();
			PropertyValueHolder propValueHolder = new PropertyValueHolder(propDesc);
			m_propValueHolders.addElement(propValueHolder);
			// getProperty falls back to the property's default when nothing is stored, so each row
			// starts with a value.
			String value = m_configManager.getProperty(propDesc.getPropertyName());
			propValueHolder.setStringValue(value);
		}
	}

	private void savePropValues()
	{
		Enumeration e = m_propValueHolders.elements();
		while (e.hasMoreElements())
		{
			PropertyValueHolder propValueHolder = (PropertyValueHolder)e.nextElement();
			String value = propValueHolder.getStringValue();
			// setProperty keeps only values that are valid for the property; any other edit leaves
			// the stored value unchanged.
			m_configManager.setProperty(propValueHolder.getPropertyName(), value);
		}
	}
	
	public void setTitle(String title)
	{
		m_dialog.setTitle(title);
	}

	public void show()
	{
		m_dialog.show();
	}
}
