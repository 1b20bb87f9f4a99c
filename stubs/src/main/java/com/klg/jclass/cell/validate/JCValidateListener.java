/*
 * Stand-in for com.klg.jclass.cell.validate.JCValidateListener of the JClass library (third-party
 * code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell.validate;

import java.util.EventListener;

/**
 * Told before a value changes (and may veto it), after it changed, and when it is invalid.
 */
public interface JCValidateListener extends EventListener {

    void valueChangedBegin(JCValidateEvent e);

    void valueChangedEnd(JCValidateEvent e);

    void stateIsInvalid(JCValidateEvent e);
}
