/*
 * Holds the two expert factories in static fields, which stay null until a subclass calls the
 * protected setters. The getters return whatever was set last, so callers must run after the
 * factories are set.
 */
package com.cyrenia.openapi.expert;

/**
 * Gives access to the expert factories, which the IDE sets at start.
 */
public abstract class ExpertAccess {

    private static ExpertFactory myExpertFactory = null;
    private static ExpertComponentFactory myExpertComponentFactory = null;

    public static ExpertFactory getExpertFactory() {
        return myExpertFactory;
    }

    public static ExpertComponentFactory getExpertComponentFactory() {
        return myExpertComponentFactory;
    }

    protected static void setExpertFactory(ExpertFactory factory) {
        myExpertFactory = factory;
    }

    protected static void setExpertComponentFactory(ExpertComponentFactory factory) {
        myExpertComponentFactory = factory;
    }
}
