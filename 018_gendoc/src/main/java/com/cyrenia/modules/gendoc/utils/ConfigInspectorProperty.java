/*
 * Adapts a PropertyValueHolder to the IDE inspector: its type, display name and optional editor
 * come from the holder, and getValue and setValue read and write the holder's value object. Every
 * value is accepted and the property is always readable and writable; checking happens later, in
 * ConfigManager.setProperty.
 */
package com.cyrenia.modules.gendoc.utils;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

import java.beans.PropertyEditor;

public class ConfigInspectorProperty extends IdeInspectorProperty
{
	private PropertyValueHolder m_propValueHolder;

	public ConfigInspectorProperty(PropertyValueHolder propValueHolder)
	{
		super(propValueHolder.getTypeClass());

		m_propValueHolder = propValueHolder;

		setName (propValueHolder.getDisplayName());

		PropertyEditor propertyEditor = propValueHolder.getEditor();
		if (propertyEditor != null)
			setPropertyEditor(propertyEditor);
	}
	
	public boolean canSetValue(Object value)
	{
		return true;
	}

	public Object getValue()
	{
		return m_propValueHolder.getValueObject();
	}

	public boolean isReadable()
	{
		return true;
	}

	public boolean isWritable()
	{
		return true;
	}

	public void setValue(Object value)
	{
		m_propValueHolder.setValueObject(value);
	}
}
