/*
 * Builds the property-table panel for one element node: an optional one-row table for the
 * element's own value and a table of its visible attributes, both backed by ValueInspectorProperty
 * adapters. The constructor creates the attribute table first, because the field it fills decides
 * whether an attribute section is added at all. Elements of type 2 get the value table on top with
 * the attributes beneath; other types show only the attributes, and the panel stays empty when
 * none is visible. stopEditing ends any cell edit still in progress in either table.
 */
package com.cyrenia.modules.xmleditor.xmlcomponent;

import com.cyrenia.modules.xmleditor.xmltree.AttributeInst;
import com.cyrenia.modules.xmleditor.xmltree.ElementInst;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class InspectorPane extends JPanel {
	private NodeManager m_nodeManager;
	private ElementInst m_elementInst;
	private PropertyTableComponentUI m_valueInspectorComp = null;
	private PropertyTableComponentUI m_attrInspectorComp = null;

	public InspectorPane (NodeManager nodeManager) {
		super ();
		m_nodeManager = nodeManager;
		m_elementInst = m_nodeManager.getElementInst ();
		setLayout (new BorderLayout ());

		createAttrInspectorComp ();

		JLabel attrTitle = new JLabel ("Element Attributes", SwingConstants.CENTER);
		Font fontAttrTitle = attrTitle.getFont ().deriveFont (Font.BOLD);
		Color colorTitle = Color.blue.darker().darker();
		attrTitle.setFont (fontAttrTitle);
		attrTitle.setForeground (colorTitle);

		if (m_elementInst.getElementDef().getElementType() == 2) {
			JLabel valueTitle = new JLabel ("Element Value", SwingConstants.CENTER);
			valueTitle.setFont (fontAttrTitle);
			valueTitle.setForeground (colorTitle);

			Component valueComp = createValueInspectorComp ();

			JPanel p1 = new JPanel (new BorderLayout ());
			p1.add (valueTitle, BorderLayout.NORTH);
			p1.add (valueComp, BorderLayout.CENTER);
			// The blank label leaves a line of space between the value table and the attribute
			// section below it.
			p1.add (new JLabel (" "), BorderLayout.SOUTH);
			add(p1, BorderLayout.NORTH);

			// m_attrInspectorComp is still null when the element has no attributes or all of them
			// are hidden, so the attribute section is then left out.
			if (m_attrInspectorComp != null) {
				p1 = new JPanel (new BorderLayout ());
				p1.add (attrTitle, BorderLayout.NORTH);
				p1.add (m_attrInspectorComp, BorderLayout.CENTER);
				add (p1, BorderLayout.CENTER);
			}
		}
		else {
			if (m_attrInspectorComp != null) {
				add (attrTitle, BorderLayout.NORTH);
				add (m_attrInspectorComp, BorderLayout.CENTER);
			}
		}
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, so callers need not handle a checked
	 * exception.
	 */
	static Class loadClass (String className) {
		Class clazz = null;
		try {
			clazz = Class.forName (className);
		}
		catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError (exc.getMessage ());
		}
		return clazz;
	}

	// Loaded lazily on first use
	static Class uiComponentServiceClass;

	/**
	 * Adds one property per non-hidden attribute and returns null, leaving m_attrInspectorComp
	 * null, when there are no attributes or every one is hidden. The constructor ignores the
	 * returned component and reads the field instead.
	 */
	private Component createAttrInspectorComp () {
		if (!m_elementInst.hasAttributes())
			return null;
		IdeInspectorPropertySetComponent inspectorComp=new IdeInspectorPropertySetComponent(null);

		int countVisible = 0;
		for (Enumeration attrEnum = m_elementInst.getAttributes(); attrEnum.hasMoreElements();) {
			AttributeInst attrInst = (AttributeInst)attrEnum.nextElement();
			if (attrInst.getAttributeDef().isHidden())
				continue;
			inspectorComp.addProperty(new ValueInspectorProperty(attrInst), null);
			countVisible++;
		}
		if ( countVisible == 0 )
			return null;
		inspectorComp.update();
		m_attrInspectorComp = new PropertyTableComponentUI(inspectorComp);
		((IdeInspectorComponent)inspectorComp).setService ((uiComponentServiceClass!=null) ? uiComponentServiceClass :
			(uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),
			m_attrInspectorComp);
		return m_attrInspectorComp.getUIComponent();
	}


	/**
	 * Wraps the element's own value as a single property and keeps the table in
	 * m_valueInspectorComp so stopEditing can reach it.
	 */
	private Component createValueInspectorComp () {
		IdeInspectorPropertySetComponent inspectorComp = new IdeInspectorPropertySetComponent(null);
		inspectorComp.addProperty(new ValueInspectorProperty(m_elementInst), null);
		inspectorComp.update();
		m_valueInspectorComp = new PropertyTableComponentUI(inspectorComp);
		((IdeInspectorComponent)inspectorComp).setService ((uiComponentServiceClass!=null) ? uiComponentServiceClass :
			(uiComponentServiceClass = loadClass("com.cyrenia.openapi.ide.util.UIComponentService")),
			m_valueInspectorComp);
		JTable jtable = m_valueInspectorComp.getTable ();
		// Show exactly one row of the value table
		Dimension d = jtable.getPreferredScrollableViewportSize ();
		d.height = jtable.getRowHeight ();
		jtable.setPreferredScrollableViewportSize (d);
		return m_valueInspectorComp.getUIComponent();
	}

	public void stopEditing (){
		if (m_valueInspectorComp!=null)
			m_valueInspectorComp.stopCellEditing ();
		if (m_attrInspectorComp!=null)
			m_attrInspectorComp.stopCellEditing ();
	}
}
