/*
 * Stand-in for com.klg.jclass.util.JCEnvironment of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util;

import java.beans.Beans;

/**
 * Facts about where the components run.
 */
public class JCEnvironment {

    /** True inside a GUI builder (design time), as java.beans.Beans reports it. */
    public static boolean isDesignTime() {
        return Beans.isDesignTime();
    }
}
