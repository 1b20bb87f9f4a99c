/*
 * Shows the configuration entries that a plugin assigns to one wizard page as an editable
 * inspector property table, and reads the edited values back. initialize must run first, because
 * it fills the sorted list that getPagePanel and getProperties both walk. The table is built on
 * the first getPagePanel call, and stopEditing works on that table, so it expects the panel to
 * have been requested.
 */
package com.cyrenia.modules.ejbframework.wizard;

import com.cyrenia.modules.ejbframework.ASPlugin;
import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.table.PropertyTableComponentUI;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;

public class PropertyTablePage implements WizardPage {
    private PropertyTableComponentUI m_propTableComp = null;

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no
     * checked handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


    public JPanel getPagePanel() {
        // The table is built once and cached, so later calls return the same component.
        if (m_propTableComp == null) {
            // create and initialize the set of inspector properties to load into the table
            IdeInspectorPropertySetComponent inspProps = new IdeInspectorPropertySetComponent(null);
            WizardInspectorProperty inspProp;
            Enumeration en = m_propertyItems.elements();
            while (en.hasMoreElements()) {
                PropertyItem prop = (PropertyItem) en.nextElement();
                inspProp = new WizardInspectorProperty(prop);
                inspProps.addProperty(inspProp, null);
            }
            inspProps.update();

            // The UIComponentService class is looked up once and kept in a static field. The new
            // table is then registered as that service on the property set.
            m_propTableComp = new PropertyTableComponentUI(inspProps);

            ((IdeInspectorComponent) inspProps).setService(
                    (classUIComponentService != null
                    ? classUIComponentService
                    : (classUIComponentService = classForName("com.cyrenia.openapi.ide.util.UIComponentService"))),
                    m_propTableComp);
        }
        return (JPanel) m_propTableComp.getUIComponent();

    }


    public Properties getProperties() {
        // Keys are item names and values are their string form, so a repeated name keeps the last
        // item in list order.
        Properties props = new Properties();
        Enumeration en = m_propertyItems.elements();
        while (en.hasMoreElements()){
            PropertyItem item = (PropertyItem)en.nextElement();
            props.setProperty(item.getName(), item.getValueAsString());
        }
        return props;
    }


    public void initialize(String pageName, ASPlugin plugin) throws IllegalArgumentException {
        ConfigProperties props = plugin.getProperties();
        m_propertyItems = new Vector();

        // Failures from individual entries are gathered and thrown together after the loop, so one
        // bad entry does not stop the rest from loading.
        String errMsg = new String();
        Enumeration en = props.basekeys();
        while (en.hasMoreElements()) {
            String item = (String) en.nextElement();
            try {
                // If contains page key && belongs to this page
                String value = props.getValue(item + ".page");
                // Keys without a .page entry make getValue throw, and the outer catch skips them.
                // A base key x is included only when x.page equals pageName.
                if (value.equals(pageName)) {
                    try {
                        PropertyItem propertyItem = new PropertyItem(props, item);
                        m_propertyItems.addElement(propertyItem);
                    } catch (IllegalArgumentException x) {
                        errMsg += x.getMessage() + '\n';
                    }
                }
                Collections.sort(m_propertyItems);
            } catch (IllegalArgumentException ex) {
                continue;
            }
        }
        if (errMsg.length() > 0) {
            throw new IllegalArgumentException(errMsg);
        }
    }


    public void startEditing() { }
    public void stopEditing() {
        m_propTableComp.stopCellEditing();
    }


    /* ====================================================================================== */
    
    private Vector 					m_propertyItems;
    private static Class 			classUIComponentService;
}
