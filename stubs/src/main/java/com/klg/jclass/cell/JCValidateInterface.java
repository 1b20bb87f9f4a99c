/*
 * Stand-in for com.klg.jclass.cell.JCValidateInterface of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import com.klg.jclass.cell.validate.JCValidateListener;

/**
 * An editor that validates its value and tells validate listeners about it.
 */
public interface JCValidateInterface {

    void addValidateListener(JCValidateListener l);

    void removeValidateListener(JCValidateListener l);
}
