package com.cyrenia.modules.xmleditor.xmlcomponent;

import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;
import com.cyrenia.modules.xmleditor.xmltree.ElementInst;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The component built in the form of <code>JScrollPane</code> contains <code>ElementButtons</code>
 * - buttons for creating of new child XMLinstances - which are added to the pane according to the
 * allowed content of this XMLinstance.
 *
 */
public class ElementButtonPane
	extends JScrollPane 
	implements ActionListener, ChangeListener
{
	/**
	 * Contains <code>ElementButtons</code> - instances of <code>com.cyrenia.modules.xmleditor.xmlcomponent.ElementButton</code>
	 */
	private ElementButton [] m_buttons;
	private NodeManager m_nodeManager;
	private JViewport m_viewport;

	public ElementButtonPane (NodeManager nodeManager) {
		super (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		m_nodeManager = nodeManager;
		DTDElementDef elementDef = nodeManager.getElementInst().getElementDef();
		Vector childDefs = elementDef.getChildElementDefs();
		// Only element type 1 sorts its children, which requires the child definitions to be
		// mutually Comparable. Other types keep declaration order.
		if (elementDef.getElementType() == 1)
			Collections.sort (childDefs);
		m_buttons = new ElementButton [childDefs.size()];

		int i = 0;
		Enumeration childDefEnum;
		JPanel p = new JPanel ();
		// With no children the panel stays empty, and no button group or grid is created.
		if (m_buttons.length > 0) {
			p.setLayout (new GridLayout(m_buttons.length, 1, 0, 2));
			p.setBorder (BorderFactory.createEmptyBorder (6, 8, 6, 8));
			IdeDialogButtonGroup buttonGroup = IdeWindowManagerAccess.getWindowManager().createButtonGroup();
			childDefEnum = childDefs.elements ();
			while (childDefEnum.hasMoreElements()) {
				DTDElementDef childDef = (DTDElementDef) childDefEnum.nextElement();
				ElementButton button = new ElementButton (childDef);
				buttonGroup.add (button);
				button.addActionListener (this);
				// The buttons array matches childDefs in order and size, so updateButtonStates
				// covers every button.
				m_buttons [i++] = button;
				p.add (button);
			}
		}

		JPanel p1 = new JPanel (new BorderLayout());
		// Placing the grid at the north of a border layout keeps the buttons at their preferred
		// height instead of stretching them to fill the view.
		p1.add (p, BorderLayout.NORTH);		
		setViewportView (p1);

		m_viewport = getViewport();
		m_viewport.addChangeListener (this);

		// This must come after all buttons are built, so each button starts in the state reported
		// for the current element.
		updateButtonStates ();
	}

    /**
	 * Creates a new child element for the tag of the pressed button.
     *
     * @param e The action event.
     */
	public void actionPerformed (ActionEvent e)	{
		Object caller = e.getSource ();
		if (caller instanceof ElementButton) {
			m_nodeManager.newChildElementInst (((ElementButton) caller).getElementDef().getTagName());
		}
	}

	/**
	 * Keeps the view as wide as the visible area of the viewport.
	 */
	public void stateChanged (ChangeEvent e) {
		if (e.getSource () == m_viewport) {
			int width = m_viewport.getExtentSize().width;
			Dimension dim = m_viewport.getViewSize ();
			// Resizing only when the width differs keeps setViewSize from firing further change
			// events in a loop. Horizontal scrolling is disabled, so the view must match the
			// viewport width.
			if (dim.width != width) {
				dim.width = width;
				m_viewport.setViewSize (dim);
				revalidate ();
				repaint ();
			}
		}
	}

    /**
     * Updates each button's state according to whether its element may be added as a new child.
     *
     */
	public void updateButtonStates () {
		ElementInst parentElement = m_nodeManager.getElementInst();
		for (int i = 0; i < m_buttons.length; i++) {
			ElementButton button = m_buttons [i];
			// The returned allowance maps directly to ElementButton states 0, 1 or 2.
			int state = parentElement.checkNewChildElementAllowance (button.getElementDef());
			button.setButtonState (state);
		}
	}
}
