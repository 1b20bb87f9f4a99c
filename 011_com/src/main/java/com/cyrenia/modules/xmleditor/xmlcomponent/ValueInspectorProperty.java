/*
 * Adapts a ValueHolder to the IDE inspector's property type: the name, type, optional editor and
 * current value all come from the holder, and each write goes straight back to it.
 */
package com.cyrenia.modules.xmleditor.xmlcomponent;

import com.cyrenia.modules.xmleditor.xmltree.ValueHolder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

import java.beans.PropertyEditor;

public class ValueInspectorProperty extends IdeInspectorProperty {
	private ValueHolder m_valueHolder;

	public ValueInspectorProperty(ValueHolder valueHolder) {
		super(valueHolder.getTypeClass());
		m_valueHolder = valueHolder;
		this.setName(valueHolder.getDisplayName());
		PropertyEditor editor = m_valueHolder.getEditor();
		if (editor != null)
			setPropertyEditor (editor);
	}
	public boolean canSetValue(Object t) {
		return true;
	}
	public Object getValue() {
		return m_valueHolder.getValueObject ();
	}
	public boolean isReadable() {
		return true;
	}
	/**
	 * Writable unless the holder reports a read-only value.
	 */
	public boolean isWritable() {
		return !m_valueHolder.hasReadonlyValue();
	}
	public void setValue(Object value) {
		m_valueHolder.setValueObject (value);
	}
}
