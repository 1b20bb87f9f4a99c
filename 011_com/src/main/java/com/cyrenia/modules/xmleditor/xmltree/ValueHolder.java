/*
 * Holds the value of one DTD value definition and supplies a property editor for it. Data type 1
 * restricts the value to the definition's enum values, and data type 0 is a typed field. The
 * constructor passes the definition's default through setStringValue. For typed fields that calls
 * parseType, which sets the Java type class, the editor and the converted value together. Type and
 * editor classes are looked up by name once and cached in static fields.
 */
package com.cyrenia.modules.xmleditor.xmltree;

import com.cyrenia.modules.xmleditor.dtd.DTDValueDef;
import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedStringEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.together.util.message.DefaultInformatorImpl;
import com.cyrenia.together.util.message.Informator;

import java.beans.PropertyEditor;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public abstract class ValueHolder {

	private XMLTreeManager m_xmlTreeManager;
	private DTDValueDef m_valueDef;
	private Object m_value;
	private Class m_typeClass;
	private Class m_editorClass = null;
	private PropertyEditor m_editor = null;
	static Class stringClass;
	static Class folderNameEditorClass;
	static Class integerClass;
	static Class booleanClass;
	static Class passwordEditorClass;
	static Class fileNameEditorClass;
	static Class floatClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, so a failed lookup becomes an unchecked
	 * Error.
	 */
	static Class classForName(String classname) {
		try {
			return Class.forName(classname);
		}
		catch (ClassNotFoundException tofix) {
			throw new NoClassDefFoundError(tofix.getMessage());
		}
	}

	public String getDisplayName() {
		String result = m_valueDef.getFullName();
		// Appends " (*)" when the subclass names a property to update.
		if (getRwiPropertyToUpdate() != null) result = result + " (*)";
		return result;
	}

	public PropertyEditor getEditor() {
		PropertyEditor result = null;
		switch (m_valueDef.getDataType()) {
			case 1: // '\001'
				Vector origin = m_valueDef.getEnumValues();
				// Puts a "<None>" choice first when the default modifier is 1.
				if (m_valueDef.getDefaultModifier() == 1) origin.insertElementAt("<None>", 0);
				result = new SwingComboBoxEditor(new DefaultComboBoxModel(origin));
				break;

			case 0: // '\0'
				// An editor instance kept by parseType takes priority. Otherwise a new editor is
				// created from the editor class on each call. If that fails, or the data type is
				// neither 0 nor 1, null is returned.
				if (m_editor != null) {
					result = m_editor;
				} else
					if (m_editorClass != null) {
						try {
							result = (PropertyEditor) m_editorClass.newInstance();
						}
						catch (Exception proofaway) {
						}
					}
				break;
		}
		return result;
	}

	protected abstract String getRwiPropertyToUpdate();

	public String getStringValue() {
		return m_value.toString();
	}

	public Class getTypeClass() {
		return m_typeClass;
	}

	public DTDValueDef getValueDef() {
		return m_valueDef;
	}

	public Object getValueObject() {
		return m_value;
	}

	public boolean hasReadonlyValue() {
		return m_valueDef.getDefaultModifier() == 2;
	}

	/**
	 * Chooses the type class, the editor and the value from the type name. ExtendedStringField
	 * creates its editor instance only once and then reuses it. DirectoryField, PasswordField and
	 * FileField set an editor class, and the remaining field types clear it.
	 */
	private void parseType(String typename, String initVal) throws IllegalArgumentException {
		if (typename.equals("StringField")) {
			m_typeClass = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
			m_editorClass = null;
			m_value = initVal;
		} else
			if (typename.equals("ExtendedStringField")) {
				m_typeClass = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
				if (m_editor == null)
					m_editor = new ExtendedStringEditor(m_valueDef.getFullName());
				m_value = initVal;
			} else
				if (typename.equals("DirectoryField")) {
					m_typeClass = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
					m_editorClass =
						folderNameEditorClass != null
							? folderNameEditorClass
							: (folderNameEditorClass =
								classForName("com.cyrenia.openapi.ide.inspector.util.editors.ExtendedFolderNameEditor"));
					m_value = initVal;
				} else
					if (typename.equals("IntField")) {
						m_typeClass = integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"));
						m_editorClass = null;
						try {
							// Unparsable text falls back to 0. For example, the empty string that
							// replaces a null default gives 0.
							m_value = new Integer(initVal);
						}
						catch (NumberFormatException mfe) {
							m_value = new Integer(0);
						}
					} else
						if (typename.equals("BooleanField")) {
							m_typeClass = booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"));
							m_editorClass = null;
							// Only the exact text "true" gives true, so "TRUE" or "" gives false.
							m_value = new Boolean(initVal.equals("true"));
						} else
							if (typename.equals("PasswordField")) {
								m_typeClass = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
								m_editorClass =
									passwordEditorClass != null
										? passwordEditorClass
										: (passwordEditorClass =
											classForName(
												"com.cyrenia.openapi.ide.inspector.util.editors.SwingPasswordEditor"));
								m_value = initVal;
							} else
								if (typename.equals("FileField")) {
									m_typeClass = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
									m_editorClass =
										fileNameEditorClass != null
											? fileNameEditorClass
											: (fileNameEditorClass =
												classForName(
													"com.cyrenia.openapi.ide.inspector.util.editors.ExtendedFileNameEditor"));
									m_value = initVal;
								} else
									if (typename.equals("FloatField")) {
										m_typeClass = floatClass != null ? floatClass : (floatClass = classForName("java.lang.Float"));
										m_editorClass = null;
										try {
											m_value = new Float(initVal);
										}
										catch (NumberFormatException proofaway) {
											// Unparsable text falls back to 0.0.
											m_value = new Float(0.0F);
										}
									} else {
										String errMsg = "Wrong valueType '" + typename + "' in DTD-config file";
										Informator informator = new DefaultInformatorImpl();
										informator.printError(errMsg);
										// The error is reported and then thrown; setStringValue
										// catches it and stores an empty String instead.
										throw new IllegalArgumentException(errMsg);
									}
	}

	public void setStringValue(String strValue) {
		// Replacing null with an empty string means the enum lookup and parseType always receive
		// text.
		if (strValue == null) strValue = new String();
		switch (m_valueDef.getDataType()) {
			case 1: // '\001'
				// Text that is not one of the enum values becomes an empty string.
				m_value = m_valueDef.getEnumValues().indexOf(strValue) < 0 ? new String() : strValue;
				break;

			case 0: // '\0'
				try {
					parseType(m_valueDef.getValueTypeName(), strValue);
				}
				catch (IllegalArgumentException e) {
					m_typeClass = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
					m_value = new String();
				}
				break;
		}
	}

	public void setValueObject(Object value) {
		// As in setStringValue, an enum value outside the allowed list becomes an empty string
		// before it is compared.
		if (m_valueDef.getDataType() == 1)
			if (m_valueDef.getEnumValues().indexOf(value) < 0)
				value = new String();
		// The value must not be null. The manager is marked modified only on a real change, so
		// setting an equal value leaves the flag alone.
		if (!value.equals(m_value)) {
			m_value = value;
			m_xmlTreeManager.setModified(true);
		}
	}

	public ValueHolder(XMLTreeManager manager, DTDValueDef valueDef) {
		m_xmlTreeManager = manager;
		m_valueDef = valueDef;
		// The default is parsed exactly like user text, and m_valueDef must already be set. The
		// constructor never marks the manager modified.
		setStringValue(valueDef.getDefaultValue());
	}
}
