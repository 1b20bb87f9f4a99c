package com.cyrenia.openapi.scriptapi.UML;

/**
 * Turns objects of the UML model API (com.cyrenia.openapi.uml) into their script-API wrappers.
 * The IDE registers the one factory that does the work; the script-API enumerations and
 * wrappers call create.
 */
public abstract class LegacyFactory {
    private static LegacyFactory myFactory = null;

    /**
     * Returns the script-API wrapper of the given model object; null gives null. Throws
     * NullPointerException while no factory is registered.
     */
    public static Object create(Object umlObject) {
        if (umlObject == null) {
            return null;
        }
        return myFactory.createLegacyObject(umlObject);
    }

    /**
     * Registers the factory; the last one registered wins.
     */
    protected synchronized static void setFactory(LegacyFactory factory) {
        myFactory = factory;
    }

    /**
     * Builds the wrapper for a model object that is not null.
     */
    protected abstract Object createLegacyObject(Object umlObject);
}
