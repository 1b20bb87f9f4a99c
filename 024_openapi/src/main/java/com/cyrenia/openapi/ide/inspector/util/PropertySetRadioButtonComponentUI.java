package com.cyrenia.openapi.ide.inspector.util;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * The set of {@link javax.swing.JRadioButton} associated with properties of the 
 * {@link com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent}
 * 
 */
public class PropertySetRadioButtonComponentUI extends JPanel implements UIComponentService, PropertyChangeListener {

    private IdeInspectorPropertySetComponent myInspectorPropertySetComponent;

    /**
     * Remember the button that was selected before the last user's 
     * selection.
     */
    ButtonModel lastSelected;

    /**
     * The {@link ButtonGroup} used to control this set of buttons, which 
     * ensures that only one button from the set will be selected at 
     * a time.
     */
    ButtonGroup myButtonGroup;

    /**
     * Create the set of radio buttons associated with properties of the
     * specified {@link IdeInspectorPropertySetComponent}. Buttons are arranged 
     * along X axis.
     */
    public PropertySetRadioButtonComponentUI(IdeInspectorPropertySetComponent inspectorPropertySetComponent) {
	this(inspectorPropertySetComponent, BoxLayout.X_AXIS);
    }

    /**
     * update() runs before listening and building, so the first set of buttons reflects current
     * values.
     */
    public PropertySetRadioButtonComponentUI(final IdeInspectorPropertySetComponent inspectorPropertySetComponent, final int boxLayoutAxisDirection) {
	myInspectorPropertySetComponent = inspectorPropertySetComponent;
	myInspectorPropertySetComponent.update();
	myInspectorPropertySetComponent.addPropertyChangeListener(this);
	setLayout(new BoxLayout(this, boxLayoutAxisDirection));
	synchronizeUI();
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public java.util.Enumeration getButtons() {
	return myButtonGroup.getElements();
    }
    
    public Component getUIComponent() {
	return this;
    }

    static Class booleanClass;

    public void propertyChange(PropertyChangeEvent e) {

	String propertyName = e.getPropertyName(); 

	if (!"visibleProperties".equals(propertyName)) return; 

	// Rebuilds on the Swing thread, and only when the set of visible properties changes.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		synchronizeUI ();
	    }
	});
    }


    private void synchronizeUI() {

	removeAll ();

	myButtonGroup = new ButtonGroup();

	IdeInspectorProperty[] visibleProperties = myInspectorPropertySetComponent.getVisibleProperties(); 
	for (int i = 0; i < visibleProperties.length; i++) {

	    final IdeInspectorProperty nextProperty = visibleProperties[i];	    	    

	    // Every visible property must be exactly Boolean, or the rebuild throws.
	    if ((booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))) != nextProperty.getValueType()) {
		throw new IllegalArgumentException("Type should be Boolean");
	    }

	    final JRadioButton nextRadioButton = new JRadioButton(" " + nextProperty.getName() + " ");
	    // In the group before it is selected: a selected button added to a group that has a
	    // selection is switched off, which would write false to its property.
	    myButtonGroup.add(nextRadioButton);

	    if (Boolean.TRUE.equals(nextProperty.getValue())) {
		// At most one property may be TRUE; a second throws part-way through, leaving a partly
		// built panel.
		if (myButtonGroup.getSelection() != null) {
		    throw new IllegalArgumentException("There can be only one property whose value is TRUE !"); 
		}
		myButtonGroup.setSelected(nextRadioButton.getModel(), true);
		lastSelected = nextRadioButton.getModel();
	    }

	    nextRadioButton.addItemListener(new ItemListener() {
		    public void itemStateChanged(final ItemEvent e) {
			final Object newValue = nextRadioButton.isSelected() ? Boolean.TRUE : Boolean.FALSE;
			// The property is written through the IDE command queue, not on the event thread, and
			// a rejected write reselects lastSelected to undo the toggle.
			IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
				public void run() {
				    if (nextProperty.isWritable() && (nextProperty.canSetValue(newValue))) {
					nextProperty.setValue(newValue);
					if (e.getStateChange() == ItemEvent.SELECTED) {
					    SwingUtilities.invokeLater(new Runnable() {
						public void run() {
						    lastSelected = nextRadioButton.getModel();
						}
					    });
					}
				    } else {
					// illegal state, e.g. no button selected -- restore the last button selected (it was set to false)
					SwingUtilities.invokeLater(new Runnable() {
					    public void run() {
						myButtonGroup.setSelected(lastSelected, true);
					    }
					});
				    }
				}
			    }, "");
		    }
		});

	    add(nextRadioButton);
	}

	revalidate();
    }
}
