package com.cyrenia.modules.xmleditor.dtd;

import com.cyrenia.modules.ejbframework.utils.ConfigProperties;

import java.util.Vector;

/**
 * The value part of a DTD definition (an element's text content or an attribute): its value type,
 * enumerated values and default.
 * Data types: 0 free value of the value type, 1 enumeration.
 * Default modifiers: 0 required, 1 implied (may stay empty), 2 fixed (read only), 3 defaulted.
 */
public interface DTDValueDef {
	void addEnumValue(String value);

	int getDataType();

	int getDefaultModifier();

	String getDefaultValue();

	Vector getEnumValues();

	/**
	 * The name shown to the user.
	 */
	String getFullName();

	String getValueTypeName();

	/**
	 * Reads the settings found under the given key prefix of the DTD configuration.
	 */
	void load(ConfigProperties prop, String prefix);

	void setDataType(int dataType);

	void setDefaultModifier(int modifier);

	void setDefaultValue(String value);

	void setFullName(String fullName);

	void setValueTypeName(String typeName);
}
