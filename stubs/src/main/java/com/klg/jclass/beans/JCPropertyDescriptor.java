/*
 * Stand-in for com.klg.jclass.beans.JCPropertyDescriptor of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.beans;

/**
 * How a JCBeanInfo should describe one property: its name, an optional property editor class
 * (by name), whether it is a boolean one (read with isX), and optionally a display name, short
 * description and attributes (EXPERT, PREFERRED, HIDDEN bits).
 */
public class JCPropertyDescriptor {

    public static final int EXPERT = 1;
    public static final int PREFERRED = 2;
    public static final int HIDDEN = 4;

    protected String name;
    protected String editorClassName;
    protected boolean isBoolean;
    protected String displayName;
    protected String shortDescription;
    protected int attributes;

    public JCPropertyDescriptor(String name, String editorClassName) {
        this(name, editorClassName, false);
    }

    public JCPropertyDescriptor(String name, String editorClassName, boolean isBoolean) {
        this.name = name;
        this.editorClassName = editorClassName;
        this.isBoolean = isBoolean;
    }

    public JCPropertyDescriptor(String name, String displayName, String shortDescription, boolean isBoolean,
                                int attributes, String editorClassName) {
        this(name, editorClassName, isBoolean);
        this.displayName = displayName;
        this.shortDescription = shortDescription;
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    public String getEditorClassName() {
        return editorClassName;
    }

    public boolean isBoolean() {
        return isBoolean;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public int getAttributes() {
        return attributes;
    }
}
