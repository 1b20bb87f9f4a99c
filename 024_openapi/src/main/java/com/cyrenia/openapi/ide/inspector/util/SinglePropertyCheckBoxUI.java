/*
 * A check box bound both ways to one Boolean inspector property. Clicks write the new value when
 * the property accepts it, and property changes re-read its value and writability on the Swing
 * event thread. myResponseFromProperty is set around those refreshes so the item listener does not
 * write the value straight back. The property listener is removed when the box leaves its
 * container and added again when it joins one.
 */
package com.cyrenia.openapi.ide.inspector.util;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.util.UIComponentService;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

/**
 * A convenient {@link javax.swing.JCheckBox} UI component implementation. 
 *
 * 
 */
public class SinglePropertyCheckBoxUI extends JCheckBox implements UIComponentService, PropertyChangeListener {

    private IdeInspectorProperty myInspectorProperty;
    private boolean myResponseFromProperty;

    public SinglePropertyCheckBoxUI (IdeInspectorProperty inspectorProperty, String nextLabel) {
	super (nextLabel);

	// Any value type assignable to Boolean is accepted. booleanClass is filled in on first use and
	// shared with later instances.
	if (!((booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))).isAssignableFrom(inspectorProperty.getValueType()))) {
	    throw new IllegalArgumentException("Type should be Boolean");
	}
	
	myInspectorProperty = inspectorProperty;
	myInspectorProperty.addPropertyChangeListener(this);
	
	addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
		    // Ignores changes caused by synchronizeUI during a refresh from the property.
		    if (myResponseFromProperty) return;

		    Boolean newValue = isSelected() ? Boolean.TRUE : Boolean.FALSE;
		    if (myInspectorProperty.canSetValue(newValue)) {
			myInspectorProperty.setValue(newValue);
		    }
		}
	    });
	
	synchronizeUI();
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public Component getUIComponent() {
	return this;
    }

    public void addNotify() {
	super.addNotify();
	// Removing first keeps the box from being registered twice when it was already listening from
	// the constructor.
	myInspectorProperty.removePropertyChangeListener(this);
	myInspectorProperty.addPropertyChangeListener(this);
	myResponseFromProperty = true;
	synchronizeUI();
	myResponseFromProperty = false;
    }

    public void removeNotify() {
	myInspectorProperty.removePropertyChangeListener(this);
	super.removeNotify();
    }

    static Class booleanClass;

    public void propertyChange (PropertyChangeEvent e) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		myResponseFromProperty = true;
		synchronizeUI();
		myResponseFromProperty = false;
	    }
	});
    }

    private void synchronizeUI () {
	setEnabled(myInspectorProperty.isWritable());
	// The value must be a non-null Boolean, or the cast or unboxing throws.
	setSelected(((Boolean) myInspectorProperty.getValue()).booleanValue());
    }

}
