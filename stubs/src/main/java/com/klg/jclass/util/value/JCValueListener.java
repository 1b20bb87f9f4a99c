/*
 * Stand-in for com.klg.jclass.util.value.JCValueListener of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.value;

import java.util.EventListener;

/**
 * Told when the value of a value model (or of the field showing it) has changed.
 */
public interface JCValueListener extends EventListener {

    void valueChanged(JCValueEvent e);
}
