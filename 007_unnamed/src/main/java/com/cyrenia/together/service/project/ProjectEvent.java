package com.cyrenia.together.service.project;

import java.util.EventObject;

/**
 * Event delivered to ProjectListener; getEvent returns one of the PROJECT_* codes.
 */
public abstract class ProjectEvent extends EventObject {
    /**
     * Project open query
     */
    public static final int PROJECT_OPEN_QUERY = 1;
    /**
     * Project opened
     */
    public static final int PROJECT_OPENED = 2;
    /**
     * Project close query
     */
    public static final int PROJECT_CLOSE_QUERY = 3;
    /**
     * Project closed
     */
    public static final int PROJECT_CLOSED = 4;
    /**
     * Project structure changed
     */
    public static final int PROJECT_STRUCTURE_CHANGED = 5;
    /**
     * Project properties
     */
    public static final int PROJECT_PROPERTY_CHANGED = 6;

    public ProjectEvent(Object source) {
        super(source);
    }

    public abstract com.cyrenia.together.service.project.Project getProject();
    /**
     * The meaning of "converted" is not shown here.
     */
    public abstract boolean isProjectConverted();
    public abstract int getEvent();
    public abstract String getPropertyName();
    /**
     * Likely meaningful only for PROJECT_PROPERTY_CHANGED, together with getPropertyName.
     */
    public abstract String getOldPropertyValue();
    public abstract Object getRequestor(); // returns the object that requested that the event is fired
}
