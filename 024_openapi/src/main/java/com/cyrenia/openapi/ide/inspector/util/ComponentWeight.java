/*
 * Named double constants spaced ten apart, running from 0 for PROPERTIES up to 100 for ADDIN.
 */
package com.cyrenia.openapi.ide.inspector.util;

public interface ComponentWeight {

    /**
     * Each constant differs from its neighbours by exactly 10, so the eleven values keep a fixed
     * ascending order.
     */
    public static final double PROPERTIES = 0;
    public static final double MEMBER = 10;
    public static final double HYPERLINK = 20;
    public static final double VIEW = 30;
    public static final double DESCRIPTION = 40;
    public static final double JAVADOC = 50;
    public static final double HTMLDOC = 60;
    public static final double REQ = 70;
    public static final double BEANS = 80;
    public static final double OTHER = 90;
    public static final double ADDIN = 100;

}
