/*
 * Stand-in for com.klg.jclass.util.JCListenerList of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An immutable list of listeners: add and remove return the new list (null when empty), so a
 * list being walked is never changed under the walker.
 */
public class JCListenerList implements Serializable {

    protected Object[] listeners;

    protected JCListenerList(Object[] listeners) {
        this.listeners = listeners;
    }

    public static JCListenerList add(JCListenerList list, Object listener) {
        if (listener == null) {
            return list;
        }
        int n = list == null ? 0 : list.listeners.length;
        for (int i = 0; i < n; i++) {
            if (list.listeners[i] == listener) {
                return list;
            }
        }
        Object[] copy = new Object[n + 1];
        if (n > 0) {
            System.arraycopy(list.listeners, 0, copy, 0, n);
        }
        copy[n] = listener;
        return new JCListenerList(copy);
    }

    public static JCListenerList remove(JCListenerList list, Object listener) {
        if (list == null) {
            return null;
        }
        Vector kept = new Vector();
        for (int i = 0; i < list.listeners.length; i++) {
            if (list.listeners[i] != listener) {
                kept.addElement(list.listeners[i]);
            }
        }
        if (kept.size() == 0) {
            return null;
        }
        Object[] copy = new Object[kept.size()];
        kept.copyInto(copy);
        return new JCListenerList(copy);
    }

    public static Enumeration elements(JCListenerList list) {
        final Object[] items = list == null ? new Object[0] : list.listeners;
        return new Enumeration() {
            int i = 0;

            public boolean hasMoreElements() {
                return i < items.length;
            }

            public Object nextElement() {
                if (i >= items.length) {
                    throw new java.util.NoSuchElementException();
                }
                return items[i++];
            }
        };
    }

    public int size() {
        return listeners.length;
    }
}
