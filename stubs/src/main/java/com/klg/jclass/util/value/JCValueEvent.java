/*
 * Stand-in for com.klg.jclass.util.value.JCValueEvent of the JClass library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.value;

import java.util.EventObject;

/**
 * A value change: the value before and after.
 */
public class JCValueEvent extends EventObject {

    protected Object oldValue;
    protected Object newValue;

    public JCValueEvent(Object source, Object oldValue, Object newValue) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
