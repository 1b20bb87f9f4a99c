package com.cyrenia.together.service.project;

import java.util.EventObject;

/**
 * Event delivered to ProjectRootListener; getEvent returns one of the ROOT_* codes.
 */
public abstract class ProjectRootEvent extends EventObject {
    /**
     * Root added
     */
    public static final int ROOT_ADDED = 1;
    /**
     * Root removed
     */
    public static final int ROOT_REMOVED = 2;
    /**
     * Root property changed
     */
    public static final int ROOT_PROPERTY_CHANGED = 3;

    public ProjectRootEvent(Object source) {
        super(source);
    }

    public abstract com.cyrenia.together.service.project.ProjectRoot getProjectRoot();
    public abstract int getEvent();
    public abstract String getPropertyName();
    public abstract String getOldPropertyValue();
    public abstract Object getRequestor(); // returns the object that requested that the event is fired
}
