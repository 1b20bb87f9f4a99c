package com.cyrenia.modules.ejbframework.wizard;

import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.ejbframework.wizard.util.DebugTools;
import com.cyrenia.modules.ejbframework.wizard.util.FilePathEditor;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;

import java.beans.PropertyEditor;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * One setting of a plug-in shown on a wizard property page. It is described in the plug-in
 * config by "name = value" and the keys name.page (the page), name.name (the label), name.order
 * (its place on the page) and name.type: string (default), file, dir, boolean, or choice with
 * the comma separated choices in name.values.
 */
public class PropertyItem implements Comparable {
    private ConfigProperties m_props;
    private String m_name;
    private String m_fullName;
    private String m_type;
    private int m_order;

    /**
     * @throws IllegalArgumentException if the setting has no value or an unknown type
     */
    public PropertyItem(ConfigProperties props, String name) throws IllegalArgumentException {
        m_props = props;
        m_name = name;
        props.getValue(name);
        try {
            m_fullName = props.getValue(name + ".name");
        } catch (IllegalArgumentException e) {
            m_fullName = name;
        }
        try {
            m_order = DebugTools.strToInt(props.getValue(name + ".order"));
        } catch (Exception e) {
            m_order = 0;
        }
        try {
            m_type = props.getValue(name + ".type");
        } catch (IllegalArgumentException e) {
            m_type = "string";
        }
        if (!(m_type.equals("string") || m_type.equals("file") || m_type.equals("dir")
              || m_type.equals("boolean") || m_type.equals("choice"))) {
            throw new IllegalArgumentException("Unknown type '" + m_type + "' of property '" + name + "'");
        }
    }

    public String getName() {
        return m_name;
    }

    public String getFullName() {
        return m_fullName;
    }

    public Class getValueType() {
        return m_type.equals("boolean") ? Boolean.class : String.class;
    }

    /**
     * Returns the editor for file, directory and choice settings; null for the default editor.
     */
    public PropertyEditor getPropertyEditor() {
        if (m_type.equals("file"))
            return new FilePathEditor(FilePathEditor.FILE_MODE);
        if (m_type.equals("dir"))
            return new FilePathEditor(FilePathEditor.DIRECTORY_MODE);
        if (m_type.equals("choice")) {
            Vector values = new Vector();
            StringTokenizer tokens = new StringTokenizer(m_props.getProperty(m_name + ".values", ""), ",");
            while (tokens.hasMoreTokens())
                values.addElement(tokens.nextToken().trim());
            SwingComboBoxEditor editor = new SwingComboBoxEditor(new DefaultComboBoxModel(values));
            editor.setValueEditable(false);
            return editor;
        }
        return null;
    }

    public Object getValue() {
        String value = getValueAsString();
        return m_type.equals("boolean") ? (Object) Boolean.valueOf(value) : value;
    }

    public void setValue(Object value) {
        m_props.setValue(m_name, value == null ? "" : value.toString());
    }

    public String getValueAsString() {
        return m_props.getProperty(m_name, "");
    }

    /**
     * Orders the items of a page by their order number.
     */
    public int compareTo(Object o) {
        int other = ((PropertyItem) o).m_order;
        return m_order < other ? -1 : (m_order == other ? 0 : 1);
    }
}
