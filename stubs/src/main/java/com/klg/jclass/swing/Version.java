/*
 * Stand-in for com.klg.jclass.swing.Version of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.swing;

/**
 * The version of the JClass Swing components (com.klg.jclass.swing).
 */
public class Version extends com.klg.jclass.util.Version {

    public static String getVersionString() {
        return getVersionString("com.klg.jclass.swing");
    }
}
