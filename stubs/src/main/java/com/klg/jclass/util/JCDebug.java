/*
 * Stand-in for com.klg.jclass.util.JCDebug of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Debug output of the JClass components. Off unless the system property "jclass.debug" is set:
 * "all" (or "true") prints every topic, otherwise a comma separated list of topics to print.
 */
public class JCDebug {

    protected static boolean enabled;
    protected static boolean all;
    protected static Hashtable topics = new Hashtable();

    static {
        String prop = null;
        try {
            prop = System.getProperty("jclass.debug");
        } catch (SecurityException e) {
            prop = null;
        }
        if (prop != null && prop.length() > 0) {
            enabled = true;
            all = prop.equals("all") || prop.equals("true");
            StringTokenizer st = new StringTokenizer(prop, ",");
            while (st.hasMoreTokens()) {
                topics.put(st.nextToken().trim(), Boolean.TRUE);
            }
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** Prints the text when debugging is on and the topic is chosen ("" means always). */
    public static void print(String topic, String text) {
        if (enabled && (all || topic == null || topic.length() == 0 || topics.get(topic) != null)) {
            System.err.print(text);
        }
    }

    /** Prints the text and a line end when debugging is on and the topic is chosen. */
    public static void println(String topic, String text) {
        print(topic, text + System.getProperty("line.separator"));
    }

    public static void println(String text) {
        if (enabled) {
            System.err.println(text);
        }
    }

    /** Reports a broken assumption (with a stack trace) when debugging is on. */
    public static void assert_(boolean condition) {
        if (enabled && !condition) {
            new Throwable("JClass assertion failed").printStackTrace();
        }
    }
}
