package com.cyrenia.modules.xmleditor.dtd.impl;

import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.xmleditor.dtd.DTDValueDef;

import java.util.Properties;
import java.util.Vector;

/**
 * Defines methods which enables you to set and access value types and default value properties.
 */

public abstract class DTDValueDefImpl implements DTDValueDef {
	/**
	 * Describes the type of a value; 1 marks an enumeration.
     */
    private int m_dataType = 0;

	/**
	 * Contains the name of the value type in a string form.
	 */
	private String m_valueTypeName = "StringField";

	/**
	 * Describes how to assign the default value to a <code>DTDValueDef</code>.
     */
    private int m_defaultModifier = 1;

	/**
	 * Contains the vector of enumerated values.
	 */
	private Vector m_enumValues = null;

	/**
	 * Contains the default value of a <code>DTDElementDef</code> object.
	 */
	private String m_defaultValue = new String();

    /**
     * Appends a value to the enumerated values, if the data type is an enumeration.
     *
     * @param value The value to append.
     */
	public void addEnumValue (String value) {
		// Values are silently dropped unless setDataType(1) has run first, since only that creates
		// the vector.
		if (m_enumValues!=null) m_enumValues.addElement (value);
	}

	/**
	 * Returns the data type of the value type.
     *
     * @return     The data type of the value type.
     */
    public int getDataType() {
		return m_dataType;
	}

	/**
	 * Returns the modifier governing the assignment of a default value to a <code>DTDElementDef</code>.
     */
	public int getDefaultModifier() {
		return m_defaultModifier;
	}

	/**
	 * Returns the default value of a <code>DTDValueDef</code> object.
	 *
     * @return The default value of a <code>DTDValueDef</code> object.
     */
	public String getDefaultValue() {
		return m_defaultValue;
	}

	/**
     * Returns the enumerated values, or null if the data type is not an enumeration.
     */
    public Vector getEnumValues() {
		return m_enumValues;
	}

	/**
	 * Returns the full name of a <code>DTDValueDef</code> object.
     */
    public abstract String getFullName();

	/**
	 * Returns the name of the value type.
	 *
     * @return The name of the value type.
     */
	public String getValueTypeName() {
		return m_valueTypeName;
	}

	/**
     * Loads the value type name and the quoted, comma separated enumerated values.
     */
	public void load(ConfigProperties prop, String prefix) {
		String text;
		// The value type name is replaced only when the property is present; otherwise the current
		// name stays.
		if (null != (text = prop.getProperty (prefix + "valueType")))
			m_valueTypeName = text;
		if (null != (text = prop.getProperty (prefix + "values"))) {
			// This must run before any value is added, because it creates the vector that
			// addEnumValue needs. Each load with values present starts a fresh list.
			setDataType (1);
			try {
				// Parses quoted values separated by commas, for example 'a', "b" , 'c' gives a, b,
				// c. Blanks and tabs between tokens are skipped.
				int len = text.length (), i = 0;
				while (i < len) {
					char ch = text.charAt (i++);
					 if (ch == ' ' || ch == '\t')
						continue;
					else if (ch == '\'' || ch == '"') {
						int
							i0 = i,
							i1 = text.indexOf (ch, i0);
						if (i1 < 0) i1 = len;
						String value = text.substring (i0, i1);
						addEnumValue (value);
						for (i = i1+1; i < len; i++) {
							ch = text.charAt (i);
							 if (ch == ' ' || ch == '\t')
								continue;
							else break;
						}
						// Anything other than a comma after a value, or an unquoted token, stops
						// parsing. The values read before that point are kept, because the
						// exception is swallowed.
						if (i >= len) break;
						else if (ch == ',') i++;
						else throw new IllegalArgumentException ();
					}
					else throw new IllegalArgumentException ();
				}
			} catch (IllegalArgumentException exc) {
			}
		}
		if (null != (text = prop.getProperty (prefix + "editorClass"))) {
			;
		}
	}

	/**
     * Sets the data type of the value type.
     *
     * @param dataTypeValue  The new data type of the value type
     */
	public void setDataType(int dataTypeValue) {
		// Only type 1 gets a new, empty vector; any other type leaves the current vector as it
		// was.
		m_dataType = dataTypeValue;
		switch (dataTypeValue) {
		case 1:
			m_enumValues = new Vector ();
			break;
		}
	}

	/**
     * Sets the default modifier governing the assignment of a default value to a <code>DTDElementDef</code>:
     *
     * @param newDefaultModifier The new value of a modifier
     */
	public void setDefaultModifier(int newDefaultModifier) {
		m_defaultModifier = newDefaultModifier;
	}

	/**
	 * Sets the default value of a <code>DTDElementDef</code> object.
     *
     * @param value &lt;String&gt; The new default value of a <code>DTDElementDef</code> object.
     */
	public void setDefaultValue(String value) {
		// A null value is stored as an empty string, so getDefaultValue never returns null.
		m_defaultValue = (value != null) ? value : new String ();
	}

	/**
	 * Sets the name of the value type.
     *
     * @param typeName The new name of the value type.
	 */
	public void setValueTypeName(String typeName) {
		m_valueTypeName = typeName;
	}
}
