/*
 * Stand-in for com.klg.jclass.cell.validate.ValidateSupport of the JClass library (third-party
 * code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell.validate;

import java.io.Serializable;
import java.util.Vector;

/**
 * Keeps validate listeners and runs one validation round over them.
 */
public class ValidateSupport implements Serializable {

    protected Vector listeners = new Vector();

    public synchronized void addValidateListener(JCValidateListener l) {
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public synchronized void removeValidateListener(JCValidateListener l) {
        listeners.removeElement(l);
    }

    /**
     * Asks every listener in turn (valueChangedBegin) until one marks the value invalid; then tells
     * them all the value changed, or that it is invalid. Returns whether the value stayed valid.
     */
    public boolean fireValidateEvents(JCValidateEvent e) {
        Vector copy = (Vector) listeners.clone();
        for (int i = 0; i < copy.size() && e.isValid(); i++) {
            ((JCValidateListener) copy.elementAt(i)).valueChangedBegin(e);
        }
        for (int i = 0; i < copy.size(); i++) {
            JCValidateListener l = (JCValidateListener) copy.elementAt(i);
            if (e.isValid()) {
                l.valueChangedEnd(e);
            } else {
                l.stateIsInvalid(e);
            }
        }
        return e.isValid();
    }
}
