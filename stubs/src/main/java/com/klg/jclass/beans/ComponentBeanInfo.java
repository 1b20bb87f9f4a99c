/*
 * Stand-in for com.klg.jclass.beans.ComponentBeanInfo of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;

/**
 * Bean information for a visual component: its own properties and events as in JCBeanInfo, plus
 * everything its superclass offers.
 */
public class ComponentBeanInfo extends JCBeanInfo {

    public ComponentBeanInfo(JCPropertyDescriptor[] properties, JCEventSetDescriptor[] events,
                             String resourceBundle, String[] icons) {
        super(properties, events, resourceBundle, icons);
    }

    public BeanInfo[] getAdditionalBeanInfo() {
        Class bean = getBeanClass();
        if (bean == null || bean.getSuperclass() == null) {
            return null;
        }
        try {
            return new BeanInfo[] {Introspector.getBeanInfo(bean.getSuperclass())};
        } catch (IntrospectionException e) {
            return null;
        }
    }
}
