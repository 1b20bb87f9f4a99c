package com.cyrenia.modules.ejbframework.wizard;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

import java.beans.PropertyEditor;

/**
 * A concrete implementation of IdeInspectorProperty that is used to draw each property
 *
 */
public class WizardInspectorProperty extends IdeInspectorProperty
{
//-----------------------------------------------------------------------------
// Private and protected members
//-----------------------------------------------------------------------------

	/** Reference to the PropertyItem that contains information about this property*/
	private PropertyItem m_propertyItem;

//-----------------------------------------------------------------------------
// Constructor
//-----------------------------------------------------------------------------

	/**
	 * Creates the inspector property for the given property item.
	 *
	 * @param propertyItem     the PropertyItem describing this property
	 */
	public WizardInspectorProperty(PropertyItem propertyItem)
	{
		super(propertyItem.getValueType());
		m_propertyItem = propertyItem;
		setName(propertyItem.getFullName());
		PropertyEditor propertyEditor = propertyItem.getPropertyEditor();
		if ( propertyEditor != null )
			setPropertyEditor( propertyEditor );
	}

	/**
	 * Returns true if value is allowed for this property.
	 *
	 * @param value            Object containing the new value for this property
	 * @return                 The Value boolean
	 */
	public boolean canSetValue(Object value)
	{
		// Every value is accepted here; setValue only tidies strings.
		return (true);
	}

	/**
	 * Returns Property Value as an Object.
	 *
	 * @return                 The Value Object
	 */
	public Object getValue()
	{
		return (m_propertyItem.getValue());
	}

	/**
	 * Returns true if this is a readable property.
	 *
	 * @return                 The Readable boolean
	 */
	public boolean isReadable()
	{
		return (true);
	}

	/**
	 * Returns true if this is a writeable property.
	 *
	 * @return                 The Writable boolean
	 */
	public boolean isWritable()
	{
		return (true);
	}

	/**
	 * Sets the Property Value.
	 *
	 * @param value            Object containing the new value for this property
	 */
	public void setValue(Object value)
	{
		// Only strings are normalised; other values are stored unchanged.
		if (value instanceof String)
		{
			String s = value.toString();

			//strip trailing slash unless regular unix root path or windows drive root
			while (s.endsWith("/") || s.endsWith("\\"))
			{
				// Stop at "/" or "\" alone, and at a drive root such as "C:\". For example
				// "C:\dir\\" becomes "C:\dir", and "C:\" is kept.
				if ( s.length() == 1 || s.lastIndexOf(":") == s.length()-2)
					break;
				s = s.substring(0, s.length() - 1);
			}

			m_propertyItem.setValue(s);
		}
		else
			m_propertyItem.setValue(value);
	}
}
