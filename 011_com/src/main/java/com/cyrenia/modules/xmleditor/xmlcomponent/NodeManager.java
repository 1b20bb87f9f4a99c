/*
 * Links one element of the XML tree to its tree node and to the two panels that edit it, building
 * each panel on first request and reusing it afterwards. Adding or deleting a child goes through
 * the element first and then refreshes the button states; an added child is also inserted into the
 * editor's tree at the index the element reports for it.
 */
package com.cyrenia.modules.xmleditor.xmlcomponent;

import com.cyrenia.modules.xmleditor.dtd.UnknownXMLElementException;
import com.cyrenia.modules.xmleditor.xmltree.ElementInst;

import javax.swing.tree.DefaultMutableTreeNode;

public class NodeManager {
	private XMLEditorComponent m_xmlEditor;
	private ElementInst m_elementInst;
	private DefaultMutableTreeNode m_treeNode = null;
	private InspectorPane m_inspectorPane = null;
	private ElementButtonPane m_buttonPane = null;
	public double dividerProportionalLocation = -1;

	public NodeManager (XMLEditorComponent xmlEditor, ElementInst elementInst) {
		m_xmlEditor = xmlEditor;
		m_elementInst = elementInst;
	}

	public void deleteChildElementInst (ElementInst elementInst) {
		m_elementInst.deleteChildElementInst (elementInst);
		// The button pane is built on demand if it has not been requested yet.
		getButtonPane ().updateButtonStates ();
	}

	public ElementButtonPane getButtonPane () {
		return m_buttonPane == null ? (m_buttonPane = new ElementButtonPane (this)) : m_buttonPane;
	}

	public ElementInst getElementInst () {
		return m_elementInst;
	}

	public InspectorPane getInspectorPane () {
		return m_inspectorPane == null ? (m_inspectorPane = new InspectorPane (this)) : m_inspectorPane;
	}

	/**
	 * Stops without touching the tree when the element refuses the child or the tag name is
	 * unknown; the node set by setTreeNode is used as the parent for the insert.
	 */
	public void newChildElementInst (String childTagName) {
		try {
			ElementInst childElementInst = m_elementInst.getXMLTreeManager().createElementInst (childTagName, m_elementInst);
			if ( !m_elementInst.putChildElementInst (childElementInst) )
				return;
			m_buttonPane.updateButtonStates ();
			int pos = m_elementInst.getChildIndex (childElementInst);
			m_xmlEditor.insertChildNode (m_treeNode, childElementInst, pos);
		}
		catch( UnknownXMLElementException exc ){
			;
		}
	}

	public void setTreeNode (DefaultMutableTreeNode treeNode) {
		m_treeNode = treeNode;
	}

	public void stopEditing () {
		if ( m_inspectorPane != null )
			m_inspectorPane.stopEditing ();
	}

	public String toString() {
		return m_elementInst.getDisplayName ();
	}

}
