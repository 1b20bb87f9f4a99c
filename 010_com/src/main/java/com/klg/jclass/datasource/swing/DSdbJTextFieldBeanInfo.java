/*
 * Describes the text field bean to builder tools. It exposes a single dataBinding property, edited
 * with the column data binding editor, and declares no event sets. Both arrays go to the
 * ComponentBeanInfo constructor, together with a locale resource name and the icon paths.
 */
package com.klg.jclass.datasource.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class DSdbJTextFieldBeanInfo extends ComponentBeanInfo {
    public static final String DATA_BINDING_PROP = "dataBinding";
    
    protected static final JCPropertyDescriptor[] properties = {
        new JCPropertyDescriptor
                (DATA_BINDING_PROP,
                 "com.klg.jclass.datasource.customizer.ColumnDataBindingEditor")
    };
    
    protected static final JCEventSetDescriptor[] events = {};
    
    /**
     * Only two distinct image files are named, and each is listed twice in a row.
     */
    protected static final String[] icons = { 
        "resources/DSdbJTextField_1616.gif", "resources/DSdbJTextField_1616.gif",
        "resources/DSdbJTextField_3232.gif", "resources/DSdbJTextField_3232.gif" };
    
    public DSdbJTextFieldBeanInfo () {
        super(properties, events, ":com.klg.jclass.datasource.resources.LocaleInfo", icons);
    }
}
