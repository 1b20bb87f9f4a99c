/*
 * Stand-in for com.klg.jclass.util.value.JCValueModel of the JClass library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.value;

/**
 * Holds the value shown by a field component, of one value class, and tells its listeners when
 * the value changes.
 */
public interface JCValueModel {

    Object getValue();

    void setValue(Object value);

    /** The class of the values held. */
    Class getValueClass();

    void addValueListener(JCValueListener l);

    void removeValueListener(JCValueListener l);
}
