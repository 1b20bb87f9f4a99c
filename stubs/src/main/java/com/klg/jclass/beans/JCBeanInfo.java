/*
 * Stand-in for com.klg.jclass.beans.JCBeanInfo of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.beans;

import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.JCLocaleManager;

import java.awt.Image;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

/**
 * Bean information built from lists of JCPropertyDescriptor and JCEventSetDescriptor. The bean
 * class is the class named like this one without "BeanInfo"; icons are resource names relative to
 * this class (16x16 colour, 32x32 colour, 16x16 mono, 32x32 mono are all taken from the list in
 * order).
 */
public class JCBeanInfo extends SimpleBeanInfo {

    protected JCPropertyDescriptor[] properties;
    protected JCEventSetDescriptor[] events;
    protected String resourceBundle;
    protected String[] icons;

    public JCBeanInfo(JCPropertyDescriptor[] properties, JCEventSetDescriptor[] events,
                      String resourceBundle, String[] icons) {
        this.properties = properties == null ? new JCPropertyDescriptor[0] : properties;
        this.events = events == null ? new JCEventSetDescriptor[0] : events;
        this.resourceBundle = resourceBundle;
        this.icons = icons;
    }

    public static JCLocaleManager getLocaleManager() {
        return JCLocaleManager.getDefault();
    }

    public static JCPropertyDescriptor[] mergeProperties(JCPropertyDescriptor[] a, JCPropertyDescriptor[] b) {
        JCPropertyDescriptor[] r = new JCPropertyDescriptor[length(a) + length(b)];
        if (a != null) {
            System.arraycopy(a, 0, r, 0, a.length);
        }
        if (b != null) {
            System.arraycopy(b, 0, r, length(a), b.length);
        }
        return r;
    }

    public static JCEventSetDescriptor[] mergeEvents(JCEventSetDescriptor[] a, JCEventSetDescriptor[] b) {
        JCEventSetDescriptor[] r = new JCEventSetDescriptor[length(a) + length(b)];
        if (a != null) {
            System.arraycopy(a, 0, r, 0, a.length);
        }
        if (b != null) {
            System.arraycopy(b, 0, r, length(a), b.length);
        }
        return r;
    }

    protected static int length(Object[] a) {
        return a == null ? 0 : a.length;
    }

    /** The described bean's class, or null when it cannot be loaded. */
    protected Class getBeanClass() {
        String name = getClass().getName();
        if (!name.endsWith("BeanInfo")) {
            return null;
        }
        try {
            return Class.forName(name.substring(0, name.length() - 8), false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        Class bean = getBeanClass();
        if (bean == null) {
            return null;
        }
        Vector v = new Vector();
        for (int i = 0; i < properties.length; i++) {
            JCPropertyDescriptor p = properties[i];
            String cap = Character.toUpperCase(p.getName().charAt(0)) + p.getName().substring(1);
            try {
                PropertyDescriptor pd;
                try {
                    pd = new PropertyDescriptor(p.getName(), bean, (p.isBoolean() ? "is" : "get") + cap, "set" + cap);
                } catch (IntrospectionException e) {
                    pd = new PropertyDescriptor(p.getName(), bean, (p.isBoolean() ? "is" : "get") + cap, null);
                }
                if (p.getEditorClassName() != null) {
                    try {
                        pd.setPropertyEditorClass(Class.forName(p.getEditorClassName(), false, bean.getClassLoader()));
                    } catch (ClassNotFoundException e) {
                        JCDebug.println("JCBeanInfo: no editor " + p.getEditorClassName());
                    }
                }
                if (p.getDisplayName() != null) {
                    pd.setDisplayName(p.getDisplayName());
                }
                if (p.getShortDescription() != null) {
                    pd.setShortDescription(p.getShortDescription());
                }
                pd.setExpert((p.getAttributes() & JCPropertyDescriptor.EXPERT) != 0);
                pd.setPreferred((p.getAttributes() & JCPropertyDescriptor.PREFERRED) != 0);
                pd.setHidden((p.getAttributes() & JCPropertyDescriptor.HIDDEN) != 0);
                v.addElement(pd);
            } catch (IntrospectionException e) {
                JCDebug.println("JCBeanInfo: property " + p.getName() + ": " + e.getMessage());
            }
        }
        PropertyDescriptor[] r = new PropertyDescriptor[v.size()];
        v.copyInto(r);
        return r;
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        Class bean = getBeanClass();
        if (bean == null) {
            return null;
        }
        Vector v = new Vector();
        for (int i = 0; i < events.length; i++) {
            JCEventSetDescriptor e = events[i];
            try {
                Class listener = Class.forName(e.getListenerClassName(), false, bean.getClassLoader());
                String simple = listener.getName().substring(listener.getName().lastIndexOf('.') + 1);
                v.addElement(new EventSetDescriptor(bean, e.getName(), listener, e.getMethods(),
                                                    "add" + simple, "remove" + simple));
            } catch (Exception ex) {
                JCDebug.println("JCBeanInfo: event set " + e.getName() + ": " + ex.getMessage());
            }
        }
        EventSetDescriptor[] r = new EventSetDescriptor[v.size()];
        v.copyInto(r);
        return r;
    }

    public Image getIcon(int kind) {
        int index = kind - 1;
        if (icons == null || index < 0 || index >= icons.length || icons[index] == null) {
            return null;
        }
        return loadImage(icons[index]);
    }
}
