/*
 * Stand-in for com.klg.jclass.field.FieldBeanInfo of the JClass Field library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

/**
 * Bean info shared by the field components: their icons, and the properties and events of the
 * component classes they extend.
 */
public class FieldBeanInfo extends ComponentBeanInfo {

    public FieldBeanInfo(JCPropertyDescriptor[] properties, JCEventSetDescriptor[] events,
                         String resourceBundle, String[] icons) {
        super(properties, events, resourceBundle, icons);
    }
}
