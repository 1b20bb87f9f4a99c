// Stand-in: replaces JClass Chart's event trigger (com.klg.jclass.chart.EventTrigger), not served by any registry.
package com.klg.jclass.chart;

import java.io.Serializable;

/**
 * Binds a mouse action (rotate, zoom, depth, ...) to a combination of modifier keys.
 */
public class EventTrigger implements Serializable
{
    public static final int NONE = 0;
    public static final int ROTATE = 1;
    public static final int DEPTH = 2;
    public static final int ZOOM = 3;
    public static final int TRANSLATE = 4;
    public static final int PICK = 5;
    public static final int EDIT = 6;
    public static final int CUSTOM = 7;

    private int modifiers;
    private int action;

    public EventTrigger(int modifiers, int action)
    {
        this.modifiers = modifiers;
        this.action = action;
    }

    public int getModifiers() { return modifiers; }
    public int getAction() { return action; }

    /** Whether this trigger answers events with exactly these modifiers. */
    public boolean matches(int eventModifiers)
    {
        int mask = java.awt.Event.SHIFT_MASK | java.awt.Event.CTRL_MASK | java.awt.Event.META_MASK | java.awt.Event.ALT_MASK;
        return (eventModifiers & mask) == modifiers;
    }
}
