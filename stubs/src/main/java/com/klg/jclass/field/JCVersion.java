/*
 * Stand-in for com.klg.jclass.field.JCVersion of the JClass Field library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field;

import com.klg.jclass.util.Version;

/**
 * The version of the JClass Field library.
 */
public final class JCVersion extends Version {

    public static String getVersionNumber() {
        return Version.getVersionString("com.klg.jclass.field");
    }

    public static String getVersionString() {
        return Version.getVersionString("com.klg.jclass.field");
    }
}
