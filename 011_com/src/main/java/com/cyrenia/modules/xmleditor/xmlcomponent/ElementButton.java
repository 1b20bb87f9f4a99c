package com.cyrenia.modules.xmleditor.xmlcomponent;

import com.cyrenia.modules.xmleditor.dtd.DTDElementDef;

import java.awt.Color;

import javax.swing.JButton;

public class ElementButton extends JButton {
	private DTDElementDef m_dtdElementDef;
	
	public ElementButton (DTDElementDef dtdElementDef) {
		super (dtdElementDef.getFullName());
		m_dtdElementDef = dtdElementDef;
	}

	public DTDElementDef getElementDef() {
		return m_dtdElementDef;
	}

    /**
     * Method applies the button <code>state</code> defined by the parameter.
     * States 0 and 1 enable the button with red or black text;
     * state 2 just disables the button.
     */
	public void setButtonState (int state) {
		// Any state other than 0, 1 or 2 leaves the button unchanged. State 2 keeps the last text
		// colour.
		switch (state) {
		case 0:
			setEnabled (true);
			setForeground(Color.red);
			break;
		case 1:
			setEnabled (true);
			setForeground(Color.black);
			break;
		case 2:
			setEnabled (false);
			break;
		}
	}
}
