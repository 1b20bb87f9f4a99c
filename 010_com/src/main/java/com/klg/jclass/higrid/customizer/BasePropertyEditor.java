package com.klg.jclass.higrid.customizer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

/**
 * Base PropertyEditor that holds a single value of any type. It has no custom editor and no tags,
 * is not paintable, and rejects all text input unless a subclass overrides setAsText.
 */
public class BasePropertyEditor
	implements PropertyEditor
{
    private PropertyChangeSupport support = new PropertyChangeSupport(this);
	private String propertyName;
    private Object value;

    /*
     * Constructor
     */
    public BasePropertyEditor(String property_name)
    {
		propertyName = property_name;
    }

	/**
	 *	Register a listener for the PropertyChange event.
	 *	When the property's value is changed, the PropertyChange event is fired.
     * @param l An object to be invoked when a PropertyChangeEvent is fired.
	 *
	 */
    public void addPropertyChangeListener(PropertyChangeListener l) 
	{
        support.addPropertyChangeListener(l);
    }

	/**
	 *	Return the property value as text.
     * @return The text representation of the value.
	 *
	 */
    public String getAsText()
	{
		// A non-String value is converted by string concatenation, so a null value gives "null".
		if (value instanceof String) {
			return (String) value;
		}
		return "" + value + "";
	}

	/**
	 *	Return an object which is able to provide a custom GUI for
	 *	the property.
     * @return A Java Component which can be used to represent the property
	 *
	 */
    public Component getCustomEditor()
	{
		return null;
	}

	/**
	 *	Generate the Java initialized data..
     * @return A Java initialization string.
	 *
	 */
	public String getJavaInitializationString()
	{
		// Built the same way as getAsText(): a String value is returned as it is, and any other
		// value is converted by concatenation.
		if (value instanceof String) {
			return (String) value;
		}
		return "" + value + "";
	}

	/**
	 *	If the property value must be one of a set of known tagged values.
     * @return Tag values
	 *
	 */
    public String[] getTags() 
	{
        return null;
    }
	
	/**
	 *	Return the property's value.
     * @return The current value of the property.
	 *
	 */
    public Object getValue() 
	{
		return value;
	}

	/**
	 *	Determine whether the PropertyEditor is paintable.
     * @return A boolean indicating whether we can paint the property.
	 *
	 */
	public boolean isPaintable()
	{
		return false;
	}

	/**
	 *	Paint a representation of the property's value
     * @param gfx Context used when painting the representation of a property
     * @param box Size and location of the painting area
	 *
	 */
	public void paintValue(Graphics gfx, Rectangle box)
	{
	}
	
	/**
	 *	Remove a listener for the PropertyChange event.
     * @param l Object which was previously registered 
	 *
	 */
    public void removePropertyChangeListener(PropertyChangeListener l)
	{
        support.removePropertyChangeListener(l);
    }

	/**
	 *	Set the property value based on the text representation.
     * @param text String representation for which the object will be created
	 *
	 */
	public void setAsText(String text) throws IllegalArgumentException
	{
		// Always throws, with the rejected text as the message.
		throw new IllegalArgumentException(text);
	}

	/**
	 *	Set the property's value.
     * @param value Value to set the property to 
	 *
	 */
    public void setValue(Object value)
	{
		Object old_value = value;
        this.value = value;
        // Passing null as the old value makes PropertyChangeSupport fire on every call, even when
        // the value is unchanged.
        support.firePropertyChange(propertyName, null, value);
    }

	/**
	 *	Determines if PropertyEditor can provide a custom GUI
     * @return A boolean indicating whether we can support a custom GUI
	 *
	 */
    public boolean supportsCustomEditor()
	{
		return false;
	}

}
