/*
 * Stand-in for com.klg.jclass.cell.validate.JCValidateEvent of the JClass library (third-party
 * code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell.validate;

import java.util.EventObject;

/**
 * Carries a value under validation; a listener may mark it invalid or change it.
 */
public class JCValidateEvent extends EventObject {

    protected Object value;
    protected boolean valid = true;
    protected boolean beep = true;

    public JCValidateEvent(Object source, Object value) {
        super(source);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** Whether an invalid value should be answered with a beep. */
    public boolean getBeep() {
        return beep;
    }

    public void setBeep(boolean beep) {
        this.beep = beep;
    }
}
