/*
 * Holds a configuration property's typed value and chooses a property editor for it.
 * setStringValue either checks the text against the enumerated values or hands it to parseType,
 * which turns the type name into a value class, an editor class or instance, and a parsed value.
 * getEditor then picks the editor in a fixed order of preference. The Class objects used for types
 * and editors are loaded by name on first use and cached in static fields shared by all instances.
 */
package com.cyrenia.modules.gendoc.utils;

import com.cyrenia.openapi.ide.inspector.util.editors.ExtendedStringEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;

import java.beans.PropertyEditor;

import javax.swing.DefaultComboBoxModel;

public class PropertyValueHolder extends ConfigProperty {
    private Class m_typeClass;
    private Object m_value;
    private Class m_editorClass = null;
    private PropertyEditor m_editor = null;

    PropertyValueHolder(ConfigProperty configProperty) {
        super(configProperty);
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked error, so the cached-class
     * expressions in parseType need no exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public PropertyEditor getEditor() {
        Object editor = null;
        // Enumerated values take priority over everything else; after that a held editor instance,
        // and last a fresh instance of the editor class on each call. Returns null if
        // instantiation fails or no editor is set.
        if (m_enumValues != null) {
            editor = new SwingComboBoxEditor(new DefaultComboBoxModel(m_enumValues), m_enumVisbleNames, null);
        } else if (m_editor != null) {
            editor = m_editor;
        } else if (m_editorClass != null) {
            try {
                editor = (PropertyEditor) m_editorClass.newInstance();
            } catch (Exception e) {
                // itentionally do nothing;
            }
        }
        return (PropertyEditor) editor;
    }

    /**
     * Booleans are written as "yes" or "no", the same text parseType reads back as true or false.
     * Other values use toString, so the value must be set before this is called.
     */
    public String getStringValue() {
        return (m_value instanceof Boolean) ? (((Boolean) m_value).booleanValue() ? "yes" : "no") : m_value.toString();
    }

    public Class getTypeClass() {
        return m_typeClass;
    }

    public Object getValueObject() {
        return m_value;
    }

    /**
     * Unknown type names fall back to String with no editor class. Examples: "Int" with "abc"
     * gives Integer 0, and "Boolean" with "YES" gives false because the comparison is
     * case-sensitive.
     */
    private void parseType(String typeName, String initValue) {
        if (typeName.equals("String")) {
            m_typeClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
            m_editorClass = null;
            m_value = initValue;
        } else if (typeName.equals("ExtendedString")) {
            m_typeClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
            // The editor instance is created once and kept across later calls. m_editorClass is
            // left as it was, but getEditor checks m_editor first.
            if (m_editor == null)
                m_editor = new ExtendedStringEditor(m_displayName);
            m_value = initValue;
        } else if (typeName.equals("DirPath")) {
            m_typeClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
            m_editorClass = folderNameEditorClass != null ? folderNameEditorClass : (folderNameEditorClass = loadClass("com.cyrenia.openapi.ide.inspector.util.editors.ExtendedFolderNameEditor"));
            m_value = initValue;
        } else if (typeName.equals("Int")) {
            m_typeClass = integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer"));
            m_editorClass = null;
            try {
                m_value = new Integer(initValue);
            } catch (NumberFormatException e) {
                m_value = new Integer(0);
            }
        } else if (typeName.equals("Boolean")) {
            m_typeClass = booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"));
            m_editorClass = null;
            m_value = new Boolean(initValue.equals("yes"));
        } else if (typeName.equals("Password")) {
            m_typeClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
            m_editorClass = passwordEditorClass != null ? passwordEditorClass : (passwordEditorClass = loadClass("com.cyrenia.openapi.ide.inspector.util.editors.SwingPasswordEditor"));
            m_value = initValue;
        } else if (typeName.equals("FilePath")) {
            m_typeClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
            m_editorClass = fileNameEditorClass != null ? fileNameEditorClass : (fileNameEditorClass = loadClass("com.cyrenia.openapi.ide.inspector.util.editors.ExtendedFileNameEditor"));
            m_value = initValue;
        } else if (typeName.equals("Float")) {
            m_typeClass = floatClass != null ? floatClass : (floatClass = loadClass("java.lang.Float"));
            m_editorClass = null;
            try {
                m_value = new Float(initValue);
            } catch (NumberFormatException e) {
                m_value = new Float(0);
            }
        } else {
            m_typeClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
            m_editorClass = null;
            m_value = initValue;
        }
    }

    /**
     * Null becomes an empty string. For enumerated properties the type is forced to String, and a
     * value that isValidValue rejects is stored as an empty string.
     */
    public void setStringValue(String value) {
        if (value == null)
            value = new String();

        if (m_enumValues != null) {
            m_typeClass = stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"));
            m_value = isValidValue(value) ? value : new String();
        } else {
            parseType(m_typeName, value);
        }
    }

    public void setValueObject(Object newValue) {
        if (m_enumValues != null) {
            // The cast means enumerated properties must receive a String. Values of other
            // properties are stored as given, with no check against m_typeClass.
            if (!isValidValue((String) newValue)) {
                newValue = new String();
            }
        }
        m_value = newValue;
    }

    /**
     * Filled on first use by parseType or setStringValue.
     */
    static Class stringClass;
    static Class folderNameEditorClass;
    static Class integerClass;
    static Class booleanClass;
    static Class passwordEditorClass;
    static Class fileNameEditorClass;
    static Class floatClass;
}
